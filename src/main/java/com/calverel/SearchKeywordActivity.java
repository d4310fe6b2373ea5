/*
 * Runs a keyword search screen with four tabs (tags, people, locations, audio), each sending the
 * typed keyword to one shared `getsearchresult` endpoint with a one-letter search type and showing
 * the results in its own RecyclerView. `onCreate` loads the stored user, whose token and member id
 * go into every request, wires the views, and opens on the location tab. Typing three or more
 * characters, tapping the search icon, or switching tabs with text present calls the matching
 * `postsearch*` method with page 0. Each response is kept only if the tab and the trimmed keyword
 * still match what it was sent for. The `tab_type` field, the three result lists and the four
 * adapters are shared by all of these paths.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyAccount;
import com.calverel.Retrofit.MyAccountData;
import com.calverel.Retrofit.SearchList;
import com.calverel.Retrofit.SearchListData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.AudioPostSearchListAdapter;
import com.calverel.adapter.LocationSearchListAdapter;
import com.calverel.adapter.SearchListAdapter;
import com.calverel.adapter.SearchListPeopleAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchKeywordActivity extends CoreActivity {
    /**
     * Clickable tab containers; `postTab` gets no listener here, and `resetTab` hides each
     * underline view in the second row before the chosen tab shows its own.
     */
    private LinearLayout postTab, hashTagTab, PeopleTab, locTab, audioTab;
    private View postView, hashTagView, peopleView, locView, audioView;
     EditText txtkeyword;
    LinearLayout searchForLL, noRecordLL;
    ImageView searchIcon, backarrow, postImage, hashImage, peopleImage, timingIcon, appIcon;
     /**
      * Search type sent to the server and tested by every callback: "T", "U", "L" or "A". The
      * starting value matches none of these, so typing does nothing until a tab is chosen;
      * `onCreate` chooses "L".
      */
     String tab_type = "post";
     /**
      * Last trimmed keyword read by a tab switch or by the search icon; the text watcher passes
      * the raw field text instead.
      */
     String search_key = "";
    LottieAnimationView locationIcon, searchAni, searchAni2;
    private SearchKeywordActivity activity;
    /**
     * One list per tab: 2 for tags, 3 for people, 4 for locations, 5 for audio. Each successful
     * response hides the other three.
     */
    RecyclerView recyclerView2, recyclerView3, recyclerView4, recyclerView5;
    /**
     * Location results, bound to `locationsearchlistadapter`. The adapters are built on these list
     * objects, so the lists are cleared and refilled in place rather than replaced.
     */
    private ArrayList<SearchListData> searchLocationListDataArrayList = new ArrayList<>();
    /**
     * Holds both tag results and audio results. A page-0 response on either tab clears it, and the
     * tag and audio adapters then read the same entries.
     */
    private ArrayList<SearchListData> searchListDataArrayList = new ArrayList<>();
    /**
     * People results, bound to `searchlispeopletadapter`.
     */
    private ArrayList<MyAccountData> myAccountDataArrayList = new ArrayList<>();
    private AlertDialog progressDialog;
    /**
     * Stored user whose token and member id are sent with every search; it is read once in
     * `onCreate`, before any request can start.
     */
    LoginData objUser;
    SearchListAdapter searchlistadapter;
    SearchListPeopleAdapter searchlispeopletadapter;
    LocationSearchListAdapter locationsearchlistadapter;
    AudioPostSearchListAdapter audioPostSearchListAdapter;
    TextView actBar_title, txthintText;
    /**
     * Reset to false after each successful response; nothing in this class sets it to true.
     */
    boolean isLoading;
    /**
     * Page number sent with a request. Every caller here sets it to 0 first, so each search starts
     * a fresh list.
     */
    int pageno = 0;
    TitleFAB view1, view2, view3, view4, view5;
    FABsMenu menu;
     /**
      * Extras read from the launching intent; `locType` is printed in `onCreate` and reset to
      * empty after a successful location or audio response.
      */
     String locType = "", locationName = "";

    /**
     * Builds the screen: loads the user, reads the launch extras, finds the views, attaches the
     * listeners, then selects the location tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_keyword);

        activity = SearchKeywordActivity.this;
        // The database is opened only long enough to copy the stored user into `objUser`, then
        // closed again.
        Database objData = new Database(activity);
        objData.open();
        objUser = objData.retrieveUserRes();
        objData.close();


        // With no extras, `getExtras()` gives null and the resulting exception is swallowed, so
        // both fields keep their empty defaults; a missing key leaves the field null instead.
        try {
            Bundle bundle = getIntent().getExtras();
            locationName = bundle.getString("locName");
            locType = bundle.getString("typeLoc");
        } catch (Exception e) {

        }


        System.out.println("test123 locType=" + locType);
        // A non-cancelable progress dialog kept in an `AlertDialog` field; the user could not
        // dismiss it by tapping outside or pressing back.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        appIcon = findViewById(R.id.appIcon);
        locationIcon = findViewById(R.id.locationIcon);
        searchAni = findViewById(R.id.searchAni);
        searchAni2 = findViewById(R.id.searchAni2);


        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView3 = findViewById(R.id.recyclerView3);
        recyclerView4 = findViewById(R.id.recyclerView4);
        recyclerView5 = findViewById(R.id.recyclerView5);

        audioTab = findViewById(R.id.audioTab);
        locTab = findViewById(R.id.locTab);
        postTab = findViewById(R.id.postTab);
        hashTagTab = findViewById(R.id.hashTagTab);
        PeopleTab = findViewById(R.id.PeopleTab);

        postView = findViewById(R.id.postView);
        hashTagView = findViewById(R.id.hashTagView);
        peopleView = findViewById(R.id.peopleView);
        locView = findViewById(R.id.locView);
        audioView = findViewById(R.id.audioView);

        searchForLL = findViewById(R.id.searchForLL);
        noRecordLL = findViewById(R.id.noRecordLL);
        searchIcon = findViewById(R.id.searchIcon);
        txtkeyword = findViewById(R.id.txtkeyword);
        postImage = findViewById(R.id.postImage);
        hashImage = findViewById(R.id.hashImage);
        peopleImage = findViewById(R.id.peopleImage);
        timingIcon = findViewById(R.id.timingIcon);
        backarrow = findViewById(R.id.backarrow);

        actBar_title = findViewById(R.id.actBar_title);
        txthintText = findViewById(R.id.txthintText);
        // The shared action bar layout is set to show only the "Search" title, without the timer
        // and back icons.
        actBar_title.setVisibility(View.VISIBLE);
        timingIcon.setVisibility(View.GONE);
        backarrow.setVisibility(View.GONE);
        actBar_title.setText("Search");

        // Live search: each edit re-checks the field length and, for the current tab, starts a new
        // page-0 request.
        txtkeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Requests start at three characters. Typing "mou" sends a request on the third
                // character, and each later character sends another; a reply to an older keyword
                // is dropped by the check in the callback.
                if (charSequence.length() >= 3) {
                    System.out.println("test123 length" + charSequence.length());
                    // The current tab decides which search runs. The raw text goes out untrimmed,
                    // so "ab " (length 3) is sent; the callback trims both sides, so the reply is
                    // still accepted.
                    if (tab_type.equals("T")) {
                        if (!TextUtils.isEmpty(charSequence.toString())) {
                            pageno = 0;
                            postsearchTag(charSequence.toString(), pageno);
                        }
                        if (txtkeyword.getText().toString().equals("")) {
                            searchListDataArrayList.clear();
                            searchlistadapter.notifyDataSetChanged();
                            searchForLL.setVisibility(View.VISIBLE);
                        }
                    } else if (tab_type.equals("U")) {
                        if (!TextUtils.isEmpty(charSequence.toString())) {
                            pageno = 0;
                            postsearchUser(charSequence.toString(), pageno);
                        }
                        if (txtkeyword.getText().toString().equals("")) {
                            myAccountDataArrayList.clear();
                            if (searchlispeopletadapter != null) {
                                searchlispeopletadapter.notifyDataSetChanged();
                                searchForLL.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (tab_type.equals("L")) {
                        if (!TextUtils.isEmpty(charSequence.toString())) {
                            pageno = 0;
                            postsearchLocation(charSequence.toString(), pageno);
                        }
                        if (txtkeyword.getText().toString().equals("")) {
                            searchLocationListDataArrayList.clear();
                            locationsearchlistadapter.notifyDataSetChanged();
                            searchForLL.setVisibility(View.VISIBLE);
                            noRecordLL.setVisibility(View.GONE);
                        }
                    } else if (tab_type.equals("A")) {
                        if (!TextUtils.isEmpty(charSequence.toString())) {
                            pageno = 0;
                            postsearchAudio(charSequence.toString(), pageno);
                        }
                        if (txtkeyword.getText().toString().equals("")) {
                            searchLocationListDataArrayList.clear();
                            audioPostSearchListAdapter.notifyDataSetChanged();
                            searchForLL.setVisibility(View.VISIBLE);
                            noRecordLL.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Below three characters nothing is requested. Only a fully emptied field
                    // clears all three lists, refreshes whichever adapters exist, and brings back
                    // the "search for" prompt.
                    if (txtkeyword.getText().toString().equals("")) {
                        myAccountDataArrayList.clear();
                        noRecordLL.setVisibility(View.GONE);
                        searchForLL.setVisibility(View.VISIBLE);
                        if (searchlispeopletadapter != null) {
                            searchlispeopletadapter.notifyDataSetChanged();
                        }
                        searchLocationListDataArrayList.clear();
                        if (locationsearchlistadapter != null) {
                            locationsearchlistadapter.notifyDataSetChanged();
                        }
                        if (audioPostSearchListAdapter != null) {
                            audioPostSearchListAdapter.notifyDataSetChanged();
                        }
                        searchListDataArrayList.clear();
                        if (searchlistadapter != null) {
                            searchlistadapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Explicit search: it uses the trimmed text, so it can search with fewer than three
        // characters, which typing alone does not.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only shows a warning toast, and no request is
                // sent.
                if (txtkeyword.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter KeyWord", activity);
                } else {
                    if (tab_type.equals("T")) {
                        search_key = txtkeyword.getText().toString().trim();
                        pageno = 0;
                        postsearchTag(search_key, pageno);
                    } else if (tab_type.equals("U")) {
                        search_key = txtkeyword.getText().toString().trim();
                        pageno = 0;
                        postsearchUser(search_key, pageno);
                    } else if (tab_type.equals("L")) {
                        search_key = txtkeyword.getText().toString().trim();
                        pageno = 0;
                        postsearchLocation(search_key, pageno);
                    } else if (tab_type.equals("A")) {
                        search_key = txtkeyword.getText().toString().trim();
                        pageno = 0;
                        postsearchAudio(search_key, pageno);
                    }

                    // The keyboard is hidden only after a search has been started, not after the
                    // warning.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtkeyword.getWindowToken(), 0);
                }
            }
        });


        // Each tab's click handler sets `tab_type` and either reruns the current keyword for that
        // tab or resets the results to the empty prompt.
        hashTagTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecthashTab();
            }
        });

        PeopleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeopleTab();
            }
        });

        locTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectlocTab();
            }
        });

        audioTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectaudTab();
            }
        });

        // Starts on the location tab, which sets `tab_type` to "L" before any text can be typed,
        // so the watcher always has a valid type to send.
        selectlocTab();
        // The floating menu and its five title buttons are looked up here; no listeners are
        // attached to them in this class.
        menu =  findViewById(R.id.fabs_menu);
        view1 =  findViewById(R.id.view1);
        view2 =  findViewById(R.id.view2);
        view3 =  findViewById(R.id.view3);
        view4 =  findViewById(R.id.view4);
        view5 =  findViewById(R.id.view5);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passing 0 and 0 suppresses the window transition animation when this screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Hides every tab underline so that the select methods can show exactly one.
     */
    private void resetTab() {
        postView.setVisibility(View.GONE);
        hashTagView.setVisibility(View.GONE);
        peopleView.setVisibility(View.GONE);
        locView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
    }

    /**
     * Switches to the tag tab ("T"). With an empty field it shows the tag hint and clears all
     * results; otherwise it searches the current text straight away, with no three-character
     * minimum.
     */
    private void selecthashTab() {
        resetTab();
        tab_type = "T";
        hashTagView.setVisibility(View.VISIBLE);
        search_key = txtkeyword.getText().toString().trim();
        if (search_key.equals("")) {
            System.out.println("test123 hashtab");
            searchForLL.setVisibility(View.VISIBLE);
            appIcon.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
            searchAni2.setVisibility(View.VISIBLE);
            txthintText.setText("Search for any tags  ' mountain ' ");

            // All three lists are cleared, not only the tag list, so no results from another tab
            // remain behind the prompt.
            searchListDataArrayList.clear();
            searchLocationListDataArrayList.clear();
            myAccountDataArrayList.clear();

            // Adapters exist only after a first successful page-0 response on their tab, hence the
            // null checks before each refresh.
            if (searchlistadapter != null) {
                searchlistadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
            if (locationsearchlistadapter != null) {
                locationsearchlistadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
            if (audioPostSearchListAdapter != null) {
                audioPostSearchListAdapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }

            if (searchlispeopletadapter != null) {
                searchlispeopletadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
        } else {
            // A tab switch with text present acts as a new search, restarting at page 0 for the
            // newly chosen type.
            search_key = txtkeyword.getText().toString().trim();
            pageno = 0;
            postsearchTag(search_key, pageno);
        }


    }

    /**
     * Same flow as the tag tab, using type "U" and the people hint; a non-empty field runs
     * `postsearchUser`.
     */
    private void selectPeopleTab() {
        resetTab();
        tab_type = "U";
        peopleView.setVisibility(View.VISIBLE);
        search_key = txtkeyword.getText().toString().trim();
        if (search_key.equals("")) {
            searchForLL.setVisibility(View.VISIBLE);
            appIcon.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
            searchAni2.setVisibility(View.VISIBLE);
            txthintText.setText("Search for any user  ' gypsy '");

            searchListDataArrayList.clear();
            searchLocationListDataArrayList.clear();
            myAccountDataArrayList.clear();

            if (searchlistadapter != null) {
                searchlistadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
            if (locationsearchlistadapter != null) {
                locationsearchlistadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
            if (audioPostSearchListAdapter != null) {
                audioPostSearchListAdapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }

            if (searchlispeopletadapter != null) {
                searchlispeopletadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
        } else {
            search_key = txtkeyword.getText().toString().trim();
            pageno = 0;
            postsearchUser(search_key, pageno);
        }


    }

    /**
     * Same flow using type "L". It also hides the no-record panel, which the tag and people tabs
     * leave as it was.
     */
    private void selectlocTab() {
        resetTab();
        tab_type = "L";
        locView.setVisibility(View.VISIBLE);
        search_key = txtkeyword.getText().toString().trim();
        if (search_key.equals("")) {
            searchForLL.setVisibility(View.VISIBLE);
            appIcon.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
            searchAni2.setVisibility(View.VISIBLE);
            locationIcon.playAnimation();
            txthintText.setText("Search for any Location  ' scissor.chalk.tea '");
            searchListDataArrayList.clear();
            searchLocationListDataArrayList.clear();
            myAccountDataArrayList.clear();

            noRecordLL.setVisibility(View.GONE);

            if (searchlistadapter != null) {
                searchlistadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
            if (locationsearchlistadapter != null) {
                locationsearchlistadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
            if (audioPostSearchListAdapter != null) {
                audioPostSearchListAdapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }

            if (searchlispeopletadapter != null) {
                searchlispeopletadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
        } else {
            System.out.println("test222" + search_key);
            pageno = 0;
            postsearchLocation(search_key, pageno);
        }

    }

    /**
     * Same flow using type "A". Audio results share `searchListDataArrayList` with tags, and the
     * clearing on an empty field covers it as well.
     */
    private void selectaudTab() {
        resetTab();
        tab_type = "A";
        audioView.setVisibility(View.VISIBLE);
        search_key = txtkeyword.getText().toString().trim();
        if (search_key.equals("")) {
            searchForLL.setVisibility(View.VISIBLE);
            appIcon.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
            searchAni2.setVisibility(View.VISIBLE);
            locationIcon.playAnimation();
            txthintText.setText("Search audio with ' audio name '");
            searchListDataArrayList.clear();
            searchLocationListDataArrayList.clear();
            myAccountDataArrayList.clear();

            noRecordLL.setVisibility(View.GONE);

            if (searchlistadapter != null) {
                searchlistadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
            if (locationsearchlistadapter != null) {
                locationsearchlistadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
            if (audioPostSearchListAdapter != null) {
                audioPostSearchListAdapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }

            if (searchlispeopletadapter != null) {
                searchlispeopletadapter.notifyDataSetChanged();
                searchForLL.setVisibility(View.VISIBLE);
            }
        } else {
            System.out.println("test222" + search_key);
            pageno = 0;
            postsearchAudio(search_key, pageno);
        }

    }

    /**
     * Sends a tag search for the given keyword and page, then fills `recyclerView2` when the reply
     * arrives. It always returns true, whether or not a request was sent.
     */
    public boolean postsearchTag(String auto_search_key, final int pageno) {

        // Without a connection no request is made, and nothing is shown to the user.
        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            System.out.println("searchtype=" + tab_type);
            System.out.println("auto_search_key=" + auto_search_key);
            System.out.println("page=" + pageno);

            // The current `tab_type` is read at send time, so the request carries the type of the
            // tab that is active at that moment.
            Call<Object> call = service.getsearchresult(objUser.getToken(), tab_type, auto_search_key, objUser.getMemberid(), String.valueOf(pageno));

            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // A reply to an earlier keyword, or to another tab, is stale: the field or
                    // the tab has changed since it was sent, so it is dropped.
                    if (!tab_type.equals("T") || !auto_search_key.trim().equals(txtkeyword.getText().toString().trim())) return;
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int responsecode = response.code();
                    // Only HTTP 200 is parsed; any other code is logged and the screen is left as
                    // it was.
                    switch (responsecode) {
                        case 200:
                            Gson gson = new Gson();
                            // The body arrives as an untyped object, so it is serialized back to
                            // JSON and parsed again into `SearchList`.
                            String data = gson.toJson(response.body());
                            SearchList objSearchResult = gson.fromJson(data, SearchList.class);

                            // The status string picks the outcome: "S" shows results, "TE" goes to
                            // the expired-token handling, and anything else shows the server's
                            // message as a failure toast.
                            if (objSearchResult.getStatus().equals("S")) {

                                // The tag list is made visible and the other three are hidden, so
                                // only one tab's results show at a time.
                                recyclerView3.setVisibility(View.GONE);
                                recyclerView4.setVisibility(View.GONE);
                                recyclerView5.setVisibility(View.GONE);

                                recyclerView2.setVisibility(View.VISIBLE);
                                searchForLL.setVisibility(View.GONE);

                                // Page 0 replaces earlier results. A later page appends to the
                                // existing list, and the existing adapter is then only notified.
                                if (pageno == 0) {
                                    searchListDataArrayList.clear();
                                }
                                ArrayList<SearchListData> resultArray = (ArrayList<SearchListData>) objSearchResult.getSearchlistdata();
                                for (int i = 0; i < resultArray.size(); i++) {
                                    searchListDataArrayList.add(resultArray.get(i));
                                }

                                // On page 0 a new layout manager and adapter are attached. This is
                                // where `searchlistadapter` is first created, which the null
                                // checks elsewhere depend on.
                                if (pageno == 0) {
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                    recyclerView2.setLayoutManager(layoutManager);
                                    recyclerView2.setItemAnimator(new DefaultItemAnimator());
                                    searchlistadapter = new SearchListAdapter(activity, searchListDataArrayList);
                                    recyclerView2.setAdapter(searchlistadapter);
                                } else {
                                    searchlistadapter.notifyDataSetChanged();
                                }
                                isLoading = false;
                                // An empty list after the merge switches to the no-record panel
                                // and plays its animation instead of showing an empty
                                // RecyclerView.
                                if (searchListDataArrayList.size() == 0) {
                                    noRecordLL.setVisibility(View.VISIBLE);
                                    recyclerView2.setVisibility(View.GONE);
                                    searchAni.playAnimation();
                                } else {
                                    noRecordLL.setVisibility(View.GONE);
                                    recyclerView2.setVisibility(View.VISIBLE);
                                }


                            } else if (objSearchResult.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);
                            } else {
                                UtilityMethods.showToastTastyFailure(objSearchResult.getMessage(), activity);
                            }
                            break;
                        default:
                            Log.e("APICALL ELSE", "" + "    " + String.valueOf(responsecode));
                            break;
                    }


                }

                // A network or parsing failure is only logged; the previous results and the prompt
                // stay as they were.
                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    // Log error here since request failed
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }

        // The result does not report success: the request, if any, is still running when this
        // returns.
        return true;


    }

    /**
     * People search: the same request with type "U", except that the reply is parsed as
     * `MyAccount` and fills `recyclerView3` through the people adapter.
     */
    public boolean postsearchUser(String auto_search_key, final int pageno) {

        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            System.out.println("searchtype=" + tab_type);
            System.out.println("auto_search_key=" + auto_search_key);
            System.out.println("page=" + pageno);

            Call<Object> call = service.getsearchresult(objUser.getToken(), tab_type, auto_search_key, objUser.getMemberid(), String.valueOf(pageno));

            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Same staleness check as the tag search, made against "U" and the current
                    // trimmed field text.
                    if (!tab_type.equals("U") || !auto_search_key.trim().equals(txtkeyword.getText().toString().trim())) return;
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int responsecode = response.code();
                    switch (responsecode) {
                        case 200:
                            Gson gson = new Gson();
                            String data = gson.toJson(response.body());
                            // People results use a different response model from the other three
                            // tabs, so their entries come from `getMyaccountdata`.
                            MyAccount objSearchResult = gson.fromJson(data, MyAccount.class);

                            if (objSearchResult.getStatus().equals("S")) {

                                recyclerView2.setVisibility(View.GONE);
                                recyclerView4.setVisibility(View.GONE);
                                recyclerView5.setVisibility(View.GONE);

                                recyclerView3.setVisibility(View.VISIBLE);
                                searchForLL.setVisibility(View.GONE);

                                // Page 0 rebuilds the people list and its adapter; later pages
                                // append and notify.
                                if (pageno == 0) {
                                    myAccountDataArrayList.clear();
                                }
                                ArrayList<MyAccountData> resultArray = (ArrayList<MyAccountData>) objSearchResult.getMyaccountdata();
                                for (int i = 0; i < resultArray.size(); i++) {
                                    myAccountDataArrayList.add(resultArray.get(i));
                                }

                                if (pageno == 0) {
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                    recyclerView3.setLayoutManager(layoutManager);
                                    recyclerView3.setItemAnimator(new DefaultItemAnimator());
                                    searchlispeopletadapter = new SearchListPeopleAdapter(activity, myAccountDataArrayList);
                                    recyclerView3.setAdapter(searchlispeopletadapter);
                                } else {
                                    searchlispeopletadapter.notifyDataSetChanged();
                                }
                                isLoading = false;
                                if (myAccountDataArrayList.size() == 0) {
                                    noRecordLL.setVisibility(View.VISIBLE);
                                    recyclerView3.setVisibility(View.GONE);
                                    searchAni.playAnimation();
                                } else {
                                    noRecordLL.setVisibility(View.GONE);
                                    recyclerView3.setVisibility(View.VISIBLE);
                                }


                            } else if (objSearchResult.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);
                            } else {
                                UtilityMethods.showToastTastyFailure(objSearchResult.getMessage(), activity);
                            }
                            break;
                        default:
                            Log.e("APICALL ELSE", "" + "    " + String.valueOf(responsecode));
                            break;
                    }


                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    // Log error here since request failed
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }

        return true;


    }

    /**
     * Location search with type "L", parsed as `SearchList` into the location list and shown in
     * `recyclerView4` with a vertical layout.
     */
    public boolean postsearchLocation(String auto_search_key, final int pageno) {

        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            System.out.println("searchtype=" + tab_type);
            System.out.println("auto_search_key=" + auto_search_key);
            System.out.println("pageno=" + pageno);

            Call<Object> call = service.getsearchresult(objUser.getToken(), tab_type, auto_search_key, objUser.getMemberid(), String.valueOf(pageno));

            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Dropped unless the location tab is still active and the field still holds
                    // the same trimmed keyword.
                    if (!tab_type.equals("L") || !auto_search_key.trim().equals(txtkeyword.getText().toString().trim())) return;
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int responsecode = response.code();
                    switch (responsecode) {
                        case 200:
                            Gson gson = new Gson();
                            String data = gson.toJson(response.body());
                            SearchList objSearchResult = gson.fromJson(data, SearchList.class);

                            if (objSearchResult.getStatus().equals("S")) {

                                recyclerView2.setVisibility(View.GONE);
                                recyclerView3.setVisibility(View.GONE);
                                recyclerView5.setVisibility(View.GONE);


                                // Shows only the location list; the other three RecyclerViews are
                                // hidden.
                                recyclerView4.setVisibility(View.VISIBLE);
                                searchForLL.setVisibility(View.GONE);

                                if (pageno == 0) {
                                    searchLocationListDataArrayList.clear();
                                }
                                ArrayList<SearchListData> resultArray = (ArrayList<SearchListData>) objSearchResult.getSearchlistdata();
                                for (int i = 0; i < resultArray.size(); i++) {
                                    searchLocationListDataArrayList.add(resultArray.get(i));
                                }

                                if (pageno == 0) {
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                    recyclerView4.setLayoutManager(layoutManager);
                                    recyclerView4.setItemAnimator(new DefaultItemAnimator());
                                    locationsearchlistadapter = new LocationSearchListAdapter(activity, searchLocationListDataArrayList);
                                    recyclerView4.setAdapter(locationsearchlistadapter);
                                } else {
                                    locationsearchlistadapter.notifyDataSetChanged();
                                }
                                isLoading = false;
                                if (searchLocationListDataArrayList.size() == 0) {
                                    noRecordLL.setVisibility(View.VISIBLE);
                                    recyclerView4.setVisibility(View.GONE);
                                    searchAni.playAnimation();
                                } else {
                                    noRecordLL.setVisibility(View.GONE);
                                    recyclerView4.setVisibility(View.VISIBLE);
                                }
                                // `locType` is cleared only after a successful location response.
                                locType = "";

                            } else if (objSearchResult.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);
                            } else {
                                UtilityMethods.showToastTastyFailure(objSearchResult.getMessage(), activity);
                            }
                            break;
                        default:
                            Log.e("APICALL ELSE", "" + "    " + String.valueOf(responsecode));
                            break;
                    }


                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    // Log error here since request failed
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }

        return true;


    }

    /**
     * Audio search with type "A", parsed as `SearchList` and shown as a three-column grid in
     * `recyclerView5`.
     */
    public boolean postsearchAudio(String auto_search_key, final int pageno) {

        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            System.out.println("searchtype=" + tab_type);
            System.out.println("auto_search_key=" + auto_search_key);
            System.out.println("pageno=" + pageno);

            Call<Object> call = service.getsearchresult(objUser.getToken(), tab_type, auto_search_key, objUser.getMemberid(), String.valueOf(pageno));

            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Same staleness check, made against the audio tab.
                    if (!tab_type.equals("A") || !auto_search_key.trim().equals(txtkeyword.getText().toString().trim())) return;
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int responsecode = response.code();
                    switch (responsecode) {
                        case 200:
                            Gson gson = new Gson();
                            String data = gson.toJson(response.body());
                            SearchList objSearchResult = gson.fromJson(data, SearchList.class);

                            if (objSearchResult.getStatus().equals("S")) {

                                recyclerView2.setVisibility(View.GONE);
                                recyclerView3.setVisibility(View.GONE);
                                recyclerView4.setVisibility(View.GONE);


                                recyclerView5.setVisibility(View.VISIBLE);
                                searchForLL.setVisibility(View.GONE);

                                // This clears `searchListDataArrayList`, the same list the tag
                                // adapter is bound to, before the audio results are added.
                                if (pageno == 0) {
                                    searchListDataArrayList.clear();
                                }
                                ArrayList<SearchListData> resultArray = (ArrayList<SearchListData>) objSearchResult.getSearchlistdata();
                                for (int i = 0; i < resultArray.size(); i++) {
                                    searchListDataArrayList.add(resultArray.get(i));
                                }

                                if (pageno == 0) {

                                    // Audio results are laid out three to a row; the adapter is
                                    // also given the RecyclerView itself.
                                    recyclerView5.setLayoutManager(new GridLayoutManager(activity, 3));
                                    recyclerView5.setItemAnimator(new DefaultItemAnimator());
                                    audioPostSearchListAdapter = new AudioPostSearchListAdapter(activity, searchListDataArrayList, recyclerView5);
                                    recyclerView5.setAdapter(audioPostSearchListAdapter);
                                } else {
                                    audioPostSearchListAdapter.notifyDataSetChanged();
                                }
                                isLoading = false;
                                if (searchListDataArrayList.size() == 0) {
                                    noRecordLL.setVisibility(View.VISIBLE);
                                    recyclerView5.setVisibility(View.GONE);
                                    searchAni.playAnimation();
                                } else {
                                    noRecordLL.setVisibility(View.GONE);
                                    recyclerView5.setVisibility(View.VISIBLE);
                                }
                                // As in the location search, `locType` is cleared after a
                                // successful audio response.
                                locType = "";
                            } else if (objSearchResult.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);
                            } else {
                                UtilityMethods.showToastTastyFailure(objSearchResult.getMessage(), activity);
                            }
                            break;
                        default:
                            Log.e("APICALL ELSE", "" + "    " + String.valueOf(responsecode));
                            break;
                    }


                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    // Log error here since request failed
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }

        // Always true, as with the other three search methods.
        return true;


    }

}
