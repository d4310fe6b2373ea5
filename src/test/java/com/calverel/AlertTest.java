package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Helpers of the alert tests: two members, a post, the other member's actions, list rows and taps. */
public abstract class AlertTest extends AppTest {

    LoginData me, other;
    String postid;

    /** Me (signed in on the app, with a post) and another member. */
    void members() throws Exception {
        me = member("Asha Rao", "asha");
        other = member("Ben Das", "ben");
        storeUser(me);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF8800);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", me.getToken()).addFormDataPart("userid", me.getMemberid())
                .addFormDataPart("description", "Sunset").addFormDataPart("tag", "#sunset")
                .addFormDataPart("posttype", "G").addFormDataPart("expireid", "A")
                .addFormDataPart("image1", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray())).build();
        Request request = new Request.Builder().url(RBRestClient.BASE_URL + "createpost").post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            postid = (String) new Gson().fromJson(response.body().string(), Map.class).get("postid");
        }
    }

    /** A backend call made by the member. */
    Map<String, Object> as(LoginData who, String method, String... keyValues) throws Exception {
        String[] all = new String[keyValues.length + 4];
        all[0] = "token";
        all[1] = who.getToken();
        all[2] = "memberid";
        all[3] = who.getMemberid();
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        return api(method, all);
    }

    /** A comment of the member on my post, or a reply to the parent comment; answers its id. */
    @SuppressWarnings("unchecked")
    String comment(LoginData who, String parent) throws Exception {
        List<Map<String, Object>> data = (List<Map<String, Object>>) as(who, "savecomment", "comment", "Nice",
                "postid", postid, "parentid", parent, "baseid", parent).get("data");
        return (String) data.get(0).get("id");
    }

    /** Waits for the list to hold that many rows. */
    static RecyclerView count(RecyclerView list, int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The row's view at the position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The member's drag to the end of the list. */
    static void scroll(RecyclerView list) {
        waitFor(() -> list.getChildCount() > 0);
        list.scrollBy(0, 100000);
    }

    /** The row's tap (on its text, or with pic true on its picture); answers the screen it starts. */
    static Intent tap(Activity screen, RecyclerView list, int position, boolean pic) {
        click(list, position, pic);
        return shadowOf(screen).getNextStartedActivity();
    }

    static void click(RecyclerView list, int position, boolean pic) {
        row(list, position).findViewById(pic ? R.id.postPic : R.id.notificationLL).performClick();
    }

    static void opens(Intent intent, Class<?> screen, String key, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }
}
