/*
 * Shared helpers for the screen and data tests. The data load sets the DATA_INIT flag in the
 * myPrefs preferences, so waitForData polls that flag through waitUntil. startMain relies on it to
 * return a main activity whose data is ready.
 */
package at.rk.translate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Waits for the app's background work, and starts the main screen with its data loaded. */
public class TestSupport
{
	public static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0);
	}

	public static void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Gives up after 60 seconds, failing the test with "timed out" instead of looping forever.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each pass runs posted main-looper work so callbacks from background work can
			// complete, then sleeps 10 ms to let other threads progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A final idle flushes work posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitForData() throws InterruptedException
	{
		waitUntil(() -> prefs().getBoolean("DATA_INIT", false));
	}

	public static MedTranslateActivity startMain() throws InterruptedException
	{
		MedTranslateActivity activity = Robolectric.buildActivity(MedTranslateActivity.class).setup().get();
		waitForData();
		return activity;
	}

	/** ActionBarSherlock's menu never reaches Robolectric: build it as the action bar would and pick an item. */
	public static void selectMenu(MedTranslateActivity activity, String title)
	{
		MenuBuilder menu = new MenuBuilder(activity);
		// The activity fills a fresh menu on every call, so the items reflect its current options.
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			// Titles are compared exactly; every matching item is selected, and a title that
			// matches nothing selects nothing without failing.
			if (item.getTitle().equals(title))
			{
				activity.onOptionsItemSelected(item);
			}
		}
	}
}
