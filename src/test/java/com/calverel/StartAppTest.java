package com.calverel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The app's start, with Robolectric as the host: the launcher's SplashActivity is built, its timer
 * runs, and each screen that it starts is opened in turn and printed. The README's start command
 * runs this class.
 */
public class StartAppTest extends AppTest {

    /** Opens each screen that the last one starts, printing its name, until none follows. */
    static Activity run(Activity first) {
        Activity screen = first;
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (int i = 0; i < 10; i++) {
            idle(3000);
            if (Shadows.shadowOf(screen).peekNextStartedActivity() == null) break;
            screen = follow(screen);
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        return screen;
    }

    @Test
    public void firstLaunchLandsOnTheIntro() {
        Activity last = run(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(IntroActivity.class, last.getClass());
    }
}
