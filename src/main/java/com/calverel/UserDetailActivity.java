/*
 * Shows another member's profile and lets the signed-in member follow, message, block or report
 * that member. The profile is fetched by the id passed in the intent, and the screen shows counts,
 * a description, a verified badge and a three-column grid of the member's posts. The signed-in
 * member is read from the local Database in onCreate, and that member's token and id go with every
 * request. onResume reloads the profile through getuserdetail, whose response fills
 * userAccountDataArrayList and the block flags. getmypost, memberfollow and memberblock then read
 * and update that shared state and the same views. Report reasons are fetched once in onCreate,
 * listed in a popup opened from the bottom menu, chosen through setReason and sent by reposrtuser.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyFollowerList;
import com.calverel.Retrofit.PostData;
import com.calverel.Retrofit.ReasonList;
import com.calverel.Retrofit.ReasonListData;
import com.calverel.Retrofit.Sucess;
import com.calverel.Retrofit.UserAccount;
import com.calverel.Retrofit.UserAccountData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.PostImageAdapter;
import com.calverel.adapter.ReasonListAdapter;
import com.squareup.picasso.Picasso;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import me.shaohui.bottomdialog.BottomDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit's enqueue delivers its callbacks on the Android main thread, which is why every
 * callback in this class updates views directly.
 */
public class UserDetailActivity extends CoreActivity {


    /**
     * Replaced with a new PostImageAdapter each time getuserdetail or getmypost applies a
     * successful response with account data.
     */
    PostImageAdapter postimageadapter;
    RecyclerView recyclerView;
    private ArrayList<PostData> postDataArrayList;
    /**
     * Null until the first successful profile or post load. Every reader uses only element 0, the
     * viewed member. The click handlers set up in onCreate check for null before touching it.
     */
    private ArrayList<UserAccountData> userAccountDataArrayList;
    /**
     * A self-reference used as the Context inside anonymous listeners and callbacks, where this
     * would name the anonymous object.
     */
    private UserDetailActivity activity;
    LoginData objUser;
    /**
     * One non-cancelable ProgressDialog shared by getuserdetail, getmypost, memberblock and
     * reposrtuser. Each of them shows it before enqueueing and dismisses it in every callback
     * path.
     */
    private AlertDialog progressDialog;
    LottieAnimationView locationIcon, nopost;
    ToggleButton toggleBtn;
    ImageView userPic;
    TextView userName;
    TextView txtfllower;
    TextView txtfollowing;
    TextView txtlocation;
    TextView txtdesc;
    TextView txtfollow;
    ImageView info_icon;
    ImageView isMemberVerfied;
    /**
     * userId is the id of the member being viewed. It is read from the "userid" extra in onCreate
     * and sent with every profile, post, follow, block and report request.
     */
    String userId = "",userType="";
    LinearLayout noRecordLL, userprofileLL, followingLL, followerLL, myLocLL, btnFollow, messageLL;
    Button btnBlockOnScreen, closeBtn;
    String isFollowing = "";
    TextView actBar_title;
    ImageView backarrow;
    LinearLayout blockBtnLL;
    /**
     * The post filter sent by getmypost: "Y" while toggleBtn is checked, "N" otherwise. It also
     * picks which empty-state animation appears when no posts come back.
     */
    String isPlace = "";
    String fullname="";
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    /**
     * Whether the signed-in member has blocked this profile, "Y" or "N". It is set from
     * getuserdetail's response and flipped locally after each successful memberblock.
     */
    String isBlock = "";
    /**
     * Local follow state behind the Follow/Following label. getuserdetail only ever sets it to
     * "Y", and memberfollow flips it after each successful request.
     */
    String isFolowing= "";
    BottomDialog mUserSettingMenu;
    /**
     * Decides whether memberblock also relabels the bottom menu's blockBtn; only the value "Y"
     * does so.
     */
    String isFooterMenuClick="";
    /**
     * Taken from the isblockme field of getuserdetail's response. When it is "Y", the counts, rows
     * and grid are hidden whatever isBlock says.
     */
    String isBlockMe = "";
    /**
     * Report reasons filled by getuserreportreason. setReason rewrites each item's selected flag
     * in place.
     */
    private ArrayList<ReasonListData> reasonListDataArrayList;
    Button blockBtn, btnFollowUnfollow,reportUserBtn;
    private ReasonListAdapter reasonListAdapter;
    /**
     * Id of the chosen report reason. An empty value means none is chosen, which stops submission,
     * and a successful report clears it again.
     */
    String reasonId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        this.activity = this;
        // The signed-in member is read from the local database only once. Its token and member id
        // are reused by every request and comparison, so objUser must be non-null for the rest of
        // the activity.
        Database dbHelper = new Database(activity);
        dbHelper.open();
        objUser = dbHelper.retrieveUserRes();
        dbHelper.close();

