/*
 * Tests the category search screen with Robolectric against a live backend: the posts are created
 * directly on the server, then the screen is opened and its lists are watched and tapped. The post
 * and audio helpers make the fixtures, and other test classes reuse post and clickRow. Because the
 * lists fill asynchronously, clickRow and settle wait on the lists rather than on fixed delays.
 * The tests cover the category strip and the paged grid, the hour filter with its empty views, the
 * map's arrow into one place, and how the grid holds up when a page answer arrives late or fails.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;

import java.util.Map;
import java.util.stream.Stream;

public class SearchCategoryTest extends AppTest {

    /** A post of the member's made directly on the server: form fields as key/value pairs, and a picture. */
    static String post(LoginData u, String... kv) throws Exception {
        // The fixed fields (token, member id and an 8 by 8 JPEG as image1) come first and the
        // caller's pairs follow, so kv must alternate key and value. The stream is flattened into
        // one array for upload. The returned postid is the server's id for the new post, and ok
        // first fails the test unless the answer's status is "S".
        return (String) ok(upload("createpost", Stream.concat(Stream.of("token", u.getToken(), "userid", u.getMemberid(),
                "image1", jpeg(8, 8)), Stream.of(kv)).toArray())).get("postid");
    }

    /** A voice note added to the member's post. */
    static void audio(LoginData u, String postid, String filename) throws Exception {
        // The voice note is 64 zero bytes with a declared length of "3". Only the filename matters
        // to the keyword tests, which search on it.
        ok(upload("uploadpostaudio", "token", u.getToken(), "postid", postid, "filename", filename, "length", "3", "file", new byte[64]));
    }

    /**
     * The whole answer is the assertion message, so a refused call shows the server's reply in the
     * failure. Returning the map lets callers read fields such as postid in the same expression.
     */
    private static Map<String, Object> ok(Map<String, Object> answer) {
        assertEquals(answer.toString(), "S", answer.get("status"));
        return answer;
    }

    /** Clicks a view of the row shown at that place in a list. */
    static void clickRow(RecyclerView list, int position, int id) {
        // Only laid-out positions have a holder, so the wait also covers an adapter that has not
        // been filled yet. A position that lies off screen must be scrolled to first, or this wait
        // never ends.
        waitFor(() -> list.findViewHolderForLayoutPosition(position) != null);
        list.findViewHolderForLayoutPosition(position).itemView.findViewById(id).performClick();
    }

    /** Waits for the grid's rows and for the next-page request that their layout sends. */
    static void settle(SearchByCategoryActivity screen, int rows) {
        // The first wait sees the expected rows arrive. The idle then lets their layout send the
        // next-page request. The last wait passes only once that request is done and the count is
        // still rows, so a page that adds rows fails here. For example, with twelve posts
        // settle(screen, 10) wants ten rows both before and after the extra request.
        waitFor(() -> count(screen.recyclerView2) == rows);
        idle(500);
        waitFor(() -> !screen.isLoading && count(screen.recyclerView2) == rows);
    }

    @Test
    public void categoryStripAndPagedGrid() throws Exception {
        // A single post sits in category 1 and twelve in categories "2,3". With the one-row settle
        // below, the grid on opening shows category 1's single post.
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        String food = post(me, "posttype", "G", "categoryid", "1", "expireid", "A");
        for (int i = 0; i < 12; i++) post(me, "posttype", "G", "categoryid", "2,3", "expireid", "A");
        SearchByCategoryActivity screen = open(SearchByCategoryActivity.class, null);
        settle(screen, 1);
        // The strip holds 8 categories. Its count does not depend on the posts made above.
        assertEquals(8, count(screen.recyclerView));
        clickRow(screen.recyclerView2, 0, R.id.postImageLL);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(food, detail.getStringExtra("postId"));

        // Strip item 1 switches the grid to a category holding the twelve posts. Only ten arrive
        // at first, and scrolling to position 9 pulls the page with the last two.
        clickRow(screen.recyclerView, 1, R.id.bacLL);
        waitFor(() -> count(screen.recyclerView2) >= 10);
        screen.recyclerView2.scrollToPosition(9);
        waitFor(() -> count(screen.recyclerView2) == 12);

        screen.txtkeyword.performClick();
        assertEquals(SearchKeywordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hourFilterNarrowsTheGridAndShowsTheTimerWhenEmpty() throws Exception {
        // There are three posts: two in category 1, only one of which (soon) has expireid "H", and
        // one in category 2 with expireid "W".
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        post(me, "posttype", "G", "categoryid", "1", "expireid", "A");
        String soon = post(me, "posttype", "G", "categoryid", "1", "expireid", "H");
        post(me, "posttype", "G", "categoryid", "2", "expireid", "W");
        SearchByCategoryActivity screen = open(SearchByCategoryActivity.class, null);
        settle(screen, 2);
        // The hour filter leaves one of category 1's two posts, and the tap below shows that it is
        // soon.
        screen.timingIcon.performClick();
        settle(screen, 1);
        clickRow(screen.recyclerView2, 0, R.id.postImageLL);
        assertEquals(soon, shadowOf(screen).getNextStartedActivity().getStringExtra("postId"));

        // With the filter still on, category 2's only post is filtered out. The empty view shows
        // timerpost and hides OtherAni, the reverse of the plain empty case in the map test.
        clickRow(screen.recyclerView, 1, R.id.bacLL);
        waitFor(() -> screen.noRecordLL.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.timerpost.getVisibility());
        assertEquals(View.GONE, screen.OtherAni.getVisibility());
        // Switching the filter off brings category 2's post back and hides the empty view.
        screen.timingIcon.performClick();
        settle(screen, 1);
        assertEquals(View.GONE, screen.noRecordLL.getVisibility());
    }

    @Test
    public void mapCategoryArrowOpensTheGridOfThatCategoryInThatPlace() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        // Two identical posts share one place; a third has other coordinates and word address, and
        // a fourth (type "G") has no place at all. Only the first two may reach the grid.
        String[] pune = {"posttype", "N", "categoryid", "3", "expireid", "A", "lat", "18.52", "lng", "73.85", "threewordaddress", "a.b.c"};
        String shown = post(me, pune);
        post(me, pune);
        post(me, "posttype", "N", "categoryid", "3", "expireid", "A", "lat", "19.07", "lng", "72.87", "threewordaddress", "d.e.f");
        post(me, "posttype", "G", "categoryid", "3", "expireid", "A");
        Bundle extras = new Bundle();
        extras.putString("postId", shown);
        MapActivity map = open(MapActivity.class, extras);
        // The map screen is opened on the shown post and lists one category row for it. The row's
        // arrow starts the category grid, which follow returns.
        waitFor(() -> count(map.recyclerView2) == 1);
        clickRow(map.recyclerView2, 0, R.id.arrowLL);
        SearchByCategoryActivity screen = (SearchByCategoryActivity) follow(map);
        // Both posts at the shown place appear, but not the post elsewhere or the one without a
        // place. The title names the place, and the keyword search bar is hidden on this path.
        settle(screen, 2);
        assertEquals("Pune, Maharashtra, India", screen.actBar_title.getText().toString());
        assertEquals(View.GONE, screen.txtSearchLL.getVisibility());
        // Strip item 3 has no post at this place. This empty view shows OtherAni, whereas the
        // hour-filter case shows timerpost instead.
        clickRow(screen.recyclerView, 3, R.id.bacLL);
        waitFor(() -> screen.noRecordLL.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.OtherAni.getVisibility());
    }

    @Test
    public void aLatePageNeverFillsANewFilterAndAFailedPageComesAgain() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        // Twelve posts in one category give a first page of ten and a second of two.
        for (int i = 0; i < 12; i++) post(me, "posttype", "G", "categoryid", "1", "expireid", "A");
        SearchByCategoryActivity screen = open(SearchByCategoryActivity.class, null);
        settle(screen, 10);
        RecyclerView grid = screen.recyclerView2;
        // The scroll sends the request for the next page. With the network off, its answer comes
        // back as a failure while the filter below is switched on.
        AlertTest.scroll(grid);
        network(false);
        // the hour filter is set while page 1 is on its way: its answer is no first page
        screen.timingIcon.performClick();
        // The real sleep lets the request's thread finish, and idle then runs its callback on the
        // main looper.
        Thread.sleep(300);
        idle(500);
        // The grid still holds 11 items after the late answer has had its chance, so that answer
        // did not fill the newly filtered grid.
        assertEquals(11, count(grid));
        network(true);
        // Switching the filter back off with the network on reloads the first ten rows.
        screen.timingIcon.performClick();
        settle(screen, 10);

        // The next page is answered with failures, and the grid settles back at ten rows instead
        // of growing.
        callsFail(true);
        AlertTest.scroll(grid);
        settle(screen, 10);
        callsWork();
        // Scrolling up and down again makes the scroll listener ask for the failed page once more.
        // Offline it still adds nothing, and online it brings the two missing rows, for 12.
        network(false);
        grid.scrollBy(0, -500);
        AlertTest.scroll(grid);
        assertEquals(10, count(grid));
        network(true);
        grid.scrollBy(0, -500);
        AlertTest.scroll(grid);
        AlertTest.count(grid, 12);
    }
}
