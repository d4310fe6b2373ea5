/*
 * Fragment that lists comment notifications, pulled page by page from the server. init reads the
 * stored user, whose token and member id go into every request, and then getNotification loads the
 * first list and builds the adapter. When the last row is fully visible, the scroll listener
 * appends a null loading row, raises the page counter and calls getnotificationpaging. That call
 * removes the null row and appends the new page. isLoading is shared by the listener and the
 * callbacks, so only one page request runs at a time. readnotification sends a read request with
 * the same credentials.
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
import com.calverel.adapter.NotificationCommentAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentFragment extends CoreFragment {

    private View rootView;
    private Activity activity;
    RecyclerView recyclerView;
    String tab_type = "";
    /**
     * Only pagCountComment and pagCount change in this class: pagCount is copied from
     * pagCountComment just before each page request, so the first scroll sends page 1 and the next
     * sends 2.
     */
    int pagCount = 0, pagCountComment = 0, pagCountLike = 0, pagCountOther = 0;
    /**
     * Starts true so scrolling cannot request a page before the first load returns. A 200
     * response sets it to false, and so does a failed page (see endFailedPage).
     */
    boolean isLoading = true;
    /**
     * Set to "message" before every page request; the page callback touches the list only when it
     * holds that value.
     */
    String NotificationType = "";
    private NotificationCommentAdapter notificationCommentAdapter;
    LoginData objUser;
    /**
     * Backs the adapter and may end with a null loading row; getNotification replaces the whole
     * list with the server's.
     */
    private ArrayList<NotificationData> notificationCommentDataArrayList = new ArrayList<>();
    private AlertDialog progressDialog;

    LinearLayout noRecordLL;
    LottieAnimationView CommentAni;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached rootView is detached before it is
        // returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comment, container, false);
            init(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Not retained: rootView, the dialog and activity belong to one activity, so recreation
        // builds a new instance.
        setRetainInstance(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the activity, so it must not outlive this view.
        progressDialog.dismiss();
    }

    private void init(View v) {

        activity = getActivity();
        Database db = new Database(activity);
        // open() comes first because retrieveUserRes needs the handle it sets; with no stored row,
        // objUser comes back with unset fields.
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        // Not cancellable, so the dialog stays up until a getNotification callback or
        // onDestroyView dismisses it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView = v.findViewById(R.id.recyclerView);
        noRecordLL = v.findViewById(R.id.noRecordLL);
        CommentAni = v.findViewById(R.id.CommentAni);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager is only set once the first load succeeds; before that this is
                // null and the check below skips paging.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // Fires when the last row is fully shown, e.g. with 10 rows, when position 9
                    // is visible.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == notificationCommentDataArrayList.size() - 1) {
                        // A list under 10 rows is taken as complete, e.g. a first load of 7 rows
                        // never pages.
                        if (notificationCommentDataArrayList.size() >= 10) {
                            // Set before the request, so further scroll events while it runs fall
                            // through the check above.
                            isLoading = true;
                            NotificationType = "message";
                            pagCountComment++;
                            pagCount = pagCountComment;

                            // placeholder row for the loading indicator
                            notificationCommentDataArrayList.add(null);
                            notificationCommentAdapter.notifyItemInserted(notificationCommentDataArrayList.size() - 1);
                            getnotificationpaging();
                        }
                    }
                }
            }
        });
        // Without network only a toast shows; isLoading stays true, so scrolling requests nothing
        // either.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getNotification();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only reads the view; no request is made here, because the list is loaded once, from
            // init.
            getView();
        }
    }

    /**
     * Shows the blocking dialog and sends the first request. On a 200 reply with status "S", it
     * swaps in the new list with a fresh layout manager and adapter; on "TE" it hands off to
     * ExpiredToken. It always returns true, and without network it does nothing else.
     */
    public boolean getNotification() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService =
                    RBRestClient.getClient();
            System.out.println("test123 token=" + objUser.getToken());
            System.out.println("test123 memberid=" + objUser.getMemberid());
            Call<Object> call = apiService.getnotification(objUser.getToken(), objUser.getMemberid());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // The body arrives untyped, so it is turned back into JSON and parsed
                        // again as a Notification.
                        Notification objUserRes = new Gson().fromJson(new Gson().toJson(response.body()), Notification.class);
                        if (objUserRes.getStatus().equals("S")) {
                            // The reference is replaced, so a new adapter is built below; the old
                            // one would keep showing the previous list.
                            notificationCommentDataArrayList = (ArrayList<NotificationData>) objUserRes.getNotificationcommentdata();

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            notificationCommentAdapter = new NotificationCommentAdapter(activity, notificationCommentDataArrayList);
                            recyclerView.setAdapter(notificationCommentAdapter);

                            // An empty reply hides the list and shows the empty-state layout and
                            // animation instead.
                            if (notificationCommentDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                CommentAni.playAnimation();
                            } else {
                                noRecordLL.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                        } else if (objUserRes.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }
                        // Cleared on any 200 reply, whatever the status, but not on an error code
                        // or failure, so scrolling stays blocked after those.
                        isLoading = false;
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + statusCode);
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
     * Sends the token, member id, NotificationType and pagCount as a string, e.g. "2" on the
     * second scroll. On success it appends the page's rows; on an error code, a failure or no
     * network, endFailedPage rolls the page back. It always returns true.
     */
    public boolean getnotificationpaging() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService =
                    RBRestClient.getClient();
            Call<Object> call = apiService.getnotificationpaging(objUser.getToken(), objUser.getMemberid(), NotificationType, String.valueOf(pagCount));
            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Notification objUserRes = new Gson().fromJson(new Gson().toJson(response.body()), Notification.class);

                        // drop the loading placeholder row
                        if (NotificationType.equals("message") && notificationCommentDataArrayList.size() > 0) {
                            // Only a trailing null is removed, so a list without a loading row is
                            // left as it is.
                            if (notificationCommentDataArrayList.get(notificationCommentDataArrayList.size() - 1) == null) {
                                notificationCommentDataArrayList.remove(notificationCommentDataArrayList.size() - 1);
                                // After removal the size equals the removed index, e.g. 11 rows
                                // with the null at 10 leave size 10.
                                notificationCommentAdapter.notifyItemRemoved(notificationCommentDataArrayList.size());
                            }
                        }

                        if (objUserRes.getStatus().equals("S")) {
                            // Page rows come from the notificationdata field, while the first load
                            // reads notificationcommentdata.
                            ArrayList<NotificationData> notificationpageDataArrayList = (ArrayList<NotificationData>) objUserRes.getNotificationdata();
                            for (int i = 0; i < notificationpageDataArrayList.size(); i++) {
                                if (NotificationType.equals("message")) {
                                    notificationCommentDataArrayList.add(notificationpageDataArrayList.get(i));
                                }
                            }
                            if (NotificationType.equals("message")) {
                                // Redraws every row rather than notifying only the appended range.
                                notificationCommentAdapter.notifyDataSetChanged();
                            }

                        } else if (objUserRes.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }
                        // Even an empty "S" page clears the flag without rolling back the counter,
                        // so the next scroll asks for the page after it.
                        isLoading = false;
                    } else {
                        Log.e("APICALL ELSE", "    " + statusCode);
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
     * Ends a page that brought nothing: drops its loading row, so the next scroll asks for the
     * same page again.
     */
    private void endFailedPage() {
        // The counter is stepped back only when this call returns true, e.g. page 2 fails, so
        // pagCountComment drops to 1 and the next scroll asks for 2 again.
        if (UtilityMethods.removeLoadingRow(notificationCommentDataArrayList, notificationCommentAdapter)) {
            pagCountComment--;
        }
        isLoading = false;
    }

    /**
     * Sends the read request with an empty third argument and no dialog. A "TE" status calls
     * ExpiredToken, any other status but "S" shows the server message as a toast, and "S" shows
     * nothing. It always returns true.
     */
    public boolean readnotification() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService =
                    RBRestClient.getClient();
            Call<Object> call = apiService.readnotification(objUser.getToken(), objUser.getMemberid(), "");
            Log.e("TAG", "MY\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Notification objUserRes = new Gson().fromJson(new Gson().toJson(response.body()), Notification.class);
                        if (!objUserRes.getStatus().equals("S")) {
                            if (objUserRes.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);
                            } else {
                                UtilityMethods.showToastTastyFailure(objUserRes.getMessage(), activity);
                            }
                        }
                    } else {
                        Log.e("APICALL ELSE", "    " + statusCode);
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
