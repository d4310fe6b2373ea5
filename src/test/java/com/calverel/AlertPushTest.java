/*
 * Tests push handling through MyFirebaseMessagingService. push builds the message the backend
 * would send for my newest alert in a tab, using the getnotification reply, and hands it to the
 * service. The resulting notification is then checked for its text, its channel, the lifetime of
 * its pending intent and the screen its tap opens. tap replays the saved intent of that pending
 * intent as an activity launch.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calverel.Database.Database;
import com.calverel.NotificationService.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertPushTest extends AlertTest {

    Context app = RuntimeEnvironment.getApplication();
    /**
     * Both push and the assertions read the posted notifications through this manager's shadow.
     */
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The push of my newest alert in the tab, as the backend sends it; answers the notification shown. */
    @SuppressWarnings("unchecked")
    Notification push(String tab) throws Exception {
        // The reply keeps each tab's alerts under data_ followed by the tab name, and push takes
        // the first entry.
        Map<String, String> note = ((List<Map<String, String>>) as(me, "getnotification").get("data_" + tab)).get(0);
        Map<String, String> data = new HashMap<>();
        data.put("notificationType", note.get("notification_type"));
        // The subtype is filled with the same value as the type.
        data.put("notificationSubType", note.get("notification_type"));
        data.put("unreadcount", "1");
        data.put("postid", note.get("postid"));
        data.put("commentid", note.get("commentid"));
        data.put("userid", note.get("memberid"));
        data.put("fullname", note.get("membername"));
        Map<String, String> message = new HashMap<>();
        // The member's name and the alert message are joined by a space; that is the notification
        // text the first test asserts.
        message.put("message", note.get("membername") + " " + note.get("message"));
        // The payload travels as one JSON string under the data key, beside the plain message key.
        message.put("data", new Gson().toJson(data));
        // Clearing first makes get(0) the notification from this push alone.
        manager.cancelAll();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** The notification's tap: the screen it opens, and the one that screen opens in turn. */
    @SuppressWarnings("unchecked")
    static Activity tap(Notification n) {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        // setup takes the activity through create, start and resume with the saved intent, as a
        // real tap would launch it.
        return follow(Robolectric.buildActivity((Class<? extends Activity>) shadowOf(intent).getIntentClass(), intent).setup().get());
    }

    @Test
    public void aPushShowsItsTextOnTheChannelAndItsTapOpensTheScreenItNames() throws Exception {
        members();
        as(other, "postlike", "postid", postid);
        Notification n = push("like");
        assertEquals("Ben Das liked your post", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.channel_id), n.getChannelId());
        assertEquals(app.getString(R.string.channel_id), manager.getNotificationChannel(n.getChannelId()).getId());
        TextView description = tap(n).findViewById(R.id.txtdesc);
        // The detail text arrives after setup, so the check waits for it instead of reading it at
        // once.
        waitFor(() -> description.getText().toString().equals("Sunset"));
    }

    @Test
    public void aLaterPushKeepsTheEarlierTapWorking() throws Exception {
        members();
        as(other, "postlike", "postid", postid);
        Notification first = push("like");
        // The check below fails if the second push's pending intent cancels the one held by the
        // first notification.
        Thread.sleep(1000); // a push in a later second
        push("like");
        assertFalse(shadowOf(first.contentIntent).isCanceled());
    }

    @Test
    public void eachKindOfAlertOpensItsScreen() throws Exception {
        members();
        comment(other, "");
        // Comments and chats both come under the message tab; the alert's type picks
        // AllCommentActivity or ChatActivity.
        assertEquals(AllCommentActivity.class, tap(push("message")).getClass());
        as(other, "addchat", "touserid", me.getMemberid(), "message", "Hi");
        assertEquals(ChatActivity.class, tap(push("message")).getClass());
        as(other, "recreatepost", "postid", postid, "basepostid", postid);
        assertEquals(PostDetailActivity.class, tap(push("other")).getClass());
        as(other, "memberfollow", "otheruserid", me.getMemberid());
        assertEquals(UserDetailActivity.class, tap(push("other")).getClass());
    }

    @Test
    public void withoutDataNothingIsShownAndSignedOutTheTapOpensTheStart() throws Exception {
        members();
        // A message without a data entry must post no notification at all.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(new HashMap<>()));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        comment(other, "");
        // Deleting the stored user signs the app out before the next push is built.
        Database db = new Database(app);
        db.open();
        db.deleteRecord("user", null);
        db.close();
        Intent intent = shadowOf(push("message").contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // Signed out, the tap goes to SplashActivity with no extras.
        assertNull(intent.getExtras());
    }
}
