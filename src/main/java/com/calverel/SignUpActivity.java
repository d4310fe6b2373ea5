/*
 * Runs the sign-up screen, which registers a member either from the email, full name, user name
 * and password form or from a Facebook or Twitter login. The form path validates its fields and
 * sends them through getregisterdata, whose success dialog leads to the login screen. The social
 * paths fill the shared social_* fields inside the SDK callbacks and then call socialregistration.
 * That method stores the returned member in the local database and opens either the main screen or
 * the location prompt. onActivityResult must hand each SDK its login result, or neither SDK
 * callback fires.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.calverel.Database.Database;
import com.calverel.Retrofit.Login;
import com.calverel.Retrofit.LoginData;
import com.calverel.Utils.GPSTracker;
import com.calverel.Utils.UtilityMethods;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Form inputs. The validator and getregisterdata read their text at the moment of the tap, and
     * socialregistration also copies the password field into the stored record.
     */
    EditText txtemail, txtfullname, txtusername, txtpassword;
    Button btnSignUp;
    /**
     * Profile values written by the Facebook or Twitter callback and read by socialregistration.
     * They start empty and keep whatever the last login callback wrote; social_source is set to
     * "F" or "T" and decides which SDK session is reset when the server refuses.
     */
    String social_fname = "", social_email = "", social_id = "", social_lname = "", social_profilepic = "", social_fullnane = "", social_source = "";
    TwitterLoginButton twitter_login_button;
    CallbackManager callbackManager;
    /**
     * Position read after a successful social sign-up; a reading of exactly 0.0, 0.0 counts as no
     * fix.
     */
    double latitude = 0.0, longitude = 0.0;
    LinearLayout txtfblogin, tweetlogin;
    /**
     * Self reference so the anonymous listeners and callbacks can pass the activity wherever a
     * Context is needed.
     */
    private SignUpActivity activity;
    /**
     * One dialog shared by both sign-up requests: it is shown before a request is queued and
     * dismissed in each response and failure branch.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        activity = this;
        // Made non-cancelable so the back key or an outside touch cannot hide it while a request
        // is still pending.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        // Sets up the Twitter SDK with the key and secret held in string resources, with debug
        // logging turned on.
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getString(R.string.twitter_key), getString(R.string.twitter_secret)))
                .debug(true)
                .build();
        Twitter.initialize(config);
        twitter_login_button = findViewById(R.id.twitter_login_button);
        txtfblogin = findViewById(R.id.txtfblogin);
        tweetlogin = findViewById(R.id.tweetlogin);
        // SDK button that the custom txtfblogin layout forwards its clicks to, so the callback
        // registered on it does the real work.
        final LoginButton loginButton = findViewById(R.id.login_button);
        loginButton.setPermissions("email");
        callbackManager = CallbackManager.Factory.create();

        txtemail = findViewById(R.id.txtemail);
        txtfullname = findViewById(R.id.txtfullname);
        txtusername = findViewById(R.id.txtusername);
        txtpassword = findViewById(R.id.txtpassword);
        btnSignUp = findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so one tap shows at most one
                // warning. The email is trimmed for the empty test but matched untrimmed, so an
                // address typed with a leading space is reported as invalid.
                if (txtemail.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your Email", activity);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(txtemail.getText().toString()).matches()) {
                    UtilityMethods.showToastTastyWarning("Please Enter Valid Email ID", activity);
                } else if (txtfullname.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Your Full Name", activity);
                } else if (txtusername.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Your User Name", activity);
                } else if (txtpassword.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Your Password", activity);
                } else if (txtpassword.getText().toString().trim().length() < 6) {
                    UtilityMethods.showToastTastyWarning("Please Enter Atleast 6 Digits Password", activity);
                } else if (UtilityMethods.isInternetAvailable(activity)) {
                    getregisterdata();
                } else {
                    UtilityMethods.showToastTastyFailure("No network connection", activity);
                }
            }
        });
        txtfblogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("test123 =txtfblogin");
                {
                    // Forwarding the tap to the SDK button starts the Facebook login with that
                    // button's permissions and registered callback.
                    loginButton.performClick();
                }
            }
        });
        tweetlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("test123 tweet =txtfblogin");
                {
                    // Same forwarding for Twitter, so the callback set on twitter_login_button
                    // receives the session.
                    twitter_login_button.performClick();
                }
            }
        });

        // This later call sets both email and public_profile, which are the permissions in force
        // when the button is clicked.
        loginButton.setPermissions(Arrays.asList("email", "public_profile"));
        // Callback registration
        callbackManager = CallbackManager.Factory.create();
        // The manager created just above replaces the one made earlier in this method; this second
        // instance is the one registered here and the one onActivityResult feeds.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The log shows whether the current token is missing; the profile request then
                // uses that same current token instead of the one inside loginResult.
                Log.d("API123", (AccessToken.getCurrentAccessToken() == null) + " ??");
                getUserProfile(AccessToken.getCurrentAccessToken());
            }

            // A cancelled or failed Facebook login does nothing, leaving the user on the form.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        // After a Twitter login a second request fetches the account, so the email and name are
        // known before registering.
        twitter_login_button.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                System.out.println("success tweeiter");
                Log.e("result", "result " + result);
                AccountService accountService = TwitterCore.getInstance().getApiClient().getAccountService();
                // The three flags are include entities, skip status and include email; the last
                // one is what asks for the email address.
                accountService.verifyCredentials(true, true, true).
                        enqueue(new Callback<User>() {
                            @Override

                            public void success(Result<User> result) {
                                // Here to get the user detail from for logical thing
                                Log.e("result", "result user " + result);
                                System.out.println("successtest tweeiter");
                                // Copies the account into the shared social_* values. Twitter
                                // gives one display name, so it becomes the full name, while
                                // social_lname keeps whatever value it had before.
                                social_profilepic = result.data.profileImageUrl;
                                social_email = result.data.email;
                                social_fname = result.data.name;
                                social_id = result.data.idStr;
                                social_source = "T";
                                System.out.println(social_profilepic);
                                System.out.println("test123" + social_email);
                                System.out.println("test123" + social_fname);
                                System.out.println("user id" + social_id);
                                social_fullnane = social_fname;
                                socialregistration();
                            }

                            @Override
                            public void failure(TwitterException exception) {
                                // A failure is only printed; no message is shown and the progress
                                // dialog was never opened.
                                exception.printStackTrace();
                            }
                        });
            }

            @Override
            public void failure(TwitterException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends the form as a plain sign-up. It returns true on every path, including when there is no
     * connection and nothing is sent, so the result does not tell whether a request went out.
     */
    public boolean getregisterdata() {
        Log.e("Button", "    Clicked...");
        if(UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();

            System.out.println(txtfullname.getText().toString() + txtemail.getText().toString() + "A");
            // Full name, email, user name and password are each trimmed before sending, followed
            // by the constant "A" and an empty string.
            Call<Object> objectCall = apiInterface.signup(txtfullname.getText().toString().trim(), txtemail.getText().toString().trim(), txtusername.getText().toString().trim(), txtpassword.getText().toString().trim(), "A", "");

            // Only the request URL is logged, not its body.
            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + objectCall.request().url());
            objectCall.enqueue(new retrofit2.Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // The call is typed Object, so the body arrives as a generic Gson
                        // structure; it is written back to JSON and read again as Login to get
                        // typed fields.
                        Login login = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);
                        // "S" marks success; any other status shows the server's message as a
                        // failure toast and leaves the form filled in.
                        if (login.getStatus().equals("S")) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitleText("Gypsy")
                                    .setContentText(login.getMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            // The clear flags make the login screen the only
                                            // activity in a new task, so Back from it cannot
                                            // return here, and finish() closes this screen as
                                            // well.
                                            Intent intent = new Intent(activity, LoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .show();

                            // The content view is looked up after show(), once the dialog has
                            // built its views; setTextSize(12) is measured in scaled pixels.
                            TextView text = (TextView) pDialog.findViewById(R.id.content_text);
                            text.setPadding(0, 0, 0, 0);
                            text.setTextSize(12);

                        } else {
                            UtilityMethods.showToastTastyFailure(login.getMessage(), activity);
                        }
                    } else {

                        // A non-200 reply is only logged; the dialog was already dismissed above,
                        // so this second dismiss changes nothing.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));

                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    // On a network failure the dialog closes and the error is logged, but the user
                    // sees no message.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());


                }
            });
        }
        return true;
    }


    /**
     * Asks the Graph API for the signed-in user's fields and, when they arrive, fills the social_*
     * values and registers.
     */
    private void getUserProfile(AccessToken currentAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                currentAccessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A failed request (no network, an expired token) brings no object; the
                        // member stays on this screen.
                        if (object == null) return;
                        Log.d("TAG", object.toString());
                        try {
                            System.out.println("test1234 =txtfblogin");

                            // getString throws when first_name, last_name or id is absent, which
                            // skips registration. Email is optional and stays empty when it was
                            // not granted or is not present.
                            social_fname = object.getString("first_name");
                            social_lname = object.getString("last_name");
                            social_email = "";
                            if (object.has("email")) {
                                social_email = object.getString("email");
                            }
                            social_id = object.getString("id");
                            // The picture address is built by placing the id into the Graph
                            // picture path with type=large, so no picture field needs to be
                            // requested.
                            social_profilepic = "https://graph.facebook.com/" + social_id + "/picture?type=large";
                            social_source = "F";
                            // For a first name "Ann" and a last name "Lee" this gives "Ann Lee".
                            social_fullnane = social_fname + " " + social_lname;
                            System.out.println("testfullnane" + social_fullnane);
                            System.out.println("testName = " + social_fname);
                            System.out.println("testLastName = " + social_lname);
                            System.out.println("testEmail = " + social_email);
                            System.out.println("testid = " + social_id);
                            System.out.println("testPhoto = " + social_profilepic);
                            socialregistration();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Without the fields parameter the me request returns only default fields, and first_name,
        // last_name and email would be missing.
        parameters.putString("fields", "first_name,last_name,email,id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 140 is the Twitter login request code
        if (requestCode == 140) {
            twitter_login_button.onActivityResult(requestCode, resultCode, data);
        } else {
            // Every other request code, including the Facebook login result, goes to the callback
            // manager registered with the login button.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Registers or logs in with the social profile held in the social_* fields. Like
     * getregisterdata, it returns true whether or not a request was sent.
     */
    public boolean socialregistration() {
        Log.e("Button", "    Clicked...");
        if(UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            // getToken returns null until a token has been issued, and that value is passed to the
            // request unchanged.
            String fcmtoken_firsttime = FirebaseInstanceId.getInstance().getToken();
            System.out.println("devicetoken------>>" + fcmtoken_firsttime);

            // The two empty strings fill positions the social path has no value for; the remaining
            // arguments are the shared social_* values, the constant "A" and the push token.
            Call<Object> objectCall = apiInterface.socialsignup("", social_fullnane, social_source, social_profilepic, social_id, social_email, "", "A", fcmtoken_firsttime);

            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + objectCall.request().url());
            objectCall.enqueue(new retrofit2.Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {


                    progressDialog.dismiss();


                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Login login = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);
                        if (login.getStatus().equals("S")) {

                            LoginData logindata = new LoginData();
                            // Only the first entry of the returned logindata list is copied into
                            // the record that gets stored.
                            logindata.setMemberid(login.getLogindata().get(0).getMemberid());
                            logindata.setEmail(login.getLogindata().get(0).getEmail());
                            // The password is taken from the form field, which the social path
                            // never validates, so it holds whatever is typed there, possibly
                            // nothing.
                            logindata.setPassword(txtpassword.getText().toString().trim());
                            logindata.setSource(social_source);
                            logindata.setToken(login.getLogindata().get(0).getToken());
                            logindata.setFullname(login.getLogindata().get(0).getFullname());
                            logindata.setProfileimage(login.getLogindata().get(0).getProfileimage());
                            logindata.setSocialmediaid(login.getLogindata().get(0).getSocialmediaid());
                            logindata.setIsverified(login.getLogindata().get(0).getIsverified());

                            // deleteRecord on the user table runs before the insert, with open()
                            // first and close() last, so the new member is written in a single
                            // open session.
                            Database db = new Database(activity);
                            db.open();
                            db.deleteRecord("user", null);
                            db.insertUserDetail(logindata);
                            db.close();
                            GPSTracker gpsTracker = new GPSTracker(activity);
                            // Both a tracker that cannot get a location and a fix of exactly 0.0,
                            // 0.0 lead to the location prompt in a cleared task.
                            if (gpsTracker.canGetLocation()) {

                                latitude = gpsTracker.getLatitude();
                                longitude = gpsTracker.getLongitude();

                                System.out.println("test123 lat" + String.valueOf(latitude));
                                System.out.println("test123 lng" + String.valueOf(longitude));

                                if (latitude == 0.0 && longitude == 0.0) {
                                    Intent intent = new Intent(activity, AskLocationActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // This branch keeps the back stack and passes isLocationOn "Y"
                                    // to the main screen; this screen is finished either way.
                                    Intent intent = new Intent(activity, MainActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isLocationOn", "Y");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent(activity, AskLocationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();

                            }

                        } else {
                            // When the server refuses, the SDK session is reset so the next tap
                            // starts a fresh login: all WebView cookies are removed for Twitter,
                            // and the Facebook login manager logs out.
                            UtilityMethods.showToastTastyFailure(login.getMessage(), activity);
                            if (social_source.equals("T")) {
                                CookieManager.getInstance().removeAllCookies(null);
                            }
                            if (social_source.equals("F")) {
                                System.out.println("test123 fb");
                                LoginManager.getInstance().logOut();
                            }

                        }
                    } else {

                        // A non-200 reply is only logged; the earlier dismiss already closed the
                        // dialog, so this call changes nothing.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));

                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    // A network failure closes the dialog and is logged, with no SDK logout and no
                    // message to the user.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());


                }
            });
        }
        return true;
    }
}
