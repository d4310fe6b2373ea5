package com.calverel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Helpers of the settings tests: the member, pictures as the camera or gallery gives them, posts, the operator. */
public abstract class SettingsTest extends AppTest {

    LoginData me;

    void signIn() throws Exception {
        me = member("Asha Rao", "asha");
        storeUser(me);
    }

    static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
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

    @SuppressWarnings("unchecked")
    Map<String, Object> first(Map<String, Object> answer) {
        return ((java.util.List<Map<String, Object>>) answer.get("data")).get(0);
    }

    /** A post of the owner with a small JPEG, as the create-post screen sends it. */
    String post(LoginData owner) throws Exception {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", owner.getToken()).addFormDataPart("userid", owner.getMemberid())
                .addFormDataPart("posttype", "G").addFormDataPart("expireid", "A")
                .addFormDataPart("image1", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg())).build();
        return (String) call(new Request.Builder().url(RBRestClient.BASE_URL + "createpost").post(body).build()).get("postid");
    }

    /** The backend's operator approves the member's pending "verification" or "business" request. */
    void approve(String request) throws Exception {
        call(new Request.Builder().url("http://localhost:" + port + "/admin/approve").post(new FormBody.Builder()
                .add("memberid", me.getMemberid()).add("request", request).build()).build());
    }

    private static Map<?, ?> call(Request request) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), Map.class);
        }
    }

    /**
     * Picks a picture for the slot as the member does: the sheet's camera or gallery button, then the
     * crop screen; the test is the camera or gallery app.
     */
    static void picture(Activity screen, int slot, boolean camera) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, Pictures lies in the external storage; FileProvider's roots are kept across tests
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath().getParent());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        screen.findViewById(slot).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.takePhotoBtn : R.id.choosLibBtn).performClick();
        Intent ask = shadowOf(screen).getNextStartedActivity();
        Intent answer = new Intent();
        if (camera) {
            // the camera writes the file behind the provider's uri; the crop screen reads it back as
            // FileProvider would (its file descriptors need java.io opened to Robolectric)
            Uri photo = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File file = new File(Environment.getExternalStorageDirectory(), photo.getPath().replace("/external_files/", ""));
            Files.write(file.toPath(), jpeg());
            shadowOf(screen.getContentResolver()).registerInputStreamSupplier(photo, () -> {
                try {
                    return new FileInputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } else {
            File file = File.createTempFile("picked", ".jpg", screen.getCacheDir());
            Files.write(file.toPath(), jpeg());
            answer.setData(Uri.fromFile(file));
        }
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, answer);
        Intent cropAsk = shadowOf(screen).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropAsk).setup().get();
        crop.cropButton.performClick();
        shadowOf(screen).receiveResult(cropAsk, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    static boolean shows(Activity screen, int view) {
        return screen.findViewById(view).getVisibility() == View.VISIBLE;
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row's view at the position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
