package com.calverel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Database.Database;
import com.calverel.Retrofit.Login;
import com.calverel.Retrofit.LoginData;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * Base of the tests that run the app's screens against the replacement backend (stubs/server),
 * started fresh for each test on a free port; the app's settings point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected int port;

    @Before
    public void startServer() throws Exception {
        // as the system does at start, the app's declared content providers are created
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.calverel.FacebookInitProvider");
        port = StubServer.start(0);
        String host = "http://localhost:" + port + "/";
        RBRestClient.BASE_URL = host + "api/";
        RBRestClient.WIKIPEDIA_URL = host + "w/";
        RBRestClient.THREE_WORDS_URL = host + "v3/";
        Places.SERVER_URL = host;
        // the weather service's outside host is reached through this machine's server
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Takes the device off the network, or puts it back on. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** From now the app's REST calls fail: with an HTTP 404 answer (withStatus), else with no connection at all. */
    public void callsFail(boolean withStatus) {
        RBRestClient.BASE_URL = withStatus ? "http://localhost:" + port + "/gone/" : "http://localhost:1/api/";
    }

    /** The app's REST calls reach the backend again. */
    public void callsWork() {
        RBRestClient.BASE_URL = "http://localhost:" + port + "/api/";
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets the main looper run for that long (timers, delayed posts). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A backend call made directly, as another member's app would make it. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> api(String method, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(RBRestClient.BASE_URL + method).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), Map.class);
        }
    }

    /** A backend call made by the member. */
    public Map<String, Object> as(LoginData who, String method, String... keyValues) throws Exception {
        String[] all = new String[keyValues.length + 4];
        all[0] = "token";
        all[1] = who.getToken();
        all[2] = "memberid";
        all[3] = who.getMemberid();
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        return api(method, all);
    }

    /** A multipart backend call, as the app sends pictures: a byte[] value goes as a JPEG file "<key>.jpg", a String as text. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> upload(String method, Object... keyValues) throws Exception {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            if (keyValues[i + 1] instanceof byte[]) b.addFormDataPart(key, key + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), (byte[]) keyValues[i + 1]));
            else b.addFormDataPart(key, (String) keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(RBRestClient.BASE_URL + method).post(b.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), Map.class);
        }
    }

    /** A small real JPEG picture. */
    public static byte[] jpeg(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Signs a member up and logs them in; answers the member as the backend gives it. */
    public LoginData member(String fullname, String username) throws Exception {
        String email = username + "@example.com";
        api("signup", "fullname", fullname, "email", email, "username", username, "password", "Secret1!", "devicetype", "A");
        Login login = new Gson().fromJson(new Gson().toJson(api("login", "email", email, "password", "Secret1!", "devicetype", "A")), Login.class);
        LoginData user = login.getLogindata().get(0);
        user.setPassword("Secret1!");
        user.setSource("E");
        return user;
    }

    /** Stores the member as the app's logged-in user, as the log-in screens do. */
    public static void storeUser(LoginData user) {
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        db.deleteRecord("user", null);
        db.insertUserDetail(user);
        db.close();
    }

    public static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity started last, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail(from.getClass().getSimpleName() + " started no screen");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) shadowOf(next).getIntentClass();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list's row at the position, as its adapter creates and binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }
}
