/*
 * Drives the main screen and its sub-screens under Robolectric, building each activity from the
 * Intent the previous screen started and checking what it shows. Most tests go through
 * TestSupport.startMain, which waits until the DATA_INIT preference is set. The first-start test
 * builds the activity directly so it can see the progress dialog that covers the load. Menu
 * actions are fired through TestSupport.selectMenu. The log tests use the MedTranslateWriteLog
 * instance, so text appended in one step is what a later menu action empties or sends.
 */
package at.rk.translate;

import static at.rk.translate.TestSupport.prefs;
import static at.rk.translate.TestSupport.selectMenu;
import static at.rk.translate.TestSupport.startMain;
import static at.rk.translate.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.rk.translate.dialog.ImpressumDialog;
import at.rk.translate.utils.MedTranslateWriteLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MedTranslateActivityTest
{
	/**
	 * The same instance the menu actions act on, so a test can seed text and read the result back
	 * through it.
	 */
	private final MedTranslateWriteLog log = MedTranslateWriteLog.getInstance();

	@Test
	public void firstStartLoadsTheDataBehindAProgressDialog() throws Exception
	{
		// Built without startMain so the dialog can be observed while the data is still loading.
		MedTranslateActivity activity = Robolectric.buildActivity(MedTranslateActivity.class).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// Eighteen navigation entries; the other tests pick entry 17 for the pictograms and
		// entries 1 and 15 for language lists.
		assertEquals(18, activity.getSupportActionBar().getNavigationItemCount());

		// Polls until the load dismisses the dialog, after which the DATA_INIT flag must be set.
		waitUntil(() -> !progress.isShowing());
		assertTrue(prefs().getBoolean("DATA_INIT", false));

		// A second start with the flag already set must open no new dialog, so the latest dialog
		// is still the first one.
		Robolectric.buildActivity(MedTranslateActivity.class).setup();
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void startsOnACurrentTargetLevel() throws Exception
	{
		// Only checks that the main screen still starts and its data loads at this target level;
		// startMain failing or timing out is the failure.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.VANILLA_ICE_CREAM;
		startMain();
	}

	@Test
	public void pictogramsOpenEachPictureWithItsTitle() throws Exception
	{
		MedTranslateActivity main = startMain();
		// Entry 17 starts the pictogram screen; idling the main looper runs the selection callback
		// so the started Intent is recorded.
		main.getSupportActionBar().setSelectedNavigationItem(17);
		shadowOf(Looper.getMainLooper()).idle();
		MedTranslatePictogram pictograms = Robolectric.buildActivity(MedTranslatePictogram.class, shadowOf(main).getNextStartedActivity()).setup().get();

		// The three arrays are parallel: index i pairs a tappable view with the drawable and the
		// title its picture screen must show.
		int[] views = { R.id.imageViewMensch, R.id.imageViewSchmerz, R.id.imageViewKrankheitsbild, R.id.imageViewVergiftung };
		int[] pictures = { R.drawable.mensch, R.drawable.schmerzindikator, R.drawable.krankheitsbild, R.drawable.vergiftung };
		String[] titles = { "Mensch", "Schmerzindikator", "Krankheitsbild", "Vergiftung" };
		for (int i = 0; i < views.length; i++)
		{
			pictograms.findViewById(views[i]).performClick();
			// Building the picture screen from the recorded Intent checks that the Intent alone
			// selects the right title and image.
			MedTranslatePictogramView view = Robolectric.buildActivity(MedTranslatePictogramView.class, shadowOf(pictograms).getNextStartedActivity()).setup().get();
			assertEquals(titles[i], view.getSupportActionBar().getTitle());
			ImageView image = (ImageView) view.findViewById(R.id.mainImagePictogram);
			// getCreatedFromResId gives the resource the displayed drawable was loaded from.
			assertEquals(pictures[i], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void homeButtonClosesTheSubScreen()
	{
		// Built with no Intent extras; handling the home item must still work.
		MedTranslatePictogramView view = Robolectric.buildActivity(MedTranslatePictogramView.class).setup().get();
		view.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(view.isFinishing());
	}

	@Test
	public void startLogEmptiesTheLogOnlyOnJa() throws Exception
	{
		MedTranslateActivity main = startMain();
		// Seeded so that a cleared log can be told apart from one left as it was.
		log.appendLog("Wie heißen Sie?\n");

		selectMenu(main, "Start Log");
		// The negative button must leave the text in place; idling runs any work the click posted
		// before the log is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wie heißen Sie?\n", log.readLog());

		selectMenu(main, "Start Log");
		// Only the positive button empties the log.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", log.readLog());
	}

	@Test
	public void emailLogSendsTheLogTextAndOpensWithoutALog() throws Exception
	{
		MedTranslateActivity main = startMain();
		// With an empty log an activity is still started; the send Intent is taken from its
		// EXTRA_INTENT and carries no text.
		selectMenu(main, "Email Log");
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNull(send.getStringExtra(Intent.EXTRA_TEXT));

		// Once the log has text, the started Intent is a chooser wrapping a plain-text send whose
		// body is exactly the log.
		log.appendLog("Haben Sie Schmerzen?\nAntwort: Ja\n\n");
		selectMenu(main, "Email Log");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("medTranslate Log File", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Haben Sie Schmerzen?\nAntwort: Ja\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void impressumShowsTheImprint() throws Exception
	{
		MedTranslateActivity main = startMain();
		selectMenu(main, "Impressum");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ImpressumDialog.class.getName(), intent.getComponent().getClassName());

		ImpressumDialog imprint = Robolectric.buildActivity(ImpressumDialog.class, intent).setup().get();
		// The imprint text is the first child of the content frame and must equal the impressum
		// string resource.
		TextView text = (TextView) ((ViewGroup) imprint.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(imprint.getString(R.string.impressum), text.getText().toString());
	}
}
