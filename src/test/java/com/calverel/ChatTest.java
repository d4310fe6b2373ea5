/*
 * Robolectric tests of the chat screen between the app's stored user and a second member, against
 * the stub backend. Messages come from say() and direct uploads. The screen first shows the newest
 * ten, loads older ones on pull-down and polls for new ones every ten seconds; the tests drive
 * this by idling the main looper and by waiting on answered(). rows() turns the list into
 * me:/them: labels so whole conversations compare as lists. Pictures go through the whole chain of
 * sheet, camera or gallery, crop and upload screens, and the info menu's block, report, follow and
 * delete actions are checked through toasts, layouts and the backend's answers.
 */
package com.calverel;

import static com.calverel.ChatListTest.answered;
import static com.calverel.ChatListTest.say;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calverel.Retrofit.LoginData;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The chat screen (ChatActivity) between the app's user and another member. */
public class ChatTest extends AppTest {

    /**
     * Made fresh before each test: me is the app's stored user and bob the member the chat is
     * with.
     */
    LoginData me, bob;

    /**
     * JUnit runs AppTest's startServer before this, so both sign-ups reach this test's fresh
     * backend.
     */
    @Before
    public void members() throws Exception {
        me = member("Ann Lee", "ann");
        bob = member("Bob Stone", "bob");
        storeUser(me);
    }

    ChatActivity chat() {
        // Opens the chat as the list does, with the other member's id and name as extras.
        Bundle b = new Bundle();
        b.putString("userid", bob.getMemberid());
        b.putString("userName", "Bob Stone");
        return open(ChatActivity.class, b);
    }

