/*
 * Opens the app's SQLite database, which holds a single tokens table keyed by mail address,
 * through one lazily created helper and one cached connection. getDB creates both on its first
 * call from the application context and returns the same handle afterwards; nothing here closes
 * it.
 */
package de.pelraro.android.mailapp.api;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.pelraro.android.mailapp.app.MailApp;

public class Database extends SQLiteOpenHelper {
    private static Database instance;
    private static SQLiteDatabase db;
    private static final String DATABASE_NAME = "mail_de";
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String TABLE_TOKENS_CREATE = "CREATE TABLE tokens (mail TEXT PRIMARY KEY, access_token TEXT, expires_at INT, refresh_token TEXT);";
    private static final String TABLE_TOKENS_DELETE = "DROP TABLE IF EXISTS tokens;";

    private Database() {
        super(MailApp.getInstance().getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static SQLiteDatabase getDB() {
        if (instance == null)
            instance = new Database();
        if (db == null)
            db = instance.getReadableDatabase();

        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_TOKENS_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the tokens table and recreates it empty.
        db.execSQL(TABLE_TOKENS_DELETE);
        onCreate(db);
    }

}
