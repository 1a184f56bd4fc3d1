/*
 * Reads and writes price alert rules in the warning table, keyed by the current user's id with
 * leading zeros stripped. A single lazily created instance on the Main context opens a writable
 * database for each call and closes it before returning. Insert, update and delete by id then call
 * PriceAlertChecker to reload so it picks up the change; deleteAllWarnings does not.
 */
package com.midalin.tradev2.warning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.control.trading.PriceAlertChecker;

import java.util.Vector;

public class WarningDao {
    
    /**
     * Tracks whether database is open; each method opens it only when this is false and resets it
     * after closing.
     */
    private boolean opened = false;

    private WarningDbHelper helper;
    private SQLiteDatabase database;

    private static WarningDao instance = null;

    private WarningDao(Context ctx) {
        helper = new WarningDbHelper(ctx);
    }

    public static WarningDao getInstance() {
        if(instance == null)
            instance =  new WarningDao(Main.getInstance());
        return instance;
    }

    /**
     * The int id is concatenated into the where clause, for example "_id = 7"; the result is the
     * number of deleted rows, 0 when the id is absent.
     */
    public int deleteWarning(int id) {
        if (!opened) {
            database = helper.getWritableDatabase();
            opened = true;
        }
        int result = database.delete("warning", "_id = " + id, null);
        database.close();
        opened = false;
        // The reload runs only after the database has been closed.
        PriceAlertChecker.getInstance().reloadHoldings();
        return result;
    }

    public long insertWarning(AlertRule warning) {
        if (!opened) {
            database = helper.getWritableDatabase();
            opened = true;
        }
        ContentValues values = new ContentValues();
        values.put("type", warning.getType());
        values.put("w_type", warning.getWarningType());
        values.put("w_chose", warning.getChoice());
        values.put("condition",warning.getCondition());
        values.put("starttime",warning.getStartTime());
        values.put("endtime",warning.getEndTime());
        values.put("limitevalue",warning.getLimitValue());
        values.put("isvalid",warning.getValid());
        values.put("notice_type",warning.getNoticeType());
        values.put("name_code",warning.getNameCode());
        // replaceFirst("^0*", "") strips leading zeros, so "00042" becomes "42" and "000" becomes
        // the empty string; loadWarnings strips the same way, so the stored and queried ids match.
        values.put("account_id",SessionInfo.getUserId().replaceFirst("^0*", ""));
        long result = database.insert("warning", null, values);
        database.close();
        opened = false;
        PriceAlertChecker.getInstance().reloadHoldings();
        return result;
    }
    
    /**
     * Writes the same columns as insertWarning except account_id, so a rule keeps its owner. It
     * matches on the rule's id and returns the number of rows changed.
     */
    public long updateWarning(AlertRule warning) {
        if (!opened) {
            database = helper.getWritableDatabase();
            opened = true;
        }
        ContentValues values = new ContentValues();
        values.put("type", warning.getType());
        values.put("w_type", warning.getWarningType());
        values.put("w_chose", warning.getChoice());
        values.put("condition",warning.getCondition());
        values.put("starttime",warning.getStartTime());
        values.put("endtime",warning.getEndTime());
        values.put("limitevalue",warning.getLimitValue());
        values.put("isvalid",warning.getValid());
        values.put("notice_type",warning.getNoticeType());
        values.put("name_code",warning.getNameCode());
        long result = database.update("warning", values, "_id = " + warning.getId(), null);
        database.close();
        opened = false;
        PriceAlertChecker.getInstance().reloadHoldings();
        return result;
    }

    /**
     * Unlike PublicInfoDao, this returns null rather than an empty Vector when the user has no
     * rules, so callers must check for null.
     */
    public Vector loadWarnings() {
        Vector vector = null;
        if(!opened) {
            database = helper.getWritableDatabase();
            opened = true;
        }
        Cursor cursor = database.rawQuery("select * from warning where account_id = ?", new String[]{SessionInfo.getUserId().replaceFirst("^0*", "")});
        if (cursor != null && cursor.getCount() > 0) {
            vector = new Vector();
            while (cursor.moveToNext()) {
                AlertRule model = new AlertRule();
                // Columns are looked up by name, so the table's column order does not matter here.
                model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                model.setWarningType(cursor.getString(cursor.getColumnIndex("w_type")));
                model.setChoice(cursor.getString(cursor.getColumnIndex("w_chose")));
                model.setCondition(cursor.getString(cursor.getColumnIndex("condition")));
                model.setStartTime(cursor.getString(cursor.getColumnIndex("starttime")));
                model.setEndTime(cursor.getString(cursor.getColumnIndex("endtime")));
                model.setLimitValue(cursor.getString(cursor.getColumnIndex("limitevalue")));
                model.setValid(cursor.getInt(cursor.getColumnIndex("isvalid")));
                model.setNoticeType(cursor.getString(cursor.getColumnIndex("notice_type")));
                model.setNameCode(cursor.getString(cursor.getColumnIndex("name_code")));
                vector.add(model);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        opened = false;
        return vector;
    }

    public int deleteAllWarnings() {
        if (!opened) {
            database = helper.getWritableDatabase();
            opened = true;
        }
        // With an empty where clause, every row for every account is deleted, and the deleted
        // count is returned; PriceAlertChecker is not reloaded afterwards.
        int result = database.delete("warning", "", null);
        database.close();
        opened = false;
        return result;
    }
}
