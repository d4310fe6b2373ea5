/*
 * Tests the results screen reached from keyword search, opened directly with the extras the
 * keyword screen would pass. A tag search pages its results and opens a post, a place search uses
 * the city extras, an unmatched keyword shows the empty view, and a failed or offline page comes
 * again. The extras helper builds the Bundle from alternating keys and values.
 */
package com.calverel;

import androidx.recyclerview.widget.RecyclerView;
import static com.calverel.SearchCategoryTest.clickRow;
import static com.calverel.SearchCategoryTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;

public class SearchResultTest extends AppTest {

    static Bundle extras(String... kv) {
        Bundle b = new Bundle();
        // kv must hold pairs: with an odd count the last key's kv[i + 1] is out of bounds and
        // throws.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    @Test
    public void tagResultsComePageByPageAndOpenThePost() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        // There are thirteen posts: one tagged #sunset made first, eleven with #sunset #sea, and
        // one with #sunsets. The search for "sunset" returns twelve rows, so #sunsets does not
        // match.
        String first = post(me, "posttype", "G", "tag", "#sunset", "expireid", "A");
        for (int i = 0; i < 11; i++) post(me, "posttype", "G", "tag", "#sunset #sea", "expireid", "A");
        post(me, "posttype", "G", "tag", "#sunsets", "expireid", "A");
        SearchResultActivity screen = open(SearchResultActivity.class, extras("searchKeyWord", "sunset", "searchType", "T"));
        assertEquals("sunset", screen.actBar_title.getText().toString());
        waitFor(() -> count(screen.recyclerView) >= 10);
        // Scrolling to position 9 pulls the second page, taking ten rows to twelve.
        screen.recyclerView.scrollToPosition(9);
        waitFor(() -> count(screen.recyclerView) == 12);
        screen.recyclerView.scrollToPosition(11);
        // The first post made is at position 11, the last row, so results come newest first.
        clickRow(screen.recyclerView, 11, R.id.postImageLL);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getStringExtra("postId"));
    }

    @Test
    public void placeResultsGoByTheCityAndNoMatchShowsTheEmptyView() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        // Two posts have nearby coordinates with different word addresses, and a third shares
        // a.b.c at other coordinates. Two of the three come back for a.b.c with the Pune extras.
        post(me, "posttype", "N", "expireid", "A", "lat", "18.52", "lng", "73.85", "threewordaddress", "a.b.c");
        post(me, "posttype", "N", "expireid", "A", "lat", "18.53", "lng", "73.86", "threewordaddress", "x.y.z");
        post(me, "posttype", "N", "expireid", "A", "lat", "19.07", "lng", "72.87", "threewordaddress", "a.b.c");
        SearchResultActivity screen = open(SearchResultActivity.class, extras("searchKeyWord", "a.b.c", "searchType", "L",
                "city", "Pune", "state", "Maharashtra", "country", "India"));
        waitFor(() -> count(screen.recyclerView) == 2);
        assertEquals("a.b.c", screen.actBar_title.getText().toString());

        // Part of a word address with no city extras finds nothing, so the list is hidden for the
        // empty view.
        SearchResultActivity none = open(SearchResultActivity.class, extras("searchKeyWord", "a.b", "searchType", "L"));
        waitFor(() -> none.noRecordLL.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.recyclerView.getVisibility());
    }

    @Test
    public void aPageThatFailsOrFindsNoNetworkDropsItsFooterAndComesAgain() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        for (int i = 0; i < 12; i++) post(me, "posttype", "G", "tag", "#sunset", "expireid", "A");
        SearchResultActivity screen = open(SearchResultActivity.class, extras("searchKeyWord", "sunset", "searchType", "T"));
        // Twelve tagged posts give a first page of ten. The shared helper then checks that the
        // second page, after a failure, still brings the total to 12.
        RecyclerView list = AlertTest.count(screen.recyclerView, 10);
        AlertTest.pageFailsThenComes(this, list, true, 12);
    }
}
