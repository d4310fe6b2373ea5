package com.calverel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** Helpers of the settings tests: the member, pictures as the camera or gallery gives them, posts, the operator. */
public abstract class SettingsTest extends AppTest {

    LoginData me;

    void signIn() throws Exception {
        me = member("Asha Rao", "asha");
        storeUser(me);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> first(Map<String, Object> answer) {
        return ((java.util.List<Map<String, Object>>) answer.get("data")).get(0);
    }

    /** A post of the owner with a small JPEG, as the create-post screen sends it. */
    String post(LoginData owner) throws Exception {
        return (String) upload("createpost", "token", owner.getToken(), "userid", owner.getMemberid(),
                "posttype", "G", "expireid", "A", "image1", jpeg(40, 30)).get("postid");
    }

    /** The backend's operator (its address lies beside the api's) approves the member's pending "verification" or "business" request. */
    void approve(String request) throws Exception {
        api("../admin/approve", "memberid", me.getMemberid(), "request", request);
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
            Files.write(file.toPath(), jpeg(40, 30));
            shadowOf(screen.getContentResolver()).registerInputStreamSupplier(photo, () -> {
                try {
                    return new FileInputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } else {
            File file = File.createTempFile("picked", ".jpg", screen.getCacheDir());
            Files.write(file.toPath(), jpeg(40, 30));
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

    static boolean shows(Activity screen, int view) {
        return screen.findViewById(view).getVisibility() == View.VISIBLE;
    }

    /** The row's view at the position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
