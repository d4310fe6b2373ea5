/*
 * Opens each signed-in screen under Robolectric for a stored member, clicks every bottom-bar item
 * and checks which screen the started intent names. A second test logs the same member in again
 * through the API, which leaves the stored token stale. It then expects the home and alert screens
 * to start the log-in screen with a cleared task, remove the stored user and show an expiry toast.
 */
package com.calverel;

import static com.calverel.EntryLaunchTest.screen;
import static com.calverel.EntryLaunchTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;

/** The bottom bar of the signed-in screens, and an expired token on any screen. */
public class EntryNavigationTest extends AppTest {

    /**
     * Index-aligned with ITEMS: clicking ITEMS[i] is expected to start TABS[i], so reordering one
     * array without the other breaks every assertion in the first test.
     */
    static final Class<?>[] TABS = {MainActivity.class, SearchByCategoryActivity.class, AddImageActivity.class,
            MessageActivity.class, AlertTabActivity.class};
    static final int[] ITEMS = {R.id.homeLL, R.id.searchLL, R.id.createPostLL, R.id.ChatLL, R.id.alertLL};

    @Test
    public void bottomBarOpensEachTabButNotItself() throws Exception {
        storeUser(member("Ann Lee", "ann"));
        for (int t = 0; t < TABS.length; t++) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<? extends Activity>) TABS[t], null);
            // Drops intents started while the screen came up, so that getNextStartedActivity below
            // sees only what the click started.
            shadowOf(a).clearNextStartedActivities();
            for (int i = 0; i < ITEMS.length; i++) {
                a.findViewById(ITEMS[i]).performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                // When i == t no screen may start. For example, on SearchByCategoryActivity (t =
                // 1) clicking searchLL starts nothing, while clicking homeLL must name
                // MainActivity. The message names the tab and the item of a failing pair.
                assertEquals(TABS[t].getSimpleName() + " item " + i, i == t ? null : TABS[i], next == null ? null : screen(next));
            }
        }
    }

    @Test
    public void expiredTokenSendsBackToLogIn() throws Exception {
        LoginData m = member("Ann Lee", "ann");
        // the same member logs in on another phone: the token stored here is no longer known
        api("login", "email", "ann@example.com", "password", "Secret1!", "devicetype", "A");
        for (Class<?> tab : new Class<?>[]{MainActivity.class, AlertTabActivity.class}) {
            // Stored again on each pass, because the previous pass checks that the expired-token
            // path cleared it.
            storeUser(m);
            @SuppressWarnings("unchecked")
            Activity a = open((Class<? extends Activity>) tab, null);
            // Screens other than log-in that start along the way are consumed. The wait therefore
            // ends only when LoginActivity is the next started intent, and that intent is peeked,
            // not taken.
            waitFor(() -> {
                Intent i = shadowOf(a).peekNextStartedActivity();
                if (i != null && screen(i) != LoginActivity.class) shadowOf(a).getNextStartedActivity();
                return i != null && screen(i) == LoginActivity.class;
            });
            Intent login = shadowOf(a).getNextStartedActivity();
            // Both flags must be set exactly: the log-in screen starts in a new task that clears
            // the existing one.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
            assertNull(stored());
            toast("Your session has expired. Please log in again.");
        }
    }
}
