/*
 * Shows the help FAQ list. onCreate loads the saved login record from the Database, sets up the
 * title bar and back arrow, and calls getfaq at once if a connection is available; otherwise it
 * shows a no-network toast. getfaq shows a non-cancelable progress dialog and enqueues the
 * Retrofit request carrying only the stored token. The callback closes the dialog, reparses the
 * reply into Help, and fills the RecyclerView with a new adapter on status "S", hands "TE" to the
 * expired-token handler, and otherwise shows the server's message. The list is fetched once per
 * creation, not on each resume.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.Help;
import com.calverel.Retrofit.HelpData;
import com.calverel.Retrofit.LoginData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.HelpListAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpActivity extends CoreActivity {

    private AlertDialog progressDialog;
    private HelpActivity activity;
    TextView actBar_title;
    ImageView backarrow,info_icon;
    RecyclerView recyclerView;
    LoginData objUser;

    FABsMenu menu;
    TitleFAB  view1,view2,view3,view4,view5;


    private ArrayList<HelpData> helpDataArrayList;
    private HelpListAdapter helpListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        activity = this;
        Database db = new Database(activity);

        // The token for the FAQ request comes from this record, so it has to be read before getfaq
        // runs at the end of onCreate.
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        // Not cancelable; only the request callbacks dismiss it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        backarrow=(ImageView)findViewById(R.id.backarrow);
        actBar_title=(TextView)findViewById(R.id.actBar_title);
        info_icon=(ImageView)findViewById(R.id.info_icon);

        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        menu = (FABsMenu)findViewById(R.id.fabs_menu);

        actBar_title.setText("Help");

        view1 = (TitleFAB)findViewById(R.id.view1);
        view2 = (TitleFAB)findViewById(R.id.view2);
        view3 = (TitleFAB)findViewById(R.id.view3);
        view4 = (TitleFAB)findViewById(R.id.view4);
        view5 = (TitleFAB)findViewById(R.id.view5);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The check here drives the offline toast; getfaq repeats it and does nothing when
        // offline.
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {
            getfaq();
        }else {
            UtilityMethods.showToastTastyFailure("No network connection",activity);
        }
    }
    /**
     * Returns true on every path, whether or not a request was sent.
     */
    public boolean getfaq() {
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {

            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            Call call = service.getfaq(objUser.getToken());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());


            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    final int statusCode = response.code();
                    if (statusCode == 200) {
                        // The untyped body is serialized back to JSON so Gson can map it onto
                        // Help's typed fields.
                        String jsonInString = new Gson().toJson(response.body());
                        Help helplistKey = new Gson().fromJson(jsonInString, Help.class);
                        if (helplistKey.getStatus().equals("S")) {

                            // The cast requires the getter to return an ArrayList at runtime.
                            helpDataArrayList =(ArrayList<HelpData>)helplistKey.getHelpData();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            helpListAdapter = new HelpListAdapter(activity,helpDataArrayList);
                            recyclerView.setAdapter(helpListAdapter);
                        } else if (helplistKey.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(helplistKey.getMessage(), activity);
                        }
                    } else {
                        // Non-200 codes are only logged; the list stays as it was.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Transport or conversion failures close the dialog and are only logged.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

}
