package com.calverel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import java.util.Map;
import java.util.stream.Stream;

/** Helpers of the profile tests: multipart calls with real pictures, list rows. */
public abstract class ProfileTest extends AppTest {

    /** A multipart call as the member; a null value is a picture. */
    Map<String, Object> multipart(String method, LoginData u, String... kv) throws Exception {
        return upload(method, Stream.concat(Stream.of("token", u.getToken()), Stream.of(kv).map(v -> v == null ? jpeg(40, 30) : v)).toArray());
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

    /** The row at the position, laid out. */
    static View row(RecyclerView list, int position) {
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
