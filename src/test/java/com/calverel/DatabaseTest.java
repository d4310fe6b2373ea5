/*
 * Checks the local store through a fresh Database that each test opens in setup and closes in
 * teardown. A user written by insertUserDetail comes back field by field through retrieveUserRes,
 * and checkUserExists answers "Y" or "N". Partial updates leave other columns as they were. The
 * audio table starts with one blank row that updateAudio rewrites in place. The first assertion
 * relies on the store holding no user when a test begins.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calverel.Database.Database;
import com.calverel.Retrofit.AudioData;
import com.calverel.Retrofit.LoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The stored user and the audio row that SplashActivity, CoreActivity and every screen rely on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Shared by open, every test and close; each test gets its own instance built on Robolectric's
     * application context.
     */
    private Database db;

    @Before
    public void open() {
        // open must follow construction before any query; the matching close in the teardown
        // releases the store so the next test's instance can open it again.
        db = new Database(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Every field gets a distinct value, so a column swapped with another on write or read shows
     * up as a mismatch in the round trip below.
     */
    static LoginData user() {
        LoginData u = new LoginData();
        u.setMemberid("7");
        u.setToken("tok");
        u.setPassword("secret1");
        u.setFullname("Ann Lee");
        u.setUsername("ann");
        u.setEmail("ann@example.com");
        u.setProfileimage("http://pic/7.jpg");
        u.setMobile("555");
        u.setSource("E");
        u.setUsertype("U");
        u.setSocialmediaid("sm7");
        u.setIsverified("Y");
        return u;
    }

    @Test
    public void storedUserRoundTripsThroughRenamedColumns() {
        assertEquals("N", db.checkUserExists());
        db.insertUserDetail(user());
        assertEquals("Y", db.checkUserExists());

        LoginData back = db.retrieveUserRes();
        assertEquals("7", back.getMemberid());
        assertEquals("tok", back.getToken());
        assertEquals("secret1", back.getPassword());
        assertEquals("Ann Lee", back.getFullname());
        assertEquals("ann", back.getUsername());
        assertEquals("ann@example.com", back.getEmail());
        assertEquals("http://pic/7.jpg", back.getProfileimage());
        assertEquals("555", back.getMobile());
        assertEquals("E", back.getSource());
        assertEquals("U", back.getUsertype());
        assertEquals("sm7", back.getSocialmediaid());
        assertEquals("Y", back.getIsverified());

        // Deleting with a null second argument empties the user table. After that, retrieveUserRes
        // still returns an object rather than null, with its member id left null, as the last
        // assertion checks.
        db.deleteRecord("user", null);
        assertEquals("N", db.checkUserExists());
        assertNull(db.retrieveUserRes().getMemberid());
    }

    @Test
    public void updatesChangeOnlyTheirFields() {
        db.insertUserDetail(user());

        // The password update carries only a password and no member id, yet the single stored row
        // takes it. The full name check then shows that the other fields in that object were not
        // written over the stored ones.
        LoginData pw = new LoginData();
        pw.setPassword("newpass9");
        db.updatePassword(pw);
        LoginData back = db.retrieveUserRes();
        assertEquals("newpass9", back.getPassword());
        assertEquals("Ann Lee", back.getFullname());

        // This update sets only member id, name and picture. The checks after it require the
        // earlier password, the token, the email and the source to survive, so unset fields must
        // not overwrite columns.
        LoginData profile = new LoginData();
        profile.setMemberid("7");
        profile.setFullname("Ann B. Lee");
        profile.setProfileimage("http://pic/7b.jpg");
        db.updateUserDetail(profile);
        back = db.retrieveUserRes();
        assertEquals("Ann B. Lee", back.getFullname());
        assertEquals("http://pic/7b.jpg", back.getProfileimage());
        assertEquals("newpass9", back.getPassword());
        assertEquals("tok", back.getToken());
        assertEquals("ann@example.com", back.getEmail());
        assertEquals("E", back.getSource());
    }

    @Test
    public void audioTableStartsWithOneBlankRowThatUpdateRewrites() {
        // No write has happened yet, but one row with an empty file name already exists.
        // updateAudio then rewrites that row instead of adding one, so the count stays at 1 and
        // the duration comes back as the string "4200".
        List<AudioData> rows = db.retrieveAudio();
        assertEquals(1, rows.size());
        assertEquals("", rows.get(0).getFilename());

        db.updateAudio("note", "/sdcard/note.mp4", "4200");
        rows = db.retrieveAudio();
        assertEquals(1, rows.size());
        assertEquals("note", rows.get(0).getFilename());
        assertEquals("/sdcard/note.mp4", rows.get(0).getFilepath());
        assertEquals("4200", rows.get(0).getTimemilli());
    }
}
