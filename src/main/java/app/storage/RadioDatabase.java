/*
 * Stores favourite radio stations and the last-played station in a local SQLite database, reached
 * through one shared instance. Callers get that instance from getInstance, whose constructor
 * builds an open helper; the helper creates both tables on first open and, on a version change,
 * only logs the decoded old version. Reads go through readableDb and writes through writableDb,
 * and both ask the helper for a connection on each call. Favourite rows are matched by their id
 * column, while the last-played table is read by its first row and written either by appending or
 * by overwriting every row.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppContext;
import app.util.AppLogger;

import com.module.radio.data.BaseData;
import com.module.radio.data.PlayerUIData;
import com.module.radio.data.StationData;

import java.util.ArrayList;

/**
 * Entry point for all station storage; its constructor is private, so every caller shares the
 * single object returned by getInstance.
 */
public class RadioDatabase {
    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
     * built object, not one still being constructed.
     */
    private static volatile RadioDatabase instance;
    /**
     * Set once in the constructor and then only read; it supplies the connections returned by
     * readableDb and writableDb.
     */
    private DatabaseHelper dbHelper = null;

    /**
     * Uses the application-wide context from AppContext, so the helper is not tied to any one
     * screen's lifecycle.
     */
    private RadioDatabase() {
        dbHelper = new DatabaseHelper(AppContext.getContext());
    }

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second check, inside the lock, stops two threads that both saw null from each building
     * one.
     */
    public static RadioDatabase getInstance() {
        if (instance == null) {
            synchronized (RadioDatabase.class) {
                if (instance == null) {
                    instance = new RadioDatabase();
                }
            }
        }

        return instance;
    }

