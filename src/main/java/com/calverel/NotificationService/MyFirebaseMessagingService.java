/*
 * Receives push messages, turns each data payload into a system notification and decides which
 * screen a tap opens. onMessageReceived converts the payload map to JSON and passes it to
 * handleDataMessage. handleDataMessage parses the nested "data" string and reads the "message"
 * text, then passes both to showNotificationMessage. That method builds the notification for the
 * running platform level and pulls routing fields out of the nested object. It then asks the local
 * Database whether a user record exists and puts either MainActivity with those fields or
 * SplashActivity behind the tap. JSON errors are caught and logged, so a bad payload leads to no
 * notification or to one with empty routing fields.
 */
package com.calverel.NotificationService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calverel.Database.Database;
import com.calverel.MainActivity;
import com.calverel.R;
import com.calverel.SplashActivity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Payloads with an empty data map are only logged and produce no notification here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        Log.e(TAG, "Data Payload:>> " + remoteMessage.getData().toString());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // The payload map holds strings only, so every value, including "data", arrives in
                // the JSONObject as a string.
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Expects two top-level keys: "message", the text to show, and "data", a string that itself
     * holds a JSON object. If either key is missing or "data" is not valid JSON, the exception is
     * logged and no notification is posted.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());

        try {


            String data = json.getString("data");
            JSONObject dataobject = new JSONObject(data);

            String message = json.getString("message");


            Log.e(TAG, "message: " + message);

            // The fixed title passed here names only the notification channel; the content title
            // is set separately inside showNotificationMessage.
            showNotificationMessage(getApplicationContext(), "Gypsy", message, dataobject);


        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Builds and posts one notification; json is the parsed nested object whose optional keys
     * decide what a tap opens.
     */
    private void showNotificationMessage(Context context, String title, String message, JSONObject json) {

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context);

        int icon = R.drawable.black;
        System.out.println("androidversion" + android.os.Build.VERSION.SDK_INT);
        // From API 21 the white drawable is used with colour 0; lower levels get the black
        // drawable and no colour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.white;
            int color = 0;
            builder.setSmallIcon(icon).setColor(color)
                    .setContentTitle("Gypsy")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);
            System.out.println("test123 ver 5");
        } else {
            icon = R.drawable.black;
            builder.setSmallIcon(icon).setContentTitle("Gypsy")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);
            System.out.println("test123 ver abouve 5");

        }
        // Starting each value at "" means a missing key still puts an empty extra into the intent
        // instead of leaving it out.
        String PAGE_NAME = "";
        String postid = "";
        String commentid = "";
        String userid = "";
        String fullname = "";

        // PAGE_NAME is set only when "notificationSubType", "unreadcount" and "notificationType"
        // are all present; the first two values are read just as that check and then discarded.
        try {
            json.getString("notificationSubType");
            json.getString("unreadcount");
            PAGE_NAME = json.getString("notificationType");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each remaining key has its own try, so one missing key leaves only that value empty.
        try {
            postid = json.getString("postid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            commentid = json.getString("commentid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            userid = json.getString("userid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            fullname = json.getString("fullname");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Channels exist from API 26; the channel is created for every notification under the same
        // id from resources, its description is set to the current message, and the builder is
        // tied to it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = context.getString(R.string.channel_id);// The id of the channel.
            CharSequence name = title;// The user-visible name of the channel.

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                // Configure the notification channel.
                notificationChannel.setDescription(message);
                mNotifyMgr.createNotificationChannel(notificationChannel);
                builder.setChannelId(CHANNEL_ID);

            }
        }


        Log.e(TAG, "messagesent: " + message);


        // The lookup picks the tap target: only the exact string "Y" opens MainActivity with the
        // routing extras, and any other value opens SplashActivity with none.
        Database db = new Database(context);
        db.open();
        String user_existence = db.checkUserExists();
        db.close();


        Intent intent;
        if (user_existence.equals("Y")) {
            intent = new Intent(context, MainActivity.class);
            Bundle extras = new Bundle();
            extras.putString("PAGENAME", PAGE_NAME);
            extras.putString("postid", postid);
            extras.putString("commentid", commentid);
            extras.putString("userid", userid);
            extras.putString("fullname", fullname);
            intent.putExtras(extras);

        } else {
            intent = new Intent(context, SplashActivity.class);
        }

        long when = new Date().getTime();
        // Seconds since the epoch, taken modulo Integer.MAX_VALUE, fit in an int:
        // 1,234,567,890,999 ms gives 1,234,567,890. Two messages in the same second get the same
        // id, so the later one replaces the earlier.
        int notificationId = (int) ((when / 1000L) % (long) Integer.MAX_VALUE);


        // The notification id is the request code, so each notification keeps its own tap intent;
        // FLAG_CANCEL_CURRENT only replaces the one of a notification that this one replaces.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        Notification note = builder.build();
        // FLAG_AUTO_CANCEL removes the notification once it is tapped, and DEFAULT_VIBRATE adds
        // the default vibration pattern.
        note.flags |= Notification.FLAG_AUTO_CANCEL;
        note.defaults |= Notification.DEFAULT_VIBRATE;

        mNotifyMgr.notify(notificationId, note);

    }


}
