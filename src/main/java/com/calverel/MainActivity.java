/*
 * Shows a paged feed of posts in a three-column mosaic grid, loaded from a REST call that can be
 * narrowed by an address keyword, a last-hour toggle and a latitude/longitude pair. onCreate
 * restores the stored user, forwards launch extras to other screens, wires the header controls and
 * starts the first load; onResume reloads when the "PostAdded" preference is "Y". Every load goes
 * through getpostlist, driven by the shared fields pageCount, isLoading and showLoading: fresh
 * loads reset pageCount to 0 first, while the scroll listener increments it to fetch the next
 * page. A page-0 reply rebuilds the grid adapter; later pages append to it.
 */
package com.calverel;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.felipecsl.asymmetricgridview.library.Utils;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.MosiacView.MosiacViewAdapter;
import com.calverel.MosiacView.MosiacViewItem;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.PostList;
import com.calverel.Retrofit.PostListData;
import com.calverel.Retrofit.Sucess;
import com.calverel.Utils.EndlessScrollListener;
import com.calverel.Utils.GPSTracker;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.PostListAdapter;
import com.squareup.picasso.Picasso;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps one accumulated post list and one grid adapter for the whole feed; the filter fields below
 * are read afresh by each getpostlist call, so a filter change takes effect only through the
 * page-0 reload that follows it.
 */
public class MainActivity extends CoreActivity {
    private MosiacViewAdapter adapter;
    private android.app.AlertDialog progressDialog;
    /**
     * Every post received since the last page-0 reply, in arrival order; postbookmark toggles
     * entries by position in this list, and its size decides whether the empty-feed panel shows.
     */
    private ArrayList<PostListData> postlistDataArrayList = new ArrayList<PostListData>();

    /**
     * Zero-based page number sent with each request; every fresh load sets it to 0 and only the
     * scroll listener increments it, e.g. 0 then 1 then 2 as the user scrolls down.
     */
    private int pageCount;
    private AsymmetricGridView listView;

    ImageView userImage, logoImage, search_icon, hourIcon, searchPostIcon,footer_homeIcon;
    EditText txtkeyword;
    /**
     * Either empty for all posts or "H" while the hour toggle is on; it is sent as is and also
     * chooses which empty-feed animation appears.
     */
    String expiretype = "";
    /**
     * search_key is the text filter sent with each request, filled from a picked place address or
     * the GPS address line and cleared when the location toggle switches off.
     */
    String search_key = "", hourToggle = "";
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * isLoading blocks the scroll and pull-to-refresh triggers while a request is out; it starts
     * true and is cleared only by an HTTP 200 reply, so after a failure, a non-200 reply or an
     * offline call those triggers stay idle until retry or another fresh load succeeds.
     * showLoading chooses whether getpostlist shows the blocking dialog and is false only for
     * scroll-driven pages.
     */
    boolean isLoading = true, showLoading = true;
    private MainActivity activity;
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    SharedPreferences prefs;
    String postId, commentid, userid, PAGENAME, fullname;
    LottieAnimationView nowifi;
    LinearLayout noDataLL, footermainLL, noRocordLL, customHeader;
    SwipeRefreshLayout pullToRefresh;
    LinearLayout retryLL;
    LinearLayout menuLL;
    Button cleanBtn;
    View mProgressBarFooter;
    TextView txtretry,txthome;
    LottieAnimationView timerpost;
    LottieAnimationView OtherAni;
    LoginData objUser;
    /**
     * Shares the value 1 with PERMISSION_REQUEST_CODE without clashing, since activity results and
     * permission results arrive through different callbacks.
     */
    int AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Toggle state of the location search: "N" until getLocation gets a non-zero fix, then "Y"
     * until the next getLocation call with location available switches it back.
     */
    String isLocationOn = "N";
    /**
     * Coordinates sent with every request; 0,0 is what goes out when no location filter is in use,
     * and a picked place or a GPS fix overwrites them.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Raw "isLocationOn" launch extra; only the exact value "Y" makes onCreate start with a
     * location lookup, and it stays null when no extras came in.
     */
    String isLocationEnable = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = MainActivity.this;

