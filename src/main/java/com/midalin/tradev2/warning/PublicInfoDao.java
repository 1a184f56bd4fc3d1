/*
 * Records which public notice ids the signed-in user has marked read, in the publicinfo table of
 * the warning database. A single lazily created instance, built on the Main context, owns one
 * helper. Each method opens a writable database, runs one statement or query, then closes it and
 * resets opened, so no connection stays open between calls.
 */
package com.midalin.tradev2.warning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.SessionInfo;

import java.util.Vector;

public class PublicInfoDao {
    
    /**
     * Tracks whether database is open; each method opens it only when this is false and sets it
     * back to false after closing.
     */
    private boolean opened = false;

    private WarningDbHelper helper;
    private SQLiteDatabase database;

    private static PublicInfoDao instance = null;

    private PublicInfoDao(Context ctx) {
        helper = new WarningDbHelper(ctx);
    }

    public static PublicInfoDao getInstance() {
        if(instance == null)
            instance =  new PublicInfoDao(Main.getInstance());
        return instance;
    }

    /**
     * Returns the new row id from insert, or -1 when SQLite rejects the row; the account id is
     * stored exactly as SessionInfo returns it, leading zeros included.
     */
    public long insertPublicInfo(String id,String date) {
        if (!opened) {
            database = helper.getWritableDatabase();
            opened = true;
        }
        ContentValues values = new ContentValues();
        values.put("public_info_id", id);
        values.put("public_info_date", date);
        values.put("account_id", SessionInfo.getUserId());
        long result = database.insert("publicinfo", null, values);
        database.close();
        opened = false;
        return result;
    }

    /**
     * Rows from every account whose date compares below the given value are removed; the value is
     * bound as a parameter, not concatenated.
     */
    public void deletePublicInfoBefore(String date) {
        if (!opened) {
            database = helper.getWritableDatabase();
            opened = true;
        }

        String sql = "delete from publicinfo where public_info_date < ?";
        String sql2 = "DELETE FROM publicinfo WHERE public_info_date IN(SELECT public_info_date FROM publicinfo where public_info_date < "+date;
        database.execSQL(sql, new Object[]{date});
        database.close();
        opened = false;
    }


    /**
     * Returns only the current user's ids, and an empty Vector when none match.
     */
    public Vector loadPublicInfoIds() {
        Vector vector = new Vector();
        if(!opened) {
            database = helper.getWritableDatabase();
            opened = true;
        }
        Cursor cursor = database.rawQuery("select * from publicinfo where account_id = ?", new String[]{String.valueOf(SessionInfo.getUserId())});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
            	vector.add(cursor.getString(cursor.getColumnIndex("public_info_id")));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        opened = false;
        return vector;
    }
}
