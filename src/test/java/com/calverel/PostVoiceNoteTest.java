/*
 * Exercises a post's voice notes against the stub server using Robolectric's media and service
 * shadows. Before each test, every MediaPlayer reports 75 s and is collected in players, so a test
 * can reach the newest one. The first test drives the recording dialog. The test itself creates,
 * starts and destroys RecordingService and writes bytes into the file the dialog names. It then
 * uploads, plays, seeks, pauses and deletes the note. The other tests seed notes through the
 * upload endpoint and check the list screen's durations, playback, deletion, and paging in tens
 * through offline, failed and empty pages.
 */
package com.calverel;

import static com.calverel.PostDetailTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;
import com.calverel.Service.RecordingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * Voice notes of a post: recording, naming and uploading into a slot, playing and deleting it,
 * and the list of a post's voice notes. The host's part: the system starting, binding and ending
 * RecordingService, the recorder's bytes in the file it chose, and the player's media (75 s).
 */
public class PostVoiceNoteTest extends AppTest {

    /**
     * Every MediaPlayer created during a test, in creation order, filled by the create listener
     * set in media().
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void media() {
        // Every data source reports a duration of 75000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void ownerRecordsNamesUploadsPlaysAndDeletesAVoiceNote() throws Exception {
        LoginData asha = member("Asha Rao", "asha");
        String id = post(asha, "A", "", 1);
        storeUser(asha);
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so recording starts without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class);
        // A bind to RecordingService gets this controller's binder, so the activity talks to the
        // same instance the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordingService.class), service.get().onBind(null));

        PostDetailActivity a = detail(id);
        RecyclerView slots = a.findViewById(R.id.recyclerView3);
        // The owner's post offers three voice-note slots.
        assertEquals(3, slots.getAdapter().getItemCount());
        row(slots, 0).findViewById(R.id.addIcon).performClick();
        View s = dialog();
        s.findViewById(R.id.uploadIcon).performClick();
        // Uploading before anything has been recorded is refused with a toast.
        assertEquals("Please record a voice note", ShadowToast.getTextOfLatestToast());
        View record = s.findViewById(R.id.btnRecord);
        // only what the record button starts: the Facebook SDK may ask for Play services' ad-id service at launch
        shadowOf(app).clearStartedServices();
        record.performClick();
        // While recording, the button shows the stop icon.
        assertEquals(R.drawable.stop_icon, icon(record));
        assertEquals(RecordingService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // The service is created and started only after the activity has asked for it.
        service.create().startCommand(0, 1);
        idle(1000);
        record.performClick();
        // The second tap stops the service. The dialog then shows play controls, hides the
        // chronometer and restores the record icon.
        assertEquals(RecordingService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(View.VISIBLE, s.findViewById(R.id.playLL).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.chronometer).getVisibility());
        assertEquals(R.drawable.start_record_icon, icon(record));
        byte[] recorded = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        // These bytes go into the file the dialog names under Gypsy/Audio, so the upload can be
        // compared byte for byte with what the server stores.
        Files.write(new File(Environment.getExternalStorageDirectory(), "Gypsy/Audio/" + text(s, R.id.file_name_text_view) + ".mp4").toPath(), recorded);

        ((EditText) s.findViewById(R.id.txtfilname)).setText("Morning walk");
        s.findViewById(R.id.uploadIcon).performClick();
        waitFor(() -> "Your voice note has been uploaded".equals(ShadowToast.getTextOfLatestToast()));
        // Slot 0 switches from the add icon to the audio icon once the note is uploaded.
        waitFor(() -> icon(row(slots, 0).findViewById(R.id.addIcon)) == R.drawable.audio_icon);
        assertEquals("Morning walk", at("posts", id, "audios", 0, "filename"));
        String url = (String) at("posts", id, "audios", 0, "url");
        // The server keeps the file under the last path segment of its url, and its bytes must
        // equal those written.
        assertArrayEquals(recorded, (byte[]) at("files", url.substring(url.lastIndexOf('/') + 1)));

        row(slots, 0).findViewById(R.id.addIcon).performClick();
        View p = dialog();
        assertEquals("Morning walk", text(p, R.id.file_name_text_view));
        View play = p.findViewById(R.id.fab_play);
        play.performClick();
        // The newest player is the one the play tap created.
        MediaPlayer mp = players.get(players.size() - 1);
        ShadowMediaPlayer player = shadowOf(mp);
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        // Preparation is completed by hand, after which the dialog starts playback and shows the
        // pause icon.
        player.invokePreparedListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(R.drawable.pause_button_icon, icon(play));
        SeekBar bar = p.findViewById(R.id.seekbar);
        assertEquals(75000, bar.getMax());
        // A user drag to 65000 of 75000 ms seeks the player; idle(0) runs the posted work before
        // the position is checked.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 65000, true);
        idle(0);
        assertEquals(65000, mp.getCurrentPosition());
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(R.drawable.play_icon2, icon(play));

        // Delete, then confirm: the slot returns to the add icon and the server's list for the
        // post is empty.
        p.findViewById(R.id.fab_delete).performClick();
        tap(R.id.confirm_button);
        waitFor(() -> icon(row(slots, 0).findViewById(R.id.addIcon)) == R.drawable.add);
        assertEquals(0, ((List<?>) at("posts", id, "audios")).size());
    }

    /**
     * Seeds a voice note straight through the upload endpoint, with a one-byte file and the given
     * length in milliseconds as text.
     */
    static void upload(LoginData u, String postId, String name, String length) throws Exception {
        upload("uploadpostaudio", "token", u.getToken(), "postid", postId, "length", length, "filename", name, "file", new byte[]{1});
    }

