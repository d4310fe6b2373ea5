/*
 * Tests the post detail screen and supplies static helpers that the other post tests import. The
 * helpers create posts through the stub server's multipart upload, read the stub server's
 * in-memory state by reflection, and reach views inside dialogs, pagers and rows. A typical test
 * creates a post as one member and stores another as the app's user. It then opens
 * PostDetailActivity with the post id in its extras and waits for the server's answer before
 * asserting. The tests cover a placed post, an expired post, a deleted post, an ended session, the
 * full picture, the likers list and a screen opened offline.
 */
package com.calverel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calverel.Retrofit.LoginData;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** A post's detail screen, its full picture and its likers; helpers for the other Post*Test. */
public class PostDetailTest extends AppTest {

    /**
     * Each constant is a "lat,lng" pair in the form post() splits.
     */
    static final String PUNE = "18.5204,73.8567", KOCHI = "9.9312,76.2673";

    /** The member's post with n real JPEG pictures, placed at "lat,lng" or nowhere (""); answers its id. */
    static String post(LoginData u, String expire, String place, int n) throws Exception {
        // Appending two commas and splitting with limit -1 keeps trailing empty fields. "" gives
        // at[0] and at[1] both empty, while "9.9312,76.2673" gives the two numbers. Without the
        // padding, an empty place would yield a one-element array and at[1] would throw.
        String[] at = (place + ",,").split(",", -1);
        // A post without a place goes out with posttype G and an empty three-word address, and a
        // placed one with N and a fixed address. Categories 1 and 2 are always attached, which is
        // why screens list two categories.
        List<Object> kv = new ArrayList<>(Arrays.asList("token", u.getToken(), "description", "Chai at dawn",
                "tag", "#coffee #sunset", "categoryid", "1,2", "posttype", place.isEmpty() ? "G" : "N", "expireid", expire,
                "lat", at[0], "lng", at[1], "threewordaddress", place.isEmpty() ? "" : "apple.river.stone"));
        // Pictures go under image1 through imageN, each a freshly encoded 8x8 JPEG.
        for (int i = 1; i <= n; i++) kv.addAll(Arrays.asList("image" + i, jpeg(8, 8)));
        // The upload's answer is read as a map, and its postid entry is returned.
        return (String) upload("createpost", kv.toArray()).get("postid");
    }

    /** Asha's post; Ben is the app's user. */
    static String othersPost(AppTest t) throws Exception {
        // Uses expire code A and one picture. Storing the second member afterwards makes that
        // member the signed-in user, so the post belongs to someone else.
        String id = post(t.member("Asha Rao", "asha"), "A", "", 1);
        storeUser(t.member("Ben Ng", "ben"));
        return id;
    }

    /** The server's state along fields, list indexes and map keys, e.g. at("posts", id, "shares"). */
    static Object at(Object... path) {
        try {
            // Starts from the StubServer class's static field current and that instance's field d,
            // both read by reflection.
            Object o = get(get(null, StubServer.class, "current"), null, "d");
            // Each path step picks by type: a Map is looked up by key, a List by an Integer index,
            // and any other object by its declared field of that name. For example, at("posts",
            // id, "audios", 0, "url") goes map, field, list, field.
            for (Object k : path) o = o instanceof Map ? ((Map<?, ?>) o).get(k) : o instanceof List ? ((List<?>) o).get((Integer) k) : get(o, null, (String) k);
            return o;
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked, so callers and lambdas need not declare
            // them.
            throw new RuntimeException(e);
        }
    }

