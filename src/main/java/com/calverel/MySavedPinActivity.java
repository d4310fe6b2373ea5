/*
 * Shows the signed-in member's saved pins as a three-column grid that loads from the server one
 * page at a time. onCreate reads the stored user record, wires the header and a scroll listener,
 * then requests page 0. Each response is handled in getpostbookmarklist's callback, which appends
 * items to mysavedpinsDataArrayList, builds the adapter on page 0 and clears isLoading. The scroll
 * listener asks for the next page only when isLoading is false and the last item is fully visible.
 * Later pages that fail or cannot be sent are rolled back through endFailedPage, so the same page
 * number is asked for again.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MySavedPinList;
import com.calverel.Retrofit.MySavedPinsListData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.MySavedPinsAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySavedPinActivity extends CoreActivity {
    ImageView backarrow, info_icon;
    TextView actBar_title;
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    private MySavedPinActivity activity;
    private AlertDialog progressDialog;
    LoginData objUser;
    RecyclerView recyclerView;
    /**
     * Holds every loaded pin in page order, plus a trailing null while a later page is in flight;
     * onScrolled and the response callback both read and change it.
     */
    private ArrayList<MySavedPinsListData> mysavedpinsDataArrayList = new ArrayList<>();
    LinearLayout noRecordLL;
    MySavedPinsAdapter mysavedpinsdapter;
    /**
     * Zero-based page number sent with each request: page 0 replaces the list and creates the
     * adapter, while higher pages append to it.
     */
    int pagCount = 0;
    /**
     * isLoading starts true, so scroll paging stays off until the first 200 response. showLoading
     * is true only for the first request, so later pages show the footer row instead of the
     * blocking dialog.
     */
    boolean isLoading = true,
            showLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_saved_pin);
        activity = this;

        // The user record with token and member id is read once here, and every request in this
        // class uses it.
        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();
        // The dialog cannot be cancelled, so the user cannot close it while the first-page request
        // is pending; only the callbacks dismiss it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView = findViewById(R.id.recyclerView);
        backarrow = (findViewById(R.id.backarrow));
        actBar_title = (findViewById(R.id.actBar_title));
        info_icon = (findViewById(R.id.info_icon));
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("My Saved Pins");
        noRecordLL = findViewById(R.id.noRecordLL);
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


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // GridLayoutManager extends LinearLayoutManager, so this cast works for the grid
                // set on page 0; if no manager is set this is null, and the check below handles
                // that.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!isLoading) {

                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == mysavedpinsDataArrayList.size() - 1) {
                        // Paging starts only once the list holds ten or more entries. A first page
                        // of, say, 7 pins is treated as the whole set, and scrolling never asks
                        // for page 1.
                        if (mysavedpinsDataArrayList.size() >= 10) {
                            // Set before the request so further scroll events do not start
                            // duplicate page loads. It is cleared by an HTTP 200 response, or when
                            // the page fails or cannot be sent (endFailedPage).
                            isLoading = true;
                            showLoading = false;
                            pagCount++;
                            // null entry acts as the loading footer until the next page arrives
                            mysavedpinsDataArrayList.add(null);
                            mysavedpinsdapter.notifyItemInserted(mysavedpinsDataArrayList.size() - 1);
                            getpostbookmarklist();
                        }
                    }
                }
            }
        });


        // When offline at start, only a toast is shown and nothing is sent, and isLoading stays
        // true, so scroll paging stays off.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getpostbookmarklist();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests page pagCount for the stored member. When offline nothing is sent and a later page
     * is ended, and the method always returns true.
     */
    public boolean getpostbookmarklist() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            if (showLoading)
                progressDialog.show();
            Log.e("Internet   ", "Available.....");
            // The page number is sent as a string. Retrofit sends the call in the background and
            // runs the callback later on the main thread.
            Call<Object> call = RBRestClient.getClient().getpostbookmarklist(objUser.getToken(), objUser.getMemberid(), String.valueOf(pagCount));
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    if (response.code() == 200) {
                        MySavedPinList mysavedpinlist = new Gson().fromJson(new Gson().toJson(response.body()), MySavedPinList.class);
                        // The footer is removed before new items are appended so it does not end
                        // up in the middle of the list. notifyItemRemoved gets the new size, which
                        // equals the footer's old index: 11 entries with the footer at 10 become
                        // 10, and index 10 is reported.
                        if (mysavedpinsDataArrayList.size() > 0) {
                            if (mysavedpinsDataArrayList.get(mysavedpinsDataArrayList.size() - 1) == null) {
                                mysavedpinsDataArrayList.remove(mysavedpinsDataArrayList.size() - 1);
                                mysavedpinsdapter.notifyItemRemoved(mysavedpinsDataArrayList.size());
                            }
                        }

                        // Page 0 replaces any earlier content, so a repeated first load does not
                        // double the list.
                        if (pagCount == 0) mysavedpinsDataArrayList.clear();

                        if (mysavedpinlist.getStatus().equals("S")) {
                            ArrayList<MySavedPinsListData> mysavedpinsDataArrayListTemp = (ArrayList<MySavedPinsListData>) mysavedpinlist.getMysavedpinslistdata();
                            for (int i = 0; i < mysavedpinsDataArrayListTemp.size(); i++) {
                                mysavedpinsDataArrayList.add(mysavedpinsDataArrayListTemp.get(i));
                            }

                            // The grid and adapter are created only on page 0; later pages reuse
                            // them and only refresh.
                            if (pagCount == 0) {
                                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                mysavedpinsdapter = new MySavedPinsAdapter(activity, mysavedpinsDataArrayList, recyclerView);
                                recyclerView.setAdapter(mysavedpinsdapter);
                            } else {
                                mysavedpinsdapter.notifyDataSetChanged();
                            }


                            // Shows the empty-state layout when a successful response leaves no
                            // pins at all.
                            if (mysavedpinsDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                noRecordLL.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                        } else if (mysavedpinlist.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(mysavedpinlist.getMessage(), activity);
                        }
                        // isLoading is cleared for every 200 response whatever its status, so a
                        // page with a non-"S" status still re-enables scroll paging.
                        isLoading = false;
                    } else {
                        // A non-200 response is rolled back the same way as a network failure.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(response.code()));
                        endFailedPage();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                    endFailedPage();
                }
            });
        } else {
            // When offline nothing is sent, and endFailedPage undoes the page step taken by the
            // scroll listener.
            endFailedPage();
        }

        return true;
    }

    /**
     * Ends a later-page request that brought no page: drops the null footer, steps pagCount back
     * so the next scroll asks for the same page, and re-enables paging.
     */
    private void endFailedPage() {
        if (UtilityMethods.removeLoadingRow(mysavedpinsDataArrayList, mysavedpinsdapter)) {
            pagCount--;
            isLoading = false;
        }
    }
}
