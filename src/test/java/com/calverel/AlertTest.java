package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import java.util.List;
import java.util.Map;

/** Helpers of the alert tests: two members, a post, the other member's actions, list rows and taps. */
public abstract class AlertTest extends AppTest {

    LoginData me, other;
    String postid;

    /** Me (signed in on the app, with a post) and another member. */
    void members() throws Exception {
        me = member("Asha Rao", "asha");
        other = member("Ben Das", "ben");
        storeUser(me);
        postid = (String) upload("createpost", "token", me.getToken(), "userid", me.getMemberid(), "description", "Sunset",
                "tag", "#sunset", "posttype", "G", "expireid", "A", "image1", jpeg(8, 8)).get("postid");
    }

    /** members(), then twelve comments and twelve reposts of my post by the other member: more than a page of alerts. */
    void membersAndTwelveCommentsAndReposts() throws Exception {
        members();
        for (int i = 0; i < 12; i++) {
            comment(other, "");
            as(other, "recreatepost", "postid", postid, "basepostid", postid);
        }
    }

    /** A comment of the member on my post, or a reply to the parent comment; answers its id. */
    @SuppressWarnings("unchecked")
    String comment(LoginData who, String parent) throws Exception {
        List<Map<String, Object>> data = (List<Map<String, Object>>) as(who, "savecomment", "comment", "Nice",
                "postid", postid, "parentid", parent, "baseid", parent).get("data");
        return (String) data.get(0).get("id");
    }

    /** Waits for the list to hold that many rows. */
    static RecyclerView count(RecyclerView list, int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The row's view at the position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The member's drag to the end of the list. */
    static void scroll(RecyclerView list) {
        waitFor(() -> list.getChildCount() > 0);
        list.scrollBy(0, 100000);
    }

    /**
     * The list's next page first fails (withStatus: an HTTP 404, else no connection), then is
     * missed offline, and each time the rows shown stay; back online, the next scroll brings it,
     * to rows in all.
     */
    static void pageFailsThenComes(AppTest test, RecyclerView list, boolean withStatus, int rows) {
        int shown = list.getAdapter().getItemCount();
        test.callsFail(withStatus);
        scroll(list);
        count(list, shown);
        test.callsWork();
        network(false);
        list.scrollBy(0, -500);
        scroll(list);
        assertEquals(shown, list.getAdapter().getItemCount());
        network(true);
        list.scrollBy(0, -500);
        scroll(list);
        count(list, rows);
    }

    /** The row's tap (on its text, or with pic true on its picture); answers the screen it starts. */
    static Intent tap(Activity screen, RecyclerView list, int position, boolean pic) {
        click(list, position, pic);
        return shadowOf(screen).getNextStartedActivity();
    }

    static void click(RecyclerView list, int position, boolean pic) {
        row(list, position).findViewById(pic ? R.id.postPic : R.id.notificationLL).performClick();
    }

    static void opens(Intent intent, Class<?> screen, String key, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }
}
