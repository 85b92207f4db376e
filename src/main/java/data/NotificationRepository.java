/*
 * SQLite helper over notifications.db that holds alarm settings as rows of id, type, hour and
 * minute. Each read opens the database, copies every matching row into a list of AlarmSetting
 * ordered by id, and closes the database again. The table is created on first open, and initialize
 * may run the same statement again without harm.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.AlarmSetting;

/**
 * The stored alarm settings, table alarm_setting of notifications.db.
 */
public class NotificationRepository extends SQLiteOpenHelper {
    private static final String TABLE = "alarm_setting";

    public NotificationRepository(Context context) {
        // Schema version 1; onUpgrade only runs once this number is raised.
        super(context, "notifications.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets initialize run this against a database whose table already exists
        // without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id INTEGER PRIMARY KEY, type INTEGER, hour INTEGER, minute INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes sure the database and its table exist.
     */
    public void initialize(Context context) {
        // getWritableDatabase runs onCreate only when it creates the file, so calling it here
        // explicitly covers an existing file without the table.
        try (SQLiteDatabase db = getWritableDatabase()) {
            onCreate(db);
        }
    }

    public List<AlarmSetting> getAllSettings() {
        return query(null, null);
    }

    public List<AlarmSetting> getSettingsByType(int type) {
        // The type is bound as an argument rather than pasted into the SQL; per AlarmSetting, 1
        // selects interval alarms.
        return query("type = ?", new String[]{String.valueOf(type)});
    }

    private List<AlarmSetting> query(String selection, String[] selectionArgs) {
        List<AlarmSetting> settings = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{"id", "type", "hour", "minute"},
                     selection, selectionArgs, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order id, type, hour, minute.
                settings.add(new AlarmSetting(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
            }
        }
        return settings;
    }
}
