/*
 * Checks where SplashActivity goes, depending on saved state. A first launch shows the intro once,
 * and a stored user is logged in again and sent to the main screen or the location prompt
 * depending on whether a fix exists. A refused or failed re-login falls back to the log-in screen,
 * and a splash closed early starts nothing. Its static helpers are also imported by the account
 * tests: position sets the emulated fix, stored reads the user back, next waits for and takes the
 * next started intent, launch starts a splash and returns where it goes, and screen gives an
 * intent's target class.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Launch, intro and location prompt. */
public class EntryLaunchTest extends AppTest {

    /**
     * The prompt is expected to request this permission, and the test grants it.
     */
    static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    /** Gives the location manager a fix (null: location off). */
    static void position(Double lat, Double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        // Only GPS can be enabled and the network provider is always off, so a null latitude
        // leaves no provider enabled. With a latitude given, lng must not be null or unboxing
        // throws.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, lat != null);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (lat == null) return;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The stored user, or null. */
    static LoginData stored() {
        // Each call opens and closes its own Database, and returns null unless checkUserExists
        // answers "Y".
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        LoginData u = db.checkUserExists().equals("Y") ? db.retrieveUserRes() : null;
        db.close();
        return u;
    }

    /** The screen that the activity starts next, waited for. */
    static Intent next(Activity a) {
        // waitFor polls until a start is queued. getNextStartedActivity then removes it, so a
        // second next on the same activity waits for a further start.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent launch() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    static Class<?> screen(Intent i) {
        return shadowOf(i).getIntentClass();
    }

    @Test
    public void firstLaunchShowsTheIntroOnce() {
        Intent intro = launch();
        assertEquals(IntroActivity.class, screen(intro));
        Activity a = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        a.findViewById(R.id.btnNext).performClick();
        assertEquals(LoginActivity.class, screen(next(a)));
        // Pressing Next writes "Isview" = "Y" to the "mypref" preferences, and the relaunch after
        // it skips the intro.
        assertEquals("Y", a.getSharedPreferences("mypref", 0).getString("Isview", ""));
        assertEquals(LoginActivity.class, screen(launch()));
    }

    @Test
    public void storedEmailUserIsLoggedInAgain() throws Exception {
        LoginData m = member("Ann Lee", "ann");
        storeUser(m);
        position(51.5, -0.12);
        Intent main = launch();
        assertEquals(MainActivity.class, screen(main));
        assertEquals("Y", main.getStringExtra("isLocationOn"));
        LoginData u = stored();
        // A token different from the stored one shows the splash logged in again and saved the new
        // token, while keeping the password.
        assertNotEquals(m.getToken(), u.getToken());
        assertEquals("Secret1!", u.getPassword());
        assertEquals("E", u.getSource());
        assertEquals("S", api("getprofile", "token", u.getToken()).get("status"));
    }

    @Test
    public void locationPromptAllowsOrSkips() throws Exception {
        storeUser(member("Ann Lee", "ann"));
        position(null, null);
        Intent ask = launch();
        assertEquals(AskLocationActivity.class, screen(ask));
        AskLocationActivity a = Robolectric.buildActivity(AskLocationActivity.class, ask).setup().get();
        position(51.5, -0.12);
        // The fix is set before Allow is pressed. The test grants the permission and delivers the
        // result itself, with request code 1.
        a.findViewById(R.id.btnAllow).performClick();
        assertEquals(FINE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(FINE);
        a.onRequestPermissionsResult(1, new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent main = next(a);
        assertEquals(MainActivity.class, screen(main));
        assertEquals("Y", main.getStringExtra("isLocationOn"));

        // A second prompt is built from the same intent; Not now still leads to the main screen
        // but without the isLocationOn extra.
        AskLocationActivity b = Robolectric.buildActivity(AskLocationActivity.class, ask).setup().get();
        b.findViewById(R.id.btnNotnow).performClick();
        main = next(b);
        assertEquals(MainActivity.class, screen(main));
        assertNull(main.getStringExtra("isLocationOn"));
    }

    @Test
    public void refusedLogInOpensTheLogInScreen() throws Exception {
        LoginData m = member("Ann Lee", "ann");
        m.setPassword("Wrong1!");
        storeUser(m);
        assertEquals(LoginActivity.class, screen(launch()));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());

        // A Twitter-sourced user with social media id "404" is also refused, so the splash opens
        // the log-in screen for that source too.
        m.setSource("T");
        m.setSocialmediaid("404");
        storeUser(m);
        assertEquals(LoginActivity.class, screen(launch()));
    }

    @Test
    public void aFailedLogInOpensTheLogInScreen() throws Exception {
        LoginData m = member("Ann Lee", "ann");
        // For both email and Twitter users, a failed call leads to log-in. The working launch
        // afterwards also leads to log-in, so the failed launch must leave no usable stored user
        // behind.
        for (String source : new String[]{"E", "T"}) {
            m.setSource(source);
            storeUser(m);
            callsFail(true);
            assertEquals(LoginActivity.class, screen(launch()));
            callsFail(false);
            assertEquals(LoginActivity.class, screen(launch()));
        }
    }

    @Test
    public void aSplashLeftEarlyOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is torn down at once, and idle(3000) lets any pending timed work run; nothing
        // may be started afterwards.
        splash.pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}
