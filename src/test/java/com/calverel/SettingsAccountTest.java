/*
 * Tests the change-password and contact screens against the backend, with the member set up by
 * signIn from SettingsTest. The change helper fills the old, new and confirm fields and submits.
 * The tests check that a changed password is stored locally and accepted by the server's login,
 * that a mismatch or a wrong old password is refused without changing anything, and that a contact
 * message is refused when empty and clears the field once sent.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calverel.Database.Database;

import org.junit.Test;

public class SettingsAccountTest extends SettingsTest {

    void change(Activity screen, String old, String now, String confirm) {
        type(screen, R.id.txtoldpassword, old);
        type(screen, R.id.txtnewpassword, now);
        type(screen, R.id.txtconfirmpassword, confirm);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void passwordChangesAndTheNextLogInTakesTheStoredOne() throws Exception {
        signIn();
        Activity screen = open(ChangePasswordAcitvity.class, null);
        change(screen, "Secret1!", "Better2#", "Better2#");
        toast("Your password has been changed");
        assertTrue(screen.isFinishing());
        // The password kept in the app's local database must be the new one. The server's login
        // must take it and refuse the old one.
        Database db = new Database(screen);
        db.open();
        String stored = db.retrieveUserRes().getPassword();
        db.close();
        assertEquals("Better2#", stored);
        assertEquals("S", api("login", "email", "asha@example.com", "password", stored, "devicetype", "A").get("status"));
        assertEquals("F", api("login", "email", "asha@example.com", "password", "Secret1!", "devicetype", "A").get("status"));
    }

    @Test
    public void wrongOldPasswordOrMismatchIsRefused() throws Exception {
        signIn();
        Activity screen = open(ChangePasswordAcitvity.class, null);
        // Both refusals are shown by toast on the same open screen. The login afterwards proves
        // that neither one changed the server's password.
        change(screen, "Secret1!", "Better2#", "Better3#");
        toast("New Password And Confirm Password Do Not Match");
        change(screen, "Wrong1!", "Better2#", "Better2#");
        toast("Old password is incorrect");
        assertEquals("S", api("login", "email", "asha@example.com", "password", "Secret1!", "devicetype", "A").get("status"));
    }

    @Test
    public void contactMessageIsSentAndConfirmedAndAnEmptyOneRefused() throws Exception {
        signIn();
        Activity screen = open(ContactUsActivity.class, null);
        // Submitting with no text gives the refusal toast. A sent message then empties the field.
        screen.findViewById(R.id.btnSubmit).performClick();
        toast("Please Enter Your Message");
        type(screen, R.id.txtmessage, "The map does not load");
        screen.findViewById(R.id.btnSubmit).performClick();
        toast("Thank you for contacting us, we will get back to you soon");
        assertEquals("", text(screen, R.id.txtmessage));
    }
}
