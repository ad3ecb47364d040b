/*
 * Keeps word-pair counts in a SQLite table so a caller can see which words followed a given word
 * and how often. Each row holds the hashCode of the preceding word, the following word and a
 * count. QueryWords fills the shared listOfItems with matches ordered by count. AddWord reuses
 * that list to increment an existing pair or insert a new one with count 1. Table and database
 * names come from the ApplicationPreferences singleton, read at each use. Methods that touch the
 * database open a handle per call, close it before a normal return, and catch every Exception, so
 * callers see failures only as an empty or unchanged listOfItems.
 */
package com.example.mylibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

public class WordHelper {

    ContentValues nextWordContentValues;
    WordEntry wordEntry;
    Context context;
    /**
     * Holds the result of the most recent QueryWords call; AddWord also replaces it, because it
     * queries first.
     */
    public List<Item> listOfItems = new ArrayList<Item>();

    /**
     * One stored row: its primary key, the following word and how many times that pair was
     * recorded.
     */
    public class Item {

        public Item(Long id, String word_in, Integer frequency_in) {
            word = word_in;
            frequency = frequency_in;
            this.id = id;
        }

        public String word;
        public Integer frequency;
        public Long id;
    }

    public WordHelper(Context context_in) {

        // A failure here is only printed and can leave dbHelper null; later calls then throw
        // inside their own try blocks and return with the list cleared or unchanged.
        try {
            nextWordContentValues = null;
            context = context_in;
            wordEntry = new WordEntry();
            // SQLiteOpenHelper opens the file lazily, so the table is created on the first
            // getReadableDatabase or getWritableDatabase call against a new database.
            dbHelper = new DbHelper(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AddWord(String line) {

    }

    public void QueryWords(String firstWordString, int limit) {
        try {
            // Uses the same String.hashCode value that AddWord stores in hash_code, so lookups and
            // inserts agree; for example, "a" hashes to 97 and matches rows with hash_code=97.
            int firstWord = firstWordString.hashCode();

            // Cleared first, so a failed or empty query never leaves the previous word's results
            // behind.
            listOfItems.clear();

            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

            if (sqLiteDatabase == null) {
                listOfItems.clear();
                return;
            }

            Cursor cursor = null;

            // A limit of 0 returns every match; a positive value caps the row count, e.g. 5
            // gives at most five candidates.
            if (limit == 0) {
                cursor = sqLiteDatabase.query(
                        ApplicationPreferences.GetInstance(context).tableName,   // The table to query
                        wordEntry.WORD_COLUMNS,             // The array of columns to return (pass null to get all)
                        "hash_code=" + String.valueOf(firstWord),   // words for the WHERE clause
                        null,            // The values for the WHERE clause
                        null,                     // don't group the rows
                        null,                     // don't filter by row groups
                        "frequency DESC"                 // The sort order
                );
            } else {
                // a non-zero limit caps the row count
                cursor = sqLiteDatabase.query(
                        ApplicationPreferences.GetInstance(context).tableName,   // The table to query
                        wordEntry.WORD_COLUMNS,             // The array of columns to return (pass null to get all)
                        "hash_code=" + String.valueOf(firstWord),   // words for the WHERE clause
                        null,            // The values for the WHERE clause
                        null,                     // don't group the rows
                        null,                     // don't filter by row groups
                        "frequency DESC",                 // The sort order
                        String.valueOf(limit)
                );
            }

            if (cursor == null) {
                sqLiteDatabase.close();
                listOfItems.clear();
                return;
            }

            // Rows arrive highest frequency first, and listOfItems keeps that order.
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    Long id = cursor.getLong(cursor.getColumnIndex(WordEntry._ID));

                    String outputString = cursor.getString(cursor.getColumnIndex(WordEntry.COLUMN_STRING));
                    int frequency = cursor.getInt(cursor.getColumnIndex(WordEntry.COLUMN_FREQUENCY));

                    Item item = new Item(id, outputString, frequency);
                    listOfItems.add(item);
                } while (cursor.moveToNext());

            } else {
                listOfItems.clear();
            }

            cursor.close();
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
            listOfItems.clear();
        }
    }

    public void UpdateFrequency(String selectedString) {

        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

            if (sqLiteDatabase == null) {
                listOfItems.clear();
                return;
            }

            // The selected text is passed as a bound argument, so it is matched as a plain value
            // across rows of every preceding word.
            Cursor cursor = sqLiteDatabase.query(
                    ApplicationPreferences.GetInstance(context).tableName,   // The table to query
                    wordEntry.WORD_COLUMNS,             // The array of columns to return (pass null to get all)
                    "string_value=?",   // words for the WHERE clause
                    new String[]{selectedString},            // The values for the WHERE clause
                    null,                     // don't group the rows
                    null,                     // don't filter by row groups
                    null                 // The sort order
            );

            if (cursor == null) {
                sqLiteDatabase.close();
                return;
            }

            // Only the first returned row is incremented when several rows share this string, and
            // with no sort order that row is not fixed.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                Long id = cursor.getLong(cursor.getColumnIndex(WordEntry._ID));
                int frequency = cursor.getInt(cursor.getColumnIndex(WordEntry.COLUMN_FREQUENCY));

                ContentValues values = new ContentValues();
                // Read-then-write increment: a stored count of 4 becomes 5.
                values.put(WordEntry.COLUMN_FREQUENCY, frequency + 1);

                sqLiteDatabase.update(ApplicationPreferences.GetInstance(context).tableName, values, "_id=" + String.valueOf(id), null);
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void QueryNextWords(String word) {

    }

    /**
     * Records that nextWord followed word. If the pair exists with frequency 3, that row becomes 4
     * and the method returns; otherwise a new row is inserted with frequency 1. Either way,
     * listOfItems ends up holding word's followers as loaded before the change.
     */
    public void AddWord(String word, String nextWord) {
        try {

            // A limit of 0 loads every follower, so an existing pair is found even when it is not
            // among the most frequent.
            QueryWords(word, 0);

            if (listOfItems.size() > 0) {
                for (Item item : listOfItems) {
                    // Case-sensitive exact match; "Cat" and "cat" are kept as separate pairs.
                    if (item.word.equals(nextWord)) {
                        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put(WordEntry.COLUMN_FREQUENCY, item.frequency + 1);
                        // The new count is based on the frequency QueryWords just read, not
                        // re-read from the table.
                        sqLiteDatabase.update(ApplicationPreferences.GetInstance(context).tableName, values, "_id=" + item.id, null);
                        sqLiteDatabase.close();
                        return;
                    }
                }
            }

            // Reached only when no existing row for this word has nextWord as its follower.
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(WordEntry.COLUMN_HASHCODE, word.hashCode());
            values.put(WordEntry.COLUMN_STRING, nextWord);
            values.put(WordEntry.COLUMN_FREQUENCY, 1);
            sqLiteDatabase.insert(ApplicationPreferences.GetInstance(context).tableName, null, values);
            sqLiteDatabase.close();
        } catch (Exception e) {

        }
    }

    boolean updateEmptyWord(String firstwordString) {
        return false;
    }

    void updateMinimumWord(String firstwordString) {
        int minimum = listOfItems.get(1).frequency;
        for (Item item : listOfItems) {
            minimum = Math.min(minimum, item.frequency);
        }
    }

    boolean updateFrequency(String firstwordString) {
        return false;
    }

    /**
     * Schema version 1 with an empty onUpgrade, so the table is only ever built by onCreate on a
     * fresh database file.
     */
    public class DbHelper extends SQLiteOpenHelper {

        private static final int DATABASE_VERSION = 1;

        public DbHelper(Context context) {
            super(context, ApplicationPreferences.GetInstance(context).databaseName, null, DATABASE_VERSION);
        }


        public void onCreate(SQLiteDatabase db) {
            // hash_code identifies the preceding word, string_value the following word, and
            // frequency the count; all are NOT NULL, so an insert missing any of them fails.
            db.execSQL("CREATE TABLE " + ApplicationPreferences.GetInstance(context).tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, hash_code INTEGER NOT NULL, string_value TEXT NOT NULL, frequency INTEGER NOT NULL);");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
        }
    }

    /**
     * An inner, non-static class, so WORD_COLUMNS can read the table name through the outer
     * context.
     */
    public class WordEntry implements BaseColumns {

        public static final String COLUMN_STRING = "string_value";
        public static final String COLUMN_HASHCODE = "hash_code";
        public static final String COLUMN_FREQUENCY = "frequency";

        /**
         * _id is qualified with the table name in the projection; the other three columns are
         * unqualified.
         */
        public final String[] WORD_COLUMNS = {ApplicationPreferences.GetInstance(context).tableName + "._id", COLUMN_HASHCODE, COLUMN_STRING, COLUMN_FREQUENCY};
    }


    /**
     * A separate schema with a fixed table name, holding single words and their counts in its own
     * column names.
     */
    public static final class NextWordEntry implements BaseColumns {

        public static final String TABLE_NAME = "LaosNextWord";
        public static final String COLUMN_WORD = "column_word";
        public static final String COLUMN_FREQUENCY = "column_frequency";
        public static final String[] WORD_COLUMNS = {TABLE_NAME + "._id", COLUMN_WORD, COLUMN_FREQUENCY};
    }

    /**
     * Opens its own fixed database file, independent of the preferences-named file used by
     * DbHelper.
     */
    public class DbHelperNextWord extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "cjplaosnextwords.db";
        private static final int DATABASE_VERSION = 1;

        public DbHelperNextWord(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + NextWordEntry.TABLE_NAME + " (" + NextWordEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NextWordEntry.COLUMN_WORD + " TEXT NOT NULL, " + NextWordEntry.COLUMN_FREQUENCY + " INTEGER NOT NULL );");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
        }
    }

    /**
     * Assigned in the constructor and shared by every query, update and insert in this class.
     */
    DbHelper dbHelper;
}
