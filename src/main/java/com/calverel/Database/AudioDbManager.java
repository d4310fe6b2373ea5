/*
 * Static helpers keep the "audio" table, which acts as a single record of a file name, file path
 * and time string. Database's helper calls createTable and then insertAudio once, so the table
 * starts with one row of empty strings. updateAudio has no where clause, so it overwrites that
 * row, and every other row too. retrieveAudio reads every row back as AudioData objects.
 */
package com.calverel.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calverel.Retrofit.AudioData;

import java.util.ArrayList;
import java.util.List;

public class AudioDbManager {

    public static final String TABLE_AUDIO = "audio";

    private static final String TAG = AudioDbManager.class.getSimpleName();

    //description created for audio
    private static final String CREATE_TABLE_AUDIO = "create table audio ( id integer primary key autoincrement NOT NULL  UNIQUE,filename TEXT,filepath TEXT,timemilli NVARCHAR);";

    //description for drop audio
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS lets an upgrade run even when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDIO);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_AUDIO);
    }

    //insert audio
    public static long insertAudio(SQLiteDatabase db)
            throws SQLException {
        Log.d(TAG, "inserting audio");
        ContentValues initialValues = new ContentValues();
        // Empty strings rather than nulls, so retrieveAudio gives "" for each field until the
        // first update.
        initialValues.put("filename", "");
        initialValues.put("filepath", "");
        initialValues.put("timemilli", "");
        return db.insert(TABLE_AUDIO, null, initialValues);
    }

    //update audio
    public static long updateAudio(SQLiteDatabase db, String audioName, String audioPath, String audioImgTime)
            throws SQLException {
        Log.d(TAG, "updating audio");
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("filename", audioName);
        updatedValues.put("filepath", audioPath);
        updatedValues.put("timemilli", audioImgTime);
        // A null where clause updates all rows; the result is the number changed, 1 while only the
        // seeded row exists.
        return db.update(TABLE_AUDIO, updatedValues, null, null);
    }

    //access audio data
    public static List<AudioData> retrieveAudio(SQLiteDatabase db)
            throws SQLException {
        Log.d(TAG, "retrieving audio list");
        List<AudioData> audioList = new ArrayList<>();
        // "where 1" is always true, so every row is returned; an empty table yields an empty list.
        Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_AUDIO + " where 1", null);
        if (mCursor != null && mCursor.getCount() > 0) {
            for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                AudioData data = new AudioData();
                data.setFilename(mCursor.getString(mCursor.getColumnIndex("filename")));
                data.setFilepath(mCursor.getString(mCursor.getColumnIndex("filepath")));
                data.setTimemilli(mCursor.getString(mCursor.getColumnIndex("timemilli")));
                audioList.add(data);

            }
        }
        mCursor.close();
        return audioList;
    }
}
