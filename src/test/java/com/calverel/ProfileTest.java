package com.calverel;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Helpers of the profile tests: multipart calls with real pictures, list rows. */
public abstract class ProfileTest extends AppTest {

    static byte[] jpeg(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A multipart call as the member; a null value is a picture. */
    @SuppressWarnings("unchecked")
    Map<String, Object> multipart(String method, LoginData u, String... kv) throws Exception {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", u.getToken());
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) b.addFormDataPart(kv[i], "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg(40, 30)));
            else b.addFormDataPart(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(RBRestClient.BASE_URL + method).post(b.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), Map.class);
        }
    }

    /** A post of the member, at a place when lat is given (Pune's three words then). */
    String post(LoginData u, String lat, String lng) throws Exception {
        return (String) multipart("createpost", u, "description", "d", "tag", "", "categoryid", "1",
                "posttype", lat.isEmpty() ? "G" : "N", "expireid", "A", "lat", lat, "lng", lng,
                "threewordaddress", lat.isEmpty() ? "" : "words.at." + lat, "image1", null).get("postid");
    }

    void follows(LoginData who, LoginData whom) throws Exception {
        api("memberfollow", "token", who.getToken(), "memberid", who.getMemberid(), "otheruserid", whom.getMemberid());
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at the position, laid out. */
    static View row(RecyclerView list, int position) {
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
