/*
 * Drives the account screens through Robolectric: email log-in with its validation toasts, sign-up
 * with field checks and duplicate refusals, Twitter and Facebook sign-up each followed by a
 * relaunch, forgot password, and a log-out that asks first. Tests fill fields with type, click
 * buttons, and read the outcome from the next started intent and from the stored user, using
 * helpers shared with EntryLaunchTest. Before each test the Facebook SDK's executor is swapped for
 * one that only collects tasks, and it is restored afterwards. This lets the Facebook test find
 * the app's Graph request and answer its callback itself.
 */
package com.calverel;

import static com.calverel.EntryLaunchTest.launch;
import static com.calverel.EntryLaunchTest.next;
import static com.calverel.EntryLaunchTest.position;
import static com.calverel.EntryLaunchTest.screen;
import static com.calverel.EntryLaunchTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import com.calverel.Retrofit.LoginData;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Log-in, sign-up (email, Facebook, Twitter), forgot password and log-out. */
public class EntryAccountTest extends AppTest {

    // Facebook's servers can't be reached here: the SDK's network work is held, not run
    private final List<Runnable> held = new ArrayList<>();
    /**
     * Keeps the SDK's own executor so releaseFacebook can put it back; FacebookSdk holds it
     * statically, so without the restore later tests would keep the collecting one.
     */
    private Executor sdkExecutor;

    @Before
    public void holdFacebook() {
        sdkExecutor = FacebookSdk.getExecutor();
        // held::add serves as the Executor, so every task the SDK submits is appended to the list
        // and never run.
        FacebookSdk.setExecutor(held::add);
    }

    @After
    public void releaseFacebook() {
        FacebookSdk.setExecutor(sdkExecutor);
    }

