/*
 * Robolectric tests of the chat list screen against the stub backend: rows newest first, the typed
 * filter and the server search, the empty and offline states, and a stale session. Messages are
 * seeded with say() and sendImage(), which call the backend directly as another member's app
 * would. answered() waits for the app's own server answers by counting its log lines. Rows are
 * read through AppTest.row(), which binds a row from the adapter without laying the list out.
 */
package com.calverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The chat list (MessageActivity): rows, search, typing filter, opening a chat. */
public class ChatListTest extends AppTest {

    /** A text message sent directly through the server; answers its status. */
    static Object say(AppTest t, LoginData from, LoginData to, String text) throws Exception {
        // The sender's token and id go in the form; ChatTest reads the status it answers, S when
        // the message went through and F when the receiver has blocked the sender.
        return t.api("addchat", "token", from.getToken(), "memberid", from.getMemberid(),
                "touserid", to.getMemberid(), "message", text).get("status");
    }

    static void sendImage(LoginData from, LoginData to) throws Exception {
        // A multipart upload in which the two bytes go as the file part named image.jpg.
        upload("addchatimage", "token", from.getToken(), "memberid", from.getMemberid(),
                "touserid", to.getMemberid(), "image", new byte[]{1, 2});
    }

    /** Waits until the app has had n server answers in all (each callback logs one). */
    static void answered(int n) {
        // ShadowLog keeps every entry of the test, so the count is cumulative: after two earlier
        // answers, answered(4) waits for two more.
        waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.startsWith("response 33")).count() >= n);
    }

    /** Row i as the adapter binds it. */
    @SuppressWarnings("unchecked")
    @Test
    public void listsChatsNewestFirstAndOpensOne() throws Exception {
        // Three members, of whom only the first is stored as the app's user, so the chats shown
        // are hers.
        LoginData me = member("Ann Lee", "ann"), bob = member("Bob Stone", "bob"), cat = member("Cat Jones", "cat");
        storeUser(me);
        say(this, bob, me, "Hi Ann");
        // The image is sent after the text, so it heads the list and its row shows Image as the
        // message.
        sendImage(cat, me);
        MainActivity home = open(MainActivity.class, null);
        home.findViewById(R.id.ChatLL).performClick();
        MessageActivity list = (MessageActivity) follow(home);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // count() answers -1 while the list has no adapter, so this waits for the loaded list
        // rather than the empty start.
        waitFor(() -> count(rv) == 2);
        View first = row(rv, 0), second = row(rv, 1);
        assertEquals("Cat Jones Image just now", text(first, R.id.userName) + " " + text(first, R.id.txtMsg) + " " + text(first, R.id.txtTime));
        assertEquals("Bob Stone Hi Ann", text(second, R.id.userName) + " " + text(second, R.id.txtMsg));
        // Tapping the row's layout opens the chat, with the member's id and name as extras.
        second.findViewById(R.id.messageLL).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.getMemberid() + " Bob Stone", chat.getStringExtra("userid") + " " + chat.getStringExtra("userName"));
    }

    @Test
    public void typingNarrowsByNamePrefixAndSearchAsksTheServer() throws Exception {
        LoginData me = member("Ann Lee", "ann"), bob = member("Bob Stone", "bob"), cat = member("Cat Jones", "cat");
        storeUser(me);
        say(this, bob, me, "one");
        say(this, cat, me, "two");
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity list = screen.get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for the first two server answers so the list is filled before typing.
        answered(2);
        EditText keyword = list.findViewById(R.id.txtkeyword);
        // Typing filters at once, with no server call: bo matches the second member by the start
        // of the name, regardless of case.
        keyword.setText("bo");
        assertEquals(1, count(rv));
        assertEquals("Bob Stone", text(row(rv, 0), R.id.userName));
        // Jones lies inside the third member's name but not at its start, so the typed filter
        // shows nothing; the search icon then asks the server, which finds her.
        keyword.setText("Jones");
        assertEquals(0, count(rv));
        list.findViewById(R.id.searchIcon).performClick();
        waitFor(() -> count(rv) == 1);
        assertEquals("Cat Jones", text(row(rv, 0), R.id.userName));
        // A blank keyword is refused with a toast and leaves Jones as the last searched keyword.
        keyword.setText(" ");
        list.findViewById(R.id.searchIcon).performClick();
        assertEquals("Please Enter KeyWord", ShadowToast.getTextOfLatestToast());
        // the last searched keyword stays in effect when the list reloads
        screen.pause().resume();
        // Two more answers after the reload, and the list still holds only the searched member.
        answered(4);
        assertEquals(1, count(rv));
    }

    @Test
    public void noChatsShowsTheNoRecordNotice() throws Exception {
        storeUser(member("Ann Lee", "ann"));
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // With no chats the list gets an empty adapter; the notice shows and the list hides.
        waitFor(() -> count(rv) == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.noRecordLL).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void openedOfflineTheListShowsOnceOnline() throws Exception {
        storeUser(member("Ann Lee", "ann"));
        // The device is offline while the screen is created and back online before it resumes.
        network(false);
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
        network(true);
        // Resuming loads again: the main layout shows and the offline layout is hidden.
        screen.pause().resume();
        waitFor(() -> count(screen.get().findViewById(R.id.recyclerView)) == 0);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.mainLL).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.noDataLL).getVisibility());
    }

    @Test
    public void anExpiredSessionLeadsToLogin() throws Exception {
        LoginData me = member("Ann Lee", "ann");
        // A token the backend rejects: the screen finishes and starts the log-in screen.
        me.setToken("stale");
        storeUser(me);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(list::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