    static List<String> rows(ChatActivity chat) {
        RecyclerView rv = chat.findViewById(R.id.recyclerView);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) {
            View r = row(rv, i);
            // Each row shows one of four layouts; the checks go in order my text, their text, my
            // image, and anything else counts as their image.
            l.add(r.findViewById(R.id.fl_right_user).getVisibility() == View.VISIBLE ? "me:" + text(r, R.id.txtMsgFrom_RightUser)
                    : r.findViewById(R.id.layout_left).getVisibility() == View.VISIBLE ? "them:" + text(r, R.id.txtMsgFromLeftUser)
                    : r.findViewById(R.id.rightImageLL).getVisibility() == View.VISIBLE ? "my image" : "their image");
        }
        return l;
    }

    /** The pull-down gesture's end: the layout calls its refresh listener (its spinner animation needs drawing). */
    static void pullDown(ChatActivity chat) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, read here by reflection; if
        // the library has no field of that name this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(chat.findViewById(R.id.pullToRefresh))).onRefresh();
    }

    @Test
    public void showsTheConversationInOrderAndPullingLoadsOlder() throws Exception {
        List<String> all = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Every third message (m3, m6, m9, m12) is mine; the rest come from the other member.
            boolean mine = i % 3 == 0;
            say(this, mine ? me : bob, mine ? bob : me, "m" + i);
            all.add((mine ? "me:" : "them:") + "m" + i);
        }
        ChatActivity chat = chat();
        waitFor(() -> rows(chat).size() == 10);
        // The first load shows the newest ten, m3 through m12, in time order.
        assertEquals(all.subList(2, 12), rows(chat));
        pullDown(chat);
        // The pull brings the two older ones, m1 and m2, above them.
        waitFor(() -> rows(chat).size() == 12);
        assertEquals(all, rows(chat));
        pullDown(chat);
        // With nothing older left, a further pull ends with chatpullrefresh set to N and the rows
        // unchanged.
        waitFor(() -> chat.chatpullrefresh.equals("N"));
        assertEquals(all, rows(chat));
    }

    @Test
    public void newMessagesArriveEvery10sAndTextIsSent() throws Exception {
        say(this, bob, me, "hi");
        ChatActivity chat = chat();
        waitFor(() -> rows(chat).size() == 1);
        say(this, bob, me, "there?");
        // Ten seconds of looper time fire the poll that brings the new message.
        idle(10000);
        waitFor(() -> rows(chat).size() == 2);
        EditText input = chat.findViewById(R.id.txtMsg);
        // A blank message is not sent, as the final list shows.
        input.setText("  ");
        chat.findViewById(R.id.sendIcon).performClick();
        input.setText("yes");
        chat.findViewById(R.id.sendIcon).performClick();
        // The field clears as soon as the message is sent, before the server answers.
        assertEquals("", input.getText().toString());
        waitFor(() -> rows(chat).size() == 3);
        idle(10000);
        // After the next poll, with five answers in all, the sent message still shows only once.
        answered(5);
        assertEquals(Arrays.asList("them:hi", "them:there?", "me:yes"), rows(chat));
    }

    @Test
    public void anEmptyChatFillsFromTheHeartbeatWithoutRepeatsOrLosses() throws Exception {
        ChatActivity chat = chat();
        // The first answer is the initial load of the empty chat.
        answered(1);
        say(this, bob, me, "a");
        idle(10000);
        waitFor(() -> rows(chat).size() == 1);
        say(this, bob, me, "b");
        // The pull finds nothing older; the poll after it brings b, and the list holds a and b
        // once each.
        pullDown(chat);
        waitFor(() -> chat.chatpullrefresh.equals("N"));
        idle(10000);
        waitFor(() -> rows(chat).size() >= 2);
        assertEquals(Arrays.asList("them:a", "them:b"), rows(chat));
    }

    @Test
    public void aFailedPullEndsTheRefreshAndOverlappingHeartbeatsAddEachMessageOnce() throws Exception {
        ChatActivity chat = chat();
        answered(1);
        // With the backend answering 404, the pull still ends with chatpullrefresh set to N.
        callsFail(true);
        pullDown(chat);
        answered(2);
        assertEquals("N", chat.chatpullrefresh);
        callsWork();
        say(this, bob, me, "a");
        // the poll's heartbeat and a sent message's one, both from the same last_id
        chat.getchatheartbeat();
        // Both polls start before either answers.
        chat.getchatheartbeat();
        answered(4);
        assertEquals(Arrays.asList("them:a"), rows(chat));
    }

    /** Takes the picture through the app's sheet, the host (camera or gallery) and the crop screen, then uploads it. */
    void sendPicture(ChatActivity chat, int source, Uri picked) throws Exception {
        // The permissions are granted up front so the sheet's buttons go straight on to the camera
        // or gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device's public picture folder lies in its external storage, where the app's file provider serves
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        roots().clear(); // FileProvider keeps the roots of an earlier test
        chat.findViewById(R.id.selectImage).performClick();
        // Lets the sheet dialog show before its button is pressed.
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // The camera or gallery intent that the app started for a result.
        Intent host = shadowOf(chat).getNextStartedActivityForResult().intent;
        if (picked == null) {
            // the camera writes the file behind the provider's uri; the crop screen reads it back as the
            // provider would (its file descriptors need java.io opened to Robolectric)
            File shot = new File(chat.pictureImagePath);
            // The shot is written at 300 by 200 where the app expects the camera's file.
            ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", shot);
            shadowOf(chat.getContentResolver()).registerInputStreamSupplier(host.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> {
                try {
                    return new FileInputStream(shot);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        // The host's answer carries the picked file's uri from the gallery, and none from the
        // camera, whose picture lies behind the output uri.
        shadowOf(chat).receiveResult(host, Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The crop screen runs on the app's crop intent; pressing crop sets its result, which is
        // handed back to the chat.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.cropButton.performClick();
        shadowOf(chat).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The chat then opens the upload screen, which finishes once the upload is done.
        Activity upload = follow(chat);
        upload.findViewById(R.id.btnUpload).performClick();
        waitFor(upload::isFinishing);
        // Cleared again so a later test does not find this test's provider roots.
        roots().clear();
    }

    static Map<?, ?> roots() throws Exception {
        // FileProvider's private static cache of path roots, read by reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        return (Map<?, ?>) cache.get(null);
    }

    @Test
    public void picturesFromTheCameraAndTheGalleryAreSentAndOpen() throws Exception {
        ChatActivity chat = chat();
        answered(1);
        File file = new File(chat.getCacheDir(), "picked.jpg");
        // A 400 by 300 picture that the gallery hands back as the pick.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", file);
        sendPicture(chat, R.id.choosLibBtn, Uri.fromFile(file));
        sendPicture(chat, R.id.takePhotoBtn, null);
        ChatListTest.sendImage(bob, me);
        // The poll after ten seconds brings all three pictures.
        idle(10000);
        waitFor(() -> rows(chat).size() == 3);
        assertEquals(Arrays.asList("my image", "my image", "their image"), rows(chat));
        // Row 1 is the camera's picture; tapping it opens the image screen with the picture's url
        // as an extra.
        row(chat.findViewById(R.id.recyclerView), 1).findViewById(R.id.txtImageFromRightUser).performClick();
        Activity image = follow(chat);
        String url = image.getIntent().getStringExtra("postImage");
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            BufferedImage sent = ImageIO.read(r.body().byteStream());
            // The camera's 300 by 200 shot comes back from the server as 600 by 600.
            assertEquals(600, sent.getWidth());
            assertEquals(600, sent.getHeight());
        }
    }

    /** Opens the info menu and presses one of its buttons. */
    static void menu(ChatActivity chat, int button) {
        chat.findViewById(R.id.info_icon).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    static String label(ChatActivity chat, int button) {
        chat.findViewById(R.id.info_icon).performClick();
        idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        String text = ((TextView) sheet.findViewById(button)).getText().toString();
        // Dismissed after reading so the next open shows a fresh sheet.
        sheet.dismiss();
        return text;
    }

    @Test
    public void theInfoMenuBlocksReportsAndFollows() throws Exception {
        ChatActivity chat = chat();
        answered(1);
        // Before any action the labels read Block and Follow.
        assertEquals("Block Follow", label(chat, R.id.blockBtn) + " " + label(chat, R.id.btnFollowUnfollow));
        menu(chat, R.id.blockBtn);
        toast("Bob Stone is blocked");
        assertEquals(View.GONE, chat.findViewById(R.id.messageLL).getVisibility());
        assertEquals("You Blocked Bob Stone.", text(chat.getWindow().getDecorView(), R.id.blockUserMsg));
        // While blocked, the other member's message is refused with status F.
        assertEquals("F", say(this, bob, me, "hello"));
        // the block holds when the chat opens again
        ChatActivity again = chat();
        waitFor(() -> again.findViewById(R.id.messageLL).getVisibility() == View.GONE);
        assertEquals("Unblock", label(again, R.id.blockBtn));
        menu(again, R.id.blockBtn);
        toast("Bob Stone is unblocked");
        assertEquals(View.VISIBLE, again.findViewById(R.id.messageLL).getVisibility());
        // Once unblocked, the message goes through with status S.
        assertEquals("S", say(this, bob, me, "hello"));
        menu(again, R.id.reportUserBtn);
        toast("The member has been reported");
        // Follow and unfollow each toggle the button's label.
        menu(again, R.id.btnFollowUnfollow);
        toast("You are following Bob Stone");
        assertEquals("Unfollow", label(again, R.id.btnFollowUnfollow));
        menu(again, R.id.btnFollowUnfollow);
        toast("You unfollowed Bob Stone");
        assertEquals("Follow", label(again, R.id.btnFollowUnfollow));
    }

    @Test
    public void deletingTheChatAfterConfirmingRemovesItFromTheList() throws Exception {
        say(this, bob, me, "hi");
        // Kept as a controller so the list can be paused, stopped and restarted as the system does
        // around the chat.
        ActivityController<MessageActivity> list = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.recyclerView);
        waitFor(() -> count(rv) == 1);
        row(rv, 0).findViewById(R.id.messageLL).performClick();
        ChatActivity chat = (ChatActivity) follow(list.get());
        // Paused and stopped as when the chat covers the list.
        list.pause().stop();
        waitFor(() -> rows(chat).size() == 1);
        menu(chat, R.id.chatdeleteBtn);
        idle(100);
        // Cancelling the confirm dialog keeps the chat; the second try confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        menu(chat, R.id.chatdeleteBtn);
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Deleting finishes the chat screen.
        waitFor(chat::isFinishing);
        // Restarting loads the list again, now empty.
        list.restart().resume();
        waitFor(() -> count(rv) == 0);
        // the other member keeps the chat
        assertEquals(1, ((List<?>) api("getchatuser", "token", bob.getToken(), "memberid", bob.getMemberid(), "keyword", "").get("data")).size());
    }
}
