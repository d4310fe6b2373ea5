/*
 * Drives the follower, following and places lists that the profile screens open, against the
 * server, and checks where a tap on a row leads. Each test sets up follow links or posts through
 * the server, opens a profile and waits for the relevant count. It then opens the list with list()
 * and taps a row with tap(), which checks the row's label before reading the Intent the tap
 * started.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import org.junit.Before;
import org.junit.Test;

/** Following, followers and places lists, opened from the profiles. */
public class ProfileListsTest extends ProfileTest {

    /**
     * Three members made afresh before each test; me is stored as the signed-in member.
     */
    LoginData me, asha, ben;

    @Before
    public void members() throws Exception {
        me = member("Cai Lin", "cai");
        asha = member("Asha Rao", "asha");
        ben = member("Ben Ng", "ben");
        storeUser(me);
    }

    /**
     * Opens another member's profile, passing the member id in the userid extra.
     */
    static UserDetailActivity profile(LoginData u) {
        Bundle b = new Bundle();
        b.putString("userid", u.getMemberid());
        return open(UserDetailActivity.class, b);
    }

    /** Waits for the rows of the list screen that the tap on the row id opens. */
    static RecyclerView list(Activity from, int id, int rows) {
        from.findViewById(id).performClick();
        RecyclerView list = follow(from).findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == rows);
        return list;
    }

    static Intent tap(RecyclerView list, int position, String name) {
        // Location rows carry their label in locationName and the other lists in postLikerName, so
        // the adapter type picks the view to compare with name.
        TextView label = row(list, position).findViewById(list.getAdapter() instanceof com.calverel.adapter.MyLocationListAdapter ? R.id.locationName : R.id.postLikerName);
        assertEquals(name, label.getText().toString());
        row(list, position).performClick();
        // The Intent the row tap started, or null when it started none.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void followingFromMyAccountOpensTheirProfile() throws Exception {
        follows(me, asha);
        follows(me, ben);
        MyAccountActivity a = open(MyAccountActivity.class, null);
        // Waiting for the following count to read 2 makes sure the profile has loaded before its
        // row is tapped.
        waitFor(() -> ((TextView) a.findViewById(R.id.txtfollowing)).getText().toString().equals("2"));
        RecyclerView list = list(a, R.id.followingLL, 2);
        Intent next = tap(list, 1, "Ben Ng");
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ben.getMemberid(), next.getStringExtra("userid"));
    }

    @Test
    public void followersAndFollowingOfAnotherMemberOpenTheirProfilesOrMine() throws Exception {
        // Asha is followed by me and Ben and follows only Ben, so her follower list has two rows
        // and her following list one.
        follows(me, asha);
        follows(ben, asha);
        follows(asha, ben);
        UserDetailActivity a = profile(asha);
        waitFor(() -> ((TextView) a.findViewById(R.id.txtfllower)).getText().toString().equals("2"));
        RecyclerView list = list(a, R.id.followerLL, 2);
        // Tapping my own row opens my account screen rather than a member profile.
        assertEquals(MyAccountActivity.class.getName(), tap(list, 0, "Cai Lin").getComponent().getClassName());
        assertEquals(ben.getMemberid(), tap(list, 1, "Ben Ng").getStringExtra("userid"));
        assertEquals(ben.getMemberid(), tap(list(a, R.id.followingLL, 1), 0, "Ben Ng").getStringExtra("userid"));
    }

    @Test
    public void placesOfAMembersPostsOpenTheirSearch() throws Exception {
        post(asha, "18.52", "73.85");
        // A post without lat is a G post with no place, so only two of the three posts count as
        // places.
        post(asha, "", "");
        post(asha, "19.07", "72.87");
        UserDetailActivity a = profile(asha);
        waitFor(() -> ((TextView) a.findViewById(R.id.txtlocation)).getText().toString().equals("2"));
        RecyclerView list = list(a, R.id.myLocLL, 2);
        // The test expects the 18.52 post, whose three-word address post() builds from its lat, in
        // row 1; its tap opens a place search with searchType L.
        Intent search = tap(list, 1, "words.at.18.52");
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Pune", search.getStringExtra("city"));
        assertEquals("Maharashtra", search.getStringExtra("state"));
        assertEquals("India", search.getStringExtra("country"));
        assertEquals("L", search.getStringExtra("searchType"));
    }
}
