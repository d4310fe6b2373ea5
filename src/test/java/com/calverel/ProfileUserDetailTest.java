/*
 * Checks another member's profile screen, seen as Ben, against the server. It covers following and
 * unfollowing with the counts and button label, and opening a chat. It also covers blocking and
 * unblocking from the bottom menu, being shown blocked by a member who blocked the viewer, and
 * taps made before the profile loads. Reporting with a required reason and an id that matches no
 * member are covered too. Each test prepares Asha's posts or links through server calls, opens the
 * profile with profile() and polls the views.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Another member's profile (UserDetailActivity) against the server. */
public class ProfileUserDetailTest extends ProfileTest {

    /**
     * Ben is the viewer and Asha the member shown; both are made afresh before each test.
     */
    LoginData me, asha;

    @Before
    public void members() throws Exception {
        me = member("Ben Ng", "ben");
        asha = member("Asha Rao", "asha");
    }

    UserDetailActivity profile(String userid) {
        // The viewer is stored before the screen opens, so every profile here is seen as Ben.
        storeUser(me);
        Bundle b = new Bundle();
        b.putString("userid", userid);
        b.putString("fullname", "Asha Rao");
        UserDetailActivity a = open(UserDetailActivity.class, b);
        return a;
    }

    /** Presses a button of the bottom menu that the info icon opens. */
    static void menu(UserDetailActivity a, int button) {
        a.findViewById(R.id.info_icon).performClick();
        // Half a second of idling lets the bottom dialog fragment attach and build its view before
        // it is looked up by its tag.
        idle(500);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("bottom_dialog")).getView().findViewById(button).performClick();
    }

    @Test
    public void profileShowsTheMemberAndFollowsUnfollowsAndMessages() throws Exception {
        post(asha, "", "");
        UserDetailActivity a = profile(asha.getMemberid());
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        waitFor(() -> count(grid) == 1);
        assertEquals("Asha Rao", text(a, R.id.userName));
        assertEquals("0", text(a, R.id.txtfllower));
        // Each tap on btnFollow toggles the follow: the label goes Follow, Following, Follow and
        // the follower count goes 0, 1, 0.
        assertEquals("Follow", text(a, R.id.txtfollow));
        a.findViewById(R.id.btnFollow).performClick();
        waitFor(() -> text(a, R.id.txtfollow).equals("Following"));
        assertEquals("1", text(a, R.id.txtfllower));
        a.findViewById(R.id.btnFollow).performClick();
        waitFor(() -> text(a, R.id.txtfollow).equals("Follow"));
        assertEquals("0", text(a, R.id.txtfllower));

        // The chat screen receives the member's id and name as userid and userName.
        a.findViewById(R.id.messageLL).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(asha.getMemberid(), chat.getStringExtra("userid"));
        assertEquals("Asha Rao", chat.getStringExtra("userName"));
    }

    @Test
    public void blockShowsTheBlockedViewAndUnblockTakesItBack() throws Exception {
        // The one placed post makes the places count 1, which blocking turns to 0 and unblocking
        // brings back.
        post(asha, "18.52", "73.85");
        UserDetailActivity a = profile(asha.getMemberid());
        waitFor(() -> text(a, R.id.txtlocation).equals("1"));
        menu(a, R.id.blockBtn);
        // Blocking hides the profile block and shows the blocked view, whose btnBlockOnScreen
        // unblocks.
        waitFor(() -> a.findViewById(R.id.blockBtnLL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.userprofileLL).getVisibility());
        assertEquals("0", text(a, R.id.txtlocation));
        a.findViewById(R.id.btnBlockOnScreen).performClick();
        waitFor(() -> a.findViewById(R.id.blockBtnLL).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.userprofileLL).getVisibility());
        assertEquals("1", text(a, R.id.txtlocation));
    }

    @Test
    public void memberWhoBlockedMeIsShownBlocked() throws Exception {
        post(asha, "", "");
        // Cai following Asha gives her one real follower, so the 0 checked below comes from the
        // block, not from an empty list.
        follows(member("Cai Lin", "cai"), asha);
        // Asha blocks Ben, the viewer, before the profile is opened.
        api("memberblock", "token", asha.getToken(), "memberid", asha.getMemberid(), "otheruserid", me.getMemberid());
        UserDetailActivity a = profile(asha.getMemberid());
        waitFor(() -> text(a, R.id.userName).equals("Asha Rao"));
        assertEquals(View.GONE, a.findViewById(R.id.userprofileLL).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.blockBtnLL).getVisibility());
        // reloading the posts keeps the blocked counts and rows
        a.findViewById(R.id.toggleBtn).performClick();
        ChatListTest.answered(3);
        assertEquals("0", text(a, R.id.txtfllower));
        // On a blocked profile the follower row also stops taking taps.
        assertFalse(a.findViewById(R.id.followerLL).isClickable());
    }

    @Test
    public void beforeTheProfileLoadsFollowAndTheRowsDoNothing() throws Exception {
        callsFail(false);
        UserDetailActivity a = profile(asha.getMemberid());
        // No profile has been shown yet when these taps on follow, the three count rows and
        // message are made, so none of them may start an activity.
        for (int id : new int[]{R.id.btnFollow, R.id.followerLL, R.id.followingLL, R.id.myLocLL, R.id.messageLL}) {
            a.findViewById(id).performClick();
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void reportNeedsAReasonThenReports() throws Exception {
        UserDetailActivity a = profile(asha.getMemberid());
        waitFor(() -> text(a, R.id.userName).equals("Asha Rao"));
        menu(a, R.id.reportUserBtn);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView reasons = d.findViewById(R.id.recyclerView);
        // The report dialog lists four reasons; submitting with none chosen only shows a toast and
        // leaves the dialog open.
        waitFor(() -> count(reasons) == 4);
        d.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please Select Reason ", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // Choosing the third reason's radio button lets the next submit go through to the server.
        row(reasons, 2).findViewById(R.id.radiobtn).performClick();
        d.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "The member has been reported".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownMemberShowsNotAvailableAndCloses() throws Exception {
        // The id 999 is taken to match no member: the screen shows an alert, and confirming it
        // finishes the activity.
        UserDetailActivity a = profile("999");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog d = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("User Not Available", d.getContentText());
        d.findViewById(R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
    }
}
