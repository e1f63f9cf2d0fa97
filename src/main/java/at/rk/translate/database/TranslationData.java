/*
 * Stores phrase translations in an SQLite FTS3 table and answers lookups by row id, by language or
 * by word prefix. A TranslationData instance owns one RedCrossDataOpenHelper. When the database is
 * first opened, or after its version number changes, the helper creates the table and fills it on
 * a background thread from bundled CSV assets, one file per language and chapter. Every read goes
 * through the private query method, which maps the requested column names through a static
 * projection map and sorts by origin text. It returns a cursor already on its first row, or null
 * if nothing matched. Flags in a private SharedPreferences file record whether a full load has
 * finished.
 */
package at.rk.translate.database;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class TranslationData
{
    /**
     * Log tag for the loader and upgrade messages; derived from the class name.
     */
    private static final String TAG = TranslationData.class.getSimpleName();

    /**
     * Holds the language code that the loader passes in, such as "EN" or "FR".
     */
    public static final String LANGUAGE = "language";
    /**
     * ORIGIN and TRANSLATION use the same strings as SearchManager's SUGGEST_COLUMN_TEXT_1 and
     * SUGGEST_COLUMN_TEXT_2, so a cursor over these columns has the layout that search suggestions
     * expect for their two text lines.
     */
    public static final String ORIGIN = "suggest_text_1";
    public static final String TRANSLATION = "suggest_text_2";
    /**
     * Holds the chapter number as text, "1" to "4", taken from the asset file's number rather than
     * from the CSV row.
     */
    public static final String CHAPTER = "chapter";

    /**
     * One helper per instance; each method below asks it for a database, which SQLiteOpenHelper
     * opens on first use and then reuses.
     */
    private final RedCrossDataOpenHelper mDatabaseOpenHelper;
    /**
     * Built once when the class loads and shared by all instances; query uses it to turn requested
     * column names into SQL expressions.
     */
    private static final HashMap<String, String> mColumnMap = buildColumnMap();

    private static final String DATABASE_NAME = "red_cross_translation_data.db";
    private static final String FTS_VIRTUAL_TABLE = "FTSredcrosstranslationdata";
    /**
     * Any change to this number makes the helper run onUpgrade on an existing database file, which
     * drops the table and loads all CSV data again.
     */
    private static final int DATABASE_VERSION = 10;

    public TranslationData(Context context)
    {
        mDatabaseOpenHelper = new RedCrossDataOpenHelper(context);
    }

    /**
     * Maps each public column name to the expression that SQLite evaluates. The four data columns
     * map to themselves, and the id-style columns all alias the FTS table's implicit rowid. For
     * example, columns {_id, suggest_text_1} become SELECT rowid AS _id, suggest_text_1. A
     * requested name that is not a key here makes SQLiteQueryBuilder throw
     * IllegalArgumentException.
     */
    private static HashMap<String, String> buildColumnMap()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(ORIGIN, ORIGIN);
        map.put(TRANSLATION, TRANSLATION);
        map.put(CHAPTER, CHAPTER);
        map.put(LANGUAGE, LANGUAGE);
        // Cursor adapters need an _id column and the FTS table declares none, so rowid is exposed
        // under that name.
        map.put(BaseColumns._ID, "rowid AS " +
                BaseColumns._ID);
        // Exposes rowid as the suggestion intent data id here and as the shortcut id on the next
        // entry, so a chosen suggestion carries its row number.
        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " +
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        map.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, "rowid AS " +
                SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
        return map;
    }

    /**
     * Looks up one row by its rowid; rowId is bound as a parameter, not spliced into the SQL.
     * Returns a cursor on that row, or null if no row has that id.
     */
    public Cursor getArticleById(String rowId, String[] columns)
    {
        String selection = "rowid = ?";
        String[] selectionArgs = new String[]
        { rowId };

        return query(selection, selectionArgs, columns);
    }

    /**
     * Returns every row whose language code equals the given one, sorted by origin text, or null
     * if there are none. SQLite column names are case-insensitive, so "LANGUAGE" matches the
     * language column. Values are compared case-sensitively, so "en" does not match the loader's
     * "EN".
     */
    public Cursor getArticleByLanguage(String language, String[] colums)
    {
        String selection = "LANGUAGE = ?";
        String[] selectionArgs = new String[]
        { language };

        return query(selection, selectionArgs, colums);
    }

    /**
     * Passes straight to SQLiteDatabase.update on the FTS table and returns the number of rows
     * changed; a null selection updates every row.
     */
    public int updateData(ContentValues values, String selection, String[] selectionArgs)
    {
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        return db.update(FTS_VIRTUAL_TABLE, values, selection, selectionArgs);
    }

    /**
     * Inserts one row and returns its new rowid, or -1 if SQLite rejected it; keys in values must
     * be table column names such as ORIGIN or LANGUAGE.
     */
    public long insertData(ContentValues values)
    {
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        return db.insert(FTS_VIRTUAL_TABLE, null, values);
    }

    /**
     * Runs a full-text prefix search across all four columns. Putting the table name on the left
     * of MATCH searches every column, and the appended asterisk makes the last term a prefix. For
     * example, "hea" becomes "hea*" and matches "head" and "heart". With two words, "first aid"
     * becomes "first aid*": both terms must appear, and only the last is a prefix. Returns null
     * when nothing matches.
     */
    public Cursor getWordMatches(String query, String[] columns)
    {
        String selection = FTS_VIRTUAL_TABLE + " MATCH ?";
        String[] selectionArgs = new String[]
        { query + "*" };

        Cursor cursor = query(selection, selectionArgs, columns);
        // Logs the cursor's toString, which String.valueOf renders as "null" when no row matched.
        Log.v("QUERY: ", String.valueOf(cursor));

        return cursor;
    }

    // Returns null when the query yields no rows
    private Cursor query(String selection, String[] selectionArgs, String[] columns)
    {
        // Builds SELECT with the mapped columns FROM the FTS table WHERE selection ORDER BY
        // origin, and each ? takes the next selectionArgs value in order. With a null columns
        // array, the builder selects the values of the projection map.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(FTS_VIRTUAL_TABLE);
        // With the map set, every requested column passes through mColumnMap; that is how _id
        // becomes rowid AS _id.
        builder.setProjectionMap(mColumnMap);

        // The first call opens the database, which may run onCreate or onUpgrade and start the
        // background load. No group-by or having clause is used.
        Cursor cursor = builder.query(mDatabaseOpenHelper.getReadableDatabase(),
                columns, selection, selectionArgs, null, null, ORIGIN);

        // A cursor that cannot move to its first row is empty and is closed here, so callers get
        // either null or a cursor already positioned on row one.
        if (cursor == null)
        {
            return null;
        }
        else if (!cursor.moveToFirst())
        {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * Opens, creates and upgrades the database file. Creation builds the FTS table and starts
     * loading the CSV assets. An upgrade clears the load flags, drops the table and runs creation
     * again.
     */
    static class RedCrossDataOpenHelper extends SQLiteOpenHelper
    {
        /**
         * Kept so the loader thread can open assets after onCreate has returned.
         */
        private final Context mHelperContext;
        /**
         * Set only in onCreate and used by addWord for every insert, so addWord works only after
         * onCreate has run on this helper.
         */
        private SQLiteDatabase mDatabase;
        /**
         * Private preferences file holding the DATA_INIT and DATA_LOADED flags.
         */
        private SharedPreferences myPrefs;

        /**
         * FTS3 virtual table with four untyped columns plus the implicit rowid; every column is
         * full-text indexed, so MATCH also sees the chapter and language values.
         */
        private static final String FTS_TABLE_CREATE =
                "CREATE VIRTUAL TABLE " + FTS_VIRTUAL_TABLE +
                        " USING fts3 (" +
                        ORIGIN + ", " +
                        TRANSLATION + ", " +
                        CHAPTER + ", " + LANGUAGE + ");";

        RedCrossDataOpenHelper(Context context)
        {
            // A null cursor factory means SQLite's default cursor is used; the version decides
            // between onCreate and onUpgrade when the file is first opened.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mHelperContext = context;
            // Opened here so that both the loader and onUpgrade can write the flags.
            myPrefs = mHelperContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Keeps the handle so the loader thread can insert through it after this method
            // returns.
            mDatabase = db;
            mDatabase.execSQL(FTS_TABLE_CREATE);

            Log.v("HELPER", "Helper created");

            // Starts loading and returns at once; until that thread finishes, the table is empty
            // or partly filled, and queries may return null.
            loadDictionary();
        }

        /**
         * Runs loadWords on a new thread so the many inserts do not hold up whoever opened the
         * database. Runnable.run cannot throw checked exceptions, so an IOException is rethrown
         * unchecked, which ends that thread.
         */
        private void loadDictionary()
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        loadWords();
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            }).start();
        }

        /**
         * Reads the bundled CSV assets in a fixed order: language by language, and chapter files
         * in ascending number within each language. A row's first field becomes the origin text
         * and its second the translation, and any further fields are ignored. Chapter and language
         * come from the file, not from the row: a row "Hello","Bonjour" in fr/fr1.csv is stored
         * with chapter "1" and language "FR". Any exception, such as a missing asset or a short
         * row, stops the load and leaves the rows already inserted in place.
         */
        final void loadWords() throws IOException
        {
            Log.d(TAG, "Loading data ...");

            try
            {
                // Asset paths are relative to the app's assets folder; InputStreamReader uses the
                // platform default charset, which on Android is UTF-8.
                CSVReader reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("en/en1.csv")));

                // Logs the reader object's identity, not any file contents.
                Log.v(TAG, reader.toString());

                String[] nextLine;

                // readNext returns the parsed fields of the next record, or null at end of file,
                // which ends the loop; a quoted field may span lines.
                while ((nextLine = reader.readNext()) != null)
                {
                    // A record with only one field throws ArrayIndexOutOfBoundsException here,
                    // which the catch at the end turns into a stopped load.
                    addWord(nextLine[0], nextLine[1], "1", "EN");
                }

                // Each following block reuses reader and nextLine for the next asset; only the
                // path, chapter and language arguments change.
                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("en/en2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "EN");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("en/en3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "EN");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("en/en4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "EN");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("fr/fr1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "FR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("fr/fr2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "FR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("fr/fr3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "FR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("fr/fr4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "FR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("al/al1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "AL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("al/al2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "AL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("al/al3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "AL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("al/al4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "AL");
                }

                // The GR block reads three chapter files, gr1 to gr3, so GR rows carry chapters 1
                // to 3 only.
                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("gr/gr1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "GR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("gr/gr2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "GR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("gr/gr3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "GR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("nl/nl1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "NL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("nl/nl2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "NL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("nl/nl3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "NL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("nl/nl4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "NL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("it/it1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "IT");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("it/it2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "IT");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("it/it3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "IT");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("it/it4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "IT");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("hr/hr1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "HR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("hr/hr2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "HR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("hr/hr3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "HR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("hr/hr4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "HR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("pl/pl1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "PL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("pl/pl2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "PL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("pl/pl3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "PL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("pl/pl4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "PL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("ro/ro1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "RO");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("ro/ro2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "RO");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("ro/ro3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "RO");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("ro/ro4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "RO");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("ru/ru1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "RU");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("ru/ru2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "RU");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("ru/ru3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "RU");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("ru/ru4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "RU");
                }

                // Language codes are stored exactly as passed, so these rows carry "SRB", and
                // lookups by language must use that three-letter code.
                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("srb/srb1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "SRB");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("srb/srb2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "SRB");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("srb/srb3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "SRB");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("srb/srb4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "SRB");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("sl/sl1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "SL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("sl/sl2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "SL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("sl/sl3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "SL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("sl/sl4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "SL");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("es/es1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "ES");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("es/es2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "ES");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("es/es3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "ES");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("es/es4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "ES");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("cz/cz1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "CZ");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("cz/cz2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "CZ");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("cz/cz3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "CZ");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("cz/cz4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "CZ");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("tr/tr1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "TR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("tr/tr2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "TR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("tr/tr3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "TR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("tr/tr4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "TR");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("hu/hu1.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "1", "HU");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("hu/hu2.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "2", "HU");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("hu/hu3.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "3", "HU");
                }

                reader = new CSVReader(new InputStreamReader(mHelperContext
                        .getResources().getAssets().open("hu/hu4.csv")));

                Log.v(TAG, reader.toString());

                while ((nextLine = reader.readNext()) != null)
                {
                    addWord(nextLine[0], nextLine[1], "4", "HU");
                }

                // Only mark the data as loaded once every file was read
                SharedPreferences.Editor prefsEditor = myPrefs.edit();
                prefsEditor.putBoolean("DATA_INIT", true);
                prefsEditor.putBoolean("DATA_LOADED", true);
                // commit writes the preferences file before returning, so the flags are on disk by
                // the time this thread logs that loading is done.
                prefsEditor.commit();
            }
            catch (Exception e)
            {
                // Reaching here skips the flag update above, so the flags are not set to true for
                // this load.
                e.printStackTrace();
            }

            // Logged whether loading finished or stopped early.
            Log.d(TAG, "Loading data done ...");
        }

        /**
         * Inserts one row through the handle saved in onCreate and returns its rowid, or -1 if
         * SQLite rejected the insert; each call runs as its own implicit transaction.
         */
        public long addWord(String origin, String translation, String chapter, String language)
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put(ORIGIN, origin);
            initialValues.put(TRANSLATION, translation);
            initialValues.put(CHAPTER, chapter);
            initialValues.put(LANGUAGE, language);

            return mDatabase.insert(FTS_VIRTUAL_TABLE, null, initialValues);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Clears both flags before dropping the table, so they read false while the reload
            // runs and stay false if the reload stops early.
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putBoolean("DATA_INIT", false);
            prefsEditor.putBoolean("DATA_LOADED", false);
            prefsEditor.commit();

            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // IF EXISTS lets the drop succeed even when the table is missing; onCreate then builds
            // a new table and starts the reload in the background.
            db.execSQL("DROP TABLE IF EXISTS " + FTS_VIRTUAL_TABLE);
            onCreate(db);
        }
    }

    /**
     * Forces the database open, which creates or upgrades it and may start the background load. It
     * returns before that load finishes and discards the handle.
     */
    public void loadInitalData()
    {
        mDatabaseOpenHelper.getWritableDatabase();
    }
}
