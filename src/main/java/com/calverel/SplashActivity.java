/*
 * Routes the launch screen to the next screen after a two-second delay, based on a stored user row
 * and a preference flag. onCreate reads from the local Database whether a user exists. The timer's
 * onFinish then opens the intro or login screen, or, for a stored user with network, calls
 * getlogin or checklogin depending on the stored source. Both login methods send an asynchronous
 * Retrofit request, and on success status they replace the stored user row with server data and
 * pick AskLocationActivity or MainActivity by GPS availability. Refused logins, non-200 responses
 * and network failures open LoginActivity. objUser is loaded in onFinish, before either login
 * method reads it.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.calverel.Database.Database;
import com.calverel.Retrofit.Login;
import com.calverel.Retrofit.LoginData;
import com.calverel.Utils.GPSTracker;
import com.calverel.Utils.UtilityMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the launch state: the stored user read when the timer ends, the GPS fix taken after a
 * successful login, and the progress dialog shown during either request.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Reference to this activity, used as the Context inside the anonymous timer and Retrofit
     * callbacks, where "this" would mean the inner object.
     */
    private SplashActivity activity;
    SharedPreferences prefs;
    /**
     * Stored user loaded in onFinish; getlogin and checklogin read its email, password and social
     * media id, so it is null until the timer fires.
     */
    LoginData objUser;
    private AlertDialog progressDialog;
    /**
     * Result of checkUserExists; only the exact value "Y" counts as a stored user, and any other
     * value leads to the intro or login screen.
     */
    String isUserExists = "";
    /**
     * Fix read from GPSTracker after a successful login; 0.0 for both latitude and longitude is
     * treated as having no location.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept as a field so onDestroy can reach it.
     */
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        // The "mypref" preferences hold the "Isview" flag that onFinish reads to choose between
        // the intro and the login screen.
        prefs = this.getSharedPreferences("mypref", MODE_PRIVATE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);


        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        System.out.println("test123 crashlytics"+crashlytics);
        System.out.println("test123 crash"+mFirebaseAnalytics);
        // Created once and shown by both login methods; setCancelable(false) keeps the user from
        // dismissing it while a request is pending.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);


        // The database is opened and closed around each read or write, here and in the callbacks,
        // rather than held open for the activity's lifetime.
        Database db = new Database(activity);
        db.open();
        isUserExists = db.checkUserExists();
        db.close();
        System.out.println("isUserExists>>>" + isUserExists);
        // The timer runs 2000 ms and ticks every 1000 ms. The ticks do nothing; only onFinish
        // drives the navigation. onDestroy cancels it, so a splash that is left early opens nothing.
        timer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Four outcomes: a stored user with network gets a login call chosen by source; a
                // stored user without network goes to login with a notice; with no stored user,
                // "Isview" equal to "Y" opens login and anything else opens the intro.
                if (isUserExists.equals("Y")) {
                    Database db = new Database(activity);
                    db.open();
                    objUser = db.retrieveUserRes();
                    db.close();
                    if (UtilityMethods.isInternetAvailable(activity)) {
                        // Source "E" resends the stored email and password, "T" or "F" checks by
                        // social media id, and any other source goes straight to the login screen.
                        if (objUser.getSource().equals("E")) {
                            getlogin();
                        } else if (objUser.getSource().equals("T") || objUser.getSource().equals("F")) {
                            checklogin();
                        } else {
                            Intent in = new Intent(activity, LoginActivity.class);
                            overridePendingTransition(0, 0);
                            startActivity(in);
                            finish();
                        }

                    } else {
                        Intent in = new Intent(activity, LoginActivity.class);
                        overridePendingTransition(0, 0);
                        startActivity(in);
                        Toast.makeText(getApplicationContext(), "No network connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A missing key returns the default "", so the intro also shows when the flag
                    // was never written.
                    if (prefs.getString("Isview", "").equals("Y")) {
                        Intent in = new Intent(activity, LoginActivity.class);
                        overridePendingTransition(0, 0);
                        startActivity(in);
                        finish();
                    } else {
                        Intent in = new Intent(activity, IntroActivity.class);
                        overridePendingTransition(0, 0);
                        startActivity(in);
                        finish();
                    }

                }

            }
        }.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the pause transition as well, matching the zero-duration transitions requested
        // before each startActivity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }


    /**
     * Re-authenticates a stored user by email and password, sending platform code "A" and the
     * Firebase device token. The request is asynchronous, so the callback, not the return value,
     * decides the next screen; both branches return true.
     */
    public boolean getlogin() {
        Log.e("Button", "    " + "Clicked...");
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface loginInterface = RBRestClient.getClient();
            String devicetoken = FirebaseInstanceId.getInstance().getToken();
            System.out.println("devicetoken------>>" + devicetoken);
            System.out.println(objUser.getEmail() + "A");
            // Arguments go in the order email, password, platform code, device token.
            Call<Object> objCall = loginInterface.login(objUser.getEmail(), objUser.getPassword(), "A", devicetoken);
            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + objCall.request().url().encodedPath());
            objCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Dismissed first so the dialog is closed whichever branch follows.
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    switch (response.code()) {
                        case 200:
                            // The call is declared as Call<Object>, so the body is serialized back
                            // to JSON with Gson and parsed again into the Login type.
                            Login objLogin = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);
                            // Only status "S" counts as success; any other status shows the
                            // server's message and opens the login screen.
                            if (objLogin.getStatus().equals("S")) {
                                // The stored user is rebuilt from the first element of logindata.
                                // The password is carried over from objUser, and source is fixed
                                // to "E", so the next launch takes this same path again.
                                LoginData objUserRes = new LoginData();
                                objUserRes.setMemberid(objLogin.getLogindata().get(0).getMemberid());
                                objUserRes.setFullname(objLogin.getLogindata().get(0).getFullname());
                                objUserRes.setUsername(objLogin.getLogindata().get(0).getUsername());
                                objUserRes.setEmail(objLogin.getLogindata().get(0).getEmail());
                                objUserRes.setPassword(objUser.getPassword());
                                objUserRes.setToken(objLogin.getLogindata().get(0).getToken());
                                objUserRes.setMobile(objLogin.getLogindata().get(0).getMobile());
                                objUserRes.setUsertype(objLogin.getLogindata().get(0).getUsertype());
                                objUserRes.setProfileimage(objLogin.getLogindata().get(0).getProfileimage());

                                objUserRes.setIsverified(objLogin.getLogindata().get(0).getIsverified());
                                objUserRes.setSource("E");
                                Database db = new Database(activity);
                                db.open();
                                // The user table is emptied before the insert, so the new row
                                // replaces any earlier one and is what retrieveUserRes reads on
                                // the next launch.
                                db.deleteRecord("user", null);
                                db.insertUserDetail(objUserRes);
                                db.close();

                                // No location access or a fix of exactly (0.0, 0.0) opens
                                // AskLocationActivity; any other fix, for example (12.9, 77.6),
                                // opens MainActivity.
                                GPSTracker objGPS = new GPSTracker(activity);
                                if (objGPS.canGetLocation()) {
                                    latitude = objGPS.getLatitude();
                                    longitude = objGPS.getLongitude();
                                    System.out.println("test123 lat" + String.valueOf(latitude));
                                    System.out.println("test123 lng" + String.valueOf(longitude));
                                    if (latitude == 0.0 && longitude == 0.0) {
                                        //Location is disable
                                        Intent in = new Intent(activity, AskLocationActivity.class);
                                        // CLEAR_TASK with NEW_TASK clears the current task before
                                        // AskLocationActivity starts, and NO_HISTORY drops it from
                                        // the back stack once the user leaves it.
                                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        overridePendingTransition(0, 0);
                                        startActivity(in);
                                        finish();
                                    } else {
                                        //Location is enable
                                        Intent in = new Intent(activity, MainActivity.class);
                                        overridePendingTransition(0, 0);
                                        // The extra "isLocationOn" set to "Y" travels only with
                                        // this branch, where a nonzero fix was read.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("isLocationOn", "Y");
                                        in.putExtras(bundle);
                                        startActivity(in);
                                        finish();
                                    }
                                } else {
                                    Intent in = new Intent(activity, AskLocationActivity.class);
                                    overridePendingTransition(0, 0);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                    finish();
                                }

                            } else {
                                // The server's message is shown before the login screen opens, so
                                // the user sees why the stored credentials were refused.
                                UtilityMethods.showToastTastyFailure(objLogin.getMessage(), activity);
                                Intent in = new Intent(activity, LoginActivity.class);
                                overridePendingTransition(0, 0);
                                startActivity(in);
                                finish();
                            }
                            break;
                        default:
                            progressDialog.dismiss();
                            Log.e("APICALL ELSE", "    " + String.valueOf(response.code()) + "");
                            // As with a refused login, the member logs in from the login screen.
                            Intent in = new Intent(activity, LoginActivity.class);
                            overridePendingTransition(0, 0);
                            startActivity(in);
                            finish();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Reached on network errors or when the response cannot be read; the dialog is
                    // closed and the user logs in manually.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                    Intent in = new Intent(activity, LoginActivity.class);
                    overridePendingTransition(0, 0);
                    startActivity(in);
                    finish();
                }
            });
            return true;
        } else {
            return true;
        }

    }


    /**
     * Re-authenticates a stored user by social media id instead of a password, again with platform
     * code "A" and the device token. It differs from getlogin in the fields it stores and in
     * showing no message when the login is refused.
     */
    public boolean checklogin() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface loginInterface = RBRestClient.getClient();
            String devicetoken = FirebaseInstanceId.getInstance().getToken();
            System.out.println("devicetoken------>>" + devicetoken);
            System.out.println("test123 socialid" + objUser.getSocialmediaid());
            // Arguments go in the order social media id, platform code, device token.
            Call<Object> objCall = loginInterface.checklogin(objUser.getSocialmediaid(), "A", devicetoken);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + objCall.request().url().encodedPath());
            objCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    switch (response.code()) {
                        case 200:
                            Login objLogin = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);
                            if (objLogin.getStatus().equals("S")) {
                                LoginData objUserRes = new LoginData();
                                objUserRes.setMemberid(objLogin.getLogindata().get(0).getMemberid());
                                objUserRes.setFullname(objLogin.getLogindata().get(0).getFullname());
                                objUserRes.setUsername(objLogin.getLogindata().get(0).getUsername());
                                objUserRes.setEmail(objLogin.getLogindata().get(0).getEmail());
                                // Unlike getlogin, source and social media id are taken from the
                                // response. The next launch therefore picks getlogin or checklogin
                                // according to what the server returned, while the password is
                                // still carried over from objUser.
                                objUserRes.setPassword(objUser.getPassword());
                                objUserRes.setToken(objLogin.getLogindata().get(0).getToken());
                                objUserRes.setMobile(objLogin.getLogindata().get(0).getMobile());
                                objUserRes.setUsertype(objLogin.getLogindata().get(0).getUsertype());
                                objUserRes.setSource(objLogin.getLogindata().get(0).getSource());
                                objUserRes.setProfileimage(objLogin.getLogindata().get(0).getProfileimage());
                                objUserRes.setSocialmediaid(objLogin.getLogindata().get(0).getSocialmediaid());
                                objUserRes.setIsverified(objLogin.getLogindata().get(0).getIsverified());
                                Database db = new Database(activity);
                                db.open();
                                // Emptying the table first leaves only the row inserted next.
                                db.deleteRecord("user", null);
                                db.insertUserDetail(objUserRes);
                                db.close();

                                // Same location rule as getlogin: no access or a (0.0, 0.0) fix
                                // opens AskLocationActivity in a cleared task, and any other fix
                                // opens MainActivity.
                                GPSTracker objGPS = new GPSTracker(activity);
                                if (objGPS.canGetLocation()) {
                                    latitude = objGPS.getLatitude();
                                    longitude = objGPS.getLongitude();
                                    System.out.println("test123 lat" + String.valueOf(latitude));
                                    System.out.println("test123 lng" + String.valueOf(longitude));
                                    if (latitude == 0.0 && longitude == 0.0) {
                                        //Location is disable
                                        Intent in = new Intent(activity, AskLocationActivity.class);
                                        overridePendingTransition(0, 0);
                                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(in);
                                        finish();
                                    } else {
                                        //Location is enable
                                        Intent in = new Intent(activity, MainActivity.class);
                                        overridePendingTransition(0, 0);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("isLocationOn", "Y");
                                        in.putExtras(bundle);
                                        startActivity(in);
                                        finish();
                                    }
                                } else {
                                    Intent in = new Intent(activity, AskLocationActivity.class);
                                    overridePendingTransition(0, 0);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                    finish();
                                }

                            } else {
                                // A refused social login opens the login screen without showing
                                // the server's message.
                                Intent in = new Intent(activity, LoginActivity.class);
                                overridePendingTransition(0, 0);
                                startActivity(in);
                                finish();
                            }
                            break;
                        default:
                            progressDialog.dismiss();
                            Log.e("APICALL ELSE", "    " + String.valueOf(response.code()) + "");
                            // As with a refused login, the member logs in from the login screen.
                            Intent in = new Intent(activity, LoginActivity.class);
                            overridePendingTransition(0, 0);
                            startActivity(in);
                            finish();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Network errors or an unreadable response end here, with the dialog closed
                    // and the login screen opened.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                    Intent in = new Intent(activity, LoginActivity.class);
                    overridePendingTransition(0, 0);
                    startActivity(in);
                    finish();
                }
            });
            return true;
        } else {
            return true;
        }

    }
}
