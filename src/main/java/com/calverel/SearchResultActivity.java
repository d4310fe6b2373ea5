/*
 * Shows paged search results in a three-column grid, searching by keyword or, when a city is
 * given, by location. onCreate reads the stored user and the intent extras, then requests page 0
 * through postsearchPost. Its callback parses the reply, fills searchListDataArrayList, and builds
 * the adapter on the first page. The scroll listener asks for the next page once the last row is
 * fully visible. That listener is guarded by isLoading, which starts true and is cleared only by a
 * successful page or by endFailedPage. The blocking dialog shows only for requests sent before
 * scroll paging begins, because showLoading is switched off on the first scroll request and never
 * switched back.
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
import com.calverel.Retrofit.SearchList;
import com.calverel.Retrofit.SearchListData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.CategorySearchListAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultActivity extends CoreActivity {
    RecyclerView recyclerView;

    private SearchResultActivity activity;
    private AlertDialog progressDialog;

    ImageView backarrow, info_icon;
    TextView actBar_title;

    /**
     * These defaults survive only when reading the extras throws, for example when the intent
     * carries no extras bundle; a missing key yields null instead, which is why the city check
     * below also tests for null.
     */
    String keywordName = "", searchType = "";

    LinearLayout noRecordLL;


    LoginData objUser;
    /**
     * This list is handed to the adapter by reference, so additions made here appear after a
     * notify call. While a later page is in flight, a trailing null marks the loading footer row.
     */
    private ArrayList<SearchListData> searchListDataArrayList = new ArrayList<SearchListData>();
    CategorySearchListAdapter catsearchlistadapter;

    /**
     * isLoading starts true so scrolling cannot request page 1 before page 0 has arrived.
     * showLoading goes false on the first scroll-triggered request and is never reset.
     */
    boolean isLoading = true, showLoading = true;
    /**
     * Index of the last page requested. The scroll listener advances it before sending, and
     * endFailedPage steps it back.
     */
    int pageno = 0;
    String city = "", state = "", country = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        activity = this;

        // The user record is read once here and supplies the token and member id sent with every
        // search request.
        Database db = new Database(activity);
        db.open();

        objUser = db.retrieveUserRes();
        db.close();

        try {
            Bundle bundle = getIntent().getExtras();
            keywordName = bundle.getString("searchKeyWord");
            searchType = bundle.getString("searchType");
            city = bundle.getString("city");
            state = bundle.getString("state");
            country = bundle.getString("country");
        } catch (Exception e) {

        }
        System.out.println("test123 keywordName" + keywordName);
        System.out.println("test123 searchType" + searchType);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        info_icon.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        noRecordLL = (LinearLayout) findViewById(R.id.noRecordLL);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        // The title is set before the keyword may be cleared below, so a location search still
        // shows the keyword as its title.
        actBar_title.setText(keywordName);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast also holds for the GridLayoutManager set on the first page, since
                // GridLayoutManager extends LinearLayoutManager. Before that first page arrives,
                // the manager may be null.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading && layoutManager != null) {
                    // With 30 rows at positions 0 to 29, the request fires once row 29 is fully
                    // visible. pageno goes from 0 to 1, and a null footer is inserted at position
                    // 30, making the size 31.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition()  == searchListDataArrayList.size() - 1) {
                        // Setting isLoading first makes further scroll events during this request
                        // do nothing.
                        isLoading = true;
                        showLoading = false;
                        pageno = pageno + 1;
                        // null entry acts as the loading footer until the next page arrives
                        searchListDataArrayList.add(null);
                        catsearchlistadapter.notifyItemInserted(searchListDataArrayList.size() - 1);
                        postsearchPost(pageno);
                    }
                }
            }


        });

        // When a city is present, the keyword field goes out empty alongside the city, state and
        // country fields.
        if (city != null && !city.equals("")) {
            keywordName = "";
        }
        // Offline at startup, only a toast is shown and no page is requested. isLoading then stays
        // true, so scrolling never pages.
        if (UtilityMethods.isInternetAvailable(activity)) {
            postsearchPost(pageno);
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The pageno parameter shadows the field and is the value the callback reads. Nothing is sent
     * when offline, where a later page is ended, and the result is always true.
     */
    public boolean postsearchPost(int pageno) {
        if (UtilityMethods.isInternetAvailable(activity)) {
            if (showLoading) {
                progressDialog.show();
            }
            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface apiService =
                    RBRestClient.getClient();

            System.out.println("searchtype=" + searchType);
            System.out.println("auto_search_key=" + keywordName);
            System.out.println("page=" + pageno);
            // The arguments are positional in the interface's order: token, member id, type,
            // keyword, an empty field, the page as text, another empty field, then city, state and
            // country.
            Call call;
            call = apiService.postsearch(objUser.getToken(), objUser.getMemberid(),
                    searchType, keywordName, "",
                    String.valueOf(pageno),"", city, state, country);


            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER "
                    + call.request().url());

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        SearchList searchList = null;
                        // The body arrives as a plain Object, so it is serialised back to JSON and
                        // parsed again to get a typed SearchList.
                        searchList = new Gson().fromJson(new Gson().toJson(response.body()), SearchList.class);
                        // The footer is dropped before anything else. After the removal, the size
                        // equals the footer's old position (30 in the scroll example), which is
                        // the position notifyItemRemoved needs.
                        if (searchListDataArrayList.size() > 0 && searchListDataArrayList.get(searchListDataArrayList.size() - 1) == null) {
                            searchListDataArrayList.remove(searchListDataArrayList.size() - 1);
                            catsearchlistadapter.notifyItemRemoved(searchListDataArrayList.size());
                        }

                        // pageno here is the request's own page. So only a first-page reply
                        // replaces the list, while later pages append to it.
                        if (pageno == 0) {
                            searchListDataArrayList.clear();
                        }
                        // Status S clears isLoading, and so does a later page that fails or cannot
                        // be sent (endFailedPage). After any other status, scrolling requests no
                        // further page.
                        if (searchList.getStatus().equals("S")) {
                            ArrayList<SearchListData> serchListArray = (ArrayList<SearchListData>) searchList.getSearchlistdata();
                            for (int i = 0; i < serchListArray.size(); i++) {
                                searchListDataArrayList.add(serchListArray.get(i));
                            }

                            // The grid and the adapter are created only for page 0, so
                            // catsearchlistadapter is null until the first successful reply. Later
                            // pages reuse that adapter.
                            if (pageno == 0) {
                                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                catsearchlistadapter = new CategorySearchListAdapter(activity, searchListDataArrayList, recyclerView);
                                recyclerView.setAdapter(catsearchlistadapter);
                            } else {
                                catsearchlistadapter.notifyDataSetChanged();
                            }
                            isLoading = false;
                            // An empty first page hides the grid and shows the no-record view. A
                            // non-empty list shows the grid again.
                            if (searchListDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                noRecordLL.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            catsearchlistadapter.notifyDataSetChanged();
                        } else if (searchList.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(searchList.getMessage(), activity);
                        }

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A non-200 reply, a transport failure and an offline request all end
                        // through endFailedPage. For a scroll request, this undoes the pageno step
                        // taken by the listener.
                        Log.e("APICALL ELSE", "    " + statusCode);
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
        return true;
    }

    /**
     * Ends a later-page request that brought no page: drops the null footer, steps pageno back so
     * the next scroll asks for the same page, and re-enables paging.
     */
    private void endFailedPage() {
        // pageno and isLoading change only when removeLoadingRow returns true. Note that on page 0
        // no footer was ever added.
        if (UtilityMethods.removeLoadingRow(searchListDataArrayList, catsearchlistadapter)) {
            pageno--;
            isLoading = false;
        }
    }
}
