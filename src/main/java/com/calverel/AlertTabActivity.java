/*
 * Builds the three-tab alerts screen and fills its notification lists from a REST service.
 * onCreate reads the signed-in member from the local Database, links the TabLayout and ViewPager
 * in both directions, and swaps in a no-data panel when offline. getNotification loads the
 * comment, like and other lists and binds each to its own RecyclerView and adapter.
 * getnotificationpaging appends one page to whichever list NotificationType names, and it expects
 * the adapters that getNotification creates to exist already. readnotification reports a read to
 * the server and only speaks up when that fails.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.Notification;
import com.calverel.Retrofit.NotificationData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.MyAdapter;
import com.calverel.adapter.NotificationCommentAdapter;
import com.calverel.adapter.NotificationLikeAdapter;
import com.calverel.adapter.NotificationOtherAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertTabActivity extends CoreActivity {

    /**
     * Holds this instance so the anonymous callbacks and listeners can use it as the Context for
     * dialogs, adapters and toasts; it is set at the start of onCreate, before any of them run.
     */
    private AlertTabActivity activity;
    /**
     * Blocking, non-cancelable dialog that only getNotification shows; its callbacks and onDestroy
     * dismiss it.
     */
    private AlertDialog progressDialog;
    /**
     * Member record read once in onCreate; its token and member id go with every request below.
     */
    LoginData objUser;
    LinearLayout noDataLL, mainLL;
    ImageView backarrow;
    TextView txtalert, actBar_title;
    ImageView info_icon;
    private LinearLayout messageTab, likeTab, plusTab;
    private View messageView, likesView, plusView;

    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView alertIcon;
    RecyclerView recyclerView, recyclerView2, recyclerView3;
    private NotificationCommentAdapter notificationCommentAdapter;
    private NotificationLikeAdapter notificationLikeAdapter;
    private NotificationOtherAdapter notificationOtherAdapter;
    /**
     * The three lists are replaced wholesale by getNotification and appended to by
     * getnotificationpaging; a null as the last entry is treated as a placeholder item and removed
     * before a page is added.
     */
    private ArrayList<NotificationData> notificationCommentDataArrayList = new ArrayList<>();
    private ArrayList<NotificationData> notificationLikeDataArrayList = new ArrayList<>();
    private ArrayList<NotificationData> notificationOtherDataArrayLis = new ArrayList<>();


    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    String tab_type = "";
    /**
     * Page index sent to the paging endpoint as a string, so 2 is sent as "2".
     */
    int pagCount = 0;
    int pagCountComment = 0;
    int pagCountLike = 0;
    int pagCountOther = 0;
    /**
     * Starts true and is cleared only after an HTTP 200 response; failures and other status codes
     * leave it unchanged.
     */
    boolean isLoading = true;
    /**
     * Chooses the list that paging touches: "message", "like" or "other". Any other value still
     * sends the request and processes the status, but no list changes.
     */
    String NotificationType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_alert_tab);
        activity = this;
        // The database is opened, read and closed straight away, so objUser is a snapshot taken
        // when the screen is created.
        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        // Not cancelable, so the user cannot dismiss it with back; only code can close it.
        progressDialog.setCancelable(false);
        messageTab = findViewById(R.id.messageTab);
        likeTab = findViewById(R.id.likeTab);
        plusTab = findViewById(R.id.plusTab);
        messageView = findViewById(R.id.messageView);
        likesView = findViewById(R.id.likesView);
        plusView = findViewById(R.id.plusView);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView3 = findViewById(R.id.recyclerView3);

        mainLL = findViewById(R.id.mainLL);
        noDataLL = findViewById(R.id.noDataLL);
        backarrow = findViewById(R.id.backarrow);
        actBar_title = findViewById(R.id.actBar_title);

        txtalert = findViewById(R.id.txtalert);
        alertIcon = findViewById(R.id.alertIcon);
        txtalert.setTextColor(activity.getResources().getColor(R.color.colorGetHelp));
        // MULTIPLY blends the colour with the drawable's own pixels, so its transparent areas stay
        // transparent.
        alertIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorGetHelp), PorterDuff.Mode.MULTIPLY);

        info_icon = findViewById(R.id.info_icon);
        // INVISIBLE keeps the icon's space in the action bar, whereas GONE would let the title
        // shift.
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Alerts");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Tabs are added in the order message, likes, add, so their positions 0, 1 and 2 are the
        // page indexes used by the pager.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.message));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.likes));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.add_plus));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        System.out.println("test hello");
        // The page count comes from getTabCount(), which is 3 here, so the tabs and pages stay in
        // step.
        final MyAdapter adapter = new MyAdapter(getApplicationContext(), activity.getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // These two listeners link both ways: swiping a page selects the matching tab, and
        // selecting a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        menu = findViewById(R.id.fabs_menu);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);


        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Connectivity is checked only here; onResume only calls super, so the no-data panel stays
        // up even if the network returns later.
        if (!UtilityMethods.isInternetAvailable(activity)) {
            noDataLL.setVisibility(View.VISIBLE);
            mainLL.setVisibility(View.GONE);
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The dialog's window must not outlive the screen, even while a request is still loading.
        progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Always returns true, whether or not a request was sent; when offline it does nothing. The
     * lists are filled later, in the Retrofit callback, which runs on the main thread.
     */
    public boolean getNotification() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            // The dialog is not cancelable, so the screen stays blocked until a callback dismisses
            // it. Both onResponse and onFailure must therefore dismiss it (onDestroy does too).
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface mRestClient = RBRestClient.getClient();
            System.out.println("test123 memberid=" + objUser.getMemberid());
            // The member's token and id are passed as arguments to the REST call.
            Call<Object> callpayload = mRestClient.getnotification(objUser.getToken(), objUser.getMemberid());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + callpayload.request().url());
            callpayload.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    // The body arrives as a generic Object, so it is written back to JSON and
                    // parsed again to get a typed Notification.
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        Notification notification = gson.fromJson(json, Notification.class);
                        // "S" fills the lists, "TE" hands off to the expired-token handler, and
                        // any other status leaves the lists and adapters as they were.
                        if (notification.getStatus().equals("S")) {
                            // These casts work because Gson builds List fields as ArrayList by
                            // default.
                            notificationCommentDataArrayList = (ArrayList<NotificationData>) notification.getNotificationcommentdata();
                            notificationLikeDataArrayList = (ArrayList<NotificationData>) notification.getNotificationlikedata();
                            notificationOtherDataArrayLis = (ArrayList<NotificationData>) notification.getNotificationotherdata();

                            // Each RecyclerView gets its own LinearLayoutManager because a layout
                            // manager can be attached to only one RecyclerView at a time.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            notificationCommentAdapter = new NotificationCommentAdapter(activity, notificationCommentDataArrayList);
                            recyclerView.setAdapter(notificationCommentAdapter);

                            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
                            recyclerView2.setLayoutManager(linearLayoutManager2);
                            recyclerView2.setItemAnimator(new DefaultItemAnimator());
                            notificationLikeAdapter = new NotificationLikeAdapter(activity, notificationLikeDataArrayList);
                            recyclerView2.setAdapter(notificationLikeAdapter);

                            LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(activity);
                            recyclerView3.setLayoutManager(linearLayoutManager3);
                            recyclerView3.setItemAnimator(new DefaultItemAnimator());
                            notificationOtherAdapter = new NotificationOtherAdapter(activity, notificationOtherDataArrayLis);
                            recyclerView3.setAdapter(notificationOtherAdapter);

                        } else if (notification.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }
                        // Runs for every 200 response, whether the status was "S", "TE" or
                        // something else.
                        isLoading = false;
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable e) {
                    // Dismissing here as well keeps the screen from staying blocked after a
                    // network error.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + e.toString());
                }
            });

        }
        return true;
    }

    /**
     * Unlike getNotification, this shows no dialog and returns true at once. The request carries
     * NotificationType and pagCount, and the reply is added to the list those select.
     */
    public boolean getnotificationpaging() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface mRestClient = RBRestClient.getClient();
            Call<Object> callpayload = mRestClient.getnotificationpaging(objUser.getToken(), objUser.getMemberid(), NotificationType, String.valueOf(pagCount));
            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + callpayload.request().url());
            callpayload.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        Notification notification = gson.fromJson(json, Notification.class);
                        // Drop the trailing null placeholder item of the current list
                        if (NotificationType.equals("message")) {
                            // The size check stops get(-1) on an empty list. For a list [a, b,
                            // null] of size 3, index 2 is removed, and notifyItemRemoved gets 2,
                            // which is the new size and also the removed position.
                            if (notificationCommentDataArrayList.size() > 0 && notificationCommentDataArrayList.get(notificationCommentDataArrayList.size() - 1) == null) {
                                notificationCommentDataArrayList.remove(notificationCommentDataArrayList.size() - 1);
                                notificationCommentAdapter.notifyItemRemoved(notificationCommentDataArrayList.size());
                            }
                        } else if (NotificationType.equals("like")) {
                            if (notificationLikeDataArrayList.size() > 0 && notificationLikeDataArrayList.get(notificationLikeDataArrayList.size() - 1) == null) {
                                notificationLikeDataArrayList.remove(notificationLikeDataArrayList.size() - 1);
                                notificationLikeAdapter.notifyItemRemoved(notificationLikeDataArrayList.size());
                            }
                        } else if (NotificationType.equals("other")) {
                            if (notificationOtherDataArrayLis.size() > 0 && notificationOtherDataArrayLis.get(notificationOtherDataArrayLis.size() - 1) == null) {
                                notificationOtherDataArrayLis.remove(notificationOtherDataArrayLis.size() - 1);
                                notificationOtherAdapter.notifyItemRemoved(notificationOtherDataArrayLis.size());
                            }
                        }
                        // The placeholder has already been removed by this point, so it goes even
                        // when the status is "TE" or an error.
                        if (notification.getStatus().equals("S")) {
                            // New items are added after the existing ones in server order, then
                            // the whole list is redrawn with notifyDataSetChanged.
                            ArrayList<NotificationData> notificationdataDataArrayList = (ArrayList<NotificationData>) notification.getNotificationdata();
                            for (int j = 0; j < notificationdataDataArrayList.size(); j++) {
                                if (NotificationType.equals("message"))
                                    notificationCommentDataArrayList.add(notificationdataDataArrayList.get(j));
                                else if (NotificationType.equals("like"))
                                    notificationLikeDataArrayList.add(notificationdataDataArrayList.get(j));
                                else if (NotificationType.equals("other"))
                                    notificationOtherDataArrayLis.add(notificationdataDataArrayList.get(j));
                            }

                            if (NotificationType.equals("message")) {
                                notificationCommentAdapter.notifyDataSetChanged();
                            } else if (NotificationType.equals("like")) {
                                notificationLikeAdapter.notifyDataSetChanged();
                            } else if (NotificationType.equals("other")) {
                                notificationOtherAdapter.notifyDataSetChanged();
                            }

                        } else if (notification.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }

                        // As in getNotification, this is cleared for any 200 response, whatever
                        // its status.
                        isLoading = false;
                    } else {
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable e) {
                    Log.e("TAG", "onFailure: " + e.toString());
                }
            });

        }
        return true;
    }

    /**
     * Sends an empty string as the third argument. Success is silent; "TE" goes to the
     * expired-token handler, and any other status shows the server's message as a failure toast.
     */
    public boolean readnotification() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface mRestClient = RBRestClient.getClient();
            Call<Object> callpayload = mRestClient.readnotification(objUser.getToken(), objUser.getMemberid(), "");
            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + callpayload.request().url());
            callpayload.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        Notification notification = gson.fromJson(json, Notification.class);
                        if (!notification.getStatus().equals("S")) {
                            if (notification.getStatus().equals("TE"))
                                UtilityMethods.ExpiredToken(activity);
                            else
                                UtilityMethods.showToastTastyFailure(notification.getMessage(), activity);
                        }
                    } else {
                        // A non-200 code is only logged; the user sees nothing.
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable e) {
                    Log.e("TAG", "onFailure: " + e.toString());
                }
            });

        }
        return true;
    }


}