    @Test
    public void audioListShowsLengthsPlaysAndDeletes() throws Exception {
        LoginData asha = member("Asha Rao", "asha");
        String id = post(asha, "A", "", 1);
        upload(asha, id, "Birds", "75000");
        upload(asha, id, "Rain", "5000");
        storeUser(asha);
        AudioListActivity screen = open(AudioListActivity.class, extras(id));
        RecyclerView list = screen.recyclerView;
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Birds", text(first, R.id.txtfileName));
        // Lengths show as minutes and seconds: 75000 ms is 01:15 and 5000 ms is 00:05.
        assertEquals("01:15", text(first, R.id.txtfileDuration));
        assertEquals("00:05", text(row(list, 1), R.id.txtfileDuration));

        first.findViewById(R.id.cardLL).performClick();
        View playback = dialog();
        assertEquals("01:15", text(playback, R.id.playbackFileLength));
        View play = playback.findViewById(R.id.playbackPlayButton);
        play.performClick();
        // Playback begins only after preparation, so the icon is awaited.
        waitFor(() -> icon(play) == R.drawable.pause_button_icon);
        // players.get(0) is this dialog's player, since no other player was created earlier in the
        // test.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(0)).getState());

        // Deleting the second row, Rain, leaves Birds, and the server's list still holds an entry.
        row(list, 1).findViewById(R.id.deleteIcon).performClick();
        tap(R.id.confirm_button);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Birds", text(row(list, 0), R.id.txtfileName));
        assertFalse(((List<?>) at("posts", id, "audios")).isEmpty());
    }

    @Test
    public void audioListPagingSurvivesOfflineAndFailedPagesAndEndsAtAnEmptyPage() throws Exception {
        LoginData asha = member("Asha Rao", "asha");
        String id = post(asha, "A", "", 1);
        upload(asha, id, "Birds", "75000");
        // the post holds 20 voice notes, and each page the server reads is counted
        Object post = at("posts", id);
        Field audios = post.getClass().getDeclaredField("audios");
        audios.setAccessible(true);
        int[] pages = {0};
        audios.set(post, new ArrayList<Object>(Collections.nCopies(20, ((List<?>) audios.get(post)).get(0))) {
            @Override
            public Stream<Object> stream() {
                pages[0]++;
                return super.stream();
            }
        });
        storeUser(asha);
        RecyclerView list = open(AudioListActivity.class, extras(id)).recyclerView;
        waitFor(() -> count(list) == 10);

        // Offline, scrolling to row 9 adds nothing and the list stays at ten.
        network(false);
        list.scrollToPosition(9);
        idle(500);
        assertEquals(10, count(list));
        network(true);
        // With calls failing, scrolling away and back triggers a new request for the page.
        callsFail(true);
        list.scrollToPosition(0);
        idle(100);
        list.scrollToPosition(9);
        // the page is asked for, and its footer row goes when the refusal comes
        idle(500);
        waitFor(() -> count(list) == 10);
        // With calls working again, the same scroll loads the second page, bringing the list to 20
        // rows.
        callsWork();
        list.scrollToPosition(0);
        idle(100);
        list.scrollToPosition(9);
        waitFor(() -> count(list) == 20);
        assertEquals("Birds", text(row(list, 19), R.id.txtfileName));

        list.scrollToPosition(19);
        // Scrolling to the end asks for a third page, which is empty. The count reaches 3, for two
        // full pages and the empty one, while the list stays at 20.
        waitFor(() -> pages[0] == 3 && count(list) == 20);
        list.scrollToPosition(0);
        idle(100);
        list.scrollToPosition(19);
        // Two seconds after another scroll to the end, there has been no further read, so paging
        // stops after an empty page.
        long later = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(3, pages[0]);
    }
}
