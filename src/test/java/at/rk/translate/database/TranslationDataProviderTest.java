/*
 * Exercises the content provider and TranslationData directly through the application's
 * ContentResolver. Before each test a query on the language path touches the data, and the test
 * then waits for DATA_INIT. After that the data holds the eight English and six Greek rows the
 * assertions count from. The first test inserts, reads back by id, updates and searches. The
 * second runs the open helper's upgrade by hand, checks that it clears both flags, and checks that
 * the data is loaded again.
 */
package at.rk.translate.database;

import static at.rk.translate.TestSupport.prefs;
import static at.rk.translate.TestSupport.waitForData;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslationDataProviderTest
{
	/**
	 * With only the translation column projected, getString(0) reads that column.
	 */
	private static final String[] TRANSLATION = { TranslationData.TRANSLATION };

	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	/**
	 * The language goes in selectionArgs, not in the URI or the selection.
	 */
	private final Uri languageUri = Uri.withAppendedPath(TranslationDataProvider.CONTENT_URI, "language");

	@Before
	public void loadData() throws Exception
	{
		// the data opens its preferences on a current target level, too
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.VANILLA_ICE_CREAM;
		resolver.query(languageUri, null, null, new String[] { "EN" }, null);
		waitForData();
	}

	private int count(String language)
	{
		return resolver.query(languageUri, null, null, new String[] { language }, null).getCount();
	}

	@Test
	public void providerAndDataAccessWorkOnTheLoadedData()
	{
		Cursor greek = resolver.query(languageUri, null, null, new String[] { "GR" }, null);
		assertEquals(6, greek.getCount());
		assertArrayEquals(new String[] { "_id", TranslationData.ORIGIN, TranslationData.TRANSLATION, TranslationData.CHAPTER, TranslationData.LANGUAGE }, greek.getColumnNames());
		// An unknown language yields null rather than an empty cursor.
		assertNull(resolver.query(languageUri, null, null, new String[] { "XX" }, null));

		ContentValues values = new ContentValues();
		values.put(TranslationData.ORIGIN, "Atmen Sie ruhig.");
		values.put(TranslationData.TRANSLATION, "Breathe calmly.");
		values.put(TranslationData.CHAPTER, "3");
		values.put(TranslationData.LANGUAGE, "EN");
		// The new row's id is the last segment of the returned URI; it is reused for
		// getArticleById and as the rowid in the update.
		String id = resolver.insert(TranslationDataProvider.CONTENT_URI, values).getLastPathSegment();
		// Eight loaded English rows plus this insert give 9.
		assertEquals(9, count("EN"));

		TranslationData data = new TranslationData(app);
		assertEquals("Breathe calmly.", data.getArticleById(id, TRANSLATION).getString(0));

		values.put(TranslationData.TRANSLATION, "Breathe slowly.");
		// The update matches by rowid, so exactly one row changes.
		assertEquals(1, resolver.update(TranslationDataProvider.CONTENT_URI, values, "rowid = ?", new String[] { id }));
		// The lower-case "atmen" finds "Atmen Sie ruhig."; getString is read without moving, so
		// the returned cursor is already on its first row.
		Cursor matches = data.getWordMatches("atmen", TRANSLATION);
		assertEquals(1, matches.getCount());
		assertEquals("Breathe slowly.", matches.getString(0));

		// a German phrase that stands in two chapters keeps both rows
		values.put(TranslationData.ORIGIN, "Wir helfen Ihnen.");
		resolver.insert(TranslationDataProvider.CONTENT_URI, values);
		// The second insert adds a row, taking the count from 9 to 10.
		assertEquals(10, count("EN"));
	}

	@Test
	public void upgradeResetsTheFlagsAndLoadsTheDataAnew() throws Exception
	{
		TranslationData.RedCrossDataOpenHelper helper = new TranslationData.RedCrossDataOpenHelper(app);
		SQLiteDatabase db = helper.getWritableDatabase();
		// onUpgrade runs inside a transaction opened here, as SQLiteOpenHelper runs it.
		db.beginTransaction();
		helper.onUpgrade(db, 9, 10);
		// Both flags are already cleared when onUpgrade returns.
		assertFalse(prefs().getBoolean("DATA_INIT", true));
		assertFalse(prefs().getBoolean("DATA_LOADED", true));
		db.setTransactionSuccessful();
		db.endTransaction();

		// After the upgrade the data loads again and holds its eight English rows.
		waitForData();
		assertEquals(8, count("EN"));
	}
}
