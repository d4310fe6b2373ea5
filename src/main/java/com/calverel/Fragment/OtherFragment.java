/*
 * Lists the member's "other" notifications and loads more pages as the user scrolls to the end.
 * init loads the stored user, prepares the dialog and the scroll listener, and calls
 * getNotification, which installs a new list and adapter built from the first page. When a list of
 * at least ten rows is scrolled to its last row, a null placeholder is appended and
 * getnotificationpaging runs, and its callback removes that row and adds the page's rows.
 * isLoading, the list and pagCountOther are shared by the listener and both callbacks, and the
 * flag blocks new scroll requests while one is pending.
 */
package com.calverel.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.calverel.Core.CoreFragment;
import com.calverel.Database.Database;
import com.calverel.R;
import com.calverel.RBRestClient;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.Notification;
import com.calverel.Retrofit.NotificationData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.NotificationOtherAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherFragment extends CoreFragment {

    RecyclerView recyclerView3;
    private View rootView = null;
    private Activity activity;
    private NotificationOtherAdapter notificationOtherAdapter;
    LoginData objUser;
    private AlertDialog progressDialog;
    LottieAnimationView OtherAni;

    String tab_type = "";

    /**
     * Page number passed to the paging call. It is set from pagCountOther right before each
     * request.
     */
    int pagCount = 0;

    int pagCountComment = 0;


    /**
     * Pages requested past the first load. A successful getNotification sets it to 0, each scroll
     * request adds one, and endFailedPage subtracts one. After three scroll pages it is 3, so the
     * next scroll sends 4.
     */
    int pagCountLike = 0;
    int pagCountOther = 0;

    /**
     * True until the first response arrives, so scrolling cannot start paging early. A 200
     * response or a failed page sets it false.
     */
    boolean isLoading = true;

    LinearLayout noRecordLL;
    /**
     * Sent as the type to the paging endpoint and checked in its callback. The scroll listener is
     * the only writer and always sets "other".
     */
    String NotificationType = "";

    /**
     * Adapter rows, with a trailing null standing for the loading row. getNotification replaces
     * this field with the server's list and hands that same object to the adapter, so the list
     * edits here reach the adapter.
     */
    private ArrayList<NotificationData> notificationOtherDataArrayLis = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // init runs once per instance. Later calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_other, container, false);
            init(rootView);
        } else {
            /* Remove the rootView if the parent is not null */
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A kept view can still belong to the old container. Adding a child that already
            // has a parent throws, so it is detached here.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        /* not retained on rotation: the view, dialog and activity belong to one activity */
        setRetainInstance(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the activity, so it must not outlive this view.
        progressDialog.dismiss();
    }

    private void init(View rootView)
    {
        // Kept for the database, dialog, network checks and adapter created later.
        activity = getActivity();
        // Token and member id for both requests come from the stored login, and the database is
        // closed right after reading it.
        Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        // Cannot be cancelled by the user. Only getNotification's callbacks close it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView3 = (RecyclerView) rootView.findViewById(R.id.recyclerView3);
        noRecordLL = (LinearLayout) rootView.findViewById(R.id.noRecordLL);
        OtherAni = (LottieAnimationView) rootView.findViewById(R.id.OtherAni);

        recyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Skipped while a request is pending, including before the first load has
                // answered.
                if (!isLoading) {
                    // Triggers only when the last row is fully visible. For 12 rows, that is
                    // position 11.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == notificationOtherDataArrayLis.size() - 1) {
                        // With fewer than ten rows no further page is requested.
                        if (notificationOtherDataArrayLis.size() >= 10) {
                            isLoading = true;
                            NotificationType = "other";
                            pagCountOther++;
                            pagCount = pagCountOther;
                            // Added before the request so that the response or failure path can
                            // remove it from the end of the list.
                            notificationOtherDataArrayLis.add(null);
                            notificationOtherAdapter.notifyItemInserted(notificationOtherDataArrayLis.size() - 1);
                            getnotificationpaging();
                        }
                    }
                }
            }
        });


        // Without a connection a toast is shown and isLoading remains true, so paging stays off
        // until a later first load gets a 200 response.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getNotification();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible with a view in place, the first page is fetched again.
        if (isVisibleToUser) {
            if (getView() != null) {
                getNotification();
            }
        }
    }

    /**
     * Loads the first page and builds a new layout manager and adapter around it. It returns true
     * in every case. Offline it sends nothing and shows nothing.
     */
    public boolean getNotification() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("test123 memberid="+objUser.getMemberid());

            Call<Object> sendData = apiInterface.getnotification(objUser.getToken(),objUser.getMemberid());

            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + sendData.request().url());
            sendData.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    // The call is typed as Object, so the body goes through JSON again to become a
                    // Notification.
                    String llst = new Gson().toJson(response.body());
                    Log.e("TAG", "response 33: " + llst);

                    int status = response.code();
                    switch (status) {
                        case 200:


                            Notification aylistRes = new Gson().fromJson(new Gson().toJson(response.body()), Notification.class);
                            // "S" replaces the list, "TE" calls ExpiredToken, and any other status
                            // keeps the current list.
                            if (aylistRes.getStatus().equals("S")) {
                                notificationOtherDataArrayLis = (ArrayList<NotificationData>) aylistRes.getNotificationotherdata();
                                // Paging restarts, so the next scroll requests page 1.
                                pagCountOther = 0;
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                                recyclerView3.setLayoutManager(linearLayoutManager);
                                recyclerView3.setItemAnimator(new DefaultItemAnimator());
                                notificationOtherAdapter = new NotificationOtherAdapter(activity, notificationOtherDataArrayLis);
                                recyclerView3.setAdapter(notificationOtherAdapter);

                                // With no rows, the empty view and its animation replace the list.
                                if (notificationOtherDataArrayLis.size() == 0) {
                                    noRecordLL.setVisibility(View.VISIBLE);
                                    recyclerView3.setVisibility(View.GONE);
                                    OtherAni.playAnimation();
                                } else {
                                    noRecordLL.setVisibility(View.GONE);
                                    recyclerView3.setVisibility(View.VISIBLE);
                                }
                            } else if (aylistRes.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);

                            }


                            // Set for any 200 response, whatever its status. Non-200 codes and
                            // failures do not touch it.
                            isLoading = false;


                            break;
                        default:
                            progressDialog.dismiss();
                            Log.e("APICALL ELSE", "    " + String.valueOf(status));
                            break;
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
     * Fetches page pagCount of type NotificationType and appends its rows. The listener must
     * already have set isLoading, raised the counter and added the placeholder, since all outcomes
     * clear the flag and the failure paths roll the counter back. It always returns true.
     */
    public boolean getnotificationpaging() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();

            Call<Object> sendData = apiInterface.getnotificationpaging(objUser.getToken(),objUser.getMemberid(),NotificationType, String.valueOf(pagCount));

            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + sendData.request().url());
            sendData.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, retrofit2.Response<Object> response) {

                    String llst = new Gson().toJson(response.body());
                    Log.e("TAG", "response 33: " + llst);

                    int status = response.code();
                    switch (status) {
                        case 200:

                            Notification aylistRes = new Gson().fromJson(new Gson().toJson(response.body()), Notification.class);

                            // Drop the loading placeholder added when paging started
                            if (NotificationType.equals("other")) {
                                // Once the placeholder is removed, the list size equals its former
                                // index, which is why notifyItemRemoved receives the size.
                                if (notificationOtherDataArrayLis.size() > 0) {
                                    if (notificationOtherDataArrayLis.get(notificationOtherDataArrayLis.size() - 1) == null) {
                                        notificationOtherDataArrayLis.remove(notificationOtherDataArrayLis.size() - 1);
                                        notificationOtherAdapter.notifyItemRemoved(notificationOtherDataArrayLis.size());
                                    }
                                }
                            }

                            // "S" appends the page and "TE" calls ExpiredToken. The placeholder
                            // has been removed before either branch.
                            if (aylistRes.getStatus().equals("S")) {

                                ArrayList<NotificationData> notificationList = (ArrayList<NotificationData>) aylistRes.getNotificationdata();


                                // An empty page adds no rows and keeps the counter, so the next
                                // scroll to the end asks for the following page.
                                for (int i = 0; i < notificationList.size(); i++) {
                                    if (NotificationType.equals("other")) {
                                        notificationOtherDataArrayLis.add(notificationList.get(i));
                                    }


                                }

                                // The whole list is refreshed, not just the new range.
                                if (NotificationType.equals("other")) {
                                    notificationOtherAdapter.notifyDataSetChanged();
                                }
                            } else if (aylistRes.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);

                            }


                            // A non-200 code or a failure ends the page in endFailedPage.
                            isLoading = false;


                            break;
                        default:
                            Log.e("APICALL ELSE", "    " + String.valueOf(status));
                            endFailedPage();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.toString());
                    endFailedPage();

                }
            });
        } else {
            // Offline, the page ends at once without a request, removing the placeholder and
            // undoing the counter.
            endFailedPage();
        }
        return true;
    }

    /**
     * Ends a page that brought nothing: drops its loading row, so the next scroll asks for the
     * same page again.
     */
    private void endFailedPage() {
        // The counter is undone only if removeLoadingRow reports that it removed a row. For
        // example, 4 goes back to 3, and the next scroll requests 4 again.
        if (UtilityMethods.removeLoadingRow(notificationOtherDataArrayLis, notificationOtherAdapter)) {
            pagCountOther--;
        }
        // Cleared in every case, so scrolling can try again.
        isLoading = false;
    }



}
