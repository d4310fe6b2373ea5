/*
 * Checks the signed-in member's own account screen against the server. It covers the name,
 * description, counts, verified badge and picture shown, the switch between the post grid and the
 * places grid, and the screens each control opens. It also covers reloading after a first load
 * made offline, and the empty views of a member with no posts. Data is set up through server calls
 * before the screen opens, and the screen is then polled until it shows the expected values.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My account (MyAccountActivity) against the server. */
public class ProfileMyAccountTest extends ProfileTest {

    /**
     * Taps the view and returns the Intent it started, or null when the tap opened nothing.
     */
    static Intent next(MyAccountActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void myAccountShowsMeCountsAndPostsAndOpensEachPart() throws Exception {
        LoginData me = member("Asha Rao", "asha"), ben = member("Ben Ng", "ben");
        // Submitting verification and then approving it through the admin endpoint is what makes
        // the verified badge visible below; each null value uploads a 40 by 30 JPEG.
        multipart("updateverification", me, "fullname", "Asha Rao", "dob", "2000-01-01", "image1", null, "image2", null, "image3", null);
        api("../admin/approve", "memberid", me.getMemberid(), "request", "verification");
        // The profile update sets the description and a 40-pixel-wide picture, which the wait on
        // userPic below recognises by its width.
        multipart("updateprofile", me, "userid", me.getMemberid(), "fullname", "Asha Rao", "username", "asha",
                "gender", "Female", "description", "Hello there", "profileimage", null);
        // One post without a place and one at a place: the grid shows 2 posts and the places count
        // is 1.
        post(me, "", "");
        String placed = post(me, "18.52", "73.85");
        // Ben following me gives 1 follower and 0 following.
        follows(ben, me);
        storeUser(me);
        MyAccountActivity a = open(MyAccountActivity.class, null);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        waitFor(() -> count(grid) == 2);
        assertEquals("Asha Rao", ((TextView) a.findViewById(R.id.userName)).getText().toString());
        assertEquals("Hello there", ((TextView) a.findViewById(R.id.txtdesc)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.txtfllower)).getText().toString());
        assertEquals("0", ((TextView) a.findViewById(R.id.txtfollowing)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.txtlocation)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.isMemberVerfied).getVisibility());
        ImageView pic = a.findViewById(R.id.userPic);
        waitFor(() -> pic.getDrawable() != null && pic.getDrawable().getIntrinsicWidth() == 40);

        // The toggle switches the grid to posts with a place, so only the placed post remains, and
        // tapping it opens that post by its id.
        a.findViewById(R.id.toggleBtn).performClick();
        waitFor(() -> count(grid) == 1);
        row(grid, 0).findViewById(R.id.postImageLL).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(placed, detail.getStringExtra("postId"));

        // Following is 0, so its row opens nothing, while the rows with a nonzero count open their
        // lists.
        assertNull(next(a, R.id.followingLL));
        assertEquals(FollowerListActivity.class.getName(), next(a, R.id.followerLL).getComponent().getClassName());
        assertEquals(LocationListActivity.class.getName(), next(a, R.id.myLocLL).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), next(a, R.id.setting_icon).getComponent().getClassName());
        assertEquals(AddImageActivity.class.getName(), next(a, R.id.bntaddPost).getComponent().getClassName());
    }

    @Test
    public void resumedOfflineThenOnlineShowsTheProfileAgain() throws Exception {
        storeUser(member("Asha Rao", "asha"));
        // The first load runs with the network off; turning it back on, then pausing and resuming
        // the screen, must load the profile and hide the no-data view.
        network(false);
        ActivityController<MyAccountActivity> c = Robolectric.buildActivity(MyAccountActivity.class).setup();
        network(true);
        c.pause().resume();
        waitFor(() -> ((TextView) c.get().findViewById(R.id.userName)).getText().toString().equals("Asha Rao"));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.mainLL).getVisibility());
        assertEquals(View.GONE, c.get().findViewById(R.id.noDataLL).getVisibility());
    }

    @Test
    public void emptyAccountShowsTheNoPostsOrNoPlacesViewAndOpensNoList() throws Exception {
        storeUser(member("Asha Rao", "asha"));
        MyAccountActivity a = open(MyAccountActivity.class, null);
        waitFor(() -> ((TextView) a.findViewById(R.id.userName)).getText().toString().equals("Asha Rao"));
        // With no posts the no-record view shows; each toggle then swaps between the empty places
        // icon and the no-posts view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.noRecordLL).getVisibility());
        a.findViewById(R.id.toggleBtn).performClick();
        waitFor(() -> a.findViewById(R.id.locationIcon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.nopost).getVisibility());
        a.findViewById(R.id.toggleBtn).performClick();
        waitFor(() -> a.findViewById(R.id.nopost).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.locationIcon).getVisibility());
        // With no followers and no places, neither row opens a list.
        assertNull(next(a, R.id.followerLL));
        assertNull(next(a, R.id.myLocLL));
    }
}
