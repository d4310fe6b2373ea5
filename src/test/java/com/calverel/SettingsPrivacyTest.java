/*
 * Tests the privacy settings reached from the settings screen: the notification toggles, the block
 * list and the saved pins. Each test signs in through SettingsTest and prepares server state with
 * direct calls made as the member. The tests check that toggles load the server's values and each
 * tap saves only its own key, that blocked members are listed and open their profile, that leaving
 * the block list mid-request cancels the call and dismisses its dialog, and that saved pins page
 * and open their post.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

public class SettingsPrivacyTest extends SettingsTest {

    @Test
    public void togglesShowTheServersSettingsAndEachTapSavesThatOne() throws Exception {
        signIn();
        // The like setting is turned off on the server before the screen opens. Waiting for that
        // toggle to show unchecked proves the server's values have been loaded.
        as(me, "savenotificationsetting", "notificationtype", "L", "isnotification", "N");
        Activity screen = open(PrivacySettingActivity.class, null);
        int[] toggles = {R.id.isCommentMyPost, R.id.isLikeMyPhoto, R.id.isFollowMyAccount, R.id.isDirectMsg, R.id.isMentionPostComment};
        String[] keys = {"iscommentnotification", "islikenotification", "isfollownotification", "isdirectmessagenotification", "ismentionnotification"};
        waitFor(() -> !((ToggleButton) screen.findViewById(R.id.isLikeMyPhoto)).isChecked());
        assertTrue(((ToggleButton) screen.findViewById(R.id.isCommentMyPost)).isChecked());
        // The toggles and keys are paired by index. Each tap flips one setting: the like toggle
        // from N to Y and the rest from Y to N. The wait reads the server until that key holds the
        // new value, and the idle lets the screen finish before the next tap.
        for (int i = 0; i < toggles.length; i++) {
            String key = keys[i], now = i == 1 ? "Y" : "N";
            screen.findViewById(toggles[i]).performClick();
            waitFor(() -> {
                try {
                    return first(as(me, "getnotificationsetting")).get(key).equals(now);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            idle(500);
        }
        // The final map holds every setting at once, so it also shows that no tap changed another
        // key.
        assertEquals("{iscommentnotification=N, islikenotification=Y, isfollownotification=N, isdirectmessagenotification=N, ismentionnotification=N}",
                first(as(me, "getnotificationsetting")).toString());
    }

    @Test
    public void blockedMembersAreListedAndOpenTheirProfile() throws Exception {
        signIn();
        LoginData ben = member("Ben Das", "ben");
        // The member blocks Ben on the server, so the block list opened from privacy settings must
        // hold him alone.
        as(me, "memberblock", "otheruserid", ben.getMemberid());
        Activity privacy = open(PrivacySettingActivity.class, null);
        privacy.findViewById(R.id.blockLL).performClick();
        Activity blocks = follow(privacy);
        RecyclerView list = blocks.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Ben Das", text(blocks, R.id.postLikerName));
        row(list, 0).performClick();
        Intent profile = shadowOf(blocks).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ben.getMemberid(), profile.getStringExtra("userid"));
    }

    @Test
    public void leavingTheBlockListMidRequestCancelsItAndItsDialog() throws Exception {
        signIn();
        try (ServerSocket silent = new ServerSocket(0)) { // takes the request and never answers
            // BASE_URL is static, so every later request in this test goes to the silent socket.
            RBRestClient.BASE_URL = "http://localhost:" + silent.getLocalPort() + "/api/";
            // setup runs the activity's creation, which sends the block list request and shows the
            // progress dialog.
            ActivityController<BlockListActivity> blocks = Robolectric.buildActivity(BlockListActivity.class).setup();
            Dialog progress = ShadowDialog.getLatestDialog();
            blocks.pause().stop().destroy();
            assertFalse(progress.isShowing());
            // the cancelled call closes its own socket
            waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.endsWith("Socket closed")));
        }
    }

    @Test
    public void savedPinsShowPageByPageAndATapOpensThePost() throws Exception {
        signIn();
        LoginData ben = member("Ben Das", "ben");
        String last = null;
        // Ben makes twelve posts and the member bookmarks each one. last keeps the most recent
        // post's id.
        for (int i = 0; i < 12; i++) {
            last = post(ben);
            as(me, "postbookmark", "postid", last);
        }
        Activity pins = open(MySavedPinActivity.class, null);
        RecyclerView grid = pins.findViewById(R.id.recyclerView);
        // The first page gives at least ten pins, and scrolling to position 9 pulls the rest, for
        // 12.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 10);
        grid.scrollToPosition(9);
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        assertFalse(shows(pins, R.id.noRecordLL));
        // Row 0 opens the post bookmarked last, so saved pins come newest first.
        row(grid, 0).performClick();
        Intent post = shadowOf(pins).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(last, post.getStringExtra("postId"));
    }
}
