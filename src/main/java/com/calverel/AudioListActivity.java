/*
 * Shows the audio entries of one post as a list that loads further pages as the user scrolls to
 * its end, and deletes single entries on the server. onCreate reads the stored user, whose token
 * goes with every request, wires the header views, and asks for page 0. The scroll listener asks
 * for each later page. Each response callback strips the loading footer, appends rows, and resets
 * isLoading. pageCount, isLoading and showLoading together decide when the next page is requested
 * and whether the blocking dialog shows. deletefile removes a row locally only after the server
 * reports success.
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
import com.calverel.Retrofit.AudioList;
import com.calverel.Retrofit.AudioListData;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.Sucess;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.AudioListAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioListActivity extends CoreActivity {


    RecyclerView recyclerView;
    private AudioListAdapter audioListAdapter;
    LinearLayout noRecordLL;
    /**
     * Read from the intent in onCreate and sent with every page request; it keeps its empty
     * default when the intent has no extras, because that exception is swallowed.
     */
    String postId = "";

    private AlertDialog progressDialog;
    private AudioListActivity activity;

    TextView actBar_title;
    ImageView backarrow, info_icon, userPic;
    TextView postLikerName;
    LoginData objUser;

    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    /**
     * The same list object the adapter draws from, so it must be changed in place rather than
     * replaced. While a later page is loading, its last item is a null footer, so code that reads
     * items must allow for null.
     */
    private ArrayList<AudioListData> audioListDataArrayList = new ArrayList<>();

    /**
     * Starts true so scrolling cannot request a page before the first response has been handled.
     * It is set back to false when a response or failure has been handled, and stays true after a
     * later page comes back empty, which ends the list.
     */
    boolean isLoading = true;
    /**
     * Zero-based page index, sent as a string. It starts at 0, is raised by the scroll listener
     * before each request, and is lowered again by endFailedPage.
     */
    private int pageCount;
    /**
     * Set to false by the scroll listener and never set back in this class, so only requests made
     * before the first scroll page show the dialog.
     */
    boolean showLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_list);
        activity = this;

        // The user is read once here; a later change to the stored token is not seen by this
        // screen.
        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();

        // Not cancelable, so it stays up until a callback dismisses it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        noRecordLL = findViewById(R.id.noRecordLL);


        backarrow = findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);

        actBar_title.setText("Audio");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        menu = (FABsMenu) findViewById(R.id.fabs_menu);

        try {
            postId = getIntent().getExtras().getString("postId");
        } catch (Exception e) {

        }

        view1 = (TitleFAB) findViewById(R.id.view1);
        view2 = (TitleFAB) findViewById(R.id.view2);
        view3 = (TitleFAB) findViewById(R.id.view3);
        view4 = (TitleFAB) findViewById(R.id.view4);
        view5 = (TitleFAB) findViewById(R.id.view5);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // Pages only when the last loaded row is visible and at least 10 rows are
                    // loaded, so a first page shorter than 10 rows never pages. For example, with
                    // rows 0–9 loaded, reaching position 9 asks for page 1.
                    if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == audioListDataArrayList.size() - 1
                            && audioListDataArrayList.size()>=10) {
                        {
                        System.out.println("test123=");

                            // Raised before the request so scroll events that arrive while it is
                            // in flight do nothing.
                            isLoading = true;
                            showLoading = false;
                            pageCount++;
                            // a null item acts as the loading footer until the next page arrives
                            audioListDataArrayList.add(null);
                            // The footer goes to the adapter before the request, so the removal in
                            // the callback finds it as the last item.
                            audioListAdapter.notifyItemInserted(audioListDataArrayList.size() - 1);
                            getpostaudiolist();
                        }
                    }
                }
            }
        });
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // When offline at start, only a toast appears and isLoading stays true, so scrolling never
        // requests a page.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getpostaudiolist();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }


    }


    /**
     * Requests the page numbered pageCount for postId. When offline it only ends the page, and it
     * always returns true.
     */
    public boolean getpostaudiolist() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            if (showLoading) {
                progressDialog.show();
            }
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService =
                    RBRestClient.getClient();
            // pageCount is read when the call is built, so the caller must set it to the wanted
            // page before calling.
            Call<Object> call = apiService.getpostaudiolist(objUser.getToken(), postId, String.valueOf(pageCount));
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // The untyped body is turned back into JSON and parsed again, this time
                        // into AudioList.
                        AudioList listmodel = new Gson().fromJson(new Gson().toJson(response.body()), AudioList.class);
                        if (audioListDataArrayList.size() > 0) {
                            // Removes the footer added by the scroll listener. With 11 items and
                            // the null at index 10, the list drops to 10 and position 10 is
                            // reported removed.
                            if (audioListDataArrayList.get(audioListDataArrayList.size() - 1) == null) {
                                audioListDataArrayList.remove(audioListDataArrayList.size() - 1);
                                audioListAdapter.notifyItemRemoved(audioListDataArrayList.size());
                            }
                        }
                        // Page 0 replaces everything, so reloading from page 0 does not repeat
                        // rows.
                        if (pageCount == 0) {
                            audioListDataArrayList.clear();
                        }

                        if (listmodel.getStatus().equals("S")) {

                            ArrayList<AudioListData> audioListDataArrayList1;
                            audioListDataArrayList1 = (ArrayList<AudioListData>) listmodel.getAudioListData();


                            int size = audioListDataArrayList1.size();
                            // Rows are copied into the shared list rather than swapping lists, so
                            // the adapter keeps seeing them.
                            for (int i = 0; i < size; i++) {
                                audioListDataArrayList.add(audioListDataArrayList1.get(i));
                            }


                            // Page 0 builds the adapter over the shared list. Later pages only
                            // notify, so they rely on an adapter made by an earlier successful
                            // page 0.
                            if (pageCount == 0) {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                audioListAdapter = new AudioListAdapter(activity, audioListDataArrayList);
                                recyclerView.setAdapter(audioListAdapter);
                            } else {
                                audioListAdapter.notifyDataSetChanged();
                            }

                            // The empty view shows only when no rows are loaded at all, which in
                            // practice means page 0 returned none.
                            if (audioListDataArrayList.size() == 0) {
                                System.out.println("test123 gone");
                                recyclerView.setVisibility(View.GONE);
                                noRecordLL.setVisibility(View.VISIBLE);
                            } else {
                                System.out.println("test123 visible");
                                recyclerView.setVisibility(View.VISIBLE);
                                noRecordLL.setVisibility(View.GONE);
                            }


                        } else if (listmodel.getStatus().equals("TE")) {
                            // An expired token is handed to the shared helper; the list is left as
                            // it was.
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(listmodel.getMessage(), activity);
                        }
                        // Re-enables scroll paging for any status in a 200 response, including
                        // "TE" and failure messages, except after a later page with no rows.
                        isLoading = pageCount > 0 && listmodel.getStatus().equals("S") && listmodel.getAudioListData().isEmpty();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                        // A non-200 status is treated like a network failure, so the same page can
                        // be asked for again.
                        endFailedPage();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("TAG", "onFailure: " + t.toString());
                    endFailedPage();
                }
            });
        } else {
            endFailedPage();
        }
        // Returns true in every path, whether or not a request was sent.
        return true;
    }

    /**
     * Ends a page that brought nothing: drops its loading row, so the next scroll asks for the
     * same page again.
     */
    private void endFailedPage() {
        // Steps the page back only when the helper reports a row removed. For example, if page 2
        // fails, pageCount returns to 1, and the next scroll raises it to 2 again.
        if (UtilityMethods.removeLoadingRow(audioListDataArrayList, audioListAdapter)) {
            pageCount--;
        }
        isLoading = false;
    }

    /**
     * Deletes one audio entry by model's id, then drops row pos from the list on success. Offline
     * it does nothing and, like every path here, returns true.
     */
    public boolean deletefile(int pos, AudioListData model) {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService =
                    RBRestClient.getClient();
            System.out.println("postId=" + postId);

            // Only model's id and the token are sent; postId is just logged.
            Call<Object> call = apiService.deletepostaudio(objUser.getToken(), model.getId());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess listmodel = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        if (listmodel.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(listmodel.getMessage(), activity);
                            // pos is used when the response arrives, so it must still index
                            // model's row by then. notifyDataSetChanged then redraws every row.
                            audioListDataArrayList.remove(pos);
                            audioListAdapter.notifyDataSetChanged();
                        } else if (listmodel.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(listmodel.getMessage(), activity);
                        }


                    } else {
                        // A non-200 status only logs; the row stays in the list.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));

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
}