        // Not cancelable, so the user cannot dismiss it while a request is in flight; only the
        // response callbacks close it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        locationIcon = (LottieAnimationView) findViewById(R.id.locationIcon);
        nopost = (LottieAnimationView) findViewById(R.id.nopost);
        toggleBtn = (ToggleButton) findViewById(R.id.toggleBtn);
        userPic = (ImageView) findViewById(R.id.userPic);
        userName = (TextView) findViewById(R.id.userName);
        txtfllower = (TextView) findViewById(R.id.txtfllower);
        txtfollowing = (TextView) findViewById(R.id.txtfollowing);
        txtlocation = (TextView) findViewById(R.id.txtlocation);
        txtdesc = (TextView) findViewById(R.id.txtdesc);
        txtfollow = (TextView) findViewById(R.id.txtfollow);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        isMemberVerfied = (ImageView) findViewById(R.id.isMemberVerfied);
        noRecordLL = (LinearLayout) findViewById(R.id.noRecordLL);
        userprofileLL = (LinearLayout) findViewById(R.id.userprofileLL);
        followingLL = (LinearLayout) findViewById(R.id.followingLL);
        followerLL = (LinearLayout) findViewById(R.id.followerLL);
        btnFollow = (LinearLayout) findViewById(R.id.btnFollow);
        myLocLL = (LinearLayout) findViewById(R.id.myLocLL);
        messageLL = (LinearLayout) findViewById(R.id.messageLL);
        blockBtnLL = (LinearLayout) findViewById(R.id.blockBtnLL);
        btnBlockOnScreen = (Button) findViewById(R.id.btnBlockOnScreen);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);

        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        info_icon.setVisibility(View.VISIBLE);

        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a profile load succeeds there is no account data to follow or count.
                if (userAccountDataArrayList != null) memberfollow();
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The info icon opens the bottom menu that holds the block and report actions.
        info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomenu();
            }
        });

        myLocLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A location value of "0" makes the tap do nothing. Otherwise LocationListActivity
                // opens for the loaded member's id, not the raw userId extra.
                if (userAccountDataArrayList != null && !userAccountDataArrayList.get(0).getLocation().equals("0")) {
                    Intent intent = new Intent(activity, LocationListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", userAccountDataArrayList.get(0).getMemberid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // A missing extras bundle throws a NullPointerException, which is swallowed, leaving
        // userId as "". A bundle without the key makes Bundle.getString return null instead.
        try {
            Bundle bundle = getIntent().getExtras();
            userId = bundle.getString("userid");
            fullname=bundle.getString("fullname");

        } catch (Exception e) {
        }

        // Viewing one's own profile hides userprofileLL. getuserdetail and memberblock repeat this
        // check whenever they show the row again.
        if (objUser.getMemberid().equals(userId)) {
            System.out.println("test123 pro");
            userprofileLL.setVisibility(View.GONE);
        } else {
            userprofileLL.setVisibility(View.VISIBLE);
        }

        messageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAccountDataArrayList == null) return;
                // Opens ChatActivity for userId and passes the loaded full name under the
                // "userName" key.
                Intent intent = new Intent(activity, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", userId);
                bundle.putString("userName", userAccountDataArrayList.get(0).getFullname());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });



        // Each change of the toggle reloads the posts: checked sends isPlace "Y", unchecked sends
        // "N". CompoundButton reports only real state changes, so setting the toggle to its
        // current value does not call this.
        toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPlace = "Y";
                    getmypost();
                } else {
                    isPlace = "N";
                    getmypost();
                }
                System.out.println("" + isPlace);
            }
        });

        followerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A follower count of "0" means an empty list, so the tap does nothing. The
                // following row below uses the same rule. Before a successful load no row reacts.
                if (userAccountDataArrayList != null && !userAccountDataArrayList.get(0).getFollowers().equals("0")) {
                    Intent intent = new Intent(activity, FollowerListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", userAccountDataArrayList.get(0).getMemberid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        followingLL.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (userAccountDataArrayList != null && !userAccountDataArrayList.get(0).getFollowing().equals("0")) {
                   Intent intent = new Intent(activity, FollowingListActivity.class);
                   Bundle bundle = new Bundle();
                   bundle.putString("userID", userAccountDataArrayList.get(0).getMemberid());
                   intent.putExtras(bundle);
                   startActivity(intent);

                   // Stores "fololowing" as "Y" in the "mypref" preferences. commit writes it
                   // synchronously before the handler returns.
                   SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
                   SharedPreferences.Editor editor = prefs.edit();
                   editor.putString("fololowing", "Y");
                   editor.commit();

               }
           }
        });

        // The on-screen button runs memberblock without touching isFooterMenuClick. The menu's
        // label is rebuilt from isBlock the next time the menu opens.
        btnBlockOnScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberblock();
            }
        });

        menu = (FABsMenu) findViewById(R.id.fabs_menu);
        view1 = (TitleFAB) findViewById(R.id.view1);
        view2 = (TitleFAB) findViewById(R.id.view2);
        view3 = (TitleFAB) findViewById(R.id.view3);
        view4 = (TitleFAB) findViewById(R.id.view4);
        view5 = (TitleFAB) findViewById(R.id.view5);

        // Report reasons are fetched once per creation, not on resume. The reason popup therefore
        // lists whatever that single request produced.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getuserreportreason();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }

    }

    /**
     * The profile is reloaded on every resume, so changes made while another activity was in front
     * are picked up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UtilityMethods.isInternetAvailable(activity)) {
            getuserdetail();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
        // Resetting the toggle sends the next getmypost filter back to "N". If the toggle was
        // already unchecked, getmypost is not called, and the grid comes from getuserdetail alone.
        toggleBtn.setChecked(false);


    }

    /**
     * Requests the viewed member's profile and applies it to every profile view. The method
     * returns true as soon as the call is enqueued, whatever the outcome, because the result
     * arrives later on the callback. With no connection it does nothing.
     */
    public boolean getuserdetail() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("test123 userid" + userId);
            System.out.println("test123 loggedinuserid =" + objUser.getMemberid());
            // The arguments are the signed-in member's token, then the viewed member's id, then
            // the signed-in member's id.
            Call<Object> call = apiInterface.getuserdetail(objUser.getToken(), userId, objUser.getMemberid());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        // The body arrives as an untyped Object. Serializing it back to JSON with
                        // Gson and parsing that into UserAccount turns it into the typed model;
                        // the other request methods use the same round trip.
                        UserAccount userAccount = new Gson().fromJson(new Gson().toJson(response.body()), UserAccount.class);
                        // Status "S" applies the data, "TE" is passed to
                        // UtilityMethods.ExpiredToken, and any other status shows the server's
                        // message as a failure toast.
                        if (userAccount.getStatus().equals("S")) {
                            userAccountDataArrayList = (ArrayList<UserAccountData>) userAccount.getUseraccountData();

                            // An empty account list leads to the else branch, which shows a "User
                            // Not Available" warning whose OK button closes this activity.
                            if (userAccountDataArrayList.size() > 0) {

                                isBlockMe = userAccount.getIsblockme();
                                userName.setText(userAccountDataArrayList.get(0).getFullname());
                                txtfllower.setText(userAccountDataArrayList.get(0).getFollowers());
                                txtfollowing.setText(userAccountDataArrayList.get(0).getFollowing());
                                txtlocation.setText(userAccountDataArrayList.get(0).getLocation());
                                txtdesc.setText(userAccountDataArrayList.get(0).getDescription());
                                // The verified badge is only ever made visible here; nothing in
                                // this class hides it again.
                                if (userAccountDataArrayList.get(0).getIsverified().equals("Y")) {
                                    isMemberVerfied.setVisibility(View.VISIBLE);
                                }
                                actBar_title.setText(userAccountDataArrayList.get(0).getFullname());
                                // An empty image URL skips Picasso and leaves userPic as it was. A
                                // failed load falls back to the profilepic drawable.
                                if (!userAccountDataArrayList.get(0).getProfileimage().equals(""))
                                    Picasso.with(activity).load(userAccountDataArrayList.get(0).getProfileimage()).
                                            placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(userPic);

                                System.out.println("test123a isfollowing" + userAccountDataArrayList.get(0).getIsfollowing());
                                // Only "Y" sets isFolowing. Any other value sets the label to
                                // Follow but leaves isFolowing as it was.
                                if (userAccountDataArrayList.get(0).getIsfollowing().equals("Y")) {
                                    txtfollow.setText("Following");
                                    isFolowing = "Y";
                                } else {
                                    txtfollow.setText("Follow");
                                }


                                // When the viewer has blocked this member, the profile row is
                                // replaced by the Unblock button. The three counts are zeroed,
                                // their rows are disabled and the grid is hidden.
                                if (userAccount.getIsblock().equals("Y")) {
                                    isBlock = "Y";
                                    userprofileLL.setVisibility(View.GONE);
                                    blockBtnLL.setVisibility(View.VISIBLE);
                                    btnBlockOnScreen.setText("Unblock");
                                    txtfllower.setText("0");
                                    txtfollowing.setText("0");
                                    txtlocation.setText("0");
                                    followerLL.setClickable(false);
                                    followingLL.setClickable(false);
                                    myLocLL.setClickable(false);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    // Not blocked by the viewer: the row follows the own-profile
                                    // rule from onCreate, the Unblock area is hidden and the real
                                    // counts are shown.
                                    isBlock = "N";
                                    if (objUser.getMemberid().equals(userId)) {
                                        System.out.println("test123 pro");
                                        userprofileLL.setVisibility(View.GONE);
                                    } else {
                                        userprofileLL.setVisibility(View.VISIBLE);
                                    }
                                    blockBtnLL.setVisibility(View.GONE);
                                    btnBlockOnScreen.setText("Block");
                                    txtfllower.setText(userAccountDataArrayList.get(0).getFollowers());
                                    txtfollowing.setText(userAccountDataArrayList.get(0).getFollowing());
                                    txtlocation.setText(userAccountDataArrayList.get(0).getLocation());

                                }

                                // Checked after the isBlock branch, so a block by the other member
                                // overrides what that branch restored. Example: isBlock "N" with
                                // isBlockMe "Y" still gives zero counts, disabled rows and a
                                // hidden profile row and grid.
                                if (isBlockMe.equals("Y")) {
                                    txtfllower.setText("0");
                                    txtfollowing.setText("0");
                                    txtlocation.setText("0");
                                    followerLL.setClickable(false);
                                    followingLL.setClickable(false);
                                    myLocLL.setClickable(false);
                                    userprofileLL.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);

                                }


                                // Posts come nested in the first account entry. They are shown in
                                // a three-column grid backed by a new adapter.
                                postDataArrayList = (ArrayList<PostData>) userAccountDataArrayList.get(0).getPostdata();

                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                postimageadapter = new PostImageAdapter(activity, postDataArrayList);
                                recyclerView.setAdapter(postimageadapter);

                                // The empty-state layout and the grid are shown one at a time,
                                // never both; a block in either direction keeps the grid hidden.
                                if (postDataArrayList.size() == 0) {
                                    noRecordLL.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    noRecordLL.setVisibility(View.GONE);
                                    recyclerView.setVisibility(isBlock.equals("Y") || isBlockMe.equals("Y") ? View.GONE : View.VISIBLE);
                                }
                            } else {
                                // The confirm handler dismisses the alert and finishes the
                                // activity, since there is no profile to show.
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                sweetAlertDialog
                                        .setTitleText("Gypsy")
                                        .setContentText("User Not Available")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                                activity.finish();
                                            }
                                        })
                                        .show();
                                // The confirm button is looked up and restyled after show(), once
                                // the alert's layout is in place.
                                Button btn = (Button) sweetAlertDialog.findViewById(R.id.confirm_button);
                                btn.setBackgroundResource(R.drawable.btn_blue);
                            }

                        } else if (userAccount.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(userAccount.getMessage(), activity);
                        }

                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
                    }
                }

                // Network or conversion failures dismiss the dialog and log the error; the screen
                // keeps its previous contents.
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

    //Follow Api
    public boolean memberfollow() {
        System.out.println("test1231 isfollowing" + userAccountDataArrayList.get(0).getIsfollowing());
        System.out.println("test123 arraySize" + userAccountDataArrayList.size());
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();

            System.out.println("userid" + userId);
            System.out.println("loggedinuserid =" + objUser.getMemberid());
            System.out.println("folloerid =" + userId);

            // The signed-in member's id comes first and the viewed member's id second, the same
            // order memberblock uses.
            Call<Object> call = apiInterface.memberfollow(objUser.getToken(), objUser.getMemberid(), userId);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        Sucess objsucess = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        if (objsucess.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(objsucess.getMessage(), activity);

                            // Example: followers "12" with isFolowing "Y" gives 11 and the label
                            // Follow; with "N" the same count becomes 13 and Following. The
                            // followers string must parse as an int, or Integer.parseInt throws
                            // NumberFormatException inside the callback.
                            if (isFolowing.equals("Y")) {
                                isFolowing = "N";
                                int followingCount = Integer.parseInt(userAccountDataArrayList.get(0).getFollowers()) - 1;
                                // The new count is written back into the model so the next toggle
                                // and the follower-row check start from the value shown.
                                userAccountDataArrayList.get(0).setFollowers(String.valueOf(followingCount));
                                System.out.println("test123 followingCount=" + followingCount);
                                txtfllower.setText(String.valueOf(followingCount));
                            } else {
                                isFolowing = "Y";
                                int followingCount = Integer.parseInt(userAccountDataArrayList.get(0).getFollowers()) + 1;
                                userAccountDataArrayList.get(0).setFollowers(String.valueOf(followingCount));
                                System.out.println("test123 followingCount=" + followingCount);
                                txtfllower.setText(String.valueOf(followingCount));
                            }
                            if (isFolowing.equals("Y"))
                                txtfollow.setText("Following");
                            else
                                txtfollow.setText("Follow");


                        } else if (objsucess.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(objsucess.getMessage(), activity);
                        }

                    } else {
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

    /**
     * Reloads the viewed member's posts, filtered by isPlace. The response has the same
     * UserAccount shape as getuserdetail's, so this also refreshes the counts and photo and
     * replaces userAccountDataArrayList. It returns true as soon as the call is enqueued.
     */
    public boolean getmypost() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("test123 userid = " + userId);
            System.out.println("test123 isPlace = " + isPlace);
            Call<Object> call = apiInterface.getmypost(objUser.getToken(), userId, isPlace);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        UserAccount userAccount = new Gson().fromJson(new Gson().toJson(response.body()), UserAccount.class);
                        if (userAccount.getStatus().equals("S")) {
                            userAccountDataArrayList = (ArrayList<UserAccountData>) userAccount.getUseraccountData();

                            // The block state, in either direction, is taken from the flags cached
                            // by getuserdetail or memberblock, not from this response.
                            if (isBlock.equals("Y") || isBlockMe.equals("Y")) {
                                txtfllower.setText("0");
                                txtfollowing.setText("0");
                                txtlocation.setText("0");
                                followerLL.setClickable(false);
                                followingLL.setClickable(false);
                                myLocLL.setClickable(false);

                            } else {
                                txtfllower.setText(userAccountDataArrayList.get(0).getFollowers());
                                txtfollowing.setText(userAccountDataArrayList.get(0).getFollowing());
                                txtlocation.setText(userAccountDataArrayList.get(0).getLocation());
                                // Unlike getuserdetail, this path re-enables the three rows
                                // whenever neither block flag is set.
                                followerLL.setClickable(true);
                                followingLL.setClickable(true);
                                myLocLL.setClickable(true);
                            }

                            if (!userAccountDataArrayList.get(0).getProfileimage().equals(""))
                                Picasso.with(activity).load(userAccountDataArrayList.get(0).getProfileimage())
                                        .placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(userPic);


                            postDataArrayList = (ArrayList<PostData>) userAccountDataArrayList.get(0).getPostdata();

                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            postimageadapter = new PostImageAdapter(activity, postDataArrayList);
                            recyclerView.setAdapter(postimageadapter);

                            if (postDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                // Example: with the toggle checked, isPlace is "Y", so when no
                                // posts come back the location animation shows in the empty state.
                                // With "N" the no-post animation shows instead.
                                if (isPlace.equals("N")) {
                                    nopost.setVisibility(View.VISIBLE);
                                    locationIcon.setVisibility(View.GONE);
                                } else {
                                    locationIcon.setVisibility(View.VISIBLE);
                                    nopost.setVisibility(View.GONE);
                                }

                            } else {
                                noRecordLL.setVisibility(View.GONE);
                                // A block in either direction keeps the grid hidden even when
                                // posts exist. The empty-state layout and both animations stay
                                // hidden too.
                                recyclerView.setVisibility(isBlock.equals("Y") || isBlockMe.equals("Y") ? View.GONE : View.VISIBLE);
                                locationIcon.setVisibility(View.GONE);
                                nopost.setVisibility(View.GONE);
                            }

                        } else if (userAccount.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(userAccount.getMessage(), activity);
                        }

                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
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
     * Builds a new BottomDialog on the support fragment manager each time and dims the screen
     * behind it to 70%. bindView hands the inflated layout to userSettingMenu.
     */
    public void bottomenu() {
        mUserSettingMenu = BottomDialog.create(getSupportFragmentManager());
        mUserSettingMenu.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View view) {
                userSettingMenu(view);
            }
        }).setLayoutRes(R.layout.user_setting_pop_up_menu)
                .setDimAmount(0.7f)
                .show();
    }

    /**
     * The blockBtn, btnFollowUnfollow, closeBtn and reportUserBtn fields are reassigned each time
     * the menu opens, so they point at the latest menu's views. The follow button is hidden, which
     * leaves following to btnFollow on the screen. The block label is chosen from isBlock when the
     * menu is bound.
     */
    private void userSettingMenu(View view) {
        blockBtn = view.findViewById(R.id.blockBtn);
        btnFollowUnfollow = view.findViewById(R.id.btnFollowUnfollow);
        closeBtn=view.findViewById(R.id.closeBtn);
        reportUserBtn=view.findViewById(R.id.reportUserBtn);

        btnFollowUnfollow.setVisibility(View.GONE);
        System.out.println("test223"+isBlock);

        if (isBlock.equals("Y")) {
            blockBtn.setText("Unblock");
        } else {
            blockBtn.setText("Block");
        }

        blockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting "N" before memberblock means its success handler relabels only
                // btnBlockOnScreen, not this menu's button, which is dismissed straight away.
                isFooterMenuClick="N";
                memberblock();
                mUserSettingMenu.dismiss();
            }
        });

        reportUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason popup is built from reasonListDataArrayList as it stands now, and
                // then this menu closes.
                showReasonListPopUp();
                mUserSettingMenu.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUserSettingMenu.dismiss();
            }
        });
    }


    //block Api
    public boolean memberblock() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("toUserid=" + userId);
            Call<Object> call = apiInterface.memberblock(objUser.getToken(), objUser.getMemberid(), userId);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        Sucess objsucess = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        if (objsucess.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(objsucess.getMessage(), activity);

                            // Only the status and message of the reply are read here, so the new
                            // block state is found by toggling the cached flag. It matches the
                            // server only if isBlock matched before the call.
                            if (isBlock.equals("Y"))
                                isBlock = "N";
                            else
                                isBlock = "Y";

                            // Blocking shows the same layout as getuserdetail's blocked branch:
                            // Unblock label, profile row hidden, counts zeroed, rows disabled and
                            // grid hidden.
                            if (isBlock.equals("Y")) {
                                if(isFooterMenuClick.equals("Y"))
                                blockBtn.setText("Unblock");
                                btnBlockOnScreen.setText("Unblock");
                                userprofileLL.setVisibility(View.GONE);
                                blockBtnLL.setVisibility(View.VISIBLE);
                                txtfllower.setText("0");
                                txtfollowing.setText("0");
                                txtlocation.setText("0");
                                followerLL.setClickable(false);
                                followingLL.setClickable(false);
                                myLocLL.setClickable(false);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                if(isFooterMenuClick.equals("Y"))
                                blockBtn.setText("Block");
                                btnBlockOnScreen.setText("Block");
                                blockBtnLL.setVisibility(View.GONE);
                                // Unblocking restores the counts, rows and grid only when
                                // isBlockMe is "N". Example: isBlock "Y" becomes "N" while
                                // isBlockMe is "Y", so only the labels change to Block and
                                // blockBtnLL hides. The restored counts come from
                                // userAccountDataArrayList, so a profile must already have loaded.
                                if(isBlockMe.equals("N")){
                                if (objUser.getMemberid().equals(userId)) {
                                    System.out.println("test123 pro");
                                    userprofileLL.setVisibility(View.GONE);
                                } else {
                                    userprofileLL.setVisibility(View.VISIBLE);
                                }
                                blockBtnLL.setVisibility(View.GONE);
                                txtfllower.setText(userAccountDataArrayList.get(0).getFollowers());
                                txtfollowing.setText(userAccountDataArrayList.get(0).getFollowing());
                                txtlocation.setText(userAccountDataArrayList.get(0).getLocation());
                                followerLL.setClickable(true);
                                followingLL.setClickable(true);
                                myLocLL.setClickable(true);
                                recyclerView.setVisibility(View.VISIBLE);
                                }
                            }

                        } else if (objsucess.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(objsucess.getMessage(), activity);
                        }

                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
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


    //Show Dialog..
    public void showReasonListPopUp() {
        Dialog finalDialog = new Dialog(activity);
        finalDialog.setCanceledOnTouchOutside(true);
        finalDialog.setCancelable(true);
        finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialog.setContentView(R.layout.reason_list_po_up);
        finalDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        finalDialog.show();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Window window = finalDialog.getWindow();
        // The width and height are set after show(): the window matches the screen width and its
        // height wraps the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        RecyclerView recyclerView = (RecyclerView) finalDialog.findViewById(R.id.recyclerView);
        Button submitBtn = (Button) finalDialog.findViewById(R.id.submitBtn);
        Button cancelBtn = (Button) finalDialog.findViewById(R.id.cancelBtn);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is kept in a field because setReason calls notifyDataSetChanged on it.
        reasonListAdapter = new ReasonListAdapter(activity, reasonListDataArrayList);
        recyclerView.setAdapter(reasonListAdapter);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reasonId means no reason has been chosen. A reason chosen in an earlier
                // popup that was cancelled is still held and would be sent.
                if (reasonId.equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Select Reason ", activity);
                } else {
                    // The dialog closes as soon as the request is enqueued, before the server
                    // answers; the outcome shows only as a toast.
                    reposrtuser();
                    finalDialog.dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        finalDialog.setCancelable(true);
        finalDialog.setCanceledOnTouchOutside(true);
    }


    //report user
    public boolean reposrtuser() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("toUserid=" + userId);
            Call<Object> call = apiInterface.reposrtuser(objUser.getToken(), objUser.getMemberid(), "U", userId, reasonId);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        MyFollowerList followerList = new Gson().fromJson(new Gson().toJson(response.body()), MyFollowerList.class);
                        if (followerList.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(followerList.getMessage(), activity);
                            // Clearing reasonId on success forces a fresh choice before the next
                            // report. On failure the id is kept, so a retry sends the same reason.
                            reasonId = "";
                        } else if (followerList.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(followerList.getMessage(), activity);
                        }

                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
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
     * Makes row pos the only selected reason and remembers its id. Example: with four reasons and
     * pos 2, rows 0, 1 and 3 get "N", row 2 gets "Y", and reasonId becomes that row's id. The id
     * comes from reasonListData while the flag is set by pos, so both must name the same row. pos
     * must be within the list or get() throws IndexOutOfBoundsException.
     */
    public void setReason(int pos, ReasonListData reasonListData) {
        System.out.println("test123 reasPos" + pos);
        System.out.println("test123 reasid" + reasonListData.getId());

        reasonId = reasonListData.getId();

        for (int i = 0; i < reasonListDataArrayList.size(); i++) {
            reasonListDataArrayList.get(i).setIsSelected("N");
        }

        reasonListDataArrayList.get(pos).setIsSelected("Y");
        // notifyDataSetChanged redraws every row, so the previous choice loses its selected look.
        // reasonListAdapter exists once the popup has been shown.
        reasonListAdapter.notifyDataSetChanged();
    }


    //Get report user reason
    public boolean getuserreportreason() {
        if (UtilityMethods.isInternetAvailable(this)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            Call<Object> call = apiInterface.getuserreportreason(objUser.getToken());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        ReasonList reasonList = new Gson().fromJson(new Gson().toJson(response.body()), ReasonList.class);
                        if (reasonList.getStatus().equals("S")) {
                            reasonListDataArrayList = (ArrayList<ReasonListData>) reasonList.getReasonlistData();
                        } else if (reasonList.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(reasonList.getMessage(), activity);
                        }

                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }


}
