/*
 * Loads a single help entry by its id and fills the title and description views. onCreate reads
 * the stored user from the local Database for its token, takes the id from the intent, and calls
 * gethelpdetail once if the device is online. The entry is never reloaded when the screen resumes.
 * The callback parses the body into Help and reads only the first element of its list.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.Help;
import com.calverel.Retrofit.HelpData;
import com.calverel.Retrofit.LoginData;
import com.calverel.Utils.UtilityMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one help topic, given by the "id" intent extra: its title and text, fetched with the
 * stored user's token when the screen is created.
 */
public class HelpDetailActivity extends CoreActivity {

    private AlertDialog progressDialog;
    private HelpDetailActivity activity;
    TextView actBar_title, txttitle, txtdescription;
    ImageView backarrow,info_icon;
    LoginData objUser;
    /**
     * Set from the intent in onCreate, before gethelpdetail runs.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        activity = this;
        Database db = new Database(activity);
        db.open();
        // The stored user is read only for its token.
        objUser = db.retrieveUserRes();
        db.close();

        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        txttitle = (TextView)findViewById(R.id.txttitle);
        txtdescription = (TextView)findViewById(R.id.txtdescription);

        backarrow=(ImageView)findViewById(R.id.backarrow);
        actBar_title=(TextView)findViewById(R.id.actBar_title);
        info_icon=(ImageView)findViewById(R.id.info_icon);

        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);

        actBar_title.setText("Help");
        // For an intent without extras, getExtras returns null and this line throws, so opening
        // this screen needs the "id" extra.
        id = getIntent().getExtras().getString("id");

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checked here to show the offline toast; gethelpdetail checks again and does nothing when
        // offline.
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {
            gethelpdetail();
        }else {
            UtilityMethods.showToastTastyFailure("No network connection",activity);
        }
    }
    /**
     * Always returns true, whether or not a request was sent.
     */
    public boolean gethelpdetail() {
        // This repeat check means a direct call while offline sends nothing and shows nothing.
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {

            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            // The request carries only the token and the topic id; no member id is sent.
            Call call = service.gethelpdetail(objUser.getToken(), id);
            Log.e("TAG", "MY gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    final int statusCode = response.code();
                    if (statusCode == 200) {
                        // The generic body is turned back into JSON so that Gson can map it onto
                        // Help.
                        String jsonInString = new Gson().toJson(response.body());
                        Help helpKey = new Gson().fromJson(jsonInString, Help.class);
                        // "S" shows the one topic the list holds, "TE" goes to ExpiredToken. Any
                        // other status shows the server's message.
                        if (helpKey.getStatus().equals("S")) {
                            ArrayList<HelpData> helpDataArrayList =(ArrayList<HelpData>)helpKey.getHelpData();
                            // An empty list leaves both views blank, with no message.
                            if (!helpDataArrayList.isEmpty()) {
                                txttitle.setText(helpDataArrayList.get(0).getTitle());
                                txtdescription.setText(helpDataArrayList.get(0).getDescription());
                            }
                        } else if (helpKey.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(helpKey.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        // A non-200 answer is only logged, and the views stay blank.
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A failed request only logs, and the views stay blank.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

}
