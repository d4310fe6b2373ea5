/*
 * Walks the post-creation screen through Robolectric against the server. Helpers write gallery
 * pictures, pick them through InsGalleryActivity and hand the result back, click chips in the
 * option lists, and read the stored post back with getpostdetail. The tests cover the whole send
 * path into the detail screen and the feed, and the order of warnings for missing parts, including
 * the three-word place. They also cover drag reordering of picked images and the warnings shown
 * when options have not loaded or no expiry is preselected.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;
import com.calverel.adapter.GridImageAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.instagram.InsGalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Creating a post (AddImageActivity) against the server. */
public class FeedCreatePostTest extends AppTest {

    /** Small JPEGs in the app's Pictures folder, where the gallery finds them. */
    static void pictures(int n) throws Exception {
        // Files are named photo0.jpg, photo1.jpg and so on, so a later call with a smaller n
        // overwrites the first files and leaves the others in place.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
            // Only the first picture is red; the rest are blue.
            b.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + i + ".jpg"))) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    /** A row of a list as it is laid out. */
    static View row(RecyclerView list, int i) {
        // Idles first so the layout pass has run. findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, and the next step would then throw a
        // NullPointerException.
        idle(100);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void chip(AddImageActivity add, int list, int i) {
        // list is a view id, not a view. The bacLL inside row i is the part that takes the click.
        row(add.findViewById(list), i).findViewById(R.id.bacLL).performClick();
    }

    /** Picks the first n pictures in the gallery and hands them back. */
    static void pick(AddImageActivity add, int n) {
        RecyclerView grid = add.findViewById(R.id.recycler);
        // The grid's last row is the add cell, and clicking it starts the gallery.
        row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        // Peeked before follow so that the same request intent can be passed to receiveResult
        // below, which ties the result to its request.
        Intent asked = shadowOf(add).peekNextStartedActivity();
        InsGalleryActivity gallery = (InsGalleryActivity) follow(add);
        // Positions 0 to n-1 are clicked, so the first n pictures in the gallery's order are
        // selected.
        for (int i = 0; i < n; i++) gallery.grid.performItemClick(null, i, i);
        gallery.done.performClick();
        shadowOf(add).receiveResult(asked, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    static AddImageActivity loaded(AddImageActivity add) {
        waitFor(() -> {
            RecyclerView.Adapter a = ((RecyclerView) add.findViewById(R.id.recyclerView3)).getAdapter();
            // The screen counts as ready only when recyclerView3, the category chips, holds
            // exactly eight items. The chip clicks in the tests depend on this.
            return a != null && a.getItemCount() == 8;
        });
        return add;
    }

    static void send(AddImageActivity add, String warning) {
        // Reset so that a toast left over from an earlier step cannot pass as this click's
        // warning. If the click shows no toast, null is compared.
        ShadowToast.reset();
        add.findViewById(R.id.send_icon).performClick();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> detail(LoginData u, String postid) throws Exception {
        // Returns the first element of the response's data list, which is the post as the server
        // stored it.
        return ((List<Map<String, Object>>) api("getpostdetail", "token", u.getToken(), "postid", postid).get("data")).get(0);
    }

    @Test
    public void newPostIsSentOpensItsDetailAndShowsInTheFeed() throws Exception {
        LoginData me = member("Asha Rao", "asha");
        storeUser(me);
        pictures(2);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // The empty-feed view shows only after the first feed load has finished, so that load is
        // over before the create item is clicked.
        waitFor(() -> main.findViewById(R.id.noRocordLL).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.createPostLL).performClick();
        // Pauses and stops the home screen as leaving it would, so that the start and resume at
        // the end drive the reload expected to show the new post.
        home.pause().stop();
        AddImageActivity add = loaded((AddImageActivity) follow(main));

        ((EditText) add.findViewById(R.id.txtPostdesc)).setText("  Chai at dawn ");
        MultiAutoCompleteTextView tags = add.findViewById(R.id.txtAddTag);
        waitFor(() -> tags.getAdapter() != null);
        tags.setText("food mo");
        // The caret sits after "mo", the token being completed. Two letters are too few to filter
        // and three ("mon") are enough, so the threshold here is three.
        tags.setSelection(7);
        assertFalse(tags.enoughToFilter());
        tags.getText().append("n");
        assertTrue(tags.enoughToFilter());
        waitFor(() -> tags.getAdapter().getCount() == 1);
        assertEquals("monsoon", tags.getAdapter().getItem(0));
        tags.showDropDown();
        // Picking the suggestion replaces the partial token and adds a trailing space: "food mon"
        // becomes "food monsoon ".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().performItemClick(null, 0, 0);
        assertEquals("food monsoon ", tags.getText().toString());

        pick(add, 2);
        RecyclerView grid = add.findViewById(R.id.recycler);
        // Two picked images plus the trailing add cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();
        // Tapping a picked image opens the preview, not the gallery.
        assertEquals(PictureExternalPreviewActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // Category chips 0 and 2, which are read back below as Food and Nature.
        chip(add, R.id.recyclerView3, 0);
        chip(add, R.id.recyclerView3, 2);
        add.findViewById(R.id.send_icon).performClick();
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        // The screen finishes itself as it starts the detail screen.
        assertTrue(add.isFinishing());
        PostDetailActivity shown = (PostDetailActivity) follow(add);
        // The description was typed with surrounding spaces, and the detail shows it trimmed.
        waitFor(() -> "Chai at dawn".equals(((TextView) shown.findViewById(R.id.txtdesc)).getText().toString()));

        String postid = shown.getIntent().getStringExtra("postId");
        Map<String, Object> post = detail(me, postid);
        // No expiry chip was clicked, so W comes from the option the server marks as selected; the
        // last test shows a warning once no option is marked.
        assertEquals("W", post.get("expireid"));
        // The tag text "food monsoon " is stored as two tags, in the order they were typed.
        assertEquals("[{name=food}, {name=monsoon}]", post.get("tagdata").toString());
        assertEquals(2, ((List<?>) post.get("postimagedata")).size());
        // Category names are joined with commas in the order the server returns them.
        assertEquals("Food,Nature", ((List<Map<String, Object>>) post.get("postcategorydata")).stream()
                .map(c -> (String) c.get("name")).reduce((a, b) -> a + "," + b).get());

        home.start().resume();
        // The new post must be both the only post in the feed and the first one.
        waitFor(() -> FeedTest.count(main) == 1 && postid.equals(FeedTest.id(main, 0)));
    }

    @Test
    public void missingPartsAreRefusedAndAPlacePostKeepsItsWords() throws Exception {
        LoginData me = member("Asha Rao", "asha");
        storeUser(me);
        pictures(1);
        // The device position is set before the screen opens; the place post is stored with city
        // Pune below.
        FeedTest.locate(18.5204, 73.8567);
        AddImageActivity add = loaded(open(AddImageActivity.class, null));

        // Each send is refused for the next missing part in turn: description, then image, then
        // location once a post type that needs a place is chosen.
        send(add, "Please Enter Description");
        ((EditText) add.findViewById(R.id.txtPostdesc)).setText("Monsoon market");
        send(add, "Please Select Atleast One Image");
        pick(add, 1);
        // Chip 1 of recyclerView makes the post need a place, which the next send asks for.
        chip(add, R.id.recyclerView, 1);
        send(add, "Please Choose Location");

        add.findViewById(R.id.leftLL2).performClick();
        Intent asked = shadowOf(add).peekNextStartedActivity();
        Activity location = follow(add);
        TextView words = location.findViewById(R.id.txtwords);
        // Waits until the location screen shows three dot-separated words, a full three-word
        // address.
        waitFor(() -> words.getText().toString().split("\\.").length == 3);
        location.findViewById(R.id.btnSelect).performClick();
        shadowOf(add).receiveResult(asked, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        // The chosen words come back through the activity result and are shown on the create
        // screen.
        assertEquals(words.getText().toString(), ((TextView) add.findViewById(R.id.selected3Word)).getText().toString());

        send(add, "Please select atleast one category");
        // None of the refused sends stored anything: the server's post list is still empty.
        assertEquals("[]", api("getpostlist", "token", me.getToken(), "page", "0").get("data").toString());

        chip(add, R.id.recyclerView3, 1);
        // Chip 0 of recyclerView2 sets the expiry, which is stored as H below.
        chip(add, R.id.recyclerView2, 0);
        add.findViewById(R.id.send_icon).performClick();
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Map<String, Object> post = detail(me, shadowOf(add).getNextStartedActivity().getStringExtra("postId"));
        // The three-word address is sent exactly as the location screen showed it.
        assertEquals(words.getText().toString(), post.get("threewordaddress"));
        assertEquals("Pune", post.get("city"));
        assertEquals("H", post.get("expireid"));
    }

    /** A touch on the grid at the cell's centre, moved right by shift. */
    private static void touch(RecyclerView grid, int action, View at, int shift) {
        // Coordinates come from the cell's bounds within the grid. Every event uses 0 for its down
        // time and event time, and shift moves x that many pixels right of the centre.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.getLeft() + at.getWidth() / 2f + shift, at.getTop() + at.getHeight() / 2f, 0));
    }

    @Test
    public void pickedImagesReorderByDragAndStayWhenTheGalleryIsLeft() throws Exception {
        storeUser(member("Asha Rao", "asha"));
        pictures(2);
        AddImageActivity add = loaded(open(AddImageActivity.class, null));
        pick(add, 2);
        RecyclerView grid = add.findViewById(R.id.recycler);
        List<LocalMedia> picked = ((GridImageAdapter) grid.getAdapter()).getData();
        LocalMedia first = picked.get(0), second = picked.get(1);
        View from = row(grid, 0), to = row(grid, 1);
        // dragged past the second cell's centre
        touch(grid, MotionEvent.ACTION_DOWN, from, 0);
        // The long click follows the down event; the moves and the release come after it, in the
        // order a finger would produce them.
        from.performLongClick();
        touch(grid, MotionEvent.ACTION_MOVE, to, 10);
        touch(grid, MotionEvent.ACTION_MOVE, to, 10);
        touch(grid, MotionEvent.ACTION_UP, to, 10);
        // The list read before the drag is the one checked, so the adapter must reorder that same
        // list.
        assertEquals(Arrays.asList(second, first), picked);

        // Opening the gallery from the add cell and cancelling it must leave the reordered images
        // as they are.
        row(grid, 2).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(second, first), ((GridImageAdapter) grid.getAdapter()).getData());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sendingBeforeTheOptionsLoadOrWithNoExpiryOnlyWarns() throws Exception {
        storeUser(member("Asha Rao", "asha"));
        pictures(1);
        ((Map<String, String>) PostDetailTest.at("seed", "expirytypes", 1)).put("isselected", "N");
        // With calls failing the options never load, and a send on that screen, without waiting
        // through loaded, warns about the category.
        callsFail(false);
        send(open(AddImageActivity.class, null), "Please select atleast one category");
        callsWork();
        AddImageActivity add = loaded(open(AddImageActivity.class, null));
        ((EditText) add.findViewById(R.id.txtPostdesc)).setText("Monsoon market");
        pick(add, 1);
        chip(add, R.id.recyclerView3, 1);
        // With description, image and category given, the only warning left is the missing expiry.
        send(add, "Please select when the post expires");
    }
}
