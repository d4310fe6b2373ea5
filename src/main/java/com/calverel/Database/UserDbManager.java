/*
 * Static helpers keep the "user" table, which holds the signed-in account copied from a LoginData.
 * insertUserDetail adds a row. retrieveUserRes and checkUserExists look only at the first row the
 * query returns. updatePassword and updateUserDetail have no where clause, so they change every
 * row. Together these treat the table as holding one user. Database calls each helper with its
 * open handle.
 */
package com.calverel.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calverel.Retrofit.LoginData;

public class UserDbManager {

    public static final String TABLE_USER = "user";

    private static final String TAG = UserDbManager.class.getSimpleName();

    //description created for user
    private static final String CREATE_TABLE_USER = "create table user ( id integer primary key autoincrement NOT NULL  UNIQUE,userid NVARCHAR,token NVARCHAR,password NVARCHAR,fullname NVARCHAR,username NVARCHAR,email NVARCHAR,profilepic NVARCHAR,mobile NVARCHAR,login_type NVARCHAR,usertype NVARCHAR,socialmediaid NVARCHAR,isverified NVARCHAR);";

    //description for drop user
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS keeps an upgrade from failing when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_USER);
    }

    //insert user detail
    public static long insertUserDetail(SQLiteDatabase db, LoginData objUser)
            throws SQLException {
        Log.d(TAG, "inserting user");
        ContentValues initialValues = new ContentValues();
        initialValues.put("userid", objUser.getMemberid());
        initialValues.put("token", objUser.getToken());
        initialValues.put("password", objUser.getPassword());
        initialValues.put("fullname", objUser.getFullname());
        initialValues.put("username", objUser.getUsername());
        initialValues.put("email", objUser.getEmail());
        initialValues.put("profilepic", objUser.getProfileimage());
        initialValues.put("mobile", objUser.getMobile());
        initialValues.put("login_type", objUser.getSource());
        initialValues.put("usertype", objUser.getUsertype());
        initialValues.put("socialmediaid", objUser.getSocialmediaid());
        initialValues.put("isverified", objUser.getIsverified());
        // Each call appends a row, so a second insert leaves two users, and reads still see only
        // the first row returned.
        return db.insert(TABLE_USER, null, initialValues);
    }

    //access user data
    public static LoginData retrieveUserRes(SQLiteDatabase db)
            throws SQLException {
        // Returned even when the table is empty, with every field left as a fresh LoginData has
        // it.
        LoginData objUser = new LoginData();
        // "where 1" is always true; with no ORDER BY, which row comes first is up to SQLite.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USER + " where 1 ", null);
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first row is copied; any further rows are ignored.
            cursor.moveToFirst();
            objUser.setMemberid(cursor.getString(cursor.getColumnIndex("userid")));
            objUser.setToken(cursor.getString(cursor.getColumnIndex("token")));
            objUser.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            objUser.setFullname(cursor.getString(cursor.getColumnIndex("fullname")));
            objUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            objUser.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            objUser.setProfileimage(cursor.getString(cursor.getColumnIndex("profilepic")));
            objUser.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            objUser.setSource(cursor.getString(cursor.getColumnIndex("login_type")));
            objUser.setUsertype(cursor.getString(cursor.getColumnIndex("usertype")));
            objUser.setSocialmediaid(cursor.getString(cursor.getColumnIndex("socialmediaid")));
            objUser.setIsverified(cursor.getString(cursor.getColumnIndex("isverified")));

        }
        cursor.close();
        return objUser;
    }

    //check whether a user is stored
    public static String checkUserExists(SQLiteDatabase db) throws
            SQLException {
        Log.d(TAG, "checking user");
        // Stays "N" for an empty table.
        String profileExist = "N";
        Cursor mCursor = db.rawQuery("SELECT id FROM " + TABLE_USER + " where 1 ", null);
        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            // The id column is autoincrement, and those ids start at 1, so any stored row gives a
            // value above 0.
            Integer IdCount = mCursor.getInt(mCursor.getColumnIndex("id"));
            System.out.println("IdCount------->>>>>" + IdCount);

            if (IdCount > 0)
                profileExist = "Y";
        }
        return profileExist;
    }


    //update user password
    public static long updatePassword(SQLiteDatabase db, LoginData objUser)
            throws SQLException {
        Log.d(TAG, "updating password");
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("password", objUser.getPassword());
        // With a null where clause every row gets the new password; the result is the number of
        // rows changed.
        return db.update(TABLE_USER, updatedValues, null, null);
    }

    //update user detail
    public static long updateUserDetail(SQLiteDatabase db, LoginData objUser)
            throws SQLException {
        Log.d(TAG, "updating profile");
        ContentValues updatedValues = new ContentValues();
        // Only these three columns change; token, email and the rest keep their stored values.
        updatedValues.put("userid", objUser.getMemberid());
        updatedValues.put("fullname", objUser.getFullname());
        updatedValues.put("profilepic", objUser.getProfileimage());
        return db.update(TABLE_USER, updatedValues, null, null);
    }

}
