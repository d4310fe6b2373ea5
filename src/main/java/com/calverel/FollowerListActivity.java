/*
 * Lists the followers of one member in a RecyclerView. onCreate loads the stored user for its
 * token and decides which member id to ask about. onResume calls getmyfollowerlist each time the
 * screen is shown, so the list reloads after returning from another screen. On status "S" the
 * callback builds a fresh layout manager and MyFollowerListAdapter over the returned list, "TE"
 * goes to UtilityMethods.ExpiredToken, and other statuses show the server's message.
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
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyFollowerList;
import com.calverel.Retrofit.MyFollowerListData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.MyFollowerListAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the members who follow a user. It defaults to the signed-in member, and a "userID" intent
 * extra can replace that member.
 */
public class FollowerListActivity extends CoreActivity {

    private AlertDialog progressDialog;
    private FollowerListActivity activity;
    TextView actBar_title;
    ImageView backarrow,info_icon;
    RecyclerView recyclerView;
    LoginData objUser;
    /**
     * Member whose followers are fetched; it is set in onCreate, before the first request in
     * onResume.
     */
    String userid="";

    /**
     * Replaced by each successful answer, not merged with the previous list.
     */
    private ArrayList<MyFollowerListData> myfollowerListDataArrayList;
    private MyFollowerListAdapter myfollowerlistAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower_list);
        activity = this;
        Database db = new Database(activity);
        db.open();
        // The stored user supplies the token for every request and the default member id.
        objUser = db.retrieveUserRes();
        db.close();

        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        backarrow=(ImageView)findViewById(R.id.backarrow);
        actBar_title=(TextView)findViewById(R.id.actBar_title);
        info_icon=(ImageView)findViewById(R.id.info_icon);

        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);

        actBar_title.setText("Followers");
        // Default target: the signed-in member.
        userid = objUser.getMemberid();

        // An intent with no extras throws here, and the catch then keeps the stored member id.
        try {
            userid = getIntent().getExtras().getString("userID");
        } catch (Exception ex) {

        }

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this single call covers both the first load and every
        // return to the screen.
        getmyfollowerlist();
    }
    /**
     * Asks the server for the followers of userid. When offline, no request is sent and nothing
     * is shown. The method always returns true.
     */
    public boolean getmyfollowerlist() {
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {

            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            // The token comes from the stored user, while userid may belong to another member.
            Call call = service.getmyfollowerlist(objUser.getToken(),userid);

            Log.e("TAG", "MY gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    final int statusCode = response.code();
                    if (statusCode == 200) {
                        String jsonInString = new Gson().toJson(response.body());
                        // The generic body is turned back into JSON and parsed into
                        // MyFollowerList.
                        MyFollowerList followerlistKey = new Gson().fromJson(jsonInString, MyFollowerList.class);
                        if (followerlistKey.getStatus().equals("S")) {
                            // The list from the answer goes into the field as-is and is handed to
                            // the adapter.
                            myfollowerListDataArrayList =(ArrayList<MyFollowerListData>)followerlistKey.getMyfollowerlistdata();
                            // The layout manager, animator and adapter are created anew on each
                            // load instead of updating the old adapter.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            myfollowerlistAdapter = new MyFollowerListAdapter(activity,myfollowerListDataArrayList);
                            recyclerView.setAdapter(myfollowerlistAdapter);
                        } else if (followerlistKey.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            // Any status other than "S" or "TE" shows the server's own message.
                            UtilityMethods.showToastTastyFailure(followerlistKey.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        // A non-200 answer is only logged, and the list on screen stays as it was.
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A failed request only logs; any earlier list stays on screen.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

}