    private static Object get(Object o, Class<?> c, String name) throws Exception {
        // With a class given, the field is looked up on that class and o may be null for a static
        // field. Otherwise the lookup uses o's runtime class, so fields declared only in a
        // superclass are not found.
        Field f = (c != null ? c : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Every screen these tests open for a post reads its id from this postId extra.
     */
    static Bundle extras(String postId) {
        Bundle b = new Bundle();
        b.putString("postId", postId);
        return b;
    }

    static PostDetailActivity detail(String postId) {
        PostDetailActivity a = open(PostDetailActivity.class, extras(postId));
        // The creator name is filled only once the post's answer has been handled, so after this
        // wait the rest of the screen can be asserted.
        waitFor(() -> text(a, R.id.postCreatorName).length() > 0);
        return a;
    }

    static int icon(View v) {
        // Answers the resource id the ImageView's drawable was created from, so tests can compare
        // it with R.drawable ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    static View dialog() {
        // Idles first so that a dialog opened by the last tap exists before it is taken as the
        // latest dialog.
        idle(500);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void tap(int id) {
        dialog().findViewById(id).performClick();
    }

    static View page(PostDetailActivity a, int id) {
        ViewPager pager = a.findViewById(R.id.imagePager);
        // Pages appear only after the adapter fills the pager, and only the first page's child is
        // searched.
        waitFor(() -> pager.getChildCount() > 0);
        return pager.getChildAt(0).findViewById(id);
    }

    @Test
    public void detailShowsThePost() throws Exception {
        String id = post(member("Asha Rao", "asha"), "W", PUNE, 2);
        storeUser(member("Ben Ng", "ben"));
        PostDetailActivity a = detail(id);
        assertEquals("Asha Rao", text(a, R.id.postCreatorName));
        assertEquals("Chai at dawn", text(a, R.id.txtdesc));
        assertEquals("6 days left", text(a, R.id.postTime));
        assertEquals("0", text(a, R.id.likeCount));
        assertEquals("0", text(a, R.id.postCount));
        assertEquals("View All Comments (0)", text(a, R.id.commentCount));
        assertEquals("apple.river.stone", text(a, R.id.txt3Words));
        assertEquals(View.VISIBLE, a.findViewById(R.id.locationLL).getVisibility());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.imagePager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.layoutDots)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutDots).getVisibility());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());
        RecyclerView categories = a.findViewById(R.id.recyclerView);
        assertEquals(2, categories.getAdapter().getItemCount());
        // Row 1 is category 2 of the "1,2" that post() always sends.
        assertEquals("Travel", text(row(categories, 1), R.id.tagName));
        // For a viewer who is not the owner, the first voice-note slot shows no add icon.
        assertEquals(View.GONE, row(a.findViewById(R.id.recyclerView3), 0).findViewById(R.id.addIcon).getVisibility());
        assertEquals("1.2K", a.prettyCount(1234));
        assertEquals("1.5M", a.prettyCount(1500000));
    }

    @Test
    public void expiredPostShowsExpiredAndOffersNoRepost() throws Exception {
        String id = post(member("Asha Rao", "asha"), "H", "", 1);
        // The stored post's expiry field is set to 1 by reflection, far in the past, so the screen
        // treats the post as expired without waiting.
        Field expiry = at("posts", id).getClass().getDeclaredField("expiry");
        expiry.setAccessible(true);
        expiry.set(at("posts", id), 1L);
        storeUser(member("Ben Ng", "ben"));
        PostDetailActivity a = detail(id);
        assertEquals("Expired", text(a, R.id.postTime));
        assertEquals(View.GONE, a.findViewById(R.id.locationLL).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutDots).getVisibility());
        // Tapping repost on an expired post opens no SweetAlertDialog.
        a.recreatePostIcon.performClick();
        idle(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void unavailablePostAndEndedSessionAreShown() throws Exception {
        LoginData asha = member("Asha Rao", "asha");
        String gone = post(asha, "A", "", 1), id = post(asha, "A", "", 1);
        // The first post is deleted, so opening it shows the not-available toast.
        api("postdelete", "token", asha.getToken(), "postid", gone);
        storeUser(member("Ben Ng", "ben"));
        open(PostDetailActivity.class, extras(gone));
        waitFor(() -> "This post is not available".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login for the stored member ends the session the app holds. The next screen then
        // finishes and starts LoginActivity.
        api("login", "email", "ben@example.com", "password", "Secret1!", "devicetype", "A");
        PostDetailActivity a = open(PostDetailActivity.class, extras(id));
        waitFor(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullPictureOpensFromThePager() throws Exception {
        PostDetailActivity a = detail(othersPost(this));
        page(a, R.id.imageInlarge).performClick();
        Activity full = follow(a);
        assertEquals(ImageActivity.class, full.getClass());
        ImageView image = full.findViewById(R.id.postImage);
        // The picture is decoded from the uploaded 8x8 JPEG, so a width of 8 shows the real file
        // arrived.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
        full.findViewById(R.id.closeIcon).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void likersAreListedAndOpenTheirProfile() throws Exception {
        LoginData carl = member("Carl Diaz", "carl");
        String id = othersPost(this);
        // A third member likes the post through the API before the screen opens.
        api("postlike", "token", carl.getToken(), "postid", id);
        PostDetailActivity a = detail(id);
        assertEquals("1", text(a, R.id.likeCount));
        a.findViewById(R.id.likeCount).performClick();
        Activity likes = follow(a);
        RecyclerView list = likes.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View liker = row(list, 0);
        assertEquals("Carl Diaz", text(liker, R.id.postLikerName));
        liker.findViewById(R.id.cardLL).performClick();
        Intent profile = shadowOf(likes).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The liker's member id is handed to the profile screen as userid.
        assertEquals(carl.getMemberid(), profile.getStringExtra("userid"));
    }

    @Test
    public void postOpenedOfflineOffersNoneOfItsTaps() throws Exception {
        String id = othersPost(this);
        // The network is off only while the screen opens. With it back on, the like button stays
        // hidden and the info icon opens no dialog.
        network(false);
        PostDetailActivity a = open(PostDetailActivity.class, extras(id));
        network(true);
        assertFalse(a.findViewById(R.id.likeBtn).isShown());
        a.findViewById(R.id.info_icon).performClick();
        idle(500);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
