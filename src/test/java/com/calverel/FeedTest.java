/*
 * Seeds posts through the createpost upload and opens the home feed under Robolectric, reading the
 * grid through the adapter wrapped inside AsymmetricGridView. The tests cover newest-first order
 * in pages of ten, the mosaic spans and pull-to-refresh. They also cover the hour and location
 * filters with their icons, the place keyword, the empty and offline views, and notification
 * extras that route to other screens. The last two tests check a page that arrives after the hour
 * filter is set, and a feed that loads with location providers off.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calverel.MosiacView.MosiacViewItem;
import com.calverel.Retrofit.LoginData;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The home feed (MainActivity) against the server. */
public class FeedTest extends AppTest {

    /**
     * Pune's coordinates as strings, the form the createpost call takes.
     */
    static final String PUNE_LAT = "18.5204", PUNE_LNG = "73.8567";

    /** A member's post, sent as the app sends it (place given by lat/lng, or ""); answers its id. */
    static String post(LoginData u, String desc, String type, String expire, String lat, String lng) throws Exception {
        // Returns the postid from the upload's answer. A three-word address is sent only with a
        // place, and every post gets category 1 and the same two-byte image.
        return (String) upload("createpost", "token", u.getToken(), "description", desc, "tag", "", "categoryid", "1",
                "posttype", type, "expireid", expire, "lat", lat, "lng", lng, "threewordaddress", lat.isEmpty() ? "" : "one.two.three",
                "image1", new byte[]{1, 2}).get("postid");
    }

