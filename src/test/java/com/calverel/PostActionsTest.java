/*
 * Exercises like, pin, share, repost, report and delete on a post's detail screen. Each test acts
 * through the UI and then waits until the server's stored state agrees, read with the path helpers
 * imported from PostDetailTest as a value or a collection's size. The pin test also checks the
 * saved-pins list. The repost and delete tests also check the feed and the account screen, and the
 * last test checks a failing next page of pins.
 */
package com.calverel;

import static com.calverel.PostDetailTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;

/** Like, pin, share, repost, report and delete of a post. */
public class PostActionsTest extends AppTest {

    static int size(Object... path) {
        // Size of the collection at the given path in the server's state, for example
        // size("posts", id, "likes").
        return ((Collection<?>) at(path)).size();
    }

    @Test
    public void likeAndUnlikeStayWhenOpenedAgain() throws Exception {
        String id = othersPost(this);
        PostDetailActivity a = detail(id);
        a.findViewById(R.id.likeBtn).performClick();
        // The icon and the count change on the click itself; the wait below then checks that the
        // server stored the like.
        assertEquals(R.drawable.likeed, icon(a.findViewById(R.id.likeBtn)));
        assertEquals("1", text(a, R.id.likeCount));
        waitFor(() -> size("posts", id, "likes") == 1);

        PostDetailActivity b = detail(id);
        assertEquals(R.drawable.likeed, icon(b.findViewById(R.id.likeBtn)));
        assertEquals("1", text(b, R.id.likeCount));
        View picture = page(b, R.id.postImage);
        picture.performClick();
        // Two clicks on the picture in a row remove the like again.
        picture.performClick();
        assertEquals(R.drawable.like, icon(b.findViewById(R.id.likeBtn)));
        assertEquals("0", text(b, R.id.likeCount));
        waitFor(() -> size("posts", id, "likes") == 0);
        // A freshly opened detail screen reads the count back as zero.
        assertEquals("0", text(detail(id), R.id.likeCount));
    }

    @Test
    public void pinAndUnpinFillAndEmptyMySavedPins() throws Exception {
        String id = othersPost(this);
        PostDetailActivity a = detail(id);
        a.findViewById(R.id.bookmarkLL).performClick();
        assertEquals(R.drawable.bookmarked, icon(a.findViewById(R.id.bookMarkBtn)));
        // The pin is stored under the viewing member's bookmarks.
        waitFor(() -> size("members", a.objUser.getMemberid(), "bookmarks") == 1);
        Activity pins = open(MySavedPinActivity.class, null);
        RecyclerView list = pins.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the pinned row opens the detail of that post.
        row(list, 0).findViewById(R.id.postImageLL).performClick();
        assertEquals(id, shadowOf(pins).getNextStartedActivity().getStringExtra("postId"));

        a.findViewById(R.id.bookmarkLL).performClick();
        // Unpinning switches the icon from bookmarked back to pinned.
        assertEquals(R.drawable.pinned, icon(a.findViewById(R.id.bookMarkBtn)));
        waitFor(() -> size("members", a.objUser.getMemberid(), "bookmarks") == 0);
        Activity again = open(MySavedPinActivity.class, null);
        waitFor(() -> again.findViewById(R.id.noRecordLL).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shareCarriesTheUrlAndReportsACompletedShare() throws Exception {
        String id = othersPost(this);
        PostDetailActivity a = detail(id);
        a.findViewById(R.id.shareIcon).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the first image URL stored for the post.
        assertEquals(((String[]) at("posts", id, "images", 0))[0], send.getStringExtra(Intent.EXTRA_TEXT));
        // The chooser's OK result counts as a completed share, and the stored share count becomes
        // 1.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        waitFor(() -> at("posts", id, "shares").equals(1));
    }

    @Test
    public void repostAfterConfirmationCountsAndShowsInTheFeed() throws Exception {
        String id = othersPost(this);
        PostDetailActivity a = detail(id);
        a.recreatePostIcon.performClick();
        tap(R.id.confirm_button);
        waitFor(() -> text(a, R.id.postCount).equals("1"));
        assertEquals("The post has been reposted", ShadowToast.getTextOfLatestToast());
        MainActivity main = open(MainActivity.class, null);
        // The repost appears as a second feed entry next to the original.
        waitFor(() -> FeedTest.count(main) == 2);
        assertEquals("1", text(detail(id), R.id.postCount));
    }

    @Test
    public void reportNeedsAReasonAndIsConfirmed() throws Exception {
        String id = othersPost(this);
        PostDetailActivity a = detail(id);
        a.findViewById(R.id.info_icon).performClick();
        // The viewer does not own the post, so the delete item is hidden.
        assertEquals(View.GONE, dialog().findViewById(R.id.deletePostBtn).getVisibility());
        tap(R.id.reportUserBtn);
        View reasons = dialog();
        RecyclerView list = reasons.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        reasons.findViewById(R.id.submitBtn).performClick();
        // Submitting with no reason chosen is refused with a warning; the toast text ends with a
        // space.
        assertEquals("Please Select Reason ", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.radiobtn).performClick();
        reasons.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "The post has been reported".equals(ShadowToast.getTextOfLatestToast()));
        // Reports are stored as P:member:post:reason, and the row at position 1 gives reason 2.
        assertTrue(((Collection<?>) at("reports")).contains("P:" + a.objUser.getMemberid() + ":" + id + ":2"));
    }

    @Test
    public void deleteOwnPostLeavesProfileAndFeed() throws Exception {
        LoginData asha = member("Asha Rao", "asha");
        // Two posts are made, so one is left after the second is deleted.
        post(asha, "A", "", 1);
        String id = post(asha, "A", "", 1);
        storeUser(asha);
        PostDetailActivity a = detail(id);
        a.findViewById(R.id.info_icon).performClick();
        assertEquals(View.GONE, dialog().findViewById(R.id.reportUserBtn).getVisibility());
        tap(R.id.deletePostBtn);
        tap(R.id.confirm_button);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity account = follow(a);
        // After the delete the member lands on their own account screen.
        assertEquals(MyAccountActivity.class, account.getClass());
        RecyclerView posts = account.findViewById(R.id.recyclerView);
        waitFor(() -> posts.getAdapter() != null);
        assertEquals(1, posts.getAdapter().getItemCount());
        MainActivity main = open(MainActivity.class, null);
        waitFor(() -> FeedTest.count(main) == 1);
    }

    @Test
    public void aPinsPageThatFailsOrFindsNoNetworkDropsItsRowAndComesAgain() throws Exception {
        LoginData asha = member("Asha Rao", "asha"), ben = member("Ben Ng", "ben");
        storeUser(ben);
        // Ben pins twelve of Asha's posts, more than one page of ten.
        for (int i = 0; i < 12; i++) as(ben, "postbookmark", "postid", post(asha, "A", "", 1));
        // The first page of ten rows is awaited before the next page is made to fail and then
        // arrive.
        RecyclerView list = AlertTest.count(open(MySavedPinActivity.class, null).findViewById(R.id.recyclerView), 10);
        AlertTest.pageFailsThenComes(this, list, false, 12);
    }
}
