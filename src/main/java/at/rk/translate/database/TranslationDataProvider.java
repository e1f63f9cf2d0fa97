/*
 * A content provider that passes requests to a TranslationData built in onCreate. Query answers
 * only URIs whose last path segment is "language": it takes the language from the first selection
 * argument and always returns the fixed COLUMNS, ignoring the passed projection, selection and
 * sort order. Any other URI gives null. Insert returns CONTENT_URI with the new row id appended,
 * update is passed through unchanged, and delete throws.
 */
package at.rk.translate.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

/** Hands the language data of TranslationData to the screens. */
public class TranslationDataProvider extends ContentProvider
{
	public static final String AUTHORITY = "at.rk.translate.database.TranslationDataProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/translation");

	// The order in which MedTranslateChapterView reads the columns
	private static final String[] COLUMNS = new String[]
	{ BaseColumns._ID, TranslationData.ORIGIN, TranslationData.TRANSLATION, TranslationData.CHAPTER, TranslationData.LANGUAGE };

	/**
	 * Set in onCreate, which Android calls before the other provider methods.
	 */
	private TranslationData mTranslationData;

	@Override
	public boolean onCreate()
	{
		mTranslationData = new TranslationData(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		if ("language".equals(uri.getLastPathSegment()))
		{
			// selectionArgs needs at least one element; a null or empty array throws here.
			return mTranslationData.getArticleByLanguage(selectionArgs[0], COLUMNS);
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(CONTENT_URI, mTranslationData.insertData(values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return mTranslationData.updateData(values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
