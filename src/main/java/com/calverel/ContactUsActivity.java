/*
 * Sends a free-text message for the signed-in member. onCreate reads the stored user from the
 * local Database, and the submit handler rejects an empty message or an offline device before
 * calling contactus. contactus posts the trimmed text with the member's token and id. The callback
 * shows the server's message on "S" and on other statuses, and "TE" goes to
 * UtilityMethods.ExpiredToken. The screen stays open after sending.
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
 * Sends a message from the signed-in member to the backend and shows the server's answer.
 */
public class ContactUsActivity extends CoreActivity {

    private AlertDialog progressDialog;
    private ContactUsActivity activity;
    TextView actBar_title;
    ImageView backarrow,info_icon;
    EditText txtmessage;
    Button btnSubmit;
    /**
     * Read once in onCreate and used for the token and member id of every send.
     */
    LoginData objUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        activity = this;
        // The database is opened only for this read.
        Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        // Not cancelable; every callback path dismisses it.
        progressDialog.setCancelable(false);

        txtmessage = (EditText)findViewById(R.id.txtmessage);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);

        backarrow=(ImageView)findViewById(R.id.backarrow);
        actBar_title=(TextView)findViewById(R.id.actBar_title);
        info_icon=(ImageView)findViewById(R.id.info_icon);

        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Contact Us");

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a message of only spaces counts as empty.
                if (txtmessage.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your Message", activity);
                } else if (UtilityMethods.isInternetAvailable(activity)) {
                    contactus();
                } else {
                    UtilityMethods.showToastTastyFailure("No network connection", activity);
                }
            }
        });
    }
    /**
     * Always returns true, whether or not a request was sent.
     */
    public boolean contactus() {
        // Checked again here, so a call while offline does nothing; only the click handler shows
        // the offline toast.
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {

            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            // Trimmed text is sent, so leading and trailing spaces never reach the server.
            Call<Object> call = service.contactus(objUser.getToken(), objUser.getMemberid(), txtmessage.getText().toString().trim());
            Log.e("TAG", "MY gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    final int statusCode = response.code();
                    if (statusCode == 200) {
                        // The generic body is turned back into JSON and parsed into Sucess to read
                        // its status and message.
                        Sucess objsucess = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        // Clearing the field on success means a second message is typed anew.
                        if (objsucess.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(objsucess.getMessage(), activity);
                            txtmessage.setText("");
                        } else if (objsucess.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            // On these statuses the typed message stays in the field for a retry.
                            UtilityMethods.showToastTastyFailure(objsucess.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        // A non-200 answer is only logged, and the message stays in the field.
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A failed request only logs; the user sees no message.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

}