    /**
     * The view with this id must be an EditText or the cast throws.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Passing an empty string leaves that field blank, which the log-in test uses to trigger each
     * missing-field toast.
     */
    static void logIn(Activity a, String email, String password) {
        type(a, R.id.txtemail, email);
        type(a, R.id.txtpassword, password);
        a.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * The cast fails if the sign-up link starts any screen other than SignUpActivity.
     */
    static SignUpActivity signUpScreen() {
        LoginActivity l = open(LoginActivity.class, null);
        l.findViewById(R.id.txtsignup).performClick();
        return (SignUpActivity) follow(l);
    }

    @Test
    public void logInWithEmail() throws Exception {
        member("Ann Lee", "ann");
        position(51.5, -0.12);
        LoginActivity l = open(LoginActivity.class, null);
        logIn(l, "ann@example.com", "");
        toast("Please Enter Your Password");
        logIn(l, "", "Secret1!");
        toast("Please Enter Your Email");
        // Neither blank-field attempt opened a dialog, so these checks come before any request is
        // shown as in progress.
        assertNull(ShadowDialog.getLatestDialog());
        logIn(l, "ann@example.com", "Wrong1!");
        toast("Invalid email or password");
        // A refused log-in leaves no user in the store.
        assertNull(stored());
        logIn(l, "ann@example.com", "Secret1!");
        Intent main = next(l);
        assertEquals(MainActivity.class, screen(main));
        // The fix set by position earlier is what makes log-in mark location as on with "Y".
        assertEquals("Y", main.getStringExtra("isLocationOn"));
        LoginData u = stored();
        assertEquals("E", u.getSource());
        assertEquals("Secret1!", u.getPassword());
        // The stored token must be accepted by the server's getprofile call, answered with status
        // "S".
        assertEquals("S", api("getprofile", "token", u.getToken()).get("status"));
    }

    @Test
    public void signUpWithEmail() throws Exception {
        member("Ann Lee", "ann");
        SignUpActivity s = signUpScreen();
        type(s, R.id.txtemail, "bo@example");
        s.findViewById(R.id.btnSignUp).performClick();
        toast("Please Enter Valid Email ID");
        type(s, R.id.txtemail, "bo@example.com");
        type(s, R.id.txtfullname, "Bo Chan");
        type(s, R.id.txtusername, "bo");
        // Five characters are refused; the toast asks for at least six.
        type(s, R.id.txtpassword, "12345");
        s.findViewById(R.id.btnSignUp).performClick();
        toast("Please Enter Atleast 6 Digits Password");
        assertNull(ShadowDialog.getLatestDialog());

        type(s, R.id.txtpassword, "Secret2!");
        // "ANN" clashes with the existing "ann", so the user name check ignores case.
        type(s, R.id.txtusername, "ANN");
        s.findViewById(R.id.btnSignUp).performClick();
        toast("This user name is already taken");
        // Email and user name now both clash, and the email toast is expected, so a duplicate
        // email is reported ahead of a duplicate name.
        type(s, R.id.txtemail, "ann@example.com");
        s.findViewById(R.id.btnSignUp).performClick();
        toast("This email is already registered");

        type(s, R.id.txtemail, "bo@example.com");
        type(s, R.id.txtusername, "bo");
        s.findViewById(R.id.btnSignUp).performClick();
        // Only the SweetAlertDialog ends the wait; its confirm button is what moves on to the
        // log-in screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.confirm_button).performClick();
        Intent login = next(s);
        assertEquals(LoginActivity.class, screen(login));
        // Sign-up by itself stores no user; one is stored only after the log-in below.
        assertNull(stored());

        // With no location fix, the log-in that follows leads to the location prompt rather than
        // the main screen.
        position(null, null);
        // The log-in screen is built from the intent that sign-up started, so any extras sign-up
        // put on it reach it.
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        logIn(l, "bo@example.com", "Secret2!");
        assertEquals(AskLocationActivity.class, screen(next(l)));
        assertEquals("bo", stored().getUsername());
    }

    @Test
    public void signUpWithTwitterThenLaunch() throws Exception {
        position(51.5, -0.12);
        SignUpActivity s = signUpScreen();
        s.findViewById(R.id.tweetlogin).performClick();
        assertEquals(MainActivity.class, screen(next(s)));
        LoginData u = stored();
        assertEquals("T", u.getSource());
        assertEquals("1001", u.getSocialmediaid());
        assertEquals("Local User", u.getFullname());

        // Relaunching logs in again: the source is kept but the token changes, so the stored token
        // is replaced rather than reused.
        assertEquals(MainActivity.class, screen(launch()));
        assertEquals("T", stored().getSource());
        assertNotEquals(u.getToken(), stored().getToken());
    }

    /** The app's Graph request held on the SDK's executor (each runs in an AsyncTask), by its fields. */
    GraphRequest graph(String fields) {
        // Each held runnable is searched by reflection for a field whose declared type is exactly
        // AsyncTask; fields typed as a subclass fail the != test and are skipped.
        for (Runnable r : held) {
            for (Field f : r.getClass().getDeclaredFields()) {
                if (f.getType() != AsyncTask.class) continue;
                f.setAccessible(true);
                Object task;
                try {
                    task = f.get(r);
                } catch (IllegalAccessException e) {
                    // An access failure fails the test instead of being passed over silently.
                    throw new AssertionError(e);
                }
                if (!(task instanceof GraphRequestAsyncTask)) continue;
                for (GraphRequest g : ((GraphRequestAsyncTask) task).getRequests()) {
                    // The first request whose "fields" parameter equals the given string is
                    // returned. With no match the method returns null, which is why callers poll
                    // it through waitFor.
                    if (fields.equals(g.getParameters().getString("fields"))) return g;
                }
            }
        }
        return null;
    }

    @Test
    public void signUpWithFacebookThenLaunch() throws Exception {
        position(null, null);
        SignUpActivity s = signUpScreen();
        s.findViewById(R.id.txtfblogin).performClick();
        Intent login = shadowOf(s).getNextStartedActivity();
        assertEquals(FacebookActivity.class, screen(login));
        // The request is read back from the started intent so that the token below carries exactly
        // the permissions asked for, which must include email.
        LoginClient.Request request = login.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        assertTrue(request.getPermissions().contains("email"));
        // Facebook's log-in screen answers with a token, as the SDK's FacebookActivity does
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "5550001",
                request.getPermissions(), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // Delivers RESULT_OK with a token result to the sign-up screen's result handler, as if
        // FacebookActivity had finished.
        shadowOf(s).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        // graph.facebook.com can't be reached: its answer goes to the held profile request's callback, as the SDK does
        waitFor(() -> graph("first_name,last_name,email,id") != null);
        GraphRequest me = graph("first_name,last_name,email,id");
        assertEquals("me", me.getGraphPath());
        assertEquals("fb-token", me.getAccessToken().getToken());
        // a failed request brings no profile, and the screen stays
        me.getCallback().onCompleted(new GraphResponse(me, null, "", (JSONObject) null));
        assertNull(shadowOf(s).peekNextStartedActivity());
        JSONObject profile = new JSONObject().put("id", "5550001").put("first_name", "Fay").put("last_name", "Book").put("email", "fay@example.com");
        // First and last name are expected to be joined with a space, so "Fay" and "Book" are
        // stored as "Fay Book", and the profile id becomes the social media id.
        me.getCallback().onCompleted(new GraphResponse(me, null, profile.toString(), profile));

        // The location prompt follows because position(null, null) left no fix.
        assertEquals(AskLocationActivity.class, screen(next(s)));
        LoginData u = stored();
        assertEquals("F", u.getSource());
        assertEquals("5550001", u.getSocialmediaid());
        assertEquals("Fay Book", u.getFullname());

        assertEquals(AskLocationActivity.class, screen(launch()));
        assertEquals("F", stored().getSource());
        assertNotEquals(u.getToken(), stored().getToken());
    }

    @Test
    public void forgotPassword() throws Exception {
        member("Ann Lee", "ann");
        LoginActivity l = open(LoginActivity.class, null);
        l.findViewById(R.id.txtforgotpassword).performClick();
        Activity f = follow(l);
        // An empty email gives the missing-email toast and "ann@example" the invalid one; neither
        // opens a dialog.
        f.findViewById(R.id.btnSubmit).performClick();
        toast("Please Enter Your Email");
        type(f, R.id.txtemail, "ann@example");
        f.findViewById(R.id.btnSubmit).performClick();
        toast("Please Enter Valid Email ID");
        assertNull(ShadowDialog.getLatestDialog());
        type(f, R.id.txtemail, "nobody@example.com");
        f.findViewById(R.id.btnSubmit).performClick();
        toast("This email is not registered");
        type(f, R.id.txtemail, "ann@example.com");
        f.findViewById(R.id.btnSubmit).performClick();
        toast("A link to reset your password has been sent to ann@example.com");
        // After the reset link is sent, the email field is cleared.
        assertEquals("", ((EditText) f.findViewById(R.id.txtemail)).getText().toString());
    }

    @Test
    public void logOutAsksFirst() throws Exception {
        // The user is stored with Facebook as its source and a current Facebook token is set, so
        // the log-out can be seen to clear both.
        LoginData m = member("Fay Book", "fay");
        m.setSource("F");
        storeUser(m);
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "5550001",
                null, null, null, AccessTokenSource.WEB_VIEW, null, null, null));
        SettingActivity s = open(SettingActivity.class, null);
        s.findViewById(R.id.logoutLL).performClick();
        idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing No closes the sheet and keeps the stored user.
        sheet.findViewById(R.id.btnNo).performClick();
        idle(100);
        assertFalse(sheet.isShowing());
        assertNotNull(stored());

        s.findViewById(R.id.logoutLL).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent login = next(s);
        assertEquals(LoginActivity.class, screen(login));
        // Both NEW_TASK and CLEAR_TASK must be set, so the log-in screen replaces the existing
        // task and back cannot return to settings.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(stored());
        // Log-out also clears the current Facebook token.
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
