/*
 * Checks the email and password form, then posts them to the login endpoint with device type "A"
 * and the Firebase device token. On status "S", a LoginData is filled field by field from the
 * first login record and written to the local Database in place of the old user. A GPSTracker
 * reading then picks the next screen, and this activity finishes so that back does not return to
 * it. The sign-up and forgot-password links open their screens on top of this one, without
 * finishing it.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
 * Signs in with email and password. On success the user is stored as SplashActivity's getlogin
 * stores it (source "E", the typed password), and the next screen is chosen the same way: the
 * main screen, or the location request when no location is available.
 */
public class LoginActivity extends AppCompatActivity {

    EditText txtemail, txtpassword;
    Button btnLogin;
    TextView txtsignup, txtforgotpassword;
    /**
     * Filled from GPSTracker after a successful login. A reading of exactly 0.0/0.0 is treated as
     * no fix.
     */
    double latitude = 0.0, longitude = 0.0;
    private LoginActivity activity;
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        // ProgressDialog is a subclass of AlertDialog, so it fits this field. It cannot be
        // cancelled, so the form cannot be used again while a login request is pending.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        txtemail = findViewById(R.id.txtemail);
        txtpassword = findViewById(R.id.txtpassword);
        btnLogin = findViewById(R.id.btnLogin);
        txtsignup = findViewById(R.id.txtsignup);
        txtforgotpassword = findViewById(R.id.txtforgotpassword);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtemail.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your Email", activity);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(txtemail.getText().toString().trim()).matches()) {
                    UtilityMethods.showToastTastyWarning("Please Enter Valid Email ID", activity);
                } else if (txtpassword.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your Password", activity);
                } else if (UtilityMethods.isInternetAvailable(activity)) {
                    // Connectivity was checked just above so that a message can be shown. getlogin
                    // checks it again and quietly sends nothing when offline.
                    getlogin();
                } else {
                    UtilityMethods.showToastTastyFailure("No network connection", activity);
                }
            }
        });

        txtsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without finish(), so back from sign-up returns to this screen.
                Intent in = new Intent(activity, SignUpActivity.class);
                startActivity(in);
            }
        });

        txtforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, ForgotPasswordActivity.class);
                startActivity(in);
            }
        });
    }

    /**
     * Logs in with the typed email and password. It returns true whether or not a request was
     * sent, so the result says nothing about the login.
     */
    public boolean getlogin() {
        Log.e("Button", "    " + "Clicked...");
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface loginInterface = RBRestClient.getClient();
            // The Firebase token is read at the moment of login and sent as devicetoken together
            // with the credentials.
            String devicetoken = FirebaseInstanceId.getInstance().getToken();
            // Declared final so the callback can store it. It is trimmed, like the value that
            // passed the checks.
            final String password = txtpassword.getText().toString().trim();
            Call<Object> objCall = loginInterface.login(txtemail.getText().toString().trim(), password, "A", devicetoken);
            // Only the encoded path is logged, because the form fields travel in the POST body,
            // not in the URL.
            Log.e("TAG", "MY gson.JSON:: AS PARAMETER " + objCall.request().url().encodedPath());
            objCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    // Only code 200 is parsed. Every other code falls to default and is logged.
                    switch (response.code()) {
                        case 200:
                            // The generic map body is written back to JSON and parsed again into
                            // the typed Login.
                            Login objLogin = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);
                            if (objLogin.getStatus().equals("S")) {
                                LoginData objUserRes = new LoginData();
                                // Every field comes from the first login record, so a success
                                // response must carry at least one.
                                objUserRes.setMemberid(objLogin.getLogindata().get(0).getMemberid());
                                objUserRes.setFullname(objLogin.getLogindata().get(0).getFullname());
                                objUserRes.setUsername(objLogin.getLogindata().get(0).getUsername());
                                objUserRes.setEmail(objLogin.getLogindata().get(0).getEmail());
                                // The typed password is stored, so that the splash screen can
                                // sign in again with it on the next launch.
                                objUserRes.setPassword(password);
                                objUserRes.setToken(objLogin.getLogindata().get(0).getToken());
                                objUserRes.setMobile(objLogin.getLogindata().get(0).getMobile());
                                objUserRes.setUsertype(objLogin.getLogindata().get(0).getUsertype());
                                objUserRes.setProfileimage(objLogin.getLogindata().get(0).getProfileimage());
                                objUserRes.setIsverified(objLogin.getLogindata().get(0).getIsverified());
                                objUserRes.setSource("E");
                                Database db = new Database(activity);
                                db.open();
                                // The old user record is removed before the insert, so the stored
                                // user is this member.
                                db.deleteRecord("user", null);
                                db.insertUserDetail(objUserRes);
                                db.close();

                                // No location provider, or a fix of exactly 0.0/0.0, opens
                                // AskLocationActivity in a new cleared task; otherwise
                                // MainActivity opens with isLocationOn set to "Y".
                                GPSTracker objGPS = new GPSTracker(activity);
                                if (objGPS.canGetLocation()) {
                                    // The reading is kept in the fields, but only the 0.0/0.0 test
                                    // below uses it.
                                    latitude = objGPS.getLatitude();
                                    longitude = objGPS.getLongitude();
                                    if (latitude == 0.0 && longitude == 0.0) {
                                        Intent in = new Intent(activity, AskLocationActivity.class);
                                        // NEW_TASK together with CLEAR_TASK empties the back
                                        // stack, so back cannot reach the login screen. NO_HISTORY
                                        // drops AskLocationActivity once the user leaves it.
                                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(in);
                                        finish();
                                    } else {
                                        // MainActivity opens on top with no task flags, and the
                                        // finish() below removes the login screen from the stack.
                                        Intent in = new Intent(activity, MainActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("isLocationOn", "Y");
                                        in.putExtras(bundle);
                                        startActivity(in);
                                        finish();
                                    }
                                } else {
                                    Intent in = new Intent(activity, AskLocationActivity.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                    finish();
                                }

                            } else {
                                // Any status other than "S" shows the server's message and leaves
                                // the form open for another try.
                                UtilityMethods.showToastTastyFailure(objLogin.getMessage(), activity);
                            }
                            break;
                        default:
                            // Codes other than 200 close the dialog and are only logged.
                            progressDialog.dismiss();
                            Log.e("APICALL ELSE", "    " + String.valueOf(response.code()) + "");
                            break;
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Network failures close the dialog and are logged, and no toast is shown.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }
}
