/*
 * Acts as the launcher screen: it shows a language list in the action bar, opens the chapter view
 * or the pictogram screen for the picked entry, and offers menu items for the imprint and for
 * starting or emailing the log. On create it resets the DATA_LOADED preference and queries the
 * translation provider once. When DATA_INIT is not yet set, it also shows a modal progress dialog,
 * which a background thread running run() closes once DATA_LOADED turns true.
 */
package at.rk.translate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import at.rk.translate.database.TranslationDataProvider;
import at.rk.translate.dialog.ImpressumDialog;
import at.rk.translate.utils.MedTranslateWriteLog;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.IOException;

public class MedTranslateActivity extends SherlockActivity implements ActionBar.OnNavigationListener, Runnable {
	private SpinnerAdapter mSpinnerAdapter;
	private ProgressDialog pd;
	private SharedPreferences myPrefs;
	private ActionBar actionBar;

	private static final String TAG = MedTranslateActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);

		// Same preferences file and keys that run polls. DATA_LOADED is forced to false on every
		// create, so the thread waits for a new signal and not for a value left over from an
		// earlier start.
		myPrefs = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean("DATA_LOADED", false);
		prefsEditor.commit();

		// Entries come from the language_list resource, and their positions are the numbers that
		// onNavigationItemSelected and the chapter view act on.
		mSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.language_list, android.R.layout.simple_spinner_item);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(mSpinnerAdapter, this);

		// Querying the provider once makes sure the language data gets initialised
		ContentResolver cr = getContentResolver();
		Uri languageSearch = Uri.withAppendedPath(TranslationDataProvider.CONTENT_URI, "language");
		cr.query(languageSearch, null, null, new String[] { "EN" }, null);

		if (!myPrefs.getBoolean("DATA_INIT", false)) {
			// The dialog is indeterminate and not cancelable, so only run can close it.
			pd = ProgressDialog.show(this, "Sprachdateien werden geladen ...", "Dies kann beim erstmaligen Starten des Programms je nach Smartphone bis zu zwei Minuten dauern.", true, false);

			Thread thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Impressum").setIcon(R.drawable.ic_impressum).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("Start Log").setIcon(R.drawable.ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("Email Log").setIcon(R.drawable.ic_email).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;

		// Items are told apart by title, so these strings must match the ones added in
		// onCreateOptionsMenu exactly.
		if (item.getTitle().equals("Impressum")) {
			Intent intent = new Intent(this, ImpressumDialog.class);
			startActivity(intent);
		} else if (item.getTitle().equals("Start Log")) {
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Neuer Einsatz").setMessage("Wollen Sie ein neues Logfile generieren?")
				.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MedTranslateWriteLog.getInstance().createNewLog();
					}
				}).setNegativeButton("Nein", null).show();
		} else if (item.getTitle().equals("Email Log")) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "medTranslate Log File");
			// If reading the log fails, the stack trace is printed and the chooser still opens,
			// just without body text.
			try {
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, MedTranslateWriteLog.getInstance().readLog());
			} catch (IOException e) {
				e.printStackTrace();
			}
			emailIntent.setType("text/plain");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} else {
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}

	/**
	 * Position 0 does nothing and 17 opens the pictogram screen. Every other position is passed on
	 * as the Language extra; for example, position 1 makes the chapter view query "EN".
	 */
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		switch (itemPosition) {
		case 17:
			Intent pictogramIntent = new Intent(MedTranslateActivity.this, MedTranslatePictogram.class);
			startActivity(pictogramIntent);
			break;

		case 0:
			break;

		default:
			Intent intent = new Intent(MedTranslateActivity.this, MedTranslateChapterView.class);
			intent.putExtra("Language", itemPosition);
			startActivity(intent);
			break;
		}

		return true;
	}

	@Override
	protected void onResume() {
		// Moving back to entry 0, which does nothing when selected, lets the user pick the same
		// language again after returning.
		actionBar.setSelectedNavigationItem(0);

		super.onResume();
	}

	@Override
	public void run() {
		// Wait until the language data has been loaded, then close the progress dialog
		Boolean status = myPrefs.getBoolean("DATA_LOADED", false);
		while (!status) {
			status = myPrefs.getBoolean("DATA_LOADED", false);
		}
		pd.dismiss();
	}
}
