/*
 * Checks that list adapters, when a row is rebound to another item, show only that item's picture
 * and marks. Rows are created and rebound by hand through rows(), or through getView for the one
 * adapter built on it, inside a bare activity. Each picture URL is the member's uploaded picture
 * with a fresh query, so every load goes out rather than coming from a cache. reuse() rebinds a
 * row before its load arrives and queues a check, and afterLoads() runs all queued checks once the
 * pending loads have come back. The second test rebinds rows between items whose badges differ.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.MosiacView.MosiacViewItem;
import com.calverel.Retrofit.AudioListData;
import com.calverel.Retrofit.CommentListData;
import com.calverel.Retrofit.LocationPostData;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MessageListData;
import com.calverel.Retrofit.MyAccountData;
import com.calverel.Retrofit.MyBlockListData;
import com.calverel.Retrofit.MyFollowerListData;
import com.calverel.Retrofit.MyFollowingListData;
import com.calverel.Retrofit.MySavedPinsListData;
import com.calverel.Retrofit.NotificationData;
import com.calverel.Retrofit.PostCategoryData;
import com.calverel.Retrofit.PostData;
import com.calverel.Retrofit.PostListData;
import com.calverel.Retrofit.PostTypeData;
import com.calverel.Retrofit.SearchListData;
import com.calverel.Retrofit.SimilarCatPostData;
import com.calverel.adapter.AudioAdapter;
import com.calverel.adapter.CategorySearchListAdapter;
import com.calverel.adapter.LocationListAdapter;
import com.calverel.adapter.MessageListAdapter;
import com.calverel.adapter.MosiacViewAdapter;
import com.calverel.adapter.MyBlockListAdapter;
import com.calverel.adapter.MyFollowerListAdapter;
import com.calverel.adapter.MyFollowingListAdapter;
import com.calverel.adapter.MySavedPinsAdapter;
import com.calverel.adapter.NotificationCommentAdapter;
import com.calverel.adapter.NotificationLikeAdapter;
import com.calverel.adapter.NotificationOtherAdapter;
import com.calverel.adapter.PostCategoryTagAdapter;
import com.calverel.adapter.PostImageAdapter;
import com.calverel.adapter.PostListAdapter;
import com.calverel.adapter.ReplyCommentAdapter;
import com.calverel.adapter.SearchListPeopleAdapter;
import com.calverel.adapter.SimilarCatListAdapter;
import com.calverel.adapter.TagPostTypeAdapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/** Rows that a list reuses for another item show that item, not what the row showed before. */
public class RecycledRowsTest extends AppTest {

    /**
     * URL of the member's picture as the server stored it; the items take it with a query suffix.
     */
    private String pic;
    /**
     * Counts the picture URLs handed out, so each gets a suffix of its own.
     */
    private int loads;
    private Activity screen;
    /**
     * Parent passed to createViewHolder and getView, and to two adapters; it is not added to the
     * screen.
     */
    private RecyclerView grid;
    /**
     * Assertions held back until afterLoads, since a reused row can only be judged once its stale
     * load would have arrived.
     */
    private final List<Runnable> checks = new ArrayList<>();

