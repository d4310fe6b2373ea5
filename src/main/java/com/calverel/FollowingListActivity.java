/*
 * Shows the members a user follows. onCreate reads the saved login record from the Database, sets
 * up the title bar and back arrow, and picks the user id to query: the logged-in member's id
 * unless the launching intent carries a "userID" extra. onResume calls getmyfollowinglist, so the
 * list is requested again each time the screen returns to the foreground. When online, that method
 * shows a progress dialog and enqueues the Retrofit request with the stored token and that id. The
 * callback closes the dialog, binds a fresh adapter on status "S", hands "TE" to the expired-token
 * handler and otherwise shows the server's message.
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
import com.calverel.Retrofit.MyFollowingList;
import com.calverel.Retrofit.MyFollowingListData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.MyFollowingListAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingListActivity extends CoreActivity {

    private AlertDialog progressDialog;
    private FollowingListActivity activity;
    TextView actBar_title;
    ImageView backarrow,info_icon;
    RecyclerView recyclerView;
    LoginData objUser;
    String userid="";

    FABsMenu menu;
    TitleFAB  view1,view2,view3,view4,view5;


    private ArrayList<MyFollowingListData> myfollowingListDataArrayList;
    private MyFollowingListAdapter myfollowinglistAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_list);
        activity = this;
        Database db = new Database(activity);

        // The login record supplies both the default user id and the token sent with the list
        // request, so it must be loaded here before onResume runs.
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        // Not cancelable, so the back key cannot close it while a request is pending; only the
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        backarrow=(ImageView)findViewById(R.id.backarrow);
        actBar_title=(TextView)findViewById(R.id.actBar_title);
        info_icon=(ImageView)findViewById(R.id.info_icon);

        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);

        actBar_title.setText("Following");
        userid = objUser.getMemberid();

        // If the intent has no extras, getExtras() returns null and the resulting exception is
        // swallowed, leaving the member id in place; with extras present, getString yields the
        // extra's value, or null when the key is absent.
        try {
            userid = getIntent().getExtras().getString("userID");
        } catch (Exception ex) {

        }
        System.out.println("test123v  userId" + userid);
        menu = (FABsMenu)findViewById(R.id.fabs_menu);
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
    }

    @Override
    public void onResume() {
        super.onResume();
        getmyfollowinglist();
    }
    /**
     * Returns true on every path; when no connection is available it sends nothing and shows no
     * message.
     */
    public boolean getmyfollowinglist() {
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {

            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            System.out.println("userId="+userid);
             Call call = service.getmyfollowinglist(objUser.getToken(),userid);

            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());

            // Enqueued asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread, so the views can be touched directly.
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    final int statusCode = response.code();
                    if (statusCode == 200) {
                        // The body arrives as an untyped Object, so it is turned back into JSON
                        // and reparsed into MyFollowingList to reach its typed fields.
                        String jsonInString = new Gson().toJson(response.body());
                        MyFollowingList followinglistKey = new Gson().fromJson(jsonInString, MyFollowingList.class);
                        if (followinglistKey.getStatus().equals("S")) {

                            // The cast requires the getter to hand back an ArrayList at runtime; a
                            // new layout manager and adapter are installed on every successful
                            // reply, replacing the previous list.
                            myfollowingListDataArrayList =(ArrayList<MyFollowingListData>)followinglistKey.getMyFfollowinglistdata();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            myfollowinglistAdapter = new MyFollowingListAdapter(activity,myfollowingListDataArrayList);
                            recyclerView.setAdapter(myfollowinglistAdapter);
                        } else if (followinglistKey.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(followinglistKey.getMessage(), activity);
                        }
                    } else {
                        // Non-200 codes are only logged; the user sees no message.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Transport failures and errors converting the body land here and are only
                    // logged after the dialog is closed.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

}