    /** The device's position, with the location permission granted. */
    static void locate(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turns GPS on, sets a last-known GPS fix and grants fine location, all together.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static ListAdapter posts(MainActivity main) {
        ListAdapter a = ((AsymmetricGridView) main.findViewById(R.id.listView)).getAdapter();
        // Returns null before the feed has set an adapter; otherwise unwraps the list of
        // MosiacViewItem inside it.
        return a == null ? null : ((AsymmetricGridViewAdapter<?>) a).getWrappedAdapter();
    }

    static int count(MainActivity main) {
        ListAdapter a = posts(main);
        // Returns -1 when there is no adapter yet, so a wait on a count of 0 cannot pass before
        // the grid is set up.
        return a == null ? -1 : a.getCount();
    }

    static MosiacViewItem item(MainActivity main, int i) {
        return (MosiacViewItem) posts(main).getItem(i);
    }

    static String id(MainActivity main, int i) {
        return item(main, i).getPostImage().getId();
    }

    /** Waits until the feed shows exactly these posts, in this order. */
    static void shows(MainActivity main, String... ids) throws InterruptedException {
        BooleanSupplier shown = () -> {
            // The grid must also be visible, so a state where the empty or offline view is showing
            // never passes.
            if (count(main) != ids.length || main.findViewById(R.id.listView).getVisibility() != View.VISIBLE) return false;
            for (int i = 0; i < ids.length; i++) if (!ids[i].equals(id(main, i))) return false;
            return true;
        };
        waitFor(shown);
        // at a person's pace: the next-page request that the grid's end starts is answered first
        Thread.sleep(300);
        // Idles so that a delayed page answer is handled, then the same check must pass again.
        idle(100);
        waitFor(shown);
    }

    static int icon(MainActivity main, int id) {
        // The resource id the icon's drawable was made from, which tells the plain icon from the
        // blue selected one.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedShowsPostsNewestFirstPagesRefreshesAndOpens() throws Exception {
        LoginData other = member("Asha Rao", "asha");
        String[] ids = new String[12];
        // ids[11] is the newest of the twelve posts.
        for (int i = 0; i < 12; i++) ids[i] = post(other, "post " + i, "G", "W", "", "");
        storeUser(member("Ben Ng", "ben"));
        MainActivity main = open(MainActivity.class, null);
        // The first page holds ten posts, newest first: positions 0 to 9 are ids[11] down to
        // ids[2].
        waitFor(() -> count(main) == 10);
        assertEquals(ids[11], id(main, 0));
        assertEquals(ids[2], id(main, 9));
        // Position 0 spans two columns, position 1 spans one, and position 8 spans two rows.
        assertEquals(2, item(main, 0).getColumnSpan());
        assertEquals(1, item(main, 1).getColumnSpan());
        assertEquals(2, item(main, 8).getRowSpan());
        AsymmetricGridView grid = main.findViewById(R.id.listView);
        waitFor(() -> grid.getChildCount() > 0);
        idle(500);
        // After layout and idling the count is still ten: merely showing the first rows has not
        // brought the last two.
        assertEquals(10, count(main));
        // Selecting the last row reaches the grid's end, which loads the remaining two posts.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        waitFor(() -> count(main) == 12);
        assertEquals(ids[0], id(main, 11));

        String fresh = post(other, "fresh", "G", "W", "", "");
        SwipeRefreshLayout pull = main.findViewById(R.id.pullToRefresh);
        // Reads the refresh listener from SwipeRefreshLayout's private mListener field by
        // reflection and calls it directly, as a pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // A refresh starts again from the first page: ten rows, with the new post first.
        waitFor(() -> count(main) == 10 && fresh.equals(id(main, 0)));

        // Row 1 is post 11, because the fresh post is row 0.
        posts(main).getView(1, null, grid).findViewById(R.id.image).performClick();
        PostDetailActivity detail = (PostDetailActivity) follow(main);
        waitFor(() -> "post 11".equals(((TextView) detail.findViewById(R.id.txtdesc)).getText().toString()));

        main.findViewById(R.id.userImage).performClick();
        assertEquals(MyAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hourIconTogglesPostsEndingWithinTheHour() throws Exception {
        LoginData other = member("Asha Rao", "asha");
        String week = post(other, "week", "G", "W", "", "");
        String hour = post(other, "hour", "G", "H", "", "");
        String always = post(other, "always", "G", "A", "", "");
        storeUser(member("Ben Ng", "ben"));
        MainActivity main = open(MainActivity.class, null);
        // Newest first: always, hour, week.
        shows(main, always, hour, week);

        main.findViewById(R.id.hourIcon).performClick();
        // The hour filter keeps only the post with expiry H.
        shows(main, hour);
        assertEquals(R.drawable.timing_blue_icon, icon(main, R.id.hourIcon));

        main.findViewById(R.id.hourIcon).performClick();
        shows(main, always, hour, week);
        assertEquals(R.drawable.timing, icon(main, R.id.hourIcon));
    }

    @Test
    public void locationIconFiltersByPositionAndBack() throws Exception {
        LoginData other = member("Asha Rao", "asha");
        String pune = post(other, "pune", "N", "W", PUNE_LAT, PUNE_LNG);
        String delhi = post(other, "delhi", "C", "W", "28.6139", "77.2090");
        String nowhere = post(other, "nowhere", "G", "W", "", "");
        storeUser(member("Ben Ng", "ben"));
        // The device is near Pune, and the location filter keeps only the Pune post, dropping
        // Delhi and the post with no place.
        locate(18.55, 73.80);
        MainActivity main = open(MainActivity.class, null);
        shows(main, nowhere, delhi, pune);

        main.findViewById(R.id.searchPostIcon).performClick();
        shows(main, pune);
        assertEquals(R.drawable.search_location_blue, icon(main, R.id.searchPostIcon));

        main.findViewById(R.id.searchPostIcon).performClick();
        shows(main, nowhere, delhi, pune);
        assertEquals(R.drawable.search_location, icon(main, R.id.searchPostIcon));
    }

    @Test
    public void keywordBoxFiltersByTheChosenPlace() throws Exception {
        LoginData other = member("Asha Rao", "asha");
        String delhi = post(other, "delhi", "N", "W", "28.6139", "77.2090");
        post(other, "pune", "N", "W", PUNE_LAT, PUNE_LNG);
        storeUser(member("Ben Ng", "ben"));
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> count(main) == 2);

        main.findViewById(R.id.txtkeyword).performClick();
        Intent asked = shadowOf(main).peekNextStartedActivity();
        AutocompleteActivity places = (AutocompleteActivity) follow(main);
        // Typing "Delh" and searching yields a single place prediction.
        places.input.setText("Delh");
        places.search.performClick();
        waitFor(() -> places.list.getCount() == 1);
        places.list.performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(asked, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        shows(main, delhi);
        // The keyword box shows the chosen place's full name.
        assertEquals("Delhi, Delhi, India", ((TextView) main.findViewById(R.id.txtkeyword)).getText().toString());
    }

    @Test
    public void emptyFeedAndNoNetworkViews() throws Exception {
        storeUser(member("Ben Ng", "ben"));
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> main.findViewById(R.id.noRocordLL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.listView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.OtherAni).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. The screen opened afterwards shows the no-data
        // and no-wifi views at once, with no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = open(MainActivity.class, null);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.noDataLL).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.nowifi).getVisibility());
    }

    @Test
    public void notificationExtrasOpenTheNamedScreen() throws Exception {
        LoginData me = member("Ben Ng", "ben");
        storeUser(me);
        // Each row gives the PAGENAME value, the expected screen class, the extra read on that
        // screen and its expected value. Both comment kinds go to AllCommentActivity, and
        // user_message passes fullname on as userName.
        String[][] cases = {
                {"post_comment", AllCommentActivity.class.getName(), "postId", "7"},
                {"comment_reply", AllCommentActivity.class.getName(), "postId", "7"},
                {"post_like", PostDetailActivity.class.getName(), "postId", "7"},
                {"post_recreate", PostDetailActivity.class.getName(), "postId", "7"},
                {"user_message", ChatActivity.class.getName(), "userName", "Asha Rao"},
                {"user_follow", UserDetailActivity.class.getName(), "userid", "3"},
        };
        for (String[] c : cases) {
            Bundle extras = new Bundle();
            extras.putString("PAGENAME", c[0]);
            // Every case gets the same extras, so PAGENAME alone must choose the screen.
            extras.putString("postid", "7");
            extras.putString("commentid", "8");
            extras.putString("userid", "3");
            extras.putString("fullname", "Asha Rao");
            Intent next = shadowOf(open(MainActivity.class, extras)).getNextStartedActivity();
            assertEquals(c[0], c[1], next.getComponent().getClassName());
            assertEquals(c[0], c[3], next.getStringExtra(c[2]));
        }
        // A follow notification naming the member itself opens the member's own account screen
        // instead of UserDetailActivity.
        Bundle self = new Bundle();
        self.putString("PAGENAME", "user_follow");
        self.putString("userid", me.getMemberid());
        Activity main = open(MainActivity.class, self);
        assertEquals(MyAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Without extras nothing is started.
        assertNull(shadowOf(open(MainActivity.class, null)).getNextStartedActivity());
    }

    @Test
    public void mosaicSpansRepeatEveryTwelvePosts() {
        MainActivity main = new MainActivity();
        // Two columns at positions 0 and 8 of each block of twelve, one column elsewhere:
        // positions 12 and 20 give 2, and position 13 gives 1.
        for (int i = 0; i < 24; i++) assertEquals("position " + i, i % 12 == 0 || i % 12 == 8 ? 2 : 1, main.getColSpan(i));
    }

    @Test
    public void aLatePageNeverRefillsTheFeedOnceTheHourFilterIsSet() throws Exception {
        LoginData other = member("Asha Rao", "asha");
        for (int i = 0; i < 12; i++) post(other, "post " + i, "G", "W", "", "");
        storeUser(member("Ben Ng", "ben"));
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> count(main) == 10);
        AsymmetricGridView grid = main.findViewById(R.id.listView);
        waitFor(() -> grid.getChildCount() > 0);
        idle(500);
        // Scrolling to the end starts the request for the next page.
        grid.scrollListBy(100000);
        network(false);
        // set while page 1 is on its way: its answer is no first page
        main.findViewById(R.id.hourIcon).performClick();
        Thread.sleep(300);
        idle(500);
        // The late page is neither appended nor shown as a new first page, so the count stays at
        // ten.
        assertEquals(10, count(main));
    }

    @Test
    public void locationAskedForAtStartButOffStillLoadsTheFeed() throws Exception {
        String only = post(member("Asha Rao", "asha"), "only", "G", "W", "", "");
        storeUser(member("Ben Ng", "ben"));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off while the extras ask for location at start.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Bundle extras = new Bundle();
        extras.putString("isLocationOn", "Y");
        // The feed still loads and shows its one post.
        shows(open(MainActivity.class, extras), only);
    }
}