    @Before
    public void prepare() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        storeUser(me);
        // Uploading a 40 by 30 JPEG as the profile picture gives a server URL whose image
        // showsPicture recognises by its width.
        Map<?, ?> stored = (Map<?, ?>) ((List<?>) upload("updateprofile", "token", me.getToken(), "memberid", me.getMemberid(),
                "fullname", "Ann Lee", "username", "ann", "gender", "F", "description", "", "profileimage", jpeg(40, 30)).get("data")).get(0);
        pic = (String) stored.get("profileimage");
        // A plain AppCompatActivity serves as context for the adapters and Picasso.
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        grid = new RecyclerView(screen);
        grid.setLayoutManager(new GridLayoutManager(screen, 3));
    }

    /** One item per value, read from the JSON with the value in place of %s. */
    private static <T> ArrayList<T> items(Class<T> type, String json, String... values) {
        ArrayList<T> list = new ArrayList<>();
        // For example, items(AudioListData.class, "{id:'%s'}", "0", "7") yields two items with ids
        // 0 and 7; Gson reads these single-quoted keys and values leniently.
        for (String v : values) list.add(new Gson().fromJson(String.format(json, v), type));
        return list;
    }

    /** An item with the picture (a URL of its own, so that nothing is cached yet) and one with none. */
    private <T> ArrayList<T> two(Class<T> type, String json) {
        // The pre-increment gives the first call pic?1, the next pic?2, and so on, for the first
        // item only.
        return items(type, json, pic + "?" + ++loads, "");
    }

    private static boolean showsPicture(View row, int imageId) {
        Drawable d = ((ImageView) row.findViewById(imageId)).getDrawable();
        // A drawable counts as the picture only if it is a bitmap 40 pixels wide, the width of the
        // uploaded JPEG.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
    }

    /** Binds the adapter's item into a new holder (null view) or into the holder of the given row. */
    private BiFunction<Integer, View, View> rows(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // Keeps each created holder under its item view, so a row handed back in finds its own
        // holder to rebind.
        Map<View, RecyclerView.ViewHolder> made = new HashMap<>();
        return (position, row) -> {
            // createViewHolder takes the item's view type, so adapters with several row layouts
            // get the matching one.
            RecyclerView.ViewHolder h = row == null ? adapter.createViewHolder(grid, adapter.getItemViewType(position)) : made.get(row);
            made.put(h.itemView, h);
            // Binding is called directly, as RecyclerView does when it rebinds a recycled holder,
            // with no layout pass.
            adapter.onBindViewHolder(h, position);
            return h.itemView;
        };
    }

    /**
     * A row bound to item 0 (with a picture) is reused for item 1 (without one) before the picture
     * arrives, while a new row loads the same picture; once every load has arrived
     * (afterLoads), the reused row must not show it.
     */
    private void reuse(String name, BiFunction<Integer, View, View> bind, int imageId) {
        // The inner call binds item 0 to a new row and starts its picture load; the outer call
        // rebinds that same row to item 1 at once, before the load can arrive.
        View reused = bind.apply(1, bind.apply(0, null));
        // A second row loading the same URL shows the picture once that load has come back.
        View fresh = bind.apply(0, null);
        waitFor(() -> showsPicture(fresh, imageId));
        // Checked later rather than now, because the stale load aimed at the reused row may still
        // be on its way.
        checks.add(() -> assertFalse(name, showsPicture(reused, imageId)));
    }

    /** Runs the checks once the loads still under way have arrived: Picasso hands finished loads over in order. */
    private void afterLoads() {
        ImageView last = new ImageView(screen);
        // Started after every other load, so once it shows, the earlier loads have been handed
        // over too.
        Picasso.with(screen).load(pic + "?last").into(last);
        waitFor(() -> last.getDrawable() != null);
        checks.forEach(Runnable::run);
    }

    @Test
    public void rowReusedForAnItemWithoutPictureShowsNoOtherPicture() {
        // Templates for the items, with %s in the picture field; the three notification adapters
        // share note.
        String note = "{membername:'Bo',message:'m',created:'2024-01-01 10:00:00',profileimage:'%s'}";
        String member = "{fullname:'Bo',isverified:'N',profileimage:'%s'}";
        String post = "{image200:'%s'}";
        // Each adapter is paired with the id of the image view its rows show the picture in.
        Map<RecyclerView.Adapter<RecyclerView.ViewHolder>, Integer> lists = new HashMap<>();
        lists.put(new MessageListAdapter(screen, two(MessageListData.class,
                "{fullname:'Bo',message:'m',type:'Text',sentdate:'2024-01-01 10:00:00',userimage:'%s'}")), R.id.userPic);
        lists.put(new NotificationLikeAdapter(screen, two(NotificationData.class, note)), R.id.postPic);
        lists.put(new NotificationOtherAdapter(screen, two(NotificationData.class, note)), R.id.postPic);
        lists.put(new NotificationCommentAdapter(screen, two(NotificationData.class, note)), R.id.postPic);
        lists.put(new ReplyCommentAdapter(screen, two(CommentListData.class,
                "{author_fullname:'Bo',comment:'c',created:'2024-01-01 10:00:00',author_image:'%s'}"), 0), R.id.userImage);
        lists.put(new SearchListPeopleAdapter(screen, two(MyAccountData.class, member)), R.id.userPic);
        lists.put(new MyFollowerListAdapter(screen, two(MyFollowerListData.class, member)), R.id.userPic);
        lists.put(new MyFollowingListAdapter(screen, two(MyFollowingListData.class, member)), R.id.userPic);
        lists.put(new MyBlockListAdapter(screen, two(MyBlockListData.class, member)), R.id.userPic);
        lists.put(new MosiacViewAdapter(screen, two(PostListData.class, "{image:'%s'}")), R.id.image);
        lists.put(new TagPostTypeAdapter(screen, two(PostTypeData.class, "{name:'t',isselected:'N',image:'%s'}")), R.id.iconImage);
        lists.put(new PostCategoryTagAdapter(screen, two(PostCategoryData.class, "{name:'t',image:'%s'}")), R.id.iconImage);
        lists.put(new CategorySearchListAdapter(screen, two(SearchListData.class, post), grid), R.id.postImage);
        lists.put(new LocationListAdapter(screen, two(LocationPostData.class, post)), R.id.postImage);
        lists.put(new PostImageAdapter(screen, two(PostData.class, post)), R.id.postImage);
        lists.put(new SimilarCatListAdapter(screen, two(SimilarCatPostData.class, post)), R.id.postImage);
        lists.put(new MySavedPinsAdapter(screen, two(MySavedPinsListData.class, post), grid), R.id.postImage);
        // Each adapter runs reuse under its class name, so a failing check names the adapter.
        lists.forEach((adapter, imageId) -> reuse(adapter.getClass().getSimpleName(), rows(adapter), imageId));

        List<MosiacViewItem> tiles = new ArrayList<>();
        // PostListAdapter takes tiles wrapping the posts; tiles.size() passes 0 and then 1 as the
        // third argument.
        for (PostListData p : two(PostListData.class, "{image500:'%s'}")) tiles.add(new MosiacViewItem(1, 1, tiles.size(), p));
        PostListAdapter mosaic = new PostListAdapter(screen, tiles);
        // This adapter fills rows through getView with the old row as convertView, so the same
        // reuse check applies without rows().
        reuse("PostListAdapter", (position, row) -> mosaic.getView(position, row, grid), R.id.image);
        // One afterLoads call waits once and then runs the queued checks of all 18 adapters.
        afterLoads();
    }

    @Test
    public void rowReusedForAnotherItemShowsItsOwnMarks() {
        // the viewer does not own the post: its add slot is hidden, its ordinary audio items are shown
        BiFunction<Integer, View, View> audio = rows(new AudioAdapter(screen, items(AudioListData.class, "{id:'%s'}", "0", "7"), "someone else"));
        // The row bound to id 0 hides its add icon; rebinding it to id 7 must show the icon again.
        View slot = audio.apply(0, null);
        assertEquals(View.GONE, slot.findViewById(R.id.addIcon).getVisibility());
        assertEquals(View.VISIBLE, audio.apply(1, slot).findViewById(R.id.addIcon).getVisibility());

        BiFunction<Integer, View, View> people = rows(new SearchListPeopleAdapter(screen,
                items(MyAccountData.class, "{fullname:'Bo',profileimage:'',isverified:'%s'}", "Y", "N")));
        // The row bound to a verified member is rebound to one who is not, and must drop the
        // badge.
        View verified = people.apply(0, null);
        assertEquals(View.VISIBLE, verified.findViewById(R.id.isMemberVerfied).getVisibility());
        assertEquals(View.GONE, people.apply(1, verified).findViewById(R.id.isMemberVerfied).getVisibility());
    }
}
