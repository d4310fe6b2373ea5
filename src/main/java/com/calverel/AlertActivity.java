/*
 * Shows the signed-in user's notifications in three tabs (messages, likes and other), each with
 * its own RecyclerView, list and adapter. onCreate reads the stored user, wires the tab clicks and
 * one scroll listener per list, then calls getNotification, which fills all three lists in one
 * request and attaches the adapters. Reaching the bottom of a list with at least 10 rows appends a
 * null placeholder, advances that tab's page counter and calls getnotificationpaging, which
 * appends the returned page to the list named by NotificationType. The isLoading flag,
 * NotificationType and pagCount are shared by all three tabs, so only one page request can run at
 * a time. readnotification sends its own request and only reports statuses other than S.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.Notification;
import com.calverel.Retrofit.NotificationData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.NotificationCommentAdapter;
import com.calverel.adapter.NotificationLikeAdapter;
import com.calverel.adapter.NotificationOtherAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertActivity extends CoreActivity {

    /**
     * Holds this Activity so the anonymous listeners and Retrofit callbacks can pass it where a
     * Context or Activity is needed.
     */
    private AlertActivity activity;
    String tab_type = "";

    private LinearLayout messageTab, likeTab, plusTab;
    private View messageView, likesView, plusView;
    RecyclerView recyclerView, recyclerView2, recyclerView3;

    FABsMenu menu;

    TitleFAB view1, view2, view3, view4, view5;

    ImageView backarrow , info_icon;
    TextView actBar_title;
    /**
     * Page number sent by getnotificationpaging, copied from one tab's counter just before each
     * request; after two page loads on the likes tab, pagCountLike is 2, so pagCount is 2 and is
     * sent as "2".
     */
    int pagCount = 0;
    /**
     * Per-tab page counters start at 0 and are incremented before use, so the first scroll on a
     * tab asks for page 1.
     */
    int pagCountComment = 0;
    int pagCountLike = 0;
    int pagCountOther = 0;
    /**
     * Starts true so no scroll listener can page before the initial lists and adapters exist. It
     * is cleared after a 200 response, or when a page request fails or cannot be sent. The one
     * flag covers all tabs, so at most one page request is in flight at a time.
     */
    boolean isLoading = true;
    /**
     * Set to "message", "like" or "other" when a page request starts; the callbacks and
     * endFailedPage use it to choose the list and adapter, and it cannot change before they run
     * because isLoading blocks other requests.
     */
    String NotificationType = "";

    private NotificationCommentAdapter notificationCommentAdapter;
    private NotificationLikeAdapter notificationLikeAdapter;
    private NotificationOtherAdapter notificationOtherAdapter;
    /**
     * Initially empty, then replaced by getNotification with the lists handed to each adapter;
     * paging adds and removes rows on these same objects, and a null entry is the loading
     * placeholder.
     */
    private ArrayList<NotificationData> notificationCommentDataArrayList = new ArrayList<>();
    private ArrayList<NotificationData> notificationLikeDataArrayList = new ArrayList<>();
    private ArrayList<NotificationData> notificationOtherDataArrayLis = new ArrayList<>();

    /**
     * Supplies the token and member id sent with every request; read once in onCreate.
     */
    LoginData objUser;

    /**
     * Used only by the initial load in getNotification; ProgressDialog is a subclass of
     * AlertDialog, hence the field type.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        activity = this;

        // The user record is read and the database closed before any request, because every
        // request below dereferences objUser.
        Database objDb = new Database(activity);
        objDb.open();
        objUser = objDb.retrieveUserRes();
        objDb.close();
        // Not cancellable, so the dialog stays up until the first response or failure dismisses
        // it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        messageTab = (LinearLayout) findViewById(R.id.messageTab);
        likeTab = (LinearLayout) findViewById(R.id.likeTab);
        plusTab = (LinearLayout) findViewById(R.id.plusTab);
        messageView = findViewById(R.id.messageView);
        likesView = findViewById(R.id.likesView);
        plusView = findViewById(R.id.plusView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recyclerView3);
        backarrow = findViewById(R.id.backarrow);
        actBar_title = findViewById(R.id.actBar_title);
        info_icon = findViewById(R.id.info_icon);
        // The shared toolbar is reused here with its info icon hidden and the title set to Alerts.
        info_icon.setVisibility(View.INVISIBLE);

        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Alerts");

        messageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectmessageTab();
            }
        });

        likeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLikeTab();
            }
        });

        plusTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlusTab();
            }
        });

        // Paging for the messages list; onScrollStateChanged only forwards to super, all the work
        // is in onScrolled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // onScrolled fires many times per gesture, so the flag stops repeat requests, and
                // it also stays set until the first load succeeds, when the adapters exist.
                if (!isLoading) {
                    // Triggers when the last fully visible position is the last row; with 10 rows
                    // that is position 9.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == notificationCommentDataArrayList.size() - 1) {
                        //bottom of list!
                        if (notificationCommentDataArrayList.size() >= 10) {
                            // Set first, so further scroll events during or after this call cannot
                            // start a second request.
                            isLoading = true;
                            NotificationType = "message";
                            // Incremented before the copy, so pagCount carries the new page number
                            // for this tab.
                            pagCountComment++;
                            pagCount = pagCountComment;
                            // The null placeholder becomes the last row; it stays there while
                            // loading and the callbacks or endFailedPage take it out again.
                            notificationCommentDataArrayList.add(null);
                            notificationCommentAdapter.notifyItemInserted(notificationCommentDataArrayList.size() - 1);
                            getnotificationpaging();
                        }
                    }
                }
            }
        });

        // Same paging as the messages list, for the likes list with its own counter and the "like"
        // type.
        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == notificationLikeDataArrayList.size() - 1) {
                        //bottom of list!
                        if (notificationLikeDataArrayList.size() >= 10) {
                            isLoading = true;
                            NotificationType = "like";
                            pagCountLike++;
                            pagCount = pagCountLike;
                            notificationLikeDataArrayList.add(null);
                            notificationLikeAdapter.notifyItemInserted(notificationLikeDataArrayList.size() - 1);
                            getnotificationpaging();
                        }
                    }
                }
            }
        });

        // Same paging again, for the other list with its own counter and the "other" type.
        recyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == notificationOtherDataArrayLis.size() - 1) {
                        //bottom of list!
                        if (notificationOtherDataArrayLis.size() >= 10) {
                            isLoading = true;
                            NotificationType = "other";
                            pagCountOther++;
                            pagCount = pagCountOther;
                            notificationOtherDataArrayLis.add(null);
                            notificationOtherAdapter.notifyItemInserted(notificationOtherDataArrayLis.size() - 1);
                            getnotificationpaging();
                        }
                    }
                }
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

        // With no network the initial request is never sent, and isLoading then stays true, so no
        // tab can page while this Activity lives.
        if(UtilityMethods.isInternetAvailable(activity)) {
            getNotification();
        }else{
            UtilityMethods.showToastTastyFailure("No network connection",activity);
        }
        // The messages tab is shown first whatever the load result.
        selectmessageTab();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Hides all three tab indicators and lists; each select method calls it first, so exactly one
     * tab's indicator and list are visible afterwards.
     */
    private void resetTab() {
        messageView.setVisibility(View.GONE);
        likesView.setVisibility(View.GONE);
        plusView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        recyclerView2.setVisibility(View.GONE);
        recyclerView3.setVisibility(View.GONE);
    }

    private void selectmessageTab() {
        resetTab();
        tab_type = "message";
        messageView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void selectLikeTab() {
        resetTab();
        tab_type = "like";
        likesView.setVisibility(View.VISIBLE);
        recyclerView2.setVisibility(View.VISIBLE);

    }

    private void selectPlusTab() {
        resetTab();
        tab_type = "other";
        plusView.setVisibility(View.VISIBLE);
        recyclerView3.setVisibility(View.VISIBLE);

    }

    /**
     * Checks the network again, shows the dialog and sends one request for all three tabs; the
     * response arrives later on the callback, and the method returns true whether or not a request
     * was sent.
     */
    public boolean getNotification() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface restApiInterface = RBRestClient.getClient();

            System.out.println("test123 memberid="+objUser.getMemberid());

            Call<Object> call = restApiInterface.getnotification(objUser.getToken(),objUser.getMemberid());

            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    progressDialog.dismiss();

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // Re-serializes the untyped response body to JSON and parses that into a
                        // Notification.
                        Notification notification = (new Gson().fromJson(new Gson().toJson(response.body()), Notification.class));

                        // Only status S builds the lists and adapters; TE hands off to
                        // ExpiredToken, and any other status leaves the three lists empty.
                        if (notification.getStatus().equals("S")) {

                            // The getters' results must be ArrayList instances at runtime or these
                            // casts throw ClassCastException; these same list objects are passed
                            // to the adapters below.
                            notificationCommentDataArrayList = (ArrayList<NotificationData>) notification.getNotificationcommentdata();
                            notificationLikeDataArrayList = (ArrayList<NotificationData>) notification.getNotificationlikedata();
                            notificationOtherDataArrayLis = (ArrayList<NotificationData>) notification.getNotificationotherdata();

                            // Each RecyclerView gets its own LinearLayoutManager, since one
                            // manager can be attached to only one RecyclerView, and the scroll
                            // listeners cast to this type.
                            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            notificationCommentAdapter = new NotificationCommentAdapter(activity, notificationCommentDataArrayList);
                            recyclerView.setAdapter(notificationCommentAdapter);


                            final LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(activity);
                            recyclerView2.setLayoutManager(mLayoutManager2);
                            recyclerView2.setItemAnimator(new DefaultItemAnimator());
                            notificationLikeAdapter = new NotificationLikeAdapter(activity, notificationLikeDataArrayList);
                            recyclerView2.setAdapter(notificationLikeAdapter);

                            final LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(activity);
                            recyclerView3.setLayoutManager(mLayoutManager3);
                            recyclerView3.setItemAnimator(new DefaultItemAnimator());
                            notificationOtherAdapter = new NotificationOtherAdapter(activity, notificationOtherDataArrayLis);
                            recyclerView3.setAdapter(notificationOtherAdapter);


                        } else if (notification.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }
                        // Cleared on any 200; when the status was not S the lists are still empty,
                        // so the size check of 10 keeps paging off.
                        isLoading = false;
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // After a failure isLoading stays true, so paging stays off for all tabs.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }

        return true;
    }

    /**
     * Requests one page for the tab in NotificationType; must be called only after the placeholder
     * was added and isLoading set, as the scroll listeners do; returns true in every case.
     */
    public boolean getnotificationpaging() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");

            // Sends the token, member id, tab type and page as a string, for example "like" and
            // "2".
            Call<Object> call = RBRestClient.getClient().getnotificationpaging(objUser.getToken(), objUser.getMemberid(), NotificationType, String.valueOf(pagCount));

            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + call.request().url());


            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Notification notification = (new Gson().fromJson(new Gson().toJson(response.body()), Notification.class));

                        // Drop the loading placeholder appended when paging started
                        if (NotificationType.equals("message")) {
                            // Removes the last row only if it is the null placeholder; the index
                            // passed to notifyItemRemoved is the size after removal, which equals
                            // the placeholder's old position, so with 11 rows it removes index 10
                            // and notifies 10.
                            if (notificationCommentDataArrayList.size() > 0) {
                                if (notificationCommentDataArrayList.get(notificationCommentDataArrayList.size() - 1) == null) {
                                    notificationCommentDataArrayList.remove(notificationCommentDataArrayList.size() - 1);
                                    notificationCommentAdapter.notifyItemRemoved(notificationCommentDataArrayList.size());
                                }
                            }
                        } else if (NotificationType.equals("like")) {
                            if (notificationLikeDataArrayList.size() > 0) {
                                if (notificationLikeDataArrayList.get(notificationLikeDataArrayList.size() - 1) == null) {
                                    notificationLikeDataArrayList.remove(notificationLikeDataArrayList.size() - 1);
                                    notificationLikeAdapter.notifyItemRemoved(notificationLikeDataArrayList.size());
                                }
                            }
                        } else if (NotificationType.equals("other")) {
                            if (notificationOtherDataArrayLis.size() > 0) {
                                if (notificationOtherDataArrayLis.get(notificationOtherDataArrayLis.size() - 1) == null) {
                                    notificationOtherDataArrayLis.remove(notificationOtherDataArrayLis.size() - 1);
                                    notificationOtherAdapter.notifyItemRemoved(notificationOtherDataArrayLis.size());
                                }
                            }
                        }

                        // The placeholder is gone by now whatever the status; only S appends rows,
                        // and TE calls ExpiredToken.
                        if (notification.getStatus().equals("S")) {

                            // One list holds the page for the requested type; if it is empty
                            // nothing is appended and the list keeps its size.
                            ArrayList<NotificationData> dataArrayList = (ArrayList<NotificationData>) notification.getNotificationdata();

                            for (int i = 0; i < dataArrayList.size(); i++) {

                                if (NotificationType.equals("message")) {
                                    notificationCommentDataArrayList.add(dataArrayList.get(i));
                                } else if (NotificationType.equals("like")) {
                                    notificationLikeDataArrayList.add(dataArrayList.get(i));
                                } else if (NotificationType.equals("other")) {
                                    notificationOtherDataArrayLis.add(dataArrayList.get(i));
                                }
                            }
                            // One full refresh after all rows of the page are appended, on the
                            // adapter matching the list that grew.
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
                        // A 200 response re-enables paging. On another code, on failure or with no
                        // network, endFailedPage does so.
                        isLoading = false;
                    } else {
                        // A non-200 code is logged and then treated like a failed request.
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                        endFailedPage();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.toString());
                    endFailedPage();
                }
            });
        } else {
            endFailedPage();
        }

        return true;
    }

    /**
     * Ends a page request that brought no page: drops the placeholder from the list named by
     * NotificationType, steps that tab's counter back so its next scroll asks for the same page,
     * and re-enables paging.
     */
    private void endFailedPage() {
        // Any type other than "message" or "like" falls to the other list and counter.
        boolean message = NotificationType.equals("message"), like = NotificationType.equals("like");
        // Picks the list matching NotificationType, for example the likes list when it is "like".
        ArrayList<NotificationData> list = message ? notificationCommentDataArrayList : like ? notificationLikeDataArrayList : notificationOtherDataArrayLis;
        // The adapter is taken from the RecyclerView that shows the chosen list; only when
        // removeLoadingRow returns true is the counter stepped back and paging re-enabled,
        // otherwise isLoading stays set.
        if (UtilityMethods.removeLoadingRow(list, (message ? recyclerView : like ? recyclerView2 : recyclerView3).getAdapter())) {
            if (message) {
                // Stepping back pairs with the increment in the scroll listener: pagCountComment
                // goes from 3 to 2, and the next scroll raises it to 3 again, so the same page is
                // requested.
                pagCountComment--;
            } else if (like) {
                pagCountLike--;
            } else {
                pagCountOther--;
            }
            isLoading = false;
        }
    }

    /**
     * Sends a read request with the token, member id and an empty third argument; returns true
     * whether or not a request was sent.
     */
    public boolean readnotification() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");

            Call<Object> call = RBRestClient.getClient().readnotification(objUser.getToken(), objUser.getMemberid(), "");

            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + call.request().url());


            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    int statusCode = response.code();
                    // Non-200 codes are only logged; nothing on screen changes.
                    if (statusCode == 200) {
                        Notification notification = (new Gson().fromJson(new Gson().toJson(response.body()), Notification.class));


                        // Status S gives no feedback; TE calls ExpiredToken, and any other status
                        // shows the server's message in a failure toast.
                        if (!notification.getStatus().equals("S")) {
                            if (notification.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);
                            } else {
                                UtilityMethods.showToastTastyFailure(notification.getMessage(), activity);
                            }
                        }
                    } else {
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A failed request is only logged, with no toast and no retry.
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }

        return true;
    }
}
