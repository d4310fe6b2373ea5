/*
 * Shows the signed-in member's block list, fetched fresh from the server each time the screen
 * resumes. onCreate reads the stored user, whose token and member id form the request, and wires
 * the header views. onResume sends the request; its callback either builds a new adapter over the
 * returned rows or shows the empty view. The last request is kept so that onDestroy can cancel it
 * and dismiss the dialog it raised.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyBlockList;
import com.calverel.Retrofit.MyBlockListData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.MyBlockListAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockListActivity extends CoreActivity {

    RecyclerView recyclerView;

    private MyBlockListAdapter myBlockListAdapter;
    LinearLayout noRecordLL;

    /**
     * Not cancelable, so it stays up until one of the request callbacks, or onDestroy, dismisses
     * it.
     */
    private AlertDialog progressDialog;
    private BlockListActivity activity;

    TextView actBar_title;
    ImageView backarrow, info_icon;
    LoginData objUser;
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4,view5;

    /**
     * Replaced as a whole by each successful response; it is null until the first one.
     */
    private ArrayList<MyBlockListData> myBlockListDataArrayList;

    String userid="";
    /**
     * The block list request last sent; onDestroy cancels it if it is still in flight.
     */
    private Call<Object> blockListCall;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_block_list);
        activity = this;

        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();

        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        backarrow = findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Block");

        noRecordLL = findViewById(R.id.noRecordLL);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        menu = (FABsMenu) findViewById(R.id.fabs_menu);

        view1 = (TitleFAB)findViewById(R.id.view1);
        view2 = (TitleFAB)findViewById(R.id.view2);
        view3 = (TitleFAB)findViewById(R.id.view3);
        view4 = (TitleFAB)findViewById(R.id.view4);
        view5 = (TitleFAB)findViewById(R.id.view5);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
        getmyblocklist();
    }

    /**
     * A request still in flight goes with the screen, and so does its dialog.
     */
    @Override
    protected void onDestroy() {
        if (blockListCall != null) blockListCall.cancel();
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the block list for objUser's member id. Offline it does nothing, not even a toast,
     * and it returns true in every path.
     */
    public boolean getmyblocklist() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService =
                    RBRestClient.getClient();
            System.out.println("userId="+objUser.getMemberid());

           Call<Object> call = apiService.getmyblocklist(objUser.getToken(), objUser.getMemberid());
           // Each call overwrites the previous one, so only the newest request can be cancelled in
           // onDestroy.
           blockListCall = call;


            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Dismissed before the status is checked, so the dialog closes on every
                    // outcome.
                    progressDialog.dismiss();

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // The untyped body is turned back into JSON and parsed again, this time
                        // into MyBlockList.
                        MyBlockList listmodel = new Gson().fromJson(new Gson().toJson(response.body()), MyBlockList.class);
                        if (listmodel.getStatus().equals("S")) {
                            // The list comes straight from the response, and a new adapter
                            // replaces the old one on every success.
                            myBlockListDataArrayList = (ArrayList<MyBlockListData>) listmodel.getMyblocklistData();
                           RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
                           recyclerView.setLayoutManager(layoutManager);
                           recyclerView.setItemAnimator(new DefaultItemAnimator());
                           myBlockListAdapter = new MyBlockListAdapter(activity, myBlockListDataArrayList);
                           recyclerView.setAdapter(myBlockListAdapter);
                            // An empty result shows the no-record view in place of the list.
                            if (myBlockListDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                noRecordLL.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else if (listmodel.getStatus().equals("TE")) {
                            // An expired token goes to the shared helper; the current list stays
                            // on screen.
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(listmodel.getMessage(), activity);
                        }


                    } else {
                        // A non-200 status only logs, so the list keeps whatever it showed before.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));

                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Retrofit also reports a call cancelled by onDestroy here.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }


}
