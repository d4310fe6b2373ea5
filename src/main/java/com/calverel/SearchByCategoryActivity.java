/*
 * Shows a horizontal row of category tags and, below it, a three-column grid of search results for
 * the selected category, loaded page by page as the user scrolls. onCreate reads the stored user
 * and the intent extras, wires the views and, when online, calls getallcategory. Its reply picks a
 * category and starts postsearchPost. selectCat and the timing toggle also restart the search at
 * page 0. All of these share pageno, isLoading, showLoading, categoryID, expiretype and the
 * results list, so each restart must reset them before calling postsearchPost.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.AllCategoryData;
import com.calverel.Retrofit.AllCateogry;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.SearchList;
import com.calverel.Retrofit.SearchListData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.AllCategoryTagAdapter;
import com.calverel.adapter.CategorySearchListAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchByCategoryActivity extends CoreActivity {
    private SearchByCategoryActivity activity;
    RecyclerView recyclerView,recyclerView2;
    /**
     * Sent unchanged as the tab type argument of every search request.
     */
    String tab_type = "P";
    private ArrayList<AllCategoryData> categoryDataArrayList;
    /**
     * Backing list of the results adapter; while a later page is in flight it ends with a null
     * entry that serves as the loading row.
     */
    private ArrayList<SearchListData> searchListDataArrayList= new ArrayList<>();;
    /**
     * catId holds the "catName" extra and is matched against category ids, not names.
     */
    String typeCat="",catId="";
    private AllCategoryTagAdapter allcattagadapter;
    CategorySearchListAdapter catsearchlistadapter;
    String selectedCatTypeIndex = "";
    LottieAnimationView timerpost,OtherAni,nowifi;
    LinearLayout noDataLL,mainLL,noRecordLL,txtSearchLL;
    ImageView searchIcon,timingIcon,backarrow,searchImage;
    EditText txtkeyword;
    TextView actBar_title,txtSearch;
    TitleFAB view1, view2, view3, view4, view5;
    FABsMenu menu;
    /**
     * Starts true so the scroll listener cannot request pages before the first page has arrived.
     */
    boolean isLoading = true;
    /**
     * When false, postsearchPost skips the progress dialog; scroll paging sets it false because
     * the null footer row shows progress instead.
     */
    boolean showLoading = true;
    /**
     * pageno counts from 0; categoryID is the parsed id sent with each search.
     */
    int categoryID,pageno = 0;
    /**
     * "H" while the hour filter is on and "" otherwise; it is sent with each search and picks
     * which empty-state animation appears.
     */
    String expiretype="";
    String hourToggle="";

    private AlertDialog progressDialog;
    LoginData objUser;
    /**
     * city, state and country start as "" but become null if the intent lacks those keys, so later
     * checks test for null.
     */
    String city ="";
    String state ="";
    String country ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_category);

        activity = this;
        // The stored user is read once here; its token and member id are sent with every request,
        // so a missing user makes those calls throw.
        Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        // Not cancelable, so the user cannot dismiss it while a request is running.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        // With no extras, b is null and the first getString throws, so every field keeps its ""
        // start value; a missing key instead yields null for that field.
        try{
            Bundle b = getIntent().getExtras();
            typeCat = b.getString("typeCat");
            catId = b.getString("catName");
            city = b.getString("city");
            state = b.getString("state");
            country = b.getString("country");


        }catch(Exception e){



        }

        System.out.println("test123catName="+catId);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView2 = findViewById(R.id.recyclerView2);
        timerpost = findViewById(R.id.timerpost);
        OtherAni = findViewById(R.id.OtherAni);
        nowifi = findViewById(R.id.nowifi);
        noDataLL = findViewById(R.id.noDataLL);
        mainLL = findViewById(R.id.mainLL);
        txtSearchLL = findViewById(R.id.txtSearchLL);
        noRecordLL = findViewById(R.id.noRecordLL);
        searchIcon = findViewById(R.id.searchIcon);
        txtkeyword = findViewById(R.id.txtkeyword);
        timingIcon = findViewById(R.id.timingIcon);
        backarrow = findViewById(R.id.backarrow);
        actBar_title = findViewById(R.id.actBar_title);
        txtSearch = findViewById(R.id.txtSearch);
        searchImage = findViewById(R.id.searchImage);
        txtSearch.setTextColor(activity.getResources().getColor(R.color.colorGetHelp));
        searchImage.setColorFilter(ContextCompat.getColor(activity,
                R.color.colorGetHelp), PorterDuff.Mode.MULTIPLY);
        actBar_title.setVisibility(View.VISIBLE);
        timingIcon.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.INVISIBLE);
        actBar_title.setText("Search");

        // A location passed in replaces the "Search" title and hides the search bar.
        if(city !=null && !city.equals("")){
            actBar_title.setText(city+", "+state+", "+country);
            txtSearchLL.setVisibility(View.GONE);
        }

        // Not focusable, so a tap opens SearchKeywordActivity instead of the keyboard; the search
        // bar below does the same.
        txtkeyword.setFocusable(false);
        txtkeyword.setOnClickListener(v -> {
            Intent it = new Intent(activity,SearchKeywordActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(it);

        });

        txtSearchLL.setOnClickListener(v -> {
            Intent it = new Intent(activity,SearchKeywordActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(it);

        });


        // Loads the next page when the last item of the results becomes visible
        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The grid set in postsearchPost is a GridLayoutManager, which extends
                // LinearLayoutManager, so the cast holds; the layout manager is null until the
                // first page arrives.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // isLoading is set to true before every request and set back to false only after
                // an HTTP 200 response or a failed later page. Scroll events in between therefore
                // cannot request the same page twice.
                if(!isLoading) {
                    // Example: with 21 results (positions 0 to 20), the next page is requested
                    // once position 20 is the last visible one.
                    if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition()
                            == searchListDataArrayList.size() - 1) {
                        isLoading = true;
                        showLoading = false;
                        pageno++;
                        // The null entry is the footer row; postsearchPost removes it when the
                        // reply comes, and endFailedPage handles the failure case.
                        searchListDataArrayList.add(null);
                        catsearchlistadapter.notifyItemInserted(searchListDataArrayList.size() - 1);
                        postsearchPost();


                    }
                }
            }
        });

        // Toggles the hour filter on or off, swaps the icon, and reloads from page 0 with the
        // dialog shown.
        timingIcon.setOnClickListener(v -> {

            if(expiretype.equals("")) {

                expiretype = "H";
                timingIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.timing_blue_icon));
                hourToggle="Y";
                pageno = 0;
                isLoading = true;
                showLoading = true;
                postsearchPost();
            }else{
                timingIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.timing));
                expiretype ="";

                pageno = 0;
                isLoading = true;
                showLoading = true;
                postsearchPost();
            }



        });
        menu = findViewById(R.id.fabs_menu);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);

        backarrow.setOnClickListener(v -> {
            onBackPressed();
        });

        // When offline, only the no-data layout with the no-wifi animation is shown, and
        // categories are never fetched.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getallcategory();

        }else{
            noDataLL.setVisibility(View.VISIBLE);
            mainLL.setVisibility(View.GONE);
            nowifi.setVisibility(View.VISIBLE);
            UtilityMethods.showToastTastyFailure("No network connection",activity);
        }
    }

    public void onResume() {
        super.onResume();


    }


    /**
     * Fetches all categories, builds the tag row and starts the first search. It does nothing when
     * offline and returns true in every case.
     */
    public boolean getallcategory(){

        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            Call<Object> call;

            call = apiService.getallcategory(objUser.getToken());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    // The dialog is dismissed before the status is checked, so every reply path
                    // closes it.
                    progressDialog.dismiss();

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();

                    if (statusCode == 200) {
                        Gson gson1 = new Gson();
                        // The body arrives as a generic Object, so it is serialised back to JSON
                        // and parsed into AllCateogry.
                        AllCateogry allcategory = gson1.fromJson(new Gson().toJson(response.body()), AllCateogry.class);
                        // Status "S" means success, "TE" an expired token handed to
                        // UtilityMethods.ExpiredToken, and anything else shows the server message.
                        if(allcategory.getStatus().equals("S")) {
                            categoryDataArrayList = (ArrayList<AllCategoryData>) allcategory.getAllcategorydata();
                            // The first tag is marked selected by default, which requires the list
                            // to be non-empty; selectCat moves the mark if another id matches.
                            categoryDataArrayList.get(0).setIsSelected("Y");

                            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            allcattagadapter = new AllCategoryTagAdapter(activity, categoryDataArrayList);
                            recyclerView.setAdapter(allcattagadapter);

                           // When an id was passed in, each category whose id equals it is
                           // selected, searched and scrolled into view. If nothing matches, no
                           // search is started and the grid stays empty.
                           if (!TextUtils.isEmpty(catId)) {
                                System.out.println("test123 inside1");

                                for (int i = 0; i < categoryDataArrayList.size(); i++) {
                                    System.out.println("test123 cateId" +catId);
                                    if (catId.equals(categoryDataArrayList.get(i).getId())) {
                                        System.out.println("test123 inside2");
                                        selectCat(i, catId);
                                        recyclerView.getLayoutManager().scrollToPosition(i);
                                    }
                                }
                            } else {
                                // The id must be numeric or parseInt throws NumberFormatException.
                                categoryID = Integer.parseInt(categoryDataArrayList.get(0).getId());

                                pageno = 0;
                                isLoading = true;
                                showLoading = true;
                                postsearchPost();
                            }

                        } else if(allcategory.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(allcategory.getMessage(), activity);
                        }

                    }else{
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }

                }
                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

    /**
     * Marks only the tag at pos as selected, redraws the tag row, then restarts the search at page
     * 0. The catename argument is parsed as the numeric category id.
     */
    public void selectCat(int pos,String catename) {


        for (int i = 0; i < categoryDataArrayList.size(); i++) {
            categoryDataArrayList.get(i).setIsSelected("N");
        }
        categoryDataArrayList.get(pos).setIsSelected("Y");
        allcattagadapter.notifyDataSetChanged();


            // Throws NumberFormatException for a non-numeric id, before the search state is reset.
            categoryID = Integer.parseInt(catename);


        pageno = 0;
        isLoading = true;
        showLoading = true;
        postsearchPost();

    }

    /**
     * Sends one search request built from the current shared state, then merges the reply into the
     * results list. Page 0 replaces the list and adapter; later pages append. Failures on later
     * pages go through endFailedPage. It returns true in every case.
     */
    public boolean postsearchPost() {

        if (UtilityMethods.isInternetAvailable(activity)) {

            if (showLoading) {
                progressDialog.show();
            }

            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            Call<Object> call;

            System.out.println("test123 token="+objUser.getMemberid());
            System.out.println("test123 tab_type="+tab_type);
            System.out.println("test123 catid="+categoryID);
            System.out.println("test123 pageno="+pageno);
            System.out.println("test123 expiretype="+expiretype);
            System.out.println("test123 city="+city);
            System.out.println("test123 state="+state);
            System.out.println("test123 country="+country);

            call = apiService.postsearch(objUser.getToken(),objUser.getMemberid(),tab_type,"",String.valueOf(categoryID),String.valueOf(pageno),expiretype,city,state,country);
            // A reply for another page than the one now wanted is stale: the category or the hour
            // filter restarted the results from page 0 after it was sent, so it is dropped.
            final int sentPage = pageno;
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    // Stale replies return before touching the dialog or the list; the reply to
                    // the newer request dismisses the dialog.
                    if (sentPage != pageno) return;
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();

                    if (statusCode == 200) {
                        Gson gson1 = new Gson();
                        com.calverel.Retrofit.SearchList data = gson1.fromJson(new Gson().toJson(response.body()), com.calverel.Retrofit.SearchList.class);

                        // Drop the loading placeholder added for the next page
                        if (searchListDataArrayList.size() > 0 && searchListDataArrayList.get(searchListDataArrayList.size() - 1) == null) {
                            searchListDataArrayList.remove(searchListDataArrayList.size() - 1);
                            catsearchlistadapter.notifyItemRemoved(searchListDataArrayList.size());
                        }
                        // Page 0 clears earlier results, so a new category or filter replaces the
                        // grid instead of adding to it.
                        if (pageno == 0) {
                            searchListDataArrayList.clear();
                        }

                        if (data.getStatus().equals("S")) {
                            ArrayList<SearchListData> searchlistdata = (ArrayList<SearchListData>) data.getSearchlistdata();

                            for (int i = 0; i < searchlistdata.size(); i++) {
                                searchListDataArrayList.add(searchlistdata.get(i));
                            }

                            // Only page 0 builds a new grid layout manager and adapter; later
                            // pages reuse the adapter, which already shares this list.
                            if (pageno == 0) {
                                recyclerView2.setLayoutManager(new GridLayoutManager(activity, 3));
                                recyclerView2.setItemAnimator(new DefaultItemAnimator());
                                catsearchlistadapter = new CategorySearchListAdapter(activity, searchListDataArrayList, recyclerView2);
                                recyclerView2.setAdapter(catsearchlistadapter);
                            } else {
                                catsearchlistadapter.notifyDataSetChanged();
                            }

                        } else if (data.getStatus().equals("TE")) {

                            UtilityMethods.ExpiredToken(activity);

                        }

                        // Any 200 reply, whatever its status, re-enables scroll paging.
                        isLoading = false;

                        // The empty state shows the timer animation when the hour filter is on,
                        // and the other animation otherwise.
                        if(searchListDataArrayList.size() ==0){
                            noRecordLL.setVisibility(View.VISIBLE);
                            recyclerView2.setVisibility(View.GONE);
                            if(expiretype.equals("H")) {
                                timerpost.setVisibility(View.VISIBLE);
                                OtherAni.setVisibility(View.GONE);
                            }else{
                                timerpost.setVisibility(View.GONE);
                                OtherAni.setVisibility(View.VISIBLE);
                                System.out.println("test123 else");
                            }
                        }else{
                            noRecordLL.setVisibility(View.GONE);
                            recyclerView2.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // A non-200 reply takes the same path as a failed request.
                        endFailedPage();
                    }

                }
                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    if (sentPage != pageno) return;
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    Log.e("TAG", "onFailure: " + t.toString());
                    endFailedPage();
                }
            });
        } else {
            // When offline, no request is sent; for a later page the footer and page counter are
            // rolled back at once.
            endFailedPage();
        }
        return true;
    }

    /**
     * Ends a later-page request that brought no page: drops the null footer, steps pageno back so
     * the next scroll asks for the same page, and re-enables paging.
     */
    private void endFailedPage() {
        // For page 0 nothing changes, so isLoading stays true and scroll paging stays off until a
        // new page-0 search succeeds. Example: page 3 fails, pageno goes back to 2, and the next
        // scroll to the end asks for page 3 again.
        if (pageno > 0 && UtilityMethods.removeLoadingRow(searchListDataArrayList, catsearchlistadapter)) {
            pageno--;
            isLoading = false;
        }
    }
}
