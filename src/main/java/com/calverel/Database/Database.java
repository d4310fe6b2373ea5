/*
 * Wraps one SQLite database named "gypsy", version 2, opened through a private SQLiteOpenHelper.
 * Callers construct a Database, call open(), use the user or audio methods, then call close().
 * Each of those methods passes the held handle to the static UserDbManager or AudioDbManager
 * helpers. Creating the database builds both tables and seeds one audio row.
 */
package com.calverel.Database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calverel.Retrofit.AudioData;
import com.calverel.Retrofit.LoginData;

import java.util.List;

public class Database {
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "gypsy";

    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Static, so every instance shares it and each constructor overwrites it; open() uses
     * whichever context was set last.
     */
    private static Context mContext;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;


    public Database(Context context) {
        this.mContext = context;
    }

    /**
     * Must run before any other method, because dbHelper and db stay null until here.
     */
    public Database open() throws SQLException {
        dbHelper = new DatabaseHelper(mContext);
        // The first open, or a version change, runs onCreate or onUpgrade before this returns.
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }


    /**
     * key_value is the whole where clause with no arguments, e.g. "id=3"; true when at least one
     * row was deleted.
     */
    public boolean deleteRecord(String table_name, String key_value) {
        return db.delete(table_name, key_value, null) > 0;
    }

    public int delete(String table_name, String key_value, String[] whereArgs) {
        return db.delete(table_name, key_value, whereArgs);
    }

    //method to check if a user is stored in database
    public String checkUserExists() {
        return UserDbManager.checkUserExists(db);
    }

    //method to insert user detail
    public boolean insertUserDetail(LoginData objUser) {
        // Returns true whatever insert gives back; the row id, or -1 on failure, is discarded.
        UserDbManager.insertUserDetail(db, objUser);
        return true;
    }

    //method to retrieve user detail
    public LoginData retrieveUserRes() {
        return UserDbManager.retrieveUserRes(db);
    }

    //method to update user detail
    public void updateUserDetail(LoginData objUser) {
        UserDbManager.updateUserDetail(db, objUser);
    }

    //method to update user password
    public void updatePassword(LoginData objUser) {
        UserDbManager.updatePassword(db, objUser);
    }

    //method to update audio
    public void updateAudio(String audioName, String audioPath, String audioImgTime) {
        AudioDbManager.updateAudio(db, audioName, audioPath, audioImgTime);
    }

    //method to retrieve audio
    public List<AudioData> retrieveAudio() {
        return AudioDbManager.retrieveAudio(db);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            UserDbManager.createTable(db);
            AudioDbManager.createTable(db);
            // Seeds the one audio row that updateAudio overwrites, since that update matches rows
            // and never inserts.
            AudioDbManager.insertAudio(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Any version change drops both tables, so the stored user and audio record are lost
            // and the row is seeded again.
            UserDbManager.dropTable(db);
            AudioDbManager.dropTable(db);
            onCreate(db);
        }
    }
}
