/*
 * Shows the signed-in member's like notifications in a scrolling list and fetches further pages
 * when the user reaches the bottom. init reads the stored user from the local database, builds the
 * dialog and the scroll listener, and calls getNotification, which replaces the list and adapter
 * with the first page from the server. Reaching the last row of a list of at least ten rows
 * appends a null placeholder and calls getnotificationpaging, whose callback removes the
 * placeholder and appends the new rows. The scroll listener and both callbacks share isLoading,
 * the list and pagCountLike, and the flag keeps the listener from starting a second page while one
 * is pending.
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
import com.calverel.adapter.NotificationLikeAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeFragment extends CoreFragment {

    RecyclerView recyclerView2;
    private View rootView = null;
    private Activity activity;
    private NotificationLikeAdapter notificationLikeAdapter;
    LoginData objUser;
    private AlertDialog progressDialog;
 LottieAnimationView likeAni;
    String tab_type = "";

    /**
     * Page number sent with the next paging request. It is copied from pagCountLike just before
     * each getnotificationpaging call.
     */
    int pagCount = 0;

    int pagCountComment = 0;


    /**
     * Like pages requested past the first load. getNotification resets it to 0, each scroll
     * request raises it by one, and endFailedPage lowers it again. For example, after two scroll
     * pages it is 2, so the next scroll sends page 3.
     */
    int pagCountLike = 0;
    int pagCountOther = 0;

    /**
     * Starts true so scrolling cannot request a page before the first load finishes. A 200
     * response or a failed page clears it.
     */
    boolean isLoading = true;

    LinearLayout noRecordLL;
    /**
     * Type sent to the paging endpoint and tested in its callback. Only the scroll listener sets
     * it, always to "like", so the placeholder and append steps run only after a scroll request.
     */
    String NotificationType = "";

    /**
     * Rows behind the adapter, where a trailing null is the loading placeholder. getNotification
     * swaps in the server's list object and builds the adapter on that same object, so later add
     * and remove calls show up in the adapter.
     */
    private ArrayList<NotificationData> notificationLikeDataArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built and init runs once per instance. Later calls hand back the same
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_like, container, false);
            init(rootView);
        } else {
            /* Remove the rootView if the parent is not null */
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // The kept view may still be attached to the previous container. Adding a view
            // that already has a parent throws, so it is detached first.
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
        // The activity is captured once, and the database, dialog, network checks and adapter all
        // use it.
        activity = getActivity();
        // The stored login supplies the token and member id for both requests. The database is
        // closed right after it is read.
        Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        // Not cancelable, so the dialog stays up until getNotification's response or failure
        // dismisses it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView2 = (RecyclerView) rootView.findViewById(R.id.recyclerView2);
        noRecordLL = (LinearLayout) rootView.findViewById(R.id.noRecordLL);
        likeAni = (LottieAnimationView) rootView.findViewById(R.id.likeAni);

        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Ignored while a request is pending, which also covers the time before the first
                // load returns.
                if (!isLoading) {
                    // Fires only when the last row is fully visible. With 10 rows, position 9
                    // triggers. Once the placeholder is the last row, the flag already blocks a
                    // second trigger.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == notificationLikeDataArrayList.size() - 1) {
                        // Lists shorter than ten rows start no paging.
                        if (notificationLikeDataArrayList.size() >= 10) {
                            isLoading = true;
                            NotificationType = "like";
                            pagCountLike++;
                            pagCount = pagCountLike;
                            // The placeholder is added before the request so that either callback
                            // can find it at the end of the list and remove it.
                            notificationLikeDataArrayList.add(null);
                            notificationLikeAdapter.notifyItemInserted(notificationLikeDataArrayList.size() - 1);
                            getnotificationpaging();
                        }
                    }
                }
            }
        });


        // Offline, only a toast is shown and isLoading stays true, so scrolling cannot page until
        // a later getNotification gets a 200 response.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getNotification();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the first page whenever the tab becomes visible and the view already exists.
        // Before that, init does the first load.
        if (isVisibleToUser) {
            if (getView() != null) {
                getNotification();
            }
        }
    }
    /**
     * Fetches the first page and rebuilds the list, layout manager and adapter from it. It always
     * returns true. Without a connection nothing is sent and no message is shown.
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
                    // The call is typed as Object, so the body is written back to JSON and then
                    // parsed as Notification.
                    String llst = new Gson().toJson(response.body());
                    Log.e("TAG", "response 33: " + llst);

                    int status = response.code();
                    switch (status) {
                        case 200:


                            Notification aylistRes = new Gson().fromJson(new Gson().toJson(response.body()), Notification.class);
                            // On "S" everything is replaced, on "TE" ExpiredToken runs, and any
                            // other status leaves the list as it was.
                            if (aylistRes.getStatus().equals("S")) {
                                notificationLikeDataArrayList = (ArrayList<NotificationData>) aylistRes.getNotificationlikedata();
                                // The counter restarts, so the next scroll asks for page 1 of the
                                // fresh list.
                                pagCountLike = 0;
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                                recyclerView2.setLayoutManager(linearLayoutManager);
                                recyclerView2.setItemAnimator(new DefaultItemAnimator());
                                notificationLikeAdapter = new NotificationLikeAdapter(activity, notificationLikeDataArrayList);
                                recyclerView2.setAdapter(notificationLikeAdapter);

                                // An empty first page hides the list and shows the empty view with
                                // its animation.
                                if (notificationLikeDataArrayList.size() == 0) {
                                    noRecordLL.setVisibility(View.VISIBLE);
                                    recyclerView2.setVisibility(View.GONE);
                                    likeAni.playAnimation();
                                } else {
                                    noRecordLL.setVisibility(View.GONE);
                                    recyclerView2.setVisibility(View.VISIBLE);
                                }
                            } else if (aylistRes.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);

                            }


                            // Cleared on any 200 response, whatever its status. A non-200 code or
                            // a failure leaves the flag as it was.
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
     * Requests page pagCount of type NotificationType and appends the result. The caller must
     * first set isLoading, raise the counter and add the placeholder, because every outcome clears
     * isLoading and the failure paths undo the counter. It always returns true.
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
                            if (NotificationType.equals("like")) {
                                // After the removal the new size equals the placeholder's old
                                // index, so that size is what notifyItemRemoved receives.
                                if (notificationLikeDataArrayList.size() > 0) {
                                    if (notificationLikeDataArrayList.get(notificationLikeDataArrayList.size() - 1) == null) {
                                        notificationLikeDataArrayList.remove(notificationLikeDataArrayList.size() - 1);
                                        notificationLikeAdapter.notifyItemRemoved(notificationLikeDataArrayList.size());
                                    }
                                }
                            }

                            // On "S" the new rows follow the existing ones, and on "TE"
                            // ExpiredToken runs. In both cases the placeholder is already gone.
                            if (aylistRes.getStatus().equals("S")) {

                                ArrayList<NotificationData> notificationList = (ArrayList<NotificationData>) aylistRes.getNotificationdata();


                                // An empty page adds nothing and the counter is not undone, so the
                                // next scroll to the end asks for the page after it.
                                for (int i = 0; i < notificationList.size(); i++) {

                                    if (NotificationType.equals("like")) {
                                        notificationLikeDataArrayList.add(notificationList.get(i));
                                    }

                                }


                                if (NotificationType.equals("like")) {
                                    // Redraws the whole list rather than only the inserted range.
                                    notificationLikeAdapter.notifyDataSetChanged();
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
            // Offline, no request is sent and the page is ended at once, which undoes the
            // placeholder and the counter.
            endFailedPage();
        }
        return true;
    }

    /**
     * Ends a page that brought nothing: drops its loading row, so the next scroll asks for the
     * same page again.
     */
    private void endFailedPage() {
        // The counter drops only when removeLoadingRow reports a removed row. For example, a
        // scroll raises it to 3, a failure brings it back to 2, and the next scroll sends 3 again.
        if (UtilityMethods.removeLoadingRow(notificationLikeDataArrayList, notificationLikeAdapter)) {
            pagCountLike--;
        }
        // Always cleared, so the next scroll to the end can retry.
        isLoading = false;
    }




}
