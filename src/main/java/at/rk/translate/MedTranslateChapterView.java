/*
 * Lists the phrases of one language in an expandable list grouped into four chapters, with a
 * search box that filters the list. The language position from the launcher's intent picks both
 * the action bar title and the language code used to query the translation provider. Each cursor
 * row becomes a Translation handed to the adapter. Tapping a phrase opens the phrase screen with
 * that row's fields as extras.
 */
package at.rk.translate;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import at.rk.translate.adapter.ExpandableListAdapter;
import at.rk.translate.database.Translation;
import at.rk.translate.database.TranslationDataProvider;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockExpandableListActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class MedTranslateChapterView extends SherlockExpandableListActivity
{
	private ExpandableListView expList;
	/**
	 * Chapter headings in display order, one per group.
	 */
	private ArrayList<String> groups;
	/**
	 * One child list per group, created alongside groups so that both have four entries.
	 */
	private ArrayList<ArrayList<Translation>> children;
	private int language_id;
	private ExpandableListAdapter mAdapter;
	/**
	 * Result of the language query. It is only assigned when language_id matches one of the
	 * positions handled in onCreate.
	 */
	private Cursor cursor;
	private EditText filterText = null;
	private ActionBar actionBar;

	private static final String TAG = MedTranslateChapterView.class.getSimpleName();

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_content);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Keeps the soft keyboard hidden when the screen opens, even though the layout holds a
		// search box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		/* Filtertext */
		filterText = (EditText) findViewById(R.id.search_box);
		filterText.addTextChangedListener(filterTextWatcher);

		/* Sprache bekommen */
		Intent startingIntent = getIntent();
		// Defaults to 0 when the extra is missing; neither the title chain nor the query chain has
		// a branch for 0.
		language_id = startingIntent.getIntExtra("Language", 0);

		// Positions follow the launcher's language list, e.g. 1 is English and 3 is French. A
		// position not listed here leaves the title unchanged.
		if (language_id == 1)
		{
			actionBar.setTitle("Englisch");
		}
		else if (language_id == 3)
		{
			actionBar.setTitle("Französisch");
		}
		else if (language_id == 11)
		{
			actionBar.setTitle("Albanisch");
		}
		else if (language_id == 15)
		{
			actionBar.setTitle("Griechisch");
		}
		else if (language_id == 5)
		{
			actionBar.setTitle("Holländisch");
		}
		else if (language_id == 2)
		{
			actionBar.setTitle("Italienisch");
		}
		else if (language_id == 8)
		{
			actionBar.setTitle("Kroatisch");
		}
		else if (language_id == 10)
		{
			actionBar.setTitle("Polnisch");
		}
		else if (language_id == 13)
		{
			actionBar.setTitle("Rumänisch");
		}
		else if (language_id == 12)
		{
			actionBar.setTitle("Russisch");
		}
		else if (language_id == 7)
		{
			actionBar.setTitle("Serbisch");
		}
		else if (language_id == 9)
		{
			actionBar.setTitle("Slowenisch");
		}
		else if (language_id == 4)
		{
			actionBar.setTitle("Spanisch");
		}
		else if (language_id == 16)
		{
			actionBar.setTitle("Tschechisch");
		}
		else if (language_id == 6)
		{
			actionBar.setTitle("Türkisch");
		}
		else if (language_id == 14)
		{
			actionBar.setTitle("Ungarisch");
		}

		/* Erstelle Liste */
		groups = new ArrayList<String>();
		// These four headings and the four child lists below are created in the same order, so
		// group index i pairs with child list i.
		groups.add("Allgemeine Kommunikation");
		groups.add("Anamnese");
		groups.add("Therapie");
		groups.add("Psychosoziale Betreuung");

		children = new ArrayList<ArrayList<Translation>>();
		children.add(new ArrayList<Translation>());
		children.add(new ArrayList<Translation>());
		children.add(new ArrayList<Translation>());
		children.add(new ArrayList<Translation>());

		expList = getExpandableListView();
		// The adapter is built over the still-empty lists and filled row by row further down.
		mAdapter = new ExpandableListAdapter(this, groups, children);

		/* Phrase bekommen */
		ContentResolver cr = getContentResolver();

		Uri languageSearch = Uri.withAppendedPath(TranslationDataProvider.CONTENT_URI, "language");

		// Uses the same position-to-code mapping as the title chain; for example, position 7
		// queries "SRB" and position 16 queries "CZ". The code goes in as the single selection
		// argument of the language URI.
		if (language_id == 1)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "EN" }, null);
		}
		else if (language_id == 3)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "FR" }, null);
		}
		else if (language_id == 11)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "AL" }, null);
		}
		else if (language_id == 15)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "GR" }, null);
		}
		else if (language_id == 5)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "NL" }, null);
		}
		else if (language_id == 2)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "IT" }, null);
		}
		else if (language_id == 8)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "HR" }, null);
		}
		else if (language_id == 10)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "PL" }, null);
		}
		else if (language_id == 13)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "RO" }, null);
		}
		else if (language_id == 12)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "RU" }, null);
		}
		else if (language_id == 7)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "SRB" }, null);
		}
		else if (language_id == 9)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "SL" }, null);
		}
		else if (language_id == 4)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "ES" }, null);
		}
		else if (language_id == 16)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "CZ" }, null);
		}
		else if (language_id == 6)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "TR" }, null);
		}
		else if (language_id == 14)
		{
			cursor = cr.query(languageSearch, null, null, new String[] { "HU" }, null);
		}

		// Moves to the first row. The loop then reads getCount rows and advances once per pass, so
		// an empty result adds nothing.
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++)
		{
			Translation t = new Translation();
			// Column order is fixed: 0 id, 1 source text, 2 translated text, 3 chapter, 4 language
			// code.
			t.setId(cursor.getInt(0));
			t.setOrigin(cursor.getString(1));
			t.setTranslation(cursor.getString(2));
			// The chapter column is read as text and parsed; a non-numeric value throws
			// NumberFormatException.
			t.setChapter(Integer.valueOf(cursor.getString(3)));
			t.setLanguage(cursor.getString(4));
			mAdapter.addItem(t);
			cursor.moveToNext();
		}
		// The adapter is attached only after all rows have been added.
		setListAdapter(mAdapter);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		Log.v(TAG, "Position: " + groupPosition + "|" + childPosition);

		// The adapter maps the tapped group and child positions to the Translation it holds.
		Translation translation = (Translation) mAdapter.getChild(groupPosition, childPosition);

		Log.v(TAG, "Origin: " + translation.getOrigin() + " | Translation: " + translation.getTranslation());

		Intent newIntent = new Intent(MedTranslateChapterView.this, MedTranslatePhrase.class);
		// The phrase screen reads the Language, Origin and Translation extras. Language carries
		// the code string, such as "EN", not the list position.
		newIntent.putExtra("Id", translation.getId());
		newIntent.putExtra("Language", translation.getLanguage());
		newIntent.putExtra("Chapter", translation.getChapter());
		newIntent.putExtra("Origin", translation.getOrigin());
		newIntent.putExtra("Translation", translation.getTranslation());
		startActivity(newIntent);

		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	private TextWatcher filterTextWatcher = new TextWatcher()
	{
		public void afterTextChanged(Editable s)
		{
			// Filters with the whole content of the box after every change.
			mAdapter.getFilter().filter(filterText.getText().toString());
			expList.refreshDrawableState();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

	};

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean returnValue = true;

		switch (item.getItemId())
		{
		case android.R.id.home:
			// The home arrow enabled in onCreate simply closes this screen.
			finish();
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}
}
