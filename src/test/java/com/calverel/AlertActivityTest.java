/*
 * Tests AlertActivity's three tabs, each shown in its own RecyclerView. A tap on a tab must leave
 * exactly that tab's list visible. Rows must name who did what, and a row tap must open the
 * matching screen with the right id extra. Each list must also page on its own and recover after a
 * failed page. Fixtures, requests and checks come from the AlertTest base.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class AlertActivityTest extends AlertTest {

    AlertActivity alerts;

    /** Shows the tab as a tap on it does; answers its list, the only one shown. */
    RecyclerView tab(int tab, int id) {
        // The loop asserts that only the chosen list is visible and the other two are hidden.
        alerts.findViewById(tab).performClick();
        for (int list : new int[]{R.id.recyclerView, R.id.recyclerView2, R.id.recyclerView3}) {
            assertEquals(list == id, alerts.findViewById(list).getVisibility() == View.VISIBLE);
        }
        return alerts.findViewById(id);
    }

    @Test
    public void theThreeListsOnOneScreenOpenWhatTheAlertsAreAbout() throws Exception {
        members();
        comment(other, "");
        as(other, "postlike", "postid", postid);
        as(other, "memberfollow", "otheruserid", me.getMemberid());
        alerts = open(AlertActivity.class, null);
        // A single like by the other member must give exactly one row on the like tab.
        RecyclerView likes = count(tab(R.id.likeTab, R.id.recyclerView2), 1);
        assertEquals("Ben Das", text(likes, 0, R.id.notificationTitle));
        assertEquals("liked your post", text(likes, 0, R.id.txtmmesage));
        opens(tap(alerts, likes, 0, false), PostDetailActivity.class, "postId", postid);
        RecyclerView others = count(tab(R.id.plusTab, R.id.recyclerView3), 1);
        assertEquals("started following you", text(others, 0, R.id.txtmmesage));
        opens(tap(alerts, others, 0, false), UserDetailActivity.class, "userid", other.getMemberid());
        RecyclerView comments = count(tab(R.id.messageTab, R.id.recyclerView), 1);
        assertEquals("commented on your post", text(comments, 0, R.id.txtmmesage));
        opens(tap(alerts, comments, 0, false), AllCommentActivity.class, "postId", postid);
    }

    @Test
    public void tenMoreAsEachListScrollsIntoItsOwnList() throws Exception {
        membersAndTwelveCommentsAndReposts();
        alerts = open(AlertActivity.class, null);
        // Twelve alerts first show as ten rows; scrolling brings the list to all twelve.
        RecyclerView others = count(tab(R.id.plusTab, R.id.recyclerView3), 10);
        scroll(others);
        count(others, 12);
        RecyclerView comments = count(tab(R.id.messageTab, R.id.recyclerView), 10);
        scroll(comments);
        count(comments, 12);
        // The other tab still holds 12 after the comment tab pages, so paging one list leaves the
        // others alone.
        assertEquals(12, others.getAdapter().getItemCount());
        assertEquals("commented on your post", text(comments, 11, R.id.txtmmesage));
    }

    @Test
    public void aPageThatFailsOrFindsNoNetworkDropsItsRowAndComesAgain() throws Exception {
        members();
        // Twelve reposts give the other tab more alerts than its first ten rows show.
        for (int i = 0; i < 12; i++) as(other, "recreatepost", "postid", postid, "basepostid", postid);
        alerts = open(AlertActivity.class, null);
        RecyclerView others = count(tab(R.id.plusTab, R.id.recyclerView3), 10);
        pageFailsThenComes(this, others, true, 12);
    }
}
