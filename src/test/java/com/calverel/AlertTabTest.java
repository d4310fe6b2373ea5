/*
 * Robolectric tests of the alerts screen (AlertTabActivity) and its three tabs, run against the
 * stub backend that AppTest starts. Each test seeds alerts by having the other member act through
 * direct backend calls, then opens the screen. It switches tabs through tab() and reads or taps
 * rows through AlertTest's helpers, which run the main looper until the app's callbacks land. The
 * tests cover which tab each kind of alert lands in, what a tap opens, paging past a first page of
 * ten, asking again for a page after an offline or failing call, a stale session, and recreating
 * the screen as a rotation does.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Core.CoreFragment;
import com.calverel.Database.Database;
import com.calverel.Fragment.CommentFragment;
import com.calverel.Fragment.LikeFragment;
import com.calverel.Fragment.OtherFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class AlertTabTest extends AlertTest {

    /**
     * The screen under test; each test sets it before calling tab(), which reads its tab layout
     * and fragments.
     */
    AlertTabActivity alerts;

    /** Shows the tab as a tap on it does; answers its fragment's list once it holds that many rows. */
    RecyclerView tab(int index, Class<? extends Fragment> fragment, int id, int rows) {
        ((TabLayout) alerts.findViewById(R.id.tabLayout)).getTabAt(index).view.performClick();
        // Switching tabs may only add the fragment once the main looper runs, so this keeps
        // running the looper until an instance of the wanted class is among the manager's
        // fragments.
        waitFor(() -> alerts.getSupportFragmentManager().getFragments().stream().anyMatch(fragment::isInstance));
        // The first fragment of that class is taken, and its list is looked up by id in its view.
        Fragment shown = alerts.getSupportFragmentManager().getFragments().stream().filter(fragment::isInstance).findFirst().get();
        // With rows 0 this returns once the list has an adapter holding no rows, as in the likes
        // tab when no one has liked the post.
        return count(shown.getView().findViewById(id), rows);
    }

    @Test
    public void alertsOfAnotherMembersActionsShowInTheirTabsAndOpenWhatTheyAreAbout() throws Exception {
        members();
        // My own comment on my post; its id lets the other member reply to it two lines below.
        String mine = comment(me, "");
        comment(other, "");
        comment(other, mine);
        // The like goes to the likes tab, and the follow and the repost go to the others tab,
        // where the later repost comes first.
        as(other, "postlike", "postid", postid);
        as(other, "memberfollow", "otheruserid", me.getMemberid());
        as(other, "recreatepost", "postid", postid, "basepostid", postid);
        // The chat message lands in the comments tab too, making three rows there, newest first:
        // the message, the reply, then the comment.
        as(other, "addchat", "touserid", me.getMemberid(), "message", "Hi");
        Activity main = open(MainActivity.class, null);
        // The alerts screen is reached from the main screen's alert button, as a member would
        // reach it.
        main.findViewById(R.id.alertLL).performClick();
        alerts = (AlertTabActivity) follow(main);

        RecyclerView comments = tab(0, CommentFragment.class, R.id.recyclerView, 3);
        assertEquals("Ben Das", text(comments, 0, R.id.notificationTitle));
        assertEquals("sent you a message", text(comments, 0, R.id.txtmmesage));
        assertEquals("just now", text(comments, 0, R.id.txtdate));
        assertEquals("replied to your comment", text(comments, 1, R.id.txtmmesage));
        assertEquals("commented on your post", text(comments, 2, R.id.txtmmesage));
        // getNextStartedActivity takes each started intent off the queue, so each tap checks only
        // the screen it started itself.
        opens(tap(alerts, comments, 0, false), ChatActivity.class, "userid", other.getMemberid());
        opens(tap(alerts, comments, 1, false), AllCommentActivity.class, "postId", postid);
        // With pic true the row's picture is tapped, which opens the commenter's profile rather
        // than the post.
        opens(tap(alerts, comments, 2, true), UserDetailActivity.class, "userid", other.getMemberid());
        // A plain tap on the comment alert; follow() then opens the screen it started, whose list
        // must reach two rows.
        click(comments, 2, false);
        count(follow(alerts).findViewById(R.id.recyclerView2), 2);

        RecyclerView likes = tab(1, LikeFragment.class, R.id.recyclerView2, 1);
        assertEquals("liked your post", text(likes, 0, R.id.txtmmesage));
        // The like alert opens a screen showing the post, whose description is the one members()
        // gave it.
        click(likes, 0, false);
        TextView description = follow(alerts).findViewById(R.id.txtdesc);
        waitFor(() -> description.getText().toString().equals("Sunset"));

        RecyclerView others = tab(2, OtherFragment.class, R.id.recyclerView3, 2);
        assertEquals("reposted your post", text(others, 0, R.id.txtmmesage));
        // For the repost only the started screen's class is checked; that screen is not opened.
        assertEquals(PostDetailActivity.class.getName(), tap(alerts, others, 0, false).getComponent().getClassName());
        assertEquals("started following you", text(others, 1, R.id.txtmmesage));
        // The follow alert opens a screen whose title becomes the other member's name.
        click(others, 1, false);
        TextView name = follow(alerts).findViewById(R.id.actBar_title);
        waitFor(() -> name.getText().toString().equals("Ben Das"));
    }

    @Test
    public void tenMoreAsTheListScrollsAlsoAfterTheTabIsShownAgain() throws Exception {
        // Twelve comments and twelve reposts give both of those tabs more rows than their first
        // page of ten.
        membersAndTwelveCommentsAndReposts();
        alerts = open(AlertTabActivity.class, null);
        RecyclerView comments = tab(0, CommentFragment.class, R.id.recyclerView, 10);
        // Dragging to the end brings the next page, so the list reaches all twelve; row 11 still
        // shows the other member's name.
        scroll(comments);
        count(comments, 12);
        assertEquals("Ben Das", text(comments, 11, R.id.notificationTitle));

        RecyclerView others = tab(2, OtherFragment.class, R.id.recyclerView3, 10);
        scroll(others);
        count(others, 12);
        // The likes tab (no likes here) is shown and then the others tab again, whose list must
        // start over at ten and page on to twelve once more.
        tab(1, LikeFragment.class, R.id.recyclerView2, 0);
        // Looked up again, since the tab shown anew may hold a different list view.
        others = tab(2, OtherFragment.class, R.id.recyclerView3, 10);
        scroll(others);
        count(others, 12);
    }

    @Test
    public void aStaleSessionSendsTheMemberToLogIn() throws Exception {
        members();
        // A token the backend does not accept; storeUser makes this member the app's signed-in
        // user.
        me.setToken("stale");
        storeUser(me);
        alerts = open(AlertTabActivity.class, null);
        // The screen finishes itself and starts the log-in screen.
        waitFor(alerts::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(alerts).getNextStartedActivity().getComponent().getClassName());
        // The stored user is removed as well, so checkUserExists answers N.
        Database db = new Database(alerts);
        db.open();
        assertEquals("N", db.checkUserExists());
        db.close();
    }

    /** The member's drag back to the top and then to the end; answers once the list holds that many rows. */
    private static void page(RecyclerView list, int rows) {
        // Going back to the top first makes the following drag to the end move the list again,
        // even when an earlier drag already left it at the end.
        list.scrollBy(0, -100000);
        scroll(list);
        count(list, rows);
    }

    @Test
    public void aPageMissedOfflineOrFailedIsAskedForAgainByTheNextScroll() throws Exception {
        membersAndTwelveCommentsAndReposts();
        // Twenty-three likes of my post for the likes tab, besides the comments and reposts.
        for (int i = 0; i < 23; i++) as(other, "postlike", "postid", postid);
        alerts = open(AlertTabActivity.class, null);
        // Each tab is shown once, so all three lists hold their first page of ten before the
        // failure cases start.
        RecyclerView[] lists = {tab(0, CommentFragment.class, R.id.recyclerView, 10),
                tab(1, LikeFragment.class, R.id.recyclerView2, 10), tab(2, OtherFragment.class, R.id.recyclerView3, 10)};
        for (RecyclerView list : lists) {
            // Offline, a drag to the end leaves the list at ten rows.
            network(false);
            page(list, 10);
            network(true);
            // Then the same drag with the backend answering HTTP 404, and then with no connection
            // at all; each time the ten rows stay.
            callsFail(true);
            page(list, 10);
            callsFail(false);
            page(list, 10);
            // Once calls work again, the page that was missed three times comes with the next
            // drag, giving twelve.
            callsWork();
            page(list, 12);
        }
        // likes shown again start from the first page
        RecyclerView likes = tab(1, LikeFragment.class, R.id.recyclerView2, 10);
        // Shown again at ten rows, the likes list pages on to twelve.
        page(likes, 12);
    }

    @Test
    public void turningTheScreenLeavesNoDialogNorViewsOfTheOldScreenBehind() throws Exception {
        members();
        // A controller is kept so the same screen can be recreated, as turning the device does.
        ActivityController<AlertTabActivity> screen = Robolectric.buildActivity(AlertTabActivity.class).setup();
        alerts = screen.get();
        // The likes tab is shown before the turn so fragments exist when the activity is
        // recreated.
        tab(1, LikeFragment.class, R.id.recyclerView2, 0);
        screen.recreate();
        alerts = screen.get();
        tab(1, LikeFragment.class, R.id.recyclerView2, 0);
        // Each kept fragment of the app's base class must have a view built on the new activity,
        // not on the destroyed one.
        for (Fragment f : alerts.getSupportFragmentManager().getFragments()) {
            if (f instanceof CoreFragment) assertSame(alerts, f.getView().getContext());
        }
        tab(2, OtherFragment.class, R.id.recyclerView3, 0);
        // The dialog shown by the latest tab switch must likewise wrap the new activity.
        assertSame(alerts, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        // turned again while the alerts load from a backend that never answers
        try (ServerSocket silent = new ServerSocket(0)) {
            // startServer() sets BASE_URL again before each test, so this change does not reach
            // other tests.
            RBRestClient.BASE_URL = "http://localhost:" + silent.getLocalPort() + "/api/";
            alerts.getNotification();
            ((TabLayout) alerts.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
            // The dialogs showing now are copied, since the shown-dialog list can change during
            // the recreate.
            List<Dialog> loading = new ArrayList<>(ShadowDialog.getShownDialogs());
            screen.recreate();
            // None of the old screen's loading dialogs may still be showing after the turn.
            for (Dialog d : loading) assertFalse(d.isShowing());
        }
    }
}
