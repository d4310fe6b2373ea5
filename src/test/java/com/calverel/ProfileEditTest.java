/*
 * Tests the profile form opened from Settings. Before each test, a member gets a known profile on
 * the stub server, is stored as the app's user and is granted camera and storage permissions, and
 * the form is opened and awaited. The sheet helper taps the picture and one bottom-sheet button
 * and returns the activity started for a result. The crop helper hands a picked or captured image
 * back, runs the cropper activity and returns its cropped bitmap. The tests cover the filled form,
 * a gallery picture and new name saved to server and local database, a camera capture, and refused
 * names.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** Editing my profile (ProfileAcitvity, from Settings) against the server. */
public class ProfileEditTest extends ProfileTest {

    LoginData me;
    ProfileAcitvity p;

    @Before
    public void openForm() throws Exception {
        me = member("Asha Rao", "asha");
        // Sets a known description and gender and a null profileimage, so the form's contents are
        // predictable.
        multipart("updateprofile", me, "userid", me.getMemberid(), "fullname", "Asha Rao", "username", "asha",
                "gender", "Female", "description", "Hello there", "profileimage", null);
        storeUser(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.editProfileLL).performClick();
        p = (ProfileAcitvity) follow(settings);
        // The description comes from the server's answer, so once it reads Hello there the form is
        // loaded.
        waitFor(() -> field(R.id.txtdesc).getText().toString().equals("Hello there"));
    }

    EditText field(int id) {
        return p.findViewById(id);
    }

    /** Opens the picture sheet and presses one of its buttons; answers the screen started for a result. */
    Intent sheet(int button) {
        p.findViewById(R.id.userPic).performClick();
        idle(500);
        ((DialogFragment) p.getSupportFragmentManager().findFragmentByTag("bottom_dialog")).getView().findViewById(button).performClick();
        return shadowOf(p).getNextStartedActivity();
    }

    /** Hands the picked picture back, crops it in the stand-in and hands the crop back; answers the crop. */
    Bitmap crop(Intent picker, Intent result) {
        // The picker's result goes back to the screen, which starts the cropper. The cropper is
        // built from that intent and its crop button pressed, and its result code and intent are
        // handed back to the screen the same way.
        shadowOf(p).receiveResult(picker, Activity.RESULT_OK, result);
        Intent cropIntent = shadowOf(p).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.cropButton.performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        shadowOf(p).receiveResult(cropIntent, shadowOf(crop).getResultCode(), cropped);
        // The crop is decoded from the file URI that the cropper's result reports.
        return BitmapFactory.decodeFile(CropImage.getActivityResult(cropped).getUri().getPath());
    }

    @Test
    public void formIsFilledAndGalleryPictureAndNameAreSaved() throws Exception {
        assertEquals("Asha Rao", field(R.id.txtfullname).getText().toString());
        assertEquals("asha", field(R.id.txtuserName).getText().toString());
        assertTrue(((ToggleButton) p.findViewById(R.id.toggleBtn)).isChecked());
        ImageView pic = p.findViewById(R.id.userPic);
        waitFor(() -> pic.getDrawable().getIntrinsicWidth() == 40);
        Intent pick = sheet(R.id.choosLibBtn);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(p.getCacheDir(), "picked.jpg");
        Files.write(picture.toPath(), jpeg(80, 50));
        // An 80x50 picture comes out square at its shorter side, 50x50.
        Bitmap square = crop(pick, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(50, square.getWidth());
        assertEquals(50, square.getHeight());
        assertEquals(450, pic.getDrawable().getIntrinsicHeight());

        field(R.id.txtfullname).setText("Asha Rani");
        // Cleared so that the next started activity can only be the one that follows saving.
        shadowOf(p).clearNextStartedActivities();
        p.findViewById(R.id.btnSubmit).performClick();
        // Saving ends by starting the account screen, so a started activity means the server's
        // answer was handled.
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Database db = new Database(p);
        db.open();
        LoginData stored = db.retrieveUserRes();
        db.close();
        assertEquals("Asha Rani", stored.getFullname());
        // The stored picture is now a URL under the local stub server's files path.
        assertTrue(stored.getProfileimage().startsWith("http://localhost:" + port + "/files/"));

        MyAccountActivity account = (MyAccountActivity) follow(p);
        waitFor(() -> ((TextView) account.findViewById(R.id.userName)).getText().toString().equals("Asha Rani"));
        account.findViewById(R.id.setting_icon).performClick();
        // Both the account screen and the settings screen it opens show the new name.
        assertEquals("Asha Rani", ((TextView) follow(account).findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void cameraPictureIsCroppedSquareAtLeast600() throws Exception {
        // A camera activity is registered so that the capture intent resolves to it.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(p.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(p.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        // as on a device, Pictures lies in the external storage (FileProvider keeps its roots across tests)
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // External storage is pointed at the parent of Pictures. FileProvider's static root cache
        // is then cleared, so its roots are computed again from this directory.
        ShadowEnvironment.setExternalStorageDirectory(pictures.toPath().getParent());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent capture = sheet(R.id.takePhotoBtn);
        // A 120x90 JPEG is written to the URI that the capture intent asked to have filled.
        try (OutputStream out = p.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(120, 90));
        }
        // No result intent: the screen reads the capture from its own URI. The crop comes out
        // 600x600, larger than the picture's 90 px side.
        Bitmap square = crop(capture, null);
        assertEquals(600, square.getWidth());
        assertEquals(600, square.getHeight());
    }

    @Test
    public void emptyNameOrUsernameIsRefusedBeforeAnyRequestAndATakenOneByTheServer() throws Exception {
        // A lone space is refused as an empty full name, before any request is made.
        field(R.id.txtfullname).setText(" ");
        p.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Full Name ", ShadowToast.getTextOfLatestToast());
        field(R.id.txtfullname).setText("Asha Rani");
        field(R.id.txtuserName).setText("");
        p.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Your Username", ShadowToast.getTextOfLatestToast());
        // Another member takes the username ben, so the server refuses it and no screen follows.
        member("Ben Ng", "ben");
        field(R.id.txtuserName).setText("ben");
        p.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "This user name is already taken".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(p).peekNextStartedActivity());
    }
}
