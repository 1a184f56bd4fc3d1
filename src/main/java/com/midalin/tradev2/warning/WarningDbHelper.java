/*
 * Defines the warninginfo.db schema that WarningDao and PublicInfoDao both use, each through its
 * own helper instance. SQLiteOpenHelper calls onCreate when the database file is first created,
 * which makes both tables. At version 1, onUpgrade does nothing.
 */
package com.midalin.tradev2.warning;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WarningDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库名称
     */
    private static final String DB_NAME = "warninginfo.db";

    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 1;

    public WarningDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every rule column except account_id is NOT NULL, so an insert missing any of them fails;
        // rows without an account id are allowed.
        db.execSQL(
                "create table " +
                "if not exists warning(" +
                "_id integer primary key autoincrement," +
                "type integer not null," +
                "w_type text not null," +
                "w_chose text not null," +
                "condition text not null," +
                "starttime text not null," +
                "endtime text not null," +
                "limitevalue text not null," +
                "isvalid integer not null, " +
                "notice_type text not null," +
                "name_code text not null," +
                "account_id text" +
                ")"
                );

        //公告资讯标记已读表
        db.execSQL(
                "create table " +
                "if not exists publicinfo(" +
                "_id integer primary key autoincrement," +
                "public_info_id text not null," +
                "public_info_date integer not null," +
                "account_id text" +
                ")"
                );
    }

    /**
     * Left empty, so raising DB_VERSION alone would not change the tables in an existing file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
