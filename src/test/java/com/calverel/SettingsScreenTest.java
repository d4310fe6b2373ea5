/*
 * Tests the settings screen and its neighbours: the member header, the rows that start other
 * screens, the rate-the-app row, the help topics and the footer menu. The member is stored before
 * each screen opens, and its verified flag or source decides which rows and badge show. Started
 * activities are read from the shadow instead of being launched.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsScreenTest extends SettingsTest {

    @Test
    public void settingsShowTheMemberAndEachRowOpensItsScreen() throws Exception {
        me = member("Asha Rao", "asha");
        // A verified member stored before opening must show the badge next to the name.
        me.setIsverified("Y");
        storeUser(me);
        Activity account = open(MyAccountActivity.class, null);
        account.findViewById(R.id.setting_icon).performClick();
        Activity settings = follow(account);
        assertEquals("Asha Rao", text(settings, R.id.userName));
        assertTrue(shows(settings, R.id.isMemberVerfied));
        assertTrue(shows(settings, R.id.changePasswordLL));
        // rows and screens are paired by index, so both arrays must keep the same length and
        // order. Each tap is checked against the next started activity.
        int[] rows = {R.id.editProfileLL, R.id.changePasswordLL, R.id.makeBusinessLL, R.id.getVerfiedLL,
                R.id.notificationPriLL, R.id.mysavedPinsLL, R.id.contactUsLL, R.id.helpLL};
        Class<?>[] screens = {ProfileAcitvity.class, ChangePasswordAcitvity.class, BusinessAccountActivity.class,
                GetVerifiedActivity.class, PrivacySettingActivity.class, MySavedPinActivity.class, ContactUsActivity.class,
                HelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void socialMemberHasNoChangePasswordRowNorBadge() throws Exception {
        me = member("Asha Rao", "asha");
        // A member whose source is "F" gets no change-password row and no verified badge.
        me.setSource("F");
        storeUser(me);
        Activity settings = open(SettingActivity.class, null);
        assertFalse(shows(settings, R.id.changePasswordLL));
        assertFalse(shows(settings, R.id.isMemberVerfied));
    }

    @Test
    public void rateTheAppRunsTheReviewOnceThenSaysItWasDone() throws Exception {
        signIn();
        Activity settings = open(SettingActivity.class, null);
        // The short idle lets the screen finish its start-up before the first tap.
        idle(100);
        settings.findViewById(R.id.rateLL).performClick();
        toast("Review Sucessfull");
        // The first tap stores "Y" under IsReviewAdded in mypref. The second tap reads it and only
        // reports that the review was already done.
        assertEquals("Y", settings.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("IsReviewAdded", ""));
        settings.findViewById(R.id.rateLL).performClick();
        assertEquals("You have already reviewed this app!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpListsTheTopicsAndATopicShowsItsText() throws Exception {
        signIn();
        Activity help = open(HelpActivity.class, null);
        RecyclerView list = help.findViewById(R.id.recyclerView);
        // Help shows five topics. Row 1's detail screen loads its title and text asynchronously,
        // hence the wait.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        row(list, 1).performClick();
        Activity detail = follow(help);
        waitFor(() -> text(detail, R.id.txttitle).equals("When does a post expire?"));
        assertTrue(text(detail, R.id.txtdescription).startsWith("A post lasts an hour, a week or always"));
    }

    @Test
    public void footerMenuExpandsAndCollapses() {
        FABsMenu menu = open(FooterActivity.class, null).findViewById(R.id.fabs_menu);
        // The menu's last child toggles it: the first tap expands the menu and the second
        // collapses it.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertTrue(menu.isExpanded());
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertFalse(menu.isExpanded());
    }
}
