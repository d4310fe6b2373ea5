/*
 * Opens a post's detail screen from its id, opens the post's menu with the info icon and follows
 * the update item into the edit screen. Against the server it checks that the owner can change the
 * text and that another member can neither see the item nor get the change accepted. detail
 * returns only after the description has appeared, so callers can open the menu straight away.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Editing a post's text (UpdatePostActivity, from the post's menu) against the server. */
public class FeedEditPostTest extends AppTest {

    static ActivityController<PostDetailActivity> detail(String postid) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("postId", postid);
        ActivityController<PostDetailActivity> c = Robolectric.buildActivity(PostDetailActivity.class, intent.putExtras(b)).setup();
        // A non-empty description shows that the post's detail has arrived from the server.
        waitFor(() -> ((TextView) c.get().findViewById(R.id.txtdesc)).getText().length() > 0);
        return c;
    }

    /** The post's menu, as the info icon opens it. */
    static Dialog menu(PostDetailActivity detail) {
        detail.findViewById(R.id.info_icon).performClick();
        // Idles so that the menu dialog is showing before it is read.
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ownerEditsTheTextAndThePostShowsIt() throws Exception {
        LoginData me = member("Asha Rao", "asha");
        String postid = FeedTest.post(me, "Old text", "G", "W", "", "");
        storeUser(me);
        ActivityController<PostDetailActivity> c = detail(postid);
        menu(c.get()).findViewById(R.id.updatePostBtn).performClick();
        // The detail screen is stopped while the edit screen is open, then started and resumed
        // below so that it shows the new text.
        c.pause().stop();
        UpdatePostActivity edit = (UpdatePostActivity) follow(c.get());
        EditText text = edit.findViewById(R.id.txtPostdesc);
        waitFor(() -> "Old text".equals(text.getText().toString()));

        // Text made only of spaces counts as empty, so the send is refused with a warning.
        text.setText("   ");
        ShadowToast.reset();
        edit.findViewById(R.id.send_icon).performClick();
        assertEquals("Please Enter Description", ShadowToast.getTextOfLatestToast());

        // The surrounding spaces and the newline are trimmed, and the detail later shows "New
        // text".
        text.setText("  New text \n");
        edit.findViewById(R.id.send_icon).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // Lets the dialog settle before its confirm button is clicked.
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming the success dialog finishes the edit screen.
        assertEquals(true, edit.isFinishing());

        c.start().resume();
        waitFor(() -> "New text".equals(((TextView) c.get().findViewById(R.id.txtdesc)).getText().toString()));
    }

    @Test
    public void othersSeeNoUpdateAndTheServerRefusesThem() throws Exception {
        LoginData owner = member("Asha Rao", "asha");
        String postid = FeedTest.post(owner, "Asha's text", "G", "W", "", "");
        LoginData other = member("Ben Ng", "ben");
        storeUser(other);
        // The update item is hidden from a member who does not own the post.
        assertEquals(View.GONE, menu(detail(postid).get()).findViewById(R.id.updatePostBtn).getVisibility());
        // Calls the API directly, so the server's own refusal is checked and not only the hidden
        // menu item.
        assertEquals("Only the owner can change this post", api("updatepost", "token", other.getToken(),
                "memberid", other.getMemberid(), "postid", postid, "description", "mine").get("message"));
    }
}
