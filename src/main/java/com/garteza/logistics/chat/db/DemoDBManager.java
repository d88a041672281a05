/*
 * Keeps one SQLite contact store per IM user. db() opens, on first use, a file named after
 * DemoHelper's current user name; saveContact and getContact write and read its one table; closeDB
 * drops the helper so the next call opens the file of whichever user is current then. Every public
 * method is synchronized on the single instance.
 */
package com.garteza.logistics.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garteza.logistics.chat.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 聊天联系人数据库: one SQLite file per IM user (DemoHelper's current user name), opened on first
 * use and closed before the user changes.
 */
public class DemoDBManager {
    /**
     * The contacts table holds one row per user name, which is the primary key, with the nickname
     * and avatar as text.
     */
    private static final String TABLE_CONTACTS = "contacts";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_NICK = "nick";
    private static final String COLUMN_AVATAR = "avatar";

    private static DemoDBManager instance;
    /**
     * Null until first use or after closeDB; its file name decides which user's store every call
     * reaches.
     */
    private DbOpenHelper dbHelper;

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    /** The current user's database, or null while there is no user. */
    private SQLiteDatabase db() {
        // Once set, the helper is reused even if DemoHelper's current user has changed since; only
        // closeDB lets a new name take effect.
        if (dbHelper == null) {
            Context context = DemoHelper.getInstance().getContext();
            String user = DemoHelper.getInstance().getCurrentUsernName();
            // Without an app context (DemoHelper.init not yet run) or a user name there is no
            // store, and callers treat null as nothing saved or found.
            if (context == null || user == null || user.isEmpty()) {
                return null;
            }
            // For example, user "alice" gives the file "alice_demo.db".
            dbHelper = new DbOpenHelper(context, user + "_demo.db");
        }
        return dbHelper.getWritableDatabase();
    }

    /** Saves or replaces the contact (keyed by its lower-cased user name). */
    public synchronized void saveContact(EaseUser user) {
        SQLiteDatabase db = db();
        // A contact without a user name has no key, so it is dropped silently, as is any save made
        // while no user is set.
        if (db == null || user.getUsername() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, user.getUsername().toLowerCase());
        values.put(COLUMN_NICK, user.getNickname());
        values.put(COLUMN_AVATAR, user.getAvatar());
        // CONFLICT_REPLACE makes a second save for the same name overwrite the earlier row instead
        // of failing.
        db.insertWithOnConflict(TABLE_CONTACTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored contact for a lower-cased user name, or null. */
    public synchronized EaseUser getContact(String username) {
        SQLiteDatabase db = db();
        if (db == null) {
            return null;
        }
        // The name is matched exactly as passed, so callers must lower-case it as saveContact did;
        // DemoHelper.getUserInfo does. try-with-resources closes the cursor on every return.
        try (Cursor cursor = db.query(TABLE_CONTACTS, new String[]{COLUMN_NICK, COLUMN_AVATAR},
                COLUMN_USERNAME + " = ?", new String[]{username}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The contact keeps the name as asked, with nickname and avatar from columns 0 and 1
            // in the order the query lists them.
            EaseUser user = new EaseUser(username);
            user.setNickname(cursor.getString(0));
            user.setAvatar(cursor.getString(1));
            return user;
        }
    }

    /**
     * Closing and nulling the helper is what makes the next db() open the file for the
     * then-current user; DemoHelper.init calls this at each start.
     */
    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {
        DbOpenHelper(Context context, String name) {
            // Schema version 1; onCreate builds the table the first time a user's file is opened.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (" + COLUMN_USERNAME + " TEXT PRIMARY KEY, "
                    + COLUMN_NICK + " TEXT, " + COLUMN_AVATAR + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
