/*
 * Tests the keyword search screen, whose four tabs search places, hashtags, people and voice
 * notes, each filling its own list. The search helper sets the field the way a user would, and
 * choose waits for the single match and taps it, returning the activity it started. The tests
 * check each tab's intent and extras, that short input waits for the search button, that blank
 * input is refused, and that an answer for a keyword that has been cleared is dropped.
 */
package com.calverel;

import static com.calverel.SearchCategoryTest.clickRow;
import static com.calverel.SearchCategoryTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchKeywordTest extends AppTest {

    /** Clears the field, opens the tab, and types the keyword, as a user does. */
    static void search(SearchKeywordActivity screen, int tab, String keyword) {
        // The field is emptied before the tab changes and the keyword is set last, so each search
        // runs for the newly chosen tab.
        screen.txtkeyword.setText("");
        screen.findViewById(tab).performClick();
        screen.txtkeyword.setText(keyword);
    }

    static Intent choose(SearchKeywordActivity screen, RecyclerView list, int id) {
        // Each search in these tests expects exactly one match. The list must also be visible,
        // since an empty answer hides it behind noRecordLL.
        waitFor(() -> list.getVisibility() == View.VISIBLE && count(list) == 1);
        clickRow(list, 0, id);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void fourTabsShowTheirMatchesAndOpenThem() throws Exception {
        LoginData me = member("Ann Lee", "ann"), bob = member("Bob Marley", "bobm");
        storeUser(me);
        // This post sits at the coordinates the place search for "pune" finds, and it carries two
        // tags. A second post below repeats #mountain without a place.
        String hike = post(bob, "posttype", "N", "tag", "#mountain #view", "categoryid", "3", "expireid", "A",
                "lat", "18.52", "lng", "73.85", "threewordaddress", "alpha.beta.gamma");
        SearchCategoryTest.audio(bob, hike, "river song");
        post(bob, "posttype", "G", "tag", "#mountain", "categoryid", "3", "expireid", "A");
        SearchKeywordActivity screen = open(SearchKeywordActivity.class, null);

        search(screen, R.id.locTab, "pune");
        Intent place = choose(screen, screen.recyclerView4, R.id.locationLL);
        assertEquals(SearchResultActivity.class.getName(), place.getComponent().getClassName());
        // The place row hands over the post's word address as the keyword and "L" as the type,
        // together with the city found for the coordinates.
        assertEquals("alpha.beta.gamma", place.getStringExtra("searchKeyWord"));
        assertEquals("L", place.getStringExtra("searchType"));
        assertEquals("Pune", place.getStringExtra("city"));

        // "mount" matches one row even though two posts carry #mountain and one also carries
        // #view, so the tag list holds each matching tag once. The chosen tag goes on as the
        // keyword with type "T".
        search(screen, R.id.hashTagTab, "mount");
        Intent tag = choose(screen, screen.recyclerView2, R.id.tagLL);
        assertEquals(SearchResultActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("mountain", tag.getStringExtra("searchKeyWord"));
        assertEquals("T", tag.getStringExtra("searchType"));

        search(screen, R.id.PeopleTab, "marl");
        Intent person = choose(screen, screen.recyclerView3, R.id.userLL);
        assertEquals(UserDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(bob.getMemberid(), person.getStringExtra("userid"));

        // The voice note was filed as "river song", so "river" finds the hike post through its
        // audio. "ocean" then matches nothing, and the list is hidden for the empty view.
        search(screen, R.id.audioTab, "river");
        Intent voice = choose(screen, screen.recyclerView5, R.id.postImageLL);
        assertEquals(PostDetailActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(hike, voice.getStringExtra("postId"));

        search(screen, R.id.audioTab, "ocean");
        waitFor(() -> screen.noRecordLL.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.recyclerView5.getVisibility());
    }

    @Test
    public void shortInputWaitsForTheButtonAndBlankIsRefused() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        member("Dan Brown", "danb");
        SearchKeywordActivity screen = open(SearchKeywordActivity.class, null);
        // A two-letter keyword is not searched on its own, so after a full second the list is
        // still at the -1 it had on opening.
        search(screen, R.id.PeopleTab, "an");
        idle(1000);
        assertEquals(-1, count(screen.recyclerView3));
        screen.searchIcon.performClick();
        // The button searches anyway. "an" matches both Ann Lee and Dan Brown, and row 0 is the
        // signed-in member, whose row opens MyAccountActivity instead of UserDetailActivity.
        waitFor(() -> count(screen.recyclerView3) == 2);
        clickRow(screen.recyclerView3, 0, R.id.userLL);
        assertEquals(MyAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A keyword of only spaces counts as blank and is refused with a toast.
        screen.txtkeyword.setText("   ");
        screen.searchIcon.performClick();
        assertEquals("Please Enter KeyWord", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerForAKeywordNoLongerInTheFieldIsDropped() throws Exception {
        storeUser(member("Ann Lee", "ann"));
        member("Bob Marley", "bobm");
        SearchKeywordActivity screen = open(SearchKeywordActivity.class, null);
        // The people search for "marl" is sent, then the field is cleared before the answer
        // arrives. The sleep and idle let the answer arrive and run on the main looper, and the
        // screen must stay on its prompt with the list unfilled.
        search(screen, R.id.PeopleTab, "marl");
        screen.txtkeyword.setText("");
        Thread.sleep(300);
        idle(500);
        assertEquals(View.VISIBLE, screen.searchForLL.getVisibility());
        assertEquals(-1, count(screen.recyclerView3));
    }
}