    /**
     * Reads every row of the favourites table into StationData objects, in the order the query
     * returns them. An empty table yields an empty list. A SQLiteException is logged and the rows
     * already read are returned, so the result is never null.
     */
    public ArrayList<BaseData> getFavoriteStations() {
        Cursor cursor = null;

        ArrayList<BaseData> stationList = new ArrayList<>();

        try {
            cursor = readableDb().query(
                    "DB_TABLE_FAVORITE_STATIONS",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            // moveToFirst returns false on an empty result, which skips the loop entirely; a
            // do-while is used because the cursor already sits on the first row once moveToFirst
            // succeeds.
            if (cursor.moveToFirst()) {
                do {
                    StationData item = new StationData();

                    // Each column is looked up by name rather than by position, so this mapping
                    // does not depend on the column order in the create statement.
                    item.setid(cursor.getString(cursor.getColumnIndex("DB_RECORD_ID")));
                    item.setchangeuuid(cursor.getString(cursor.getColumnIndex("DB_RECORD_CHANGEUUID")));
                    item.setstationuuid(cursor.getString(cursor.getColumnIndex("DB_RECORD_STATIONUUID")));
                    item.setname(cursor.getString(cursor.getColumnIndex("DB_RECORD_NAME")));
                    item.seturl(cursor.getString(cursor.getColumnIndex("DB_RECORD_URL")));
                    item.setfavicon(cursor.getString(cursor.getColumnIndex("DB_RECORD_FAVICON")));
                    item.settags(cursor.getString(cursor.getColumnIndex("DB_RECORD_TAGS")));
                    item.setcountry(cursor.getString(cursor.getColumnIndex("DB_RECORD_COUNTRY")));
                    item.setstate(cursor.getString(cursor.getColumnIndex("DB_RECORD_STATE")));
                    item.setlanguage(cursor.getString(cursor.getColumnIndex("DB_RECORD_LANGUAGE")));
                    item.setvotes(cursor.getString(cursor.getColumnIndex("DB_RECORD_VOTES")));
                    item.setnegativevotes(cursor.getString(cursor.getColumnIndex("DB_RECORD_NAGATIVEVOTES")));
                    item.setlastchangehomepage(cursor.getString(cursor.getColumnIndex("DB_RECORD_LASTCHANGEHOMEPAGE")));
                    item.setip(cursor.getString(cursor.getColumnIndex("DB_RECORD_IP")));
                    item.setcodec(cursor.getString(cursor.getColumnIndex("DB_RECORD_CODEC")));
                    item.setbitrate(cursor.getString(cursor.getColumnIndex("DB_RECORD_BITRATE")));
                    item.sethls(cursor.getString(cursor.getColumnIndex("DB_RECORD_HLS")));
                    item.setlastcheckok(cursor.getString(cursor.getColumnIndex("DB_RECORD_LASTCHECKOK")));
                    item.setlastcheckhomepage(cursor.getString(cursor.getColumnIndex("DB_RECORD_LASTCHECKHOMEPAGE")));
                    item.setlastcheckokhomepage(cursor.getString(cursor.getColumnIndex("DB_RECORD_LASTCHECKOKHOMEPAGE")));
                    item.setclickhomepagestamp(cursor.getString(cursor.getColumnIndex("DB_RECORD_CLICKHOMEPAGESTAMP")));
                    item.setclickcount(cursor.getString(cursor.getColumnIndex("DB_RECORD_CLICKCOUNT")));
                    item.setclicktrend(cursor.getString(cursor.getColumnIndex("DB_RECORD_CLICKTREND")));

                    stationList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            AppLogger.logError("[getStationDatabySelection] e = " + e);
        } finally {
            // The cursor is still null if query threw, hence the check before closing.
            if (cursor != null) {
                cursor.close();
            }
        }

        return stationList;
    }

    /**
     * The helper opens the database on first use, and that first call is when onCreate or
     * onUpgrade run.
     */
    public SQLiteDatabase readableDb() {
        return dbHelper.getReadableDatabase();
    }

    public SQLiteDatabase writableDb() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Helper to assemble the database
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Opens the file radio.db with the default cursor factory and schema version 10000,
            // which the encoding in onUpgrade reads as 1.0.0.
            super(context, "radio.db", null, 10000);
        }

        /**
         * Called if the database is newly created
         *
         * @param db The database
         */
        @Override
        public void onCreate(final SQLiteDatabase db) {
            createTables(db);
        }


        /**
         * Called if the database is updated.
         *
         *
         * @param db         The Database
         * @param oldVersion The old Version
         * @param newVersion The new Version
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Version number is encoded as major * 10000 + minor * 100 + patch
            int major = oldVersion / 10000;
            // Example: an old version of 10203 gives major 10203 / 10000 = 1, minor (10203 / 100)
            // % 100 = 102 % 100 = 2, and patch 10203 % 100 = 3.
            int minor = (oldVersion / 100) % 100;
            int patch = oldVersion % 100;

            // For 10203 this builds the string 1.2.3, which logUpgrade writes to the log; no table
            // is altered here.
            String result = String.format("%d.%d.%d", major, minor, patch);

            logUpgrade(db, result);
        }
    }

    /**
     * Both statements use IF NOT EXISTS, so running this against a database that already has the
     * tables leaves them and their rows untouched.
     */
    private void createTables(SQLiteDatabase db) {
        db.beginTransaction();

        // Every column is TEXT with no key or uniqueness constraint, so the database itself
        // accepts several rows with the same id; saveStation looks for an existing id before
        // writing.
        db.execSQL("CREATE TABLE IF NOT EXISTS DB_TABLE_FAVORITE_STATIONS (DB_RECORD_ID TEXT, DB_RECORD_CHANGEUUID TEXT, DB_RECORD_STATIONUUID TEXT, DB_RECORD_NAME TEXT, DB_RECORD_URL TEXT, DB_RECORD_HOMEPAGE TEXT, DB_RECORD_FAVICON TEXT, DB_RECORD_TAGS TEXT, DB_RECORD_COUNTRY TEXT, DB_RECORD_STATE TEXT, DB_RECORD_LANGUAGE TEXT, DB_RECORD_VOTES TEXT, DB_RECORD_NAGATIVEVOTES TEXT, DB_RECORD_LASTCHANGEHOMEPAGE TEXT, DB_RECORD_IP TEXT, DB_RECORD_CODEC TEXT, DB_RECORD_BITRATE TEXT, DB_RECORD_HLS TEXT, DB_RECORD_LASTCHECKOK TEXT, DB_RECORD_LASTCHECKHOMEPAGE TEXT, DB_RECORD_LASTCHECKOKHOMEPAGE TEXT, DB_RECORD_CLICKHOMEPAGESTAMP TEXT, DB_RECORD_CLICKCOUNT TEXT, DB_RECORD_CLICKTREND TEXT);");
        // Holds only the four fields used to show and replay a station and, like the favourites
        // table, has no key.
        db.execSQL("CREATE TABLE IF NOT EXISTS DB_TABLE_LAST_PLAYED (DB_RECORD_ID TEXT, DB_RECORD_NAME TEXT, DB_RECORD_URL TEXT, DB_RECORD_FAVICON TEXT);");

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Wraps only a log call, so the transaction it opens and commits makes no change to the
     * database.
     */
    private void logUpgrade(SQLiteDatabase db, String version) {
        db.beginTransaction();

        AppLogger.logInfo("[DBUpdate] " + version);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Inserts or updates a favourite station keyed by its id; returns false, with nothing written,
     * when the database fails.
     */
    public boolean saveStation(StationData station) {
        Cursor cursor = null;

        // The transaction opened here must be ended on every path: the catch block ends it without
        // marking success, so the write is rolled back, and the normal path commits it after the
        // try.
        writableDb().beginTransaction();

        ContentValues val = new ContentValues();

        val.put("DB_RECORD_ID", station.getid());
        val.put("DB_RECORD_CHANGEUUID", station.getchangeuuid());
        val.put("DB_RECORD_STATIONUUID", station.getstationuuid());
        val.put("DB_RECORD_NAME", station.getname());
        val.put("DB_RECORD_URL", station.geturl());
        val.put("DB_RECORD_FAVICON", station.getfavicon());
        val.put("DB_RECORD_TAGS", station.gettags());
        val.put("DB_RECORD_COUNTRY", station.getcountry());
        val.put("DB_RECORD_STATE", station.getstate());
        val.put("DB_RECORD_LANGUAGE", station.getlanguage());
        val.put("DB_RECORD_VOTES", station.getvotes());
        val.put("DB_RECORD_NAGATIVEVOTES", station.getnegativevotes());
        val.put("DB_RECORD_LASTCHANGEHOMEPAGE", station.getlastchangehomepage());
        val.put("DB_RECORD_IP", station.getip());
        val.put("DB_RECORD_CODEC", station.getcodec());
        val.put("DB_RECORD_BITRATE", station.getbitrate());
        val.put("DB_RECORD_HLS", station.gethls());
        val.put("DB_RECORD_LASTCHECKOK", station.getlastcheckok());
        val.put("DB_RECORD_LASTCHECKHOMEPAGE", station.getlastcheckhomepage());
        val.put("DB_RECORD_LASTCHECKOKHOMEPAGE", station.getlastcheckokhomepage());
        val.put("DB_RECORD_CLICKHOMEPAGESTAMP", station.getclickhomepagestamp());
        val.put("DB_RECORD_CLICKCOUNT", station.getclickcount());
        val.put("DB_RECORD_CLICKTREND", station.getclicktrend());

        try {
            StringBuilder builder = new StringBuilder();

            builder
                    .append("DB_RECORD_ID")
                    .append(" = ?");

            // The id goes in as the bound argument for the ? placeholder, so it is never spliced
            // into the SQL text.
            String[] whereArgs = new String[]{String.valueOf(station.getid())};

            cursor = readableDb().query(
                    "DB_TABLE_FAVORITE_STATIONS",
                    null,
                    builder.toString(),
                    whereArgs,
                    null,
                    null,
                    null
            );

            // A matching row means the id is already stored, so update rewrites every row with
            // that id, using the same where clause and arguments.
            if (cursor.moveToNext()) {
                writableDb().update("DB_TABLE_FAVORITE_STATIONS", val, builder.toString(), whereArgs);
            } else {
                // With no matching row, replace acts as a plain insert, since the table has no
                // constraint that replace could conflict on.
                writableDb().replace("DB_TABLE_FAVORITE_STATIONS", null, val);
            }
        } catch (SQLiteException e) {
            AppLogger.logError("[addStations] SQLiteException e = " + e);
            writableDb().endTransaction();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached only when no SQLiteException was thrown; marking success before endTransaction
        // is what commits the update or insert.
        writableDb().setTransactionSuccessful();
        writableDb().endTransaction();

        return true;
    }

    /**
     * Returns true when at least one favourite row has this id. A SQLiteException is caught and
     * reported as false, the same answer as for an absent id.
     */
    public boolean hasStation(String id) {
        StringBuilder builder =
                new StringBuilder()
                        .append("DB_RECORD_ID")
                        .append(" = ?");

        Cursor cursor = null;

        try {
            cursor = readableDb().query(
                    "DB_TABLE_FAVORITE_STATIONS",
                    null,
                    builder.toString(),
                    new String[]{String.valueOf(id)},
                    null,
                    null,
                    null
            );

            // The result is computed before finally closes the cursor, so closing does not change
            // the answer.
            return cursor.moveToFirst();
        } catch (SQLiteException ignored) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Overwrites every row of the last-played table with the given station, since update is called
     * with no where clause. On an empty table nothing is written, so insertPlayed is what puts a
     * row there in the first place. True is returned on every path, including after a logged
     * SQLiteException.
     */
    public boolean updatePlayed(PlayerUIData playerUI) {
        writableDb().beginTransaction();

        ContentValues val = new ContentValues();

        val.put("DB_RECORD_ID", playerUI.getid());
        val.put("DB_RECORD_NAME", playerUI.getname());
        val.put("DB_RECORD_URL", playerUI.geturl());
        val.put("DB_RECORD_FAVICON", playerUI.getfavicon());

        try {
            writableDb().update(
                    "DB_TABLE_LAST_PLAYED",
                    val,
                    null,
                    null
            );
        } catch (SQLiteException e) {
            AppLogger.logError("[updatePlayed] SQLiteException e = " + e);
        }

        // The commit runs whether or not update threw, because the catch block does not return.
        writableDb().setTransactionSuccessful();
        writableDb().endTransaction();

        return true;
    }

    /**
     * Removes every favourite row whose id equals stationId. A null id is bound as the text "null"
     * by String.valueOf, so it matches only a row that stores that text.
     */
    public boolean deleteStation(String stationId) {
        AppLogger.logInfo("[deleteStationsbyId] id = " + stationId);

        StringBuilder builder =
                new StringBuilder()
                .append("DB_RECORD_ID")
                .append(" = ?");

        try {
            writableDb().delete(
                "DB_TABLE_FAVORITE_STATIONS",
                builder.toString(),
                new String[]{String.valueOf(stationId)}
            );

            // True means only that delete did not throw; the count of removed rows is not checked,
            // so an id that matched nothing also returns true.
            return true;
        } catch (SQLiteException e) {
            AppLogger.logError("[deleteStationsbyId] SQLiteException e = " + e);
        }

        return false;
    }

    /**
     * Adds the given station as a row of the last-played table. Because the table has no key or
     * unique column, replace never finds a conflict, and each call appends a row rather than
     * overwriting one.
     */
    public boolean insertPlayed(PlayerUIData playerUI) {
        writableDb().beginTransaction();

        ContentValues val = new ContentValues();

        val.put("DB_RECORD_ID", playerUI.getid());
        val.put("DB_RECORD_NAME", playerUI.getname());
        val.put("DB_RECORD_URL", playerUI.geturl());
        val.put("DB_RECORD_FAVICON", playerUI.getfavicon());

        try {
            writableDb().replace(
                    "DB_TABLE_LAST_PLAYED",
                    null,
                    val
            );
        } catch (SQLiteException e) {
            AppLogger.logError("[insertPlayed] SQLiteException e = " + e);
        }

        // As in updatePlayed, the commit and the true result follow even after a caught
        // SQLiteException.
        writableDb().setTransactionSuccessful();
        writableDb().endTransaction();

        return true;
    }

    /**
     * Builds a PlayerUIData from the first row the query returns, or returns null when the table
     * is empty or the query fails. The query has no ORDER BY, so when the table holds several rows
     * SQLite decides which comes first; after an updatePlayed call, though, every row carries the
     * same values.
     */
    public PlayerUIData getLastPlayed() {
        Cursor cursor = null;

        PlayerUIData playerUI = null;

        try {
            cursor = readableDb().query(
                    "DB_TABLE_LAST_PLAYED",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {
                playerUI = new PlayerUIData();

                playerUI.setid(cursor.getString(cursor.getColumnIndex("DB_RECORD_ID")));
                playerUI.setname(cursor.getString(cursor.getColumnIndex("DB_RECORD_NAME")));
                playerUI.seturl(cursor.getString(cursor.getColumnIndex("DB_RECORD_URL")));
                playerUI.setfavicon(cursor.getString(cursor.getColumnIndex("DB_RECORD_FAVICON")));
            }

        } catch (SQLiteException e) {
            AppLogger.logError("[getLastPlayed] e = " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Null means no row was read, and callers must allow for it.
        return playerUI;
    }
}
