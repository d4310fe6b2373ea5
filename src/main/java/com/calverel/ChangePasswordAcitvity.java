/*
 * Lets a signed-in member replace their password. onCreate reads the stored user from the local
 * Database, the submit handler checks the three fields in turn, and changepassword sends the
 * request with that user's token and member id. The callback acts on the parsed status: "S"
 * updates the stored user and closes the screen, "TE" hands off to UtilityMethods.ExpiredToken,
 * and any other status shows the server's message.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.Sucess;
import com.calverel.Utils.UtilityMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the password of an email member. The server checks the old password; on success the
 * stored user gets the new one, so that the splash screen signs in with it next time.
 */
public class ChangePasswordAcitvity extends CoreActivity {

    private AlertDialog progressDialog;
    private ChangePasswordAcitvity activity;
    TextView actBar_title;
    ImageView backarrow,info_icon;
    EditText txtoldpassword, txtnewpassword, txtconfirmpassword;
    Button btnSubmit;
    /**
     * Loaded once in onCreate; the request and the later password update both work on this same
     * object.
     */
    LoginData objUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        activity = this;
        // The database is opened only around the read and closed straight after it.
        Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        // Not cancelable; every path of the request callback dismisses it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        txtoldpassword = (EditText)findViewById(R.id.txtoldpassword);
        txtnewpassword = (EditText)findViewById(R.id.txtnewpassword);
        txtconfirmpassword = (EditText)findViewById(R.id.txtconfirmpassword);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);

        backarrow=(ImageView)findViewById(R.id.backarrow);
        actBar_title=(TextView)findViewById(R.id.actBar_title);
        info_icon=(ImageView)findViewById(R.id.info_icon);

        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Change Password");

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failing one shows its warning. All of
                // them use trimmed text, so a field of spaces counts as empty.
                if (txtoldpassword.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your Old Password", activity);
                } else if (txtnewpassword.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your New Password", activity);
                } else if (txtnewpassword.getText().toString().trim().length() < 6) {
                    UtilityMethods.showToastTastyWarning("Please Enter Atleast 6 Digits Password", activity);
                } else if (!txtnewpassword.getText().toString().trim().equals(txtconfirmpassword.getText().toString().trim())) {
                    UtilityMethods.showToastTastyWarning("New Password And Confirm Password Do Not Match", activity);
                } else if (UtilityMethods.isInternetAvailable(activity)) {
                    changepassword();
                } else {
                    UtilityMethods.showToastTastyFailure("No network connection", activity);
                }
            }
        });
    }
    /**
     * Always returns true, whether or not a request was sent.
     */
    public boolean changepassword() {
        // Checked again so that a call while offline sends nothing; the offline toast comes only
        // from the click handler.
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {

            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            // Captured as final before the call, so the callback stores exactly the value that was
            // sent even if the field changes meanwhile.
            final String newpassword = txtnewpassword.getText().toString().trim();
            Call<Object> call = service.changepassword(objUser.getToken(), objUser.getMemberid(),
                    txtoldpassword.getText().toString().trim(), newpassword);
            Log.e("TAG", "MY gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    final int statusCode = response.code();
                    if (statusCode == 200) {
                        // The body arrives as a generic Object; it goes back to JSON and then into
                        // Sucess to read its status and message.
                        Sucess objsucess = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        if (objsucess.getStatus().equals("S")) {
                            // The stored user keeps the new password for the next sign-in.
                            objUser.setPassword(newpassword);
                            Database db = new Database(activity);
                            db.open();
                            // updatePassword receives objUser after its password was set to the
                            // value just accepted by the server.
                            db.updatePassword(objUser);
                            db.close();
                            UtilityMethods.showToastTastySuccess(objsucess.getMessage(), activity);
                            // Only success closes the screen; on other statuses the form stays
                            // filled for another try.
                            finish();
                        } else if (objsucess.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(objsucess.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        // A non-200 answer is only logged; the user sees no message.
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A failed request only logs, and the form stays as it was.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

}
