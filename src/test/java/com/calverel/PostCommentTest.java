/*
 * Drives a post's comment screen against the stub server. An empty comment is refused, a new
 * comment appears at the top, and replies nest under the comment whose reply icon was tapped. The
 * detail screen's count then includes both comments and replies. Paging is checked by seeding
 * twelve comments through the API and scrolling past the first ten. Helpers from PostDetailTest
 * create the post and read the server's state.
 */
package com.calverel;

import static com.calverel.PostDetailTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A post's comments: the list by pages, new comments, replies, and the post's comment count. */
public class PostCommentTest extends AppTest {

    /**
     * Each comment row holds its own nested RecyclerView of replies; this reaches the one inside
     * the row at the given position.
     */
    static RecyclerView replies(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.recyclerView);
    }

    /**
     * Types the text and presses send. The screen's own state decides whether this is a new
     * comment or a reply, so a caller wanting a reply taps a reply icon first.
     */
    static void send(AllCommentActivity screen, String comment) {
        screen.txtComment.setText(comment);
        screen.sendBtn.performClick();
    }

    @Test
    public void commentsAndRepliesJoinTheirThreadsAndTheCount() throws Exception {
        String id = othersPost(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtras(extras(id));
        // Built through a kept controller rather than open(), so the screen can later be paused
        // and resumed to make it show the count again.
        ActivityController<PostDetailActivity> detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup();
        PostDetailActivity a = detail.get();
        waitFor(() -> text(a, R.id.commentCount).equals("View All Comments (0)"));
        a.findViewById(R.id.commnetLL).performClick();
        AllCommentActivity screen = (AllCommentActivity) follow(a);
        waitFor(() -> screen.noRecordLL.getVisibility() == View.VISIBLE);
        // Whitespace alone counts as empty: a toast is shown and no comment is added.
        send(screen, "  ");
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());

        RecyclerView list = screen.recyclerView2;
        send(screen, "First!");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertEquals("Ben Ng", text(first, R.id.userName));
        assertEquals("just now", text(first, R.id.txtTime));
        first.findViewById(R.id.replyIcon).performClick();
        assertEquals(View.VISIBLE, screen.replyLL.getVisibility());
        send(screen, "Reply one");
        waitFor(() -> replies(list, 0).getAdapter().getItemCount() == 1);
        // Tapping reply on a reply row still threads under the same top comment, since both
        // replies end up in row 0's nested list.
        row(replies(list, 0), 0).findViewById(R.id.replyIcon).performClick();
        send(screen, "Reply two");
        waitFor(() -> replies(list, 0).getAdapter().getItemCount() == 2);
        // The newest reply is listed first, and the reply bar hides once a reply is sent.
        assertEquals("Reply two", text(row(replies(list, 0), 0), R.id.txtComment));
        assertEquals(View.GONE, screen.replyLL.getVisibility());
        send(screen, "Second");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Second", text(row(list, 0), R.id.txtComment));
        // On the server, the entry at comments index 2 names the entry at index 0 as its base.
        assertEquals(at("posts", id, "comments", 0, "id"), at("posts", id, "comments", 2, "baseid"));

        // Pausing and resuming refreshes the detail screen; 4 is two comments plus two replies, so
        // replies are counted too.
        detail.pause().resume();
        waitFor(() -> text(a, R.id.commentCount).equals("View All Comments (4)"));
    }

    @Test
    public void commentsComeTenAtATimeAsTheListScrolls() throws Exception {
        String id = othersPost(this);
        // Twelve comments, c0 to c11, each from a different member and sent with that member's
        // token.
        for (int i = 0; i < 12; i++) api("savecomment", "token", member("C" + i, "c" + i).getToken(), "postid", id, "comment", "c" + i);
        AllCommentActivity screen = open(AllCommentActivity.class, extras(id));
        RecyclerView list = screen.recyclerView2;
        // The first page holds ten rows, newest first, so row 0 is c11 from member C11.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("c11", text(row(list, 0), R.id.txtComment));
        assertEquals("C11", text(row(list, 0), R.id.userName));
        // Scrolling to the last loaded row asks for the next page, which brings the remaining two,
        // with c0 last.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("c0", text(row(list, 11), R.id.txtComment));
    }

    @Test
    public void aPageThatFailsOrFindsNoNetworkDropsItsRowAndComesAgain() throws Exception {
        String id = othersPost(this);
        for (int i = 0; i < 12; i++) api("savecomment", "token", member("C" + i, "c" + i).getToken(), "postid", id, "comment", "c" + i);
        AllCommentActivity screen = open(AllCommentActivity.class, extras(id));
        // AlertTest's helpers wait for the first ten rows, make the next page fail or find no
        // network, and then let it load until twelve rows are shown.
        RecyclerView list = AlertTest.count(screen.recyclerView2, 10);
        AlertTest.pageFailsThenComes(this, list, false, 12);
        assertEquals("c0", text(row(list, 11), R.id.txtComment));
    }
}