        // The stored user supplies the token, member id and profile image used throughout; it is
        // read once here and kept for the activity's life.
        Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();


        // Not cancelable, so only the request callbacks close it by dismissing it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        noDataLL = findViewById(R.id.noDataLL);
        customHeader = findViewById(R.id.customHeader);
        retryLL = findViewById(R.id.retryLL);
        txtretry = findViewById(R.id.txtretry);
        timerpost = findViewById(R.id.timerpost);
        OtherAni = findViewById(R.id.OtherAni);
        txthome = findViewById(R.id.txthome);
        footer_homeIcon = findViewById( R.id.footer_homeIcon );



        txthome.setTextColor(activity.getResources().getColor(R.color.colorGetHelp));
        footer_homeIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorGetHelp), android.graphics.PorterDuff.Mode.MULTIPLY);

        // With no extras, getExtras returns null and the first getString throws; the catch leaves
        // every routing field null, which the isEmpty check below treats as no routing.
        try {
            Bundle b = getIntent().getExtras();
            PAGENAME = b.getString("PAGENAME");
            postId = b.getString("postid");
            commentid = b.getString("commentid");
            userid = b.getString("userid");
            fullname = b.getString("fullname");
            isLocationEnable = b.getString("isLocationOn");
        } catch (Exception ex) {
        }

        System.out.println("test123>>" + PAGENAME + " " + postId + " " + commentid + " " + userid);
        System.out.println("test123 postId" + postId);

        // post_comment and comment_reply open the comments of postId, post_like and post_recreate
        // open the post detail, user_message opens a chat with userid under fullname, and
        // user_follow opens an account or profile screen. This activity is not finished, so it
        // keeps setting up and loading underneath and is shown on back.
        if (!TextUtils.isEmpty(PAGENAME)) {
            if (PAGENAME.equals("post_comment")) {
                Intent intent = new Intent(activity, AllCommentActivity.class);
                Bundle b = new Bundle();
                b.putString("postId", postId);
                intent.putExtras(b);
                startActivity(intent);

            } else if (PAGENAME.equals("comment_reply")) {
                Intent intent = new Intent(activity, AllCommentActivity.class);
                Bundle b = new Bundle();
                b.putString("postId", postId);
                intent.putExtras(b);
                startActivity(intent);

            } else if (PAGENAME.equals("user_message")) {
                Intent intent = new Intent(activity, ChatActivity.class);
                Bundle b = new Bundle();
                b.putString("userid", userid);
                b.putString("userName", fullname);
                intent.putExtras(b);
                startActivity(intent);

            } else if (PAGENAME.equals("post_like")) {
                System.out.println("test123456");
                Intent intent = new Intent(activity, PostDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("postId", postId);
                intent.putExtras(b);
                startActivity(intent);

            } else if (PAGENAME.equals("user_follow")) {
                // Comparing the stored member id with userid sends a follow about oneself to the
                // account screen instead of a profile page.
                if (objUser.getMemberid().equals(userid)) {
                    Intent intent = new Intent(activity, MyAccountActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("userid", userid);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            } else if (PAGENAME.equals("post_recreate")) {
                System.out.println("test123456");
                Intent intent = new Intent(activity, PostDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("postId", postId);
                intent.putExtras(b);
                startActivity(intent);

            }
        }


        // Places must be initialized before the autocomplete intent on txtkeyword is built; the
        // check keeps this to once per process.
        if (!Places.isInitialized()) {
            Places.initialize(activity.getApplicationContext(), getString(R.string.map_api_key));
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mProgressBarFooter = inflater.inflate(R.layout.progress_bar_footer, null, false);

        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);


        nowifi = findViewById(R.id.nowifi);
        listView = findViewById(R.id.listView);
        userImage = findViewById(R.id.userImage);
        logoImage = findViewById(R.id.logoImage);
        search_icon = findViewById(R.id.search_icon);
        hourIcon = findViewById(R.id.hourIcon);
        searchPostIcon = findViewById(R.id.searchPostIcon);
        txtkeyword = findViewById(R.id.txtkeyword);
        // With no key listener the box cannot be typed into; its text comes only from the place
        // picker or the GPS address line.
        txtkeyword.setKeyListener(null);
        footermainLL = findViewById(R.id.footermainLL);
        noRocordLL = findViewById(R.id.noRocordLL);
        pullToRefresh = findViewById(R.id.pullToRefresh);
        userImage.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.VISIBLE);
        search_icon.setVisibility(View.VISIBLE);
        hourIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.timing));


        // Opens the full-screen place picker asking for id, name, address and coordinates; the
        // choice comes back through onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
        txtkeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Set the fields to specify which types of place data to
                    // return after the user has made a selection.
                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                    // Start the autocomplete intent.
                    Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                            .build(activity);
                    startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                } catch (Exception ex) {
                }
            }
        });


        // Retry reloads from page 0 with the dialog shown, keeping whatever filters are set.
        retryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageCount = 0;
                isLoading = true;
                showLoading = true;
                getpostlist();
            }
        });


        // Online only: without fine location permission the tap asks for it and
        // onRequestPermissionsResult continues to getLocation once granted; with it, getLocation
        // toggles the location filter directly. Offline taps do nothing.
        searchPostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UtilityMethods.isInternetAvailable(activity)) {
                    if (!checklocationPermission()) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
                    } else {
                        getLocation();
                    }
                }
            }
        });


        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(activity, SearchByCategoryActivity.class);
                intent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        // Flips the last-hour filter between "" and "H", swaps the icon to match and reloads from
        // page 0 either way; the keyword and location filters stay as they are.
        hourIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expiretype.equals("")) {
                    expiretype = "H";
                    hourIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.timing_blue_icon));
                    hourToggle = "Y";
                    pageCount = 0;
                    isLoading = true;
                    showLoading = true;
                    getpostlist();
                } else {
                    hourIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.timing));
                    expiretype = "";
                    pageCount = 0;
                    isLoading = true;
                    showLoading = true;
                    getpostlist();
                }
            }
        });


        // Picasso is asked to load only when a non-empty URL is stored; otherwise the layout's own
        // image stays, and a failed load falls back to the profilepic drawable.
        if (objUser.getProfileimage() != null && !objUser.getProfileimage().equals("")) {
            Picasso.with(activity).load(objUser.getProfileimage()).placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(userImage);
        }
        System.out.println("test1123 profilepic= " + objUser.getProfileimage());

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyAccountActivity.class);
                intent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        // The listener's own page argument is ignored; the activity's pageCount is advanced
        // instead, and only when no request is out, e.g. pageCount 2 becomes 3 and that page loads
        // without the dialog. onLoadMore returns true whether or not a page was requested.
        listView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {

                if (isLoading == false) {

                    pageCount++;
                    isLoading = true;
                    showLoading = false;
                    getpostlist();
                }
                return true;
            }
        });

        // getColSpan's wide span of 2 fits inside these three columns, leaving one column for a
        // single-span tile beside it.
        listView.setRequestedColumnCount(3);
        listView.setAllowReordering(true);
        listView.setRequestedHorizontalSpacing(Utils.dpToPx(activity, 3));

        listView.setDebugging(false);

        // While a request is out a pull is refused and the spinner stopped at once. Otherwise the
        // list is cleared and page 0 is requested; getpostlist turns the spinner off again at its
        // start, so the blocking dialog is what stays on screen.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading == false) {

                    postlistDataArrayList.clear();
                    pageCount = 0;
                    isLoading = true;
                    showLoading = true;
                    pullToRefresh.setRefreshing(true);
                    getpostlist();
                } else {
                    pullToRefresh.setRefreshing(false);
                }
            }
        });


        // When "PostAdded" is "Y" nothing loads here because onResume, which runs next, clears the
        // flag and loads page 0. A "Y" location extra starts with getLocation, which loads with or
        // without a location; otherwise page 0 loads unfiltered. Offline, the no-network panel and
        // a toast appear and isLoading stays true.
        if (UtilityMethods.isInternetAvailable(activity)) {
            if (prefs.getString("PostAdded", "").equals("Y")) {

            } else {
                if (isLocationEnable != null && isLocationEnable.equals("Y")) {
                    getLocation();
                } else {
                    pageCount = 0;
                    isLoading = true;
                    showLoading = true;
                    getpostlist();
                }
            }
        } else {

            noDataLL.setVisibility(View.VISIBLE);
            nowifi.setVisibility(View.VISIBLE);
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }


        menu = (FABsMenu) findViewById(R.id.fabs_menu);
        view1 = (TitleFAB) findViewById(R.id.view1);
        view2 = (TitleFAB) findViewById(R.id.view2);
        view3 = (TitleFAB) findViewById(R.id.view3);
        view4 = (TitleFAB) findViewById(R.id.view4);
        view5 = (TitleFAB) findViewById(R.id.view5);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to this screen, reloading from page 0 only when
        // "PostAdded" is "Y"; commit clears the flag synchronously so a later resume does not
        // reload again.
        if (UtilityMethods.isInternetAvailable(activity)) {
            if (prefs.getString("PostAdded", "").equals("Y")) {
                SharedPreferences preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("PostAdded", "");
                editor.commit();
                pageCount = 0;
                isLoading = true;
                showLoading = true;
                getpostlist();
            }
        } else {

            noDataLL.setVisibility(View.VISIBLE);
            nowifi.setVisibility(View.VISIBLE);
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
    }

    /**
     * Wraps the current adapter field for the grid, so it must be called after adapter is
     * replaced, as getpostlist does for page 0.
     */
    private AsymmetricGridViewAdapter getNewAdapter() {

        return new AsymmetricGridViewAdapter(this, listView, adapter);
    }


    /* get Location data when click search post icon*/
    public void getLocation() {
// GPSTracker class
        GPSTracker gps = new GPSTracker(activity);

// check if GPS enabled
        if (gps.canGetLocation()) {
            // With location available, isLocationOn makes this a toggle. When off, the current fix
            // is read: an exact 0,0 counts as no fix and the feed loads unfiltered with
            // isLocationOn left "N", while any other fix puts its address line into the box and
            // search_key, turns the icon blue, sets "Y" and loads page 0. When on, the filter is
            // cleared and page 0 reloads.
            if (isLocationOn.equals("N")) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
                System.out.println("test123 lat" + String.valueOf(latitude));
                System.out.println("test123 lng" + String.valueOf(longitude));
                if (latitude == 0 && longitude == 0) {
                    pageCount = 0;
                    isLoading = true;
                    showLoading = true;
                    getpostlist();
                } else {
                    String addressLine = gps.getAddressLine(activity);
                    txtkeyword.setText(addressLine);
                    searchPostIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.search_location_blue));

                    pageCount = 0;
                    isLoading = true;
                    showLoading = true;
                    // search_key is read back from the box, trimmed, so the request carries the
                    // address text the user sees.
                    search_key = txtkeyword.getText().toString().trim();
                    isLocationOn = "Y";
                    getpostlist();
                }
            } else {
                // Switching off resets the coordinates to 0,0 and clears the keyword, so the next
                // request goes out with neither filter.
                latitude = 0;
                longitude = 0;
                searchPostIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.search_location));
                pageCount = 0;
                isLoading = true;
                showLoading = true;
                search_key = "";
                txtkeyword.setText("");
                isLocationOn = "N";
                getpostlist();
            }
        } else {
// can't get location
// GPS or Network is not enabled
// Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
            // A feed not loaded yet loads without a location filter, as for a 0,0 fix.
            if (adapter == null) {
                pageCount = 0;
                isLoading = true;
                showLoading = true;
                getpostlist();
            }
        }

    }

    /* API for get postlist*/
    public boolean getpostlist() {
        // Stops any pull-to-refresh spinner straight away, whether or not a request follows.
        pullToRefresh.setRefreshing(false);
        // Offline, nothing is sent and no state changes, so isLoading keeps whatever the caller
        // set; the method returns true on every path.
        if (UtilityMethods.isInternetAvailable(this)) {
            if (showLoading) {
                progressDialog.show();
            }
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();

            System.out.println("memberid" + objUser.getMemberid());
            System.out.println("searchKey" + search_key);
            System.out.println("expiretype" + expiretype);
            System.out.println("pageCount" + pageCount);
            System.out.println("lat" + latitude);
            System.out.println("lng" + longitude);


            // Page and coordinates travel as strings, e.g. page 0 as "0" and latitude 0 as "0.0".
            final Call<Object> objectCall = apiInterface.getpostlist(objUser.getToken(), objUser.getMemberid(), search_key, expiretype, String.valueOf(pageCount),String.valueOf(latitude),String.valueOf(longitude));
            // A reply for another page than the one now wanted is stale: a filter, the location
            // or a picked place restarted the feed from page 0 after it was sent, so it is dropped.
            final int sentPage = pageCount;
            objectCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    if (sentPage != pageCount) return;
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        // The untyped body is turned back into JSON and parsed again as PostList,
                        // so the field mapping follows Gson's rules for that class.
                        PostList dobj = new Gson().fromJson(new Gson().toJson(response.body()), PostList.class);
                        // A page-0 reply empties the list before its status is checked, so even a
                        // non-"S" status leaves the feed empty and the empty panel showing.
                        if (pageCount == 0) {
                            postlistDataArrayList.clear();
                        }

                        if (dobj.getStatus().equals("S")) {

                            retryLL.setVisibility(View.GONE);
                            customHeader.setVisibility(View.VISIBLE);

                            // Each new post is appended to the accumulated list and wrapped with
                            // its span; i restarts at 0 for every page, so the 12-tile span
                            // pattern repeats within each page rather than running across the
                            // whole feed.
                            ArrayList<PostListData> postlistdataArrayList = (ArrayList<PostListData>) dobj.getPostlistdata();
                            List<MosiacViewItem> asList = new ArrayList<MosiacViewItem>();
                            if(postlistdataArrayList!=null && postlistdataArrayList.size()>0) {
                                for (int i = 0; i < postlistdataArrayList.size(); i++) {
                                    postlistDataArrayList.add(postlistdataArrayList.get(i));
                                    int colSpan = getColSpan(i);
                                    asList.add(new MosiacViewItem(colSpan, colSpan, i, postlistdataArrayList.get(i)));
                                }
                            }

                            // Page 0 builds a new adapter and rewraps it for the grid; later pages
                            // append to the adapter already set, which exists because page 0 came
                            // first.
                            if (pageCount == 0) {
                                adapter = new PostListAdapter(activity, asList);
                                listView.setAdapter(getNewAdapter());
                            } else {
                                adapter.appendItems(asList);
                            }
                        } else if(dobj.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }

                        // Cleared after every 200 reply, whatever its status, which re-enables
                        // scroll paging and pull-to-refresh.
                        isLoading = false;

                        // The empty panel depends on the whole accumulated list, so an empty later
                        // page keeps the posts already shown; with the hour filter on the timer
                        // animation is used, otherwise the other one.
                        if (postlistDataArrayList.size() == 0) {
                            listView.setVisibility(View.GONE);
                            noRocordLL.setVisibility(View.VISIBLE);

                            if (expiretype.equals("H")) {
                                timerpost.setVisibility(View.VISIBLE);
                                OtherAni.setVisibility(View.GONE);

                            } else {
                                timerpost.setVisibility(View.GONE);
                                OtherAni.setVisibility(View.VISIBLE);
                                System.out.println("test123 else");
                            }
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            noRocordLL.setVisibility(View.GONE);
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e("APICALL ELSE", "    " + String.valueOf( code));
                        // Any non-200 code shows the retry panel and hides the header, leaving the
                        // list and isLoading untouched.
                        retryLL.setVisibility(View.VISIBLE);
                        customHeader.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    if (sentPage != pageCount) return;
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("TAG", "onFailure: " + t.toString());
                    // A network failure is handled like a non-200 reply: retry panel shown, header
                    // hidden, isLoading left true.
                    retryLL.setVisibility(View.VISIBLE);
                    customHeader.setVisibility(View.GONE);
                }
            });
        }

        return true;
    }

    /*asymmetric grid layout*/
    public int getColSpan(int position) {
        // Positions 0 and 8 of every twelve get a span of 2, the rest 1; e.g. 8 gives 2, 12 leaves
        // remainder 0 and gives 2, 13 gives 1. Only a negative position falls through to the final
        // return.
        switch (position % 12) {
            case 0:
            case 8:
                return 2;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
                return 1;
        }
        return 1;
    }

    /* API for add bookmark*/
    public boolean postbookmark(final int position, final List<PostListData> postlistDataArrayList) {
        // The id sent comes from the list argument, while the toggle on success is applied at the
        // same position of the activity's own accumulated list. Offline, nothing happens and true
        // is returned, as on every path.
        if (UtilityMethods.isInternetAvailable(this)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("postid=" + postlistDataArrayList.get(position).getId());
            System.out.println("userid=" + objUser.getMemberid());

            final Call<Object> objectCall = apiInterface.postbookmark(objUser.getToken(), objUser.getMemberid(), postlistDataArrayList.get(position).getId());
            objectCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    // The dialog is shown before every bookmark request and dismissed in each
                    // callback path.
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        Sucess dobj = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);

                        // On "S" the local flag flips between "Y" and "N"; any other stored value
                        // is left as it is.
                        if (dobj.getStatus().equals("S")) {
                            System.out.println("bookmark = " + MainActivity.this.postlistDataArrayList.get(position).getIsbookmark());
                            if (MainActivity.this.postlistDataArrayList.get(position).getIsbookmark().equals("Y")) {
                                MainActivity.this.postlistDataArrayList.get(position).setIsbookmark("N");
                            } else if (MainActivity.this.postlistDataArrayList.get(position).getIsbookmark().equals("N")) {
                                MainActivity.this.postlistDataArrayList.get(position).setIsbookmark("Y");
                            }

                        } else if(dobj.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf( code));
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

    /* check location permission*/
    private boolean checklocationPermission() {
        // Only fine location is checked, matching the one permission the search tap requests.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    /* permission allow click handle*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check which request we're responding to
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Make sure the request was successful
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The user clicked Allow

                Log.i("errorCheck", "YES");
                // Granting resumes the same path a tap takes with permission already held; a
                // denial leaves the feed as it is.
                getLocation();
            } else {
                // The user clicked Deny

                Log.i("errorCheck", "NO");
            }
        }
    }

    /* autolocations search methods*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked place sets the box, search_key (untrimmed, unlike the GPS path) and the
        // coordinates, then reloads page 0; isLocationOn and the location icon stay as they were.
        // A cancelled picker changes nothing.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                System.out.println("test123 place address" + place.getAddress());
                txtkeyword.setText(place.getAddress());

                search_key = txtkeyword.getText().toString();
                pageCount = 0;
                isLoading = true;
                showLoading = true;
                latitude= place.getLatLng().latitude;
                longitude=place.getLatLng().longitude;
                getpostlist();


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }
        }
    }
}
