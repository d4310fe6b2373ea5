/*
 * Shows the signed-in member's own profile screen. Each resume loads the profile from the server
 * and fills the header texts, the counts and a three-column grid of post images, while the toggle
 * reloads only the posts, filtered by a place flag. The member's token and id are read from the
 * local database once in onCreate and sent with both requests. Both requests share the progress
 * dialog, the cached account list and the post list. The follower, following and location handlers
 * read the first cached account entry, so they do nothing until a successful load has filled it.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyAccount;
import com.calverel.Retrofit.MyAccountData;
import com.calverel.Retrofit.PostData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.PostImageAdapter;
import com.squareup.picasso.Picasso;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAccountActivity extends CoreActivity {
    /**
     * Holds this instance so the anonymous listeners and Retrofit callbacks can pass it as the
     * Context.
     */
    private MyAccountActivity activity;
    ImageView userPic, isMemberVerfied, setting_icon, backarrow;
    TextView userName, txtfllower, txtfollowing, txtfollow, actBar_title;
    TextView txtlocation, txtdesc;
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    LottieAnimationView nopost, nowifi, locationIcon;
    LinearLayout followerLL, followingLL, noRecordLL, myLocLL, noDataLL,
            megLL, mainLL;
    /**
     * Signed-in member read from the local database in onCreate; both requests read its token and
     * member id, so it must be loaded before onResume runs.
     */
    LoginData objUser;
    Button bntaddPost;
    RecyclerView recyclerView;
    String userId = "";
    String userType = "";
    String isFollowing = "";
    /**
     * Flag sent to getmypost: "Y" while the toggle is checked and "N" when it is unchecked. It
     * stays empty until the toggle first changes state.
     */
    String isPlace = "";
    PostImageAdapter postimageadapter;
    ToggleButton toggleBtn;

    /**
     * Single non-cancelable dialog shared by both requests; every callback path dismisses it, so
     * it blocks the screen only while a request is in flight.
     */
    private AlertDialog progressDialog;

    /**
     * Account entries from the latest successful response of either request. Only index 0 is read,
     * and the click handlers check it for null and empty before use.
     */
    private ArrayList<MyAccountData> myaccountDataArrayList;
    /**
     * Posts taken from the first account entry; it backs the grid adapter built in each callback.
     */
    private ArrayList<PostData> postDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        activity = this;
        // The database is opened, read and closed again here, before any request needs objUser.
        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        locationIcon = (LottieAnimationView) findViewById(R.id.locationIcon);
        nopost = (LottieAnimationView) findViewById(R.id.nopost);
        nowifi = (LottieAnimationView) findViewById(R.id.nowifi);
        userPic = (ImageView) findViewById(R.id.userPic);
        userName = (TextView) findViewById(R.id.userName);
        txtfllower = (TextView) findViewById(R.id.txtfllower);
        txtfollowing = (TextView) findViewById(R.id.txtfollowing);
        txtlocation = (TextView) findViewById(R.id.txtlocation);
        txtdesc = (TextView) findViewById(R.id.txtdesc);
        txtfollow = (TextView) findViewById(R.id.txtfollow);
        setting_icon = (ImageView) findViewById(R.id.setting_icon);
        isMemberVerfied = (ImageView) findViewById(R.id.isMemberVerfied);
        noRecordLL = (LinearLayout) findViewById(R.id.noRecordLL);
        followingLL = (LinearLayout) findViewById(R.id.followingLL);
        followerLL = (LinearLayout) findViewById(R.id.followerLL);
        myLocLL = (LinearLayout) findViewById(R.id.myLocLL);
        noDataLL = (LinearLayout) findViewById(R.id.noDataLL);
        mainLL = (LinearLayout) findViewById(R.id.mainLL);
        toggleBtn = (ToggleButton) findViewById(R.id.toggleBtn);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        bntaddPost = (Button) findViewById(R.id.bntaddPost);

        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        setting_icon.setVisibility(View.VISIBLE);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setting_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }
        });

        bntaddPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AddImageActivity.class);
                startActivity(intent);
            }
        });

        // Opens the follower list only once a profile has loaded and the follower count is not the
        // text "0". Counts arrive as strings, so the comparison is textual.
        followerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myaccountDataArrayList != null && !myaccountDataArrayList.isEmpty()
                        && !myaccountDataArrayList.get(0).getFollowers().equals("0")) {
                    Intent intent = new Intent(activity, FollowerListActivity.class);
                    startActivity(intent);
                }

            }
        });

        followingLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myaccountDataArrayList != null && !myaccountDataArrayList.isEmpty()
                        && !myaccountDataArrayList.get(0).getFollowing().equals("0")) {
                    Intent intent = new Intent(activity, FollowingListActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Uses the same location value shown in txtlocation: "0" or an unloaded profile leaves the
        // click without effect.
        myLocLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myaccountDataArrayList != null && !myaccountDataArrayList.isEmpty()
                        && !myaccountDataArrayList.get(0).getLocation().equals("0")) {
                    Intent intent = new Intent(activity, LocationListActivity.class);
                    startActivity(intent);
                }
            }
        });


        // Every state change stores the flag before calling getmypost, because getmypost reads the
        // field when it builds the request.
        toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle is enabled
                if (isChecked) {
                    isPlace = "Y";
                    getmypost();
                } else {
                    // The toggle is disabled
                    isPlace = "N";
                    getmypost();
                }
                System.out.println("" + isPlace);
            }
        });


        menu = (FABsMenu) findViewById(R.id.fabs_menu);

        view1 = (TitleFAB) findViewById(R.id.view1);
        view2 = (TitleFAB) findViewById(R.id.view2);
        view3 = (TitleFAB) findViewById(R.id.view3);
        view4 = (TitleFAB) findViewById(R.id.view4);
        view5 = (TitleFAB) findViewById(R.id.view5);

    }


    /**
     * Runs on first display and on every return to this screen, for example after SettingActivity
     * or AddImageActivity, so the profile and grid are refreshed each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // When offline, the main layout is swapped for the no-data view with the wifi animation,
        // and no request is made.
        if (UtilityMethods.isInternetAvailable(activity))
            getprofiledetail();
        else {
            noDataLL.setVisibility(View.VISIBLE);
            mainLL.setVisibility(View.GONE);
            nowifi.setVisibility(View.VISIBLE);
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
        System.out.println("test123 isPlace" + isPlace);
        // Resets the toggle on each resume. If it was checked, the listener fires with false, sets
        // isPlace to "N" and starts a getmypost request alongside the profile request. If it was
        // already unchecked, no change event fires and nothing more is sent.
        toggleBtn.setChecked(false);
    }

    /**
     * Requests the full profile and applies it in the callback; the method returns true whether or
     * not a request was sent, so the result says nothing about success.
     */
    public boolean getprofiledetail() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface restInterface = RBRestClient.getClient();
            System.out.println("memberId = " + objUser.getMemberid());
            // Token and member id from the stored user are the only parameters; the response
            // carries both the header data and the post list.
            Call<Object> call = restInterface.getprofiledetail(objUser.getToken(), objUser.getMemberid());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());

            // Runs asynchronously; the UI updates below happen in the callback, after onResume has
            // already returned.
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    Log.e("TAG", "response 33: " + gson.toJson(response.body()));
                    // Only HTTP 200 is parsed. Any other code just logs it, leaving the screen as
                    // it was.
                    int code = response.code();
                    if (code == 200) {
                        Gson gson1 = new Gson();
                        // The body arrives as a generic Object, so it is written back to JSON and
                        // parsed again to turn it into a typed MyAccount.
                        MyAccount myAccount = gson1.fromJson(gson1.toJson(response.body()), MyAccount.class);
                        // Status "S" means success, "TE" hands an expired token to
                        // UtilityMethods.ExpiredToken, and any other status shows the server
                        // message as a failure toast.
                        if (myAccount.getStatus().equals("S")) {
                            myaccountDataArrayList = (ArrayList<MyAccountData>) myAccount.getMyaccountdata();
                            // An earlier offline resume may have swapped in the no-data view.
                            noDataLL.setVisibility(View.GONE);
                            mainLL.setVisibility(View.VISIBLE);
                            userName.setText(myaccountDataArrayList.get(0).getFullname());
                            txtfllower.setText(myaccountDataArrayList.get(0).getFollowers());
                            txtfollowing.setText(myaccountDataArrayList.get(0).getFollowing());
                            txtlocation.setText(myaccountDataArrayList.get(0).getLocation());
                            txtdesc.setText(myaccountDataArrayList.get(0).getDescription());
                            actBar_title.setText(myaccountDataArrayList.get(0).getFullname());
                            // The verified badge is only ever made visible here, never hidden
                            // again, so it keeps the state of any earlier load.
                            if (myaccountDataArrayList.get(0).getIsverified().equals("Y")) {
                                isMemberVerfied.setVisibility(View.VISIBLE);

                            }
                            // An empty image URL skips Picasso and keeps the layout's image.
                            // Otherwise profilepic shows while loading and also replaces a failed
                            // download.
                            if (!myaccountDataArrayList.get(0).getProfileimage().equals(""))
                                Picasso.with(activity).load(myaccountDataArrayList.get(0).getProfileimage()).placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(userPic);
                            postDataArrayList = (ArrayList<PostData>) myaccountDataArrayList.get(0).getPostdata();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            // A new three-column grid and adapter are built on every load,
                            // replacing the previous adapter and its list.
                            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            postimageadapter = new PostImageAdapter(activity, postDataArrayList);
                            recyclerView.setAdapter(postimageadapter);
                            // With no posts, the empty-record view replaces the grid. Unlike
                            // getmypost, this branch leaves the nopost and locationIcon animations
                            // as they were.
                            if (postDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                noRecordLL.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else if (myAccount.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(myAccount.getMessage(), activity);
                        }
                    } else {
                        // Reached only for non-200 codes; the dialog was already dismissed above,
                        // so this second dismiss has no further effect.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + code);
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }

        return true;
    }


    /**
     * Reloads only the posts, sending isPlace as the filter. It refreshes the grid and the cached
     * account list but not the header texts, and returns true in every case.
     */
    public boolean getmypost() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface restInterface = RBRestClient.getClient();
            System.out.println("memberId = " + objUser.getMemberid());
            // Sends the current flag value; an empty flag is sent as it is if this runs before the
            // toggle has changed.
            Call<Object> call = restInterface.getmypost(objUser.getToken(), objUser.getMemberid(), isPlace);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    Log.e("TAG", "response 33: " + gson.toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        Gson gson1 = new Gson();
                        // Same round trip as in getprofiledetail: generic body to JSON, then
                        // parsed into MyAccount.
                        MyAccount myAccount = gson1.fromJson(gson1.toJson(response.body()), MyAccount.class);
                        if (myAccount.getStatus().equals("S")) {
                            // Overwrites the cached account list, so the click handlers then check
                            // the counts from this response, not from the profile load.
                            myaccountDataArrayList = (ArrayList<MyAccountData>) myAccount.getMyaccountdata();
                            postDataArrayList = (ArrayList<PostData>) myaccountDataArrayList.get(0).getPostdata();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            postimageadapter = new PostImageAdapter(activity, postDataArrayList);
                            recyclerView.setAdapter(postimageadapter);
                            // An empty result hides the grid, and the animation shown depends on
                            // the flag.
                            if (postDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                // "N" shows the no-post animation; any other value, including "Y"
                                // or an empty flag, shows the location animation instead. For
                                // example, checking the toggle with no place posts gives isPlace
                                // "Y", so locationIcon becomes visible and nopost is hidden.
                                if (isPlace.equals("N")) {
                                    nopost.setVisibility(View.VISIBLE);
                                    locationIcon.setVisibility(View.GONE);
                                } else {
                                    locationIcon.setVisibility(View.VISIBLE);
                                    nopost.setVisibility(View.GONE);
                                }


                            } else {
                                // Posts present: both empty-state animations are hidden as well as
                                // the record view, so no animation from an earlier empty result
                                // remains.
                                noRecordLL.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                locationIcon.setVisibility(View.GONE);
                                nopost.setVisibility(View.GONE);
                            }


                        } else if (myAccount.getStatus().equals("TE")) {
                            // An expired token is handled the same way as in the profile request.
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(myAccount.getMessage(), activity);
                        }
                    } else {
                        // Non-200 codes are only logged; the grid and flag stay unchanged.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + code);
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A failed request leaves the previous grid in place even though the toggle
                    // already shows the new state.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }

        return true;
    }
}
