/*
 * Checks the per-language phrase list. A helper starts the main screen, picks a navigation entry
 * and builds the chapter screen from the Intent that selection started. The list has one group per
 * chapter, each child a Translation row. The tests count children across all groups to see
 * filtering take effect, polling with waitUntil because the filtered count may not apply at once.
 */
package at.rk.translate;

import static at.rk.translate.TestSupport.startMain;
import static at.rk.translate.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import at.rk.translate.database.Translation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MedTranslateChapterViewTest
{
	/**
	 * Idling the main looper delivers the navigation callback, after which the main activity has
	 * recorded the Intent for the chapter screen.
	 */
	private MedTranslateChapterView openLanguage(int item) throws Exception
	{
		MedTranslateActivity main = startMain();
		main.getSupportActionBar().setSelectedNavigationItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(MedTranslateChapterView.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Sums the children of every group; an adapter with no groups gives 0.
	 */
	private static int phraseCount(ExpandableListAdapter adapter)
	{
		int count = 0;
		for (int g = 0; g < adapter.getGroupCount(); g++)
		{
			count += adapter.getChildrenCount(g);
		}
		return count;
	}

	@Test
	public void languageListsEveryPhraseInItsChapter() throws Exception
	{
		// Entry 15 opens Greek: six phrases, two in each of chapters 1 to 3, and none in the
		// fourth group.
		MedTranslateChapterView view = openLanguage(15);
		assertEquals("Griechisch", view.getSupportActionBar().getTitle());

		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		assertEquals("Allgemeine Kommunikation", adapter.getGroup(0));
		assertEquals(6, phraseCount(adapter));
		for (int g = 0; g < 3; g++)
		{
			assertEquals(2, adapter.getChildrenCount(g));
			Translation t = (Translation) adapter.getChild(g, 0);
			// Group index g holds chapter g + 1, so group 0 is chapter 1.
			assertEquals(g + 1, t.getChapter());
			assertEquals("GR", t.getLanguage());
		}
		assertEquals(0, adapter.getChildrenCount(3));
	}

	@Test
	public void searchBoxFiltersByTheGermanText() throws Exception
	{
		MedTranslateChapterView view = openLanguage(1);
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		EditText search = (EditText) view.findViewById(R.id.search_box);

		// The upper-case query still matches "Schmerzen", so matching ignores case; the single hit
		// sits in group 1, chapter 2.
		search.setText("SCHMERZ");
		waitUntil(() -> phraseCount(adapter) == 1);
		assertEquals("Haben Sie Schmerzen?", ((Translation) adapter.getChild(1, 0)).getOrigin());

		// Clearing the box brings back all eight phrases of the language at entry 1.
		search.setText("");
		waitUntil(() -> phraseCount(adapter) == 8);
	}

	@Test
	public void tappingAPhraseOpensItWithItsTranslation() throws Exception
	{
		MedTranslateChapterView view = openLanguage(1);
		ExpandableListView list = view.getExpandableListView();
		list.expandGroup(1);
		// The group must be expanded before its child has a flat position; packed position (1, 1)
		// is the second phrase of chapter 2.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);

		MedTranslatePhrase phrase = Robolectric.buildActivity(MedTranslatePhrase.class, shadowOf(view).getNextStartedActivity()).setup().get();
		assertEquals("Haben Sie Schmerzen?", phrase.getSupportActionBar().getTitle());
		assertEquals("Are you in pain?", ((TextView) phrase.findViewById(R.id.translatedText)).getText().toString());
	}
}
