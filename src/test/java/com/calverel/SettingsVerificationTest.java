/*
 * Robolectric tests for the business account screen and the identity verification screen, run
 * against the stub server. Each flow test fills in its form, submits it, and waits for the
 * SweetAlertDialog that follows. It then checks the pending record the server keeps, reopens the
 * screen to see the form filled again, and has the request approved to see the approved panel
 * replace the form. The refusal tests check the toast order of the form checks, and confirm the
 * server record is still empty afterwards. The permission test checks that a refused storage
 * permission is not asked for again.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Map;

public class SettingsVerificationTest extends SettingsTest {

    @Test
    public void businessRequestIsSentFillsTheFormAgainAndShowsTheApprovedPanel() throws Exception {
        signIn();
        Activity screen = open(BusinessAccountActivity.class, null);
        // The form panel is hidden once a request is approved, as the end of this test checks, so
        // waiting for it shows the screen has loaded an unapproved state.
        waitFor(() -> shows(screen, R.id.busienssFormLL));
        type(screen, R.id.txtcompanyname, "Rao Bakery");
        type(screen, R.id.txtaddress, "12 Main Road, Pune");
        type(screen, R.id.txtcompanyweb, "https://raobakery.example.com");
        picture(screen, R.id.selectAttachment, false);
        assertTrue(shows(screen, R.id.imageLL1));
        screen.findViewById(R.id.btnSubmit).performClick();
        // The dialog appearing is the sign that the submit request has finished, so the server
        // record can be read after it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Map<String, Object> saved = first(as(me, "getbusinessverification"));
        // The stub's createbusinessaccount sets the business status to "P" (waiting for approval),
        // and getbusinessverification sends that back as isbusinessapproved.
        assertEquals("P", saved.get("isbusinessapproved"));
        // The stub stores shopupload only when the upload arrives as the shopestablishupload file,
        // so a non-empty value proves the picture was sent.
        assertFalse(saved.get("shopupload").toString().isEmpty());

        // A fresh screen must fill the form from the saved request, not from what was typed into
        // the first one.
        Activity again = open(BusinessAccountActivity.class, null);
        waitFor(() -> text(again, R.id.txtcompanyname).equals("Rao Bakery"));
        assertEquals("12 Main Road, Pune", text(again, R.id.txtaddress));
        assertEquals("https://raobakery.example.com", text(again, R.id.txtcompanyweb));
        assertTrue(shows(again, R.id.imageLL1));

        approve("business");
        Activity approved = open(BusinessAccountActivity.class, null);
        waitFor(() -> shows(approved, R.id.businessverifiedLL));
        assertFalse(shows(approved, R.id.busienssFormLL));
        // For status "A" the stub answers getbusinessverification with this message, which the
        // screen shows in txtmesg.
        assertEquals("Your business account is approved", text(approved, R.id.txtmesg));
    }

    @Test
    public void withStorageRefusedThePictureButtonsAskOnlyOnce() throws Exception {
        signIn();
        // Camera is granted beforehand. The result array below pairs by position with
        // requestedPermissions, so the first requested permission is granted and the second
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Screens and buttons are matched by index: each screen is clicked on the button at the
        // same position in buttons.
        Activity[] screens = {open(BusinessAccountActivity.class, null), open(GetVerifiedActivity.class, null), open(ProfileAcitvity.class, null)};
        int[] buttons = {R.id.selectAttachment, R.id.selectAttachment1, R.id.userPic};
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(buttons[i]).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(screens[i]).getLastRequestedPermission();
            screens[i].onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            // The same request object still being the last one means handling the refusal asked
            // for nothing new.
            assertSame(asked, shadowOf(screens[i]).getLastRequestedPermission());
        }
    }

    @Test
    public void businessFormRefusesMissingOrWrongFieldsBeforeAnyRequest() throws Exception {
        signIn();
        Activity screen = open(BusinessAccountActivity.class, null);
        waitFor(() -> shows(screen, R.id.busienssFormLL));
        screen.findViewById(R.id.btnSubmit).performClick();
        toast("Please Enter Company Name ");
        type(screen, R.id.txtcompanyname, "Rao Bakery");
        // An invalid website gives the website toast even though the address is still empty, so
        // the website is checked before the address.
        type(screen, R.id.txtcompanyweb, "not a site");
        screen.findViewById(R.id.btnSubmit).performClick();
        toast("Please Enter Company Website");
        // With the website cleared, the address toast comes next, so an empty website passes the
        // check.
        type(screen, R.id.txtcompanyweb, "");
        screen.findViewById(R.id.btnSubmit).performClick();
        toast("Please Enter Address Of Company ");
        // The stub writes companyname only in createbusinessaccount, so an empty value shows no
        // request reached it.
        assertEquals("", first(as(me, "getbusinessverification")).get("companyname"));
    }

    @Test
    public void verificationRequestIsSentFillsTheFormAgainAndShowsTheApprovedPanel() throws Exception {
        signIn();
        Activity screen = open(GetVerifiedActivity.class, null);
        // The stub sends the account's full name while no verification name has been saved, which
        // gives this prefilled value.
        waitFor(() -> text(screen, R.id.txtFullName).equals("Asha Rao"));
        type(screen, R.id.txtFullName, "Asha K Rao");
        screen.findViewById(R.id.txtDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May, shown as 17-05-1990 below.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(screen, R.id.txtDob).equals("17-05-1990"));
        picture(screen, R.id.selectAttachment1, true);
        picture(screen, R.id.selectAttachment2, false);
        picture(screen, R.id.selectAttachment3, false);
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // The stub's updateverification sets "P" only after all three documents are present.
        assertEquals("P", first(as(me, "getverified")).get("ismemberverified"));

        Activity again = open(GetVerifiedActivity.class, null);
        waitFor(() -> text(again, R.id.txtDob).equals("17-05-1990"));
        // Once a verification name is saved, the stub sends it in place of the account name.
        assertEquals("Asha K Rao", text(again, R.id.txtFullName));
        assertTrue(shows(again, R.id.imageLL1) && shows(again, R.id.imageLL2) && shows(again, R.id.imageLL3));

        approve("verification");
        Activity approved = open(GetVerifiedActivity.class, null);
        waitFor(() -> shows(approved, R.id.verifiedLL));
        assertFalse(shows(approved, R.id.formLL));
        assertEquals("Your account is verified", text(approved, R.id.txtmesg));
    }

    @Test
    public void verificationRefusesMissingPartsBeforeAnyRequest() throws Exception {
        signIn();
        Activity screen = open(GetVerifiedActivity.class, null);
        waitFor(() -> text(screen, R.id.txtFullName).equals("Asha Rao"));
        screen.findViewById(R.id.btnSubmit).performClick();
        toast("Please Enter Date Of Birth");
        // The date is typed directly instead of using the picker, so the next check moves on to
        // the documents.
        type(screen, R.id.txtDob, "17-05-1990");
        picture(screen, R.id.selectAttachment1, false);
        picture(screen, R.id.selectAttachment3, false);
        screen.findViewById(R.id.btnSubmit).performClick();
        // Only attachments 1 and 3 were added, so the missing second one gives this toast.
        toast("Please Select Passport Back View");
        // The stub stores dob only in updateverification, so an empty value shows no request was
        // sent.
        assertEquals("", first(as(me, "getverified")).get("dob"));
    }
}
