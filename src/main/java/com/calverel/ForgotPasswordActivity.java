/*
 * Lets a user request a password reset by email. The submit handler rejects a blank or malformed
 * address with a warning, and when a connection is available calls forgotpassword and then hides
 * the soft keyboard. forgotpassword shows a non-cancelable progress dialog and enqueues the
 * Retrofit request with the trimmed address. The callback closes the dialog and parses the reply
 * into Sucess; on status "S" it shows the server's message as a success toast and clears the
 * field, otherwise it shows that message as a failure toast.
 */
package com.calverel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.calverel.Retrofit.Sucess;
import com.calverel.Utils.UtilityMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    private AlertDialog progressDialog;
    private ForgotPasswordActivity activity;
    EditText txtemail;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        activity = this;
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        txtemail=(EditText)findViewById(R.id.txtemail);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming first means an entry of only spaces counts as empty; the same trimmed
                // text is checked against the platform email pattern, so "name@" draws the second
                // warning.
                if (txtemail.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your Email", activity);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(txtemail.getText().toString().trim()).matches()) {
                    UtilityMethods.showToastTastyWarning("Please Enter Valid Email ID", activity);
                } else {
                    // Checked here so an offline tap gets a toast; forgotpassword repeats the
                    // check and, when offline, does nothing.
                    boolean isInternet = UtilityMethods.isInternetAvailable(activity);
                    if (isInternet) {
                        forgotpassword();

                        // The keyboard is hidden right after the request is enqueued, before any
                        // reply arrives.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtemail.getWindowToken(), 0);

                    } else {
                        UtilityMethods.showToastTastyFailure("No network connection", activity);
                    }
                }
            }
        });

    }
    /**
     * Returns true on every path; the click handler does not use the result.
     */
    public boolean forgotpassword() {
        Log.e("Button", "    Clicked...");
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {

            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            final String devicetoken = "";


            System.out.println("devicetoken------>>" + devicetoken);
            // The address is read again from the field at send time; the field is cleared only
            // after a status "S" reply.
            Call call = service.forgotpassword(txtemail.getText().toString().trim());
            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    final int statusCode = response.code();
                    if (statusCode == 200) {
                        String jsonInString = new Gson().toJson(response.body());
                        Sucess objsucess = new Gson().fromJson(jsonInString, Sucess.class);
                        if (objsucess.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(objsucess.getMessage(), activity);
                            txtemail.setText("");
                        } else {
                            UtilityMethods.showToastTastyFailure(objsucess.getMessage(), activity);
                        }
                    } else {
                        // Non-200 codes are only logged; no toast is shown.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Network or conversion failures close the dialog and are only logged.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

}
