/*
 * Wraps one static SQLiteOpenHelper for "voltas.db" at version 1 whose onCreate and onUpgrade do
 * nothing, so tables exist only once createTableIfNotExists has made them. init must run before
 * any instance method, because every method reaches the helper through db(). Reads and deletes
 * check sqlite_master first, so a missing table gives an empty map, a count of 0 or no action,
 * while insertRow and update go straight to SQLite.
 */
package in.co.valnenix.voltas.DatabasePackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's local SQLite store: string tables made and read by the mappers. The app's start
 * (MainApplication) hands it a Context once, since callers build it with no arguments.
 */
public class Database {

    private static SQLiteOpenHelper helper;

    /**
     * Each call replaces the helper; the application context keeps the static helper from holding
     * on to an Activity.
     */
    public static synchronized void init(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "voltas.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * SQLiteOpenHelper opens the database on first use and returns the same open instance
     * afterwards.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * Names and definitions are concatenated into the SQL unquoted: table "t" with columns {"id",
     * "name TEXT"} runs CREATE TABLE IF NOT EXISTS t (id,name TEXT). Returns true whenever execSQL
     * does not throw.
     */
    public boolean createTableIfNotExists(String table, String[] columns) {
        db().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + TextUtils.join(",", columns) + ")");
        return true;
    }

    private boolean tableExists(String table) {
        return DatabaseUtils.longForQuery(db(), "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table}) > 0;
    }

    /**
     * Every value is stored as a string; returns the new row id, or -1 when SQLite rejects the
     * insert.
     */
    public long insertRow(String table, Map<String, String> row) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> e : row.entrySet()) {
            values.put(e.getKey(), e.getValue());
        }
        return db().insert(table, null, values);
    }

    /**
     * Returns only the first matching row (limit "1"), with every column read as a string; the map
     * is empty when the table is missing or nothing matches.
     */
    public Map<String, String> fetchRow(String table, String column, String value) {
        Map<String, String> row = new HashMap<>();
        if (!tableExists(table)) {
            return row;
        }
        try (Cursor c = db().query(table, null, column + " = ?", new String[]{value}, null, null, null, "1")) {
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.put(c.getColumnName(i), c.getString(i));
                }
            }
        }
        return row;
    }

    public long rowCount(String table) {
        return tableExists(table) ? DatabaseUtils.queryNumEntries(db(), table) : 0;
    }

    public boolean data_exists(String table) {
        return rowCount(table) > 0;
    }

    public void deleteAllRow(String table) {
        if (tableExists(table)) {
            db().delete(table, null, null);
        }
    }

    /**
     * The key column's value is taken from the same map, so it is both written and used in the
     * WHERE: {"id":"1","name":"x"} with keyColumn "id" sets id and name on rows where id = '1'.
     * Returns the number of rows changed.
     */
    public int update(String table, Map<String, String> values, String keyColumn) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, String> e : values.entrySet()) {
            cv.put(e.getKey(), e.getValue());
        }
        return db().update(table, cv, keyColumn + " = ?", new String[]{values.get(keyColumn)});
    }
}
