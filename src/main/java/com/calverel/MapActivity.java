/*
 * Shows one post on a map screen with its three-word address, place, nearby-location and category
 * lists, a city description and the current temperature. onCreate loads the stored user, reads the
 * post id from the intent, sets up the click handlers and calls getpostdetail. The success
 * callback of getpostdetail fills postdetailDataArrayList, then starts getCityInfo and runs
 * getWeatherData on its own thread. The directions, location-list and category handlers all read
 * element 0 of that list, so they depend on that response having arrived. The map arrives
 * separately through onMapReady, one progress dialog is shared by the post and city requests, and
 * each of their callbacks dismisses it.
 */
package com.calverel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.CategoryData;
import com.calverel.Retrofit.LocationPostData;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.PostDetail;
import com.calverel.Retrofit.PostDetailData;
import com.calverel.Retrofit.SimilarCatPostData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.CategoryListAdapter;
import com.calverel.adapter.LocationListAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapActivity extends CoreActivity implements OnMapReadyCallback {
    private GoogleMap map;
    private MapActivity activity;
    private MapView googleMapView;
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    CategoryListAdapter categoryListAdapter;
    LocationListAdapter locationlistadapter;
    ImageView backarrow, info_icon;
    private AlertDialog progressDialog;
    LinearLayout locationArr;
    LinearLayout directionLL;
    /**
     * Keeps "" when the intent has no extras, because the exception is swallowed. If extras exist
     * without a "postId" key, Bundle.getString gives null instead.
     */
    String postId = "";
    TextView actBar_title, txtreadMore,txtstate;
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    /**
     * Stays null until a post-detail response with status "S" arrives. Handlers that read element
     * 0 rely on it being filled by then.
     */
    private ArrayList<PostDetailData> postdetailDataArrayList;
    private ArrayList<CategoryData> categoryDataArrayList;
    private ArrayList<LocationPostData> locationpostDataArrayList;
    private ArrayList<SimilarCatPostData> similarCatPostDataArrayList;
    LoginData objUser;
    TextView txt3Words, txtcity, cityDesc, txtTemprature;
    /**
     * Full description text from the city lookup, kept so the read-more tap can show all of it
     * after the shortened version.
     */
    String extract;
    /**
     * The city name is appended directly after "q=". getWeatherData then adds the lang and APPID
     * parameters.
     */
    private static String BASE_URL = "http://api.openweathermap.org/data/2.5/weather?q=";
    private static String IMG_URL = "http://openweathermap.org/img/w/";
    private static String BASE_FORECAST_URL = "http://api.openweathermap.org/data/2.5/forecast/daily?mode=json&q=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        activity = this;

        // The database is opened only for this one read and closed straight after. objUser
        // supplies the token and member id for the post request.
        Database databaseHelper = new Database(activity);
        databaseHelper.open();
        objUser = databaseHelper.retrieveUserRes();
        databaseHelper.close();

        // Not cancelable, so the dialog stays up until a request callback dismisses it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        locationArr = (LinearLayout) findViewById(R.id.locationArr);
        try {
            postId = getIntent().getExtras().getString("postId");
        } catch (Exception e) {

        }

        directionLL=(LinearLayout)findViewById(R.id.directionLL) ;
        txtreadMore = (TextView) findViewById(R.id.txtreadMore);
        txtstate=(TextView) findViewById(R.id.txtstate);
        cityDesc = (TextView) findViewById(R.id.cityDesc);
        txtcity = (TextView) findViewById(R.id.txtcity);
        txt3Words = (TextView) findViewById(R.id.txt3Words);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        txtTemprature = (TextView) findViewById(R.id.txtTemprature);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        info_icon = (ImageView) findViewById(R.id.info_icon);


        // The shared title bar is set up for this screen: title "Map", back arrow shown, info icon
        // hidden but still taking space.
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setText("Map");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMapView);
        // The map is ready at an unknown time compared with the post-detail response. The post
        // marker waits for the map through a later getMapAsync call.
        mapFragment.getMapAsync(this);
        directionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only works once the post detail has loaded. Before that,
                // postdetailDataArrayList is null and the tap does nothing. Lat and lng are joined
                // with a comma as the destination, e.g. "12.9,77.6".
                if (postdetailDataArrayList == null) {
                    return;
                }
                // travelmode=driving asks for driving directions, and the ACTION_VIEW intent goes
                // to whichever app handles the URL.
                String strUri = "https://www.google.com/maps/dir/?api=1&destination=" +
                        postdetailDataArrayList.get(0).getLat()+","+postdetailDataArrayList.get(0).getLng()+"&travelmode=driving";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                startActivity(intent);

            }
        });
        locationArr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SearchResultActivity.class);
                Bundle bundle = new Bundle();
                // The search is keyed on the post's three-word address, with searchType "L" and
                // the post's city, state and country passed along.
                bundle.putString("searchKeyWord", postdetailDataArrayList.get(0).getThreewordaddress());
                bundle.putString("city", postdetailDataArrayList.get(0).getCity());
                bundle.putString("state", postdetailDataArrayList.get(0).getState());
                bundle.putString("country", postdetailDataArrayList.get(0).getCountry());
                bundle.putString("searchType", "L");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        txtreadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only becomes visible after getCityInfo has stored a text longer than
                // 500 characters in extract, so the full text is ready when this runs.
                txtreadMore.setVisibility(View.GONE);
                cityDesc.setText(extract);
            }
        });

        menu = (FABsMenu) findViewById(R.id.fabs_menu);
        view1 = (TitleFAB) findViewById(R.id.view1);
        view2 = (TitleFAB) findViewById(R.id.view2);
        view3 = (TitleFAB) findViewById(R.id.view3);
        view4 = (TitleFAB) findViewById(R.id.view4);
        view5 = (TitleFAB) findViewById(R.id.view5);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // The network check is repeated inside getpostdetail. Here it only decides between
        // fetching and showing the offline toast.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getpostdetail();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        // The my-location button only appears once the my-location layer below is enabled.
        map.getUiSettings().setMyLocationButtonEnabled(true);

        // With neither location permission granted, the method returns before the my-location
        // layer and the starting marker. The post marker is still added later through its own
        // getMapAsync callback.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // No location permission granted
            return;
        }
        map.setMyLocationEnabled(true);

        // This is a starting marker. The post's marker is added after it, and the camera moves to
        // the post, whichever of the map and the post detail is ready first. This marker is not
        // removed.
        LatLng sydney = new LatLng(-33.852, 151.211);
        googleMap.addMarker(new MarkerOptions().position(sydney)
                .title("Marker in Sydney"));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is forwarded only when a MapView has been stored in googleMapView. The
        // SupportMapFragment manages its own lifecycle.
        if (googleMapView != null)
            googleMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (googleMapView != null)
            googleMapView.onLowMemory();
    }

    public boolean getpostdetail() {

        if (UtilityMethods.isInternetAvailable(this)) {
            // The dialog stays up until onResponse or onFailure dismisses it.
            progressDialog.show();

            Log.e("Internet   ", "Available.....");

            final RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            Call<Object> call;
            // Only whether a token exists is printed, not the token itself.
            System.out.println("token present: " + (objUser.getToken() != null));

            System.out.println("postId = " + postId);
            // The request carries the user's token, the post id from the intent and the user's
            // member id.
            call = apiService.getpostdetail(objUser.getToken(), postId, objUser.getMemberid());

            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, final Response<Object> response) {
                    progressDialog.dismiss();

                    // callback started........
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    // Only HTTP 200 is parsed. Any other code, like a transport failure, logs and
                    // closes the screen.
                    int statusCode = response.code();
                    switch (statusCode) {
                        case 200:

                            // The untyped body is serialized back to JSON and parsed again into
                            // PostDetail to get typed fields.
                            PostDetail postDetail = new Gson().fromJson(new Gson().toJson(response.body()), PostDetail.class);
                            // "S" means success, "TE" means an expired token, and any other status
                            // shows the server's message and closes the screen.
                            if (postDetail.getStatus().equals("S")) {
                                postdetailDataArrayList = (ArrayList<PostDetailData>) postDetail.getPostdetaildata();
                                txt3Words.setText(postdetailDataArrayList.get(0).getThreewordaddress());
                                // With an empty city, "No city" is shown and txtstate keeps its
                                // earlier text.
                                if (postdetailDataArrayList.get(0).getCity().equals("")) {
                                    txtcity.setText("No city");

                                } else {
                                    // The trailing comma makes the pair read like "Pune," followed
                                    // by the state in the next view.
                                    txtcity.setText(postdetailDataArrayList.get(0).getCity() + ",");
                                    txtstate.setText(postdetailDataArrayList.get(0).getState());
                                }
                                locationpostDataArrayList = (ArrayList<LocationPostData>) postdetailDataArrayList.get(0).getLocationpostdata();
                                System.out.println("test123 locArr" + locationpostDataArrayList.size());
                                // An empty location list hides the whole strip, so the tap handler
                                // on locationArr cannot be reached without data.
                                if (locationpostDataArrayList.size() == 0) {
                                    locationArr.setVisibility(View.GONE);
                                } else {
                                    locationArr.setVisibility(View.VISIBLE);
                                }
                                // Locations scroll horizontally. The category list below uses the
                                // default vertical LinearLayoutManager.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                locationlistadapter = new LocationListAdapter(activity, locationpostDataArrayList);
                                recyclerView.setAdapter(locationlistadapter);

                                categoryDataArrayList = (ArrayList<CategoryData>) postdetailDataArrayList.get(0).getCategoryaata();
                                RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(activity);
                                recyclerView2.setLayoutManager(layoutManager2);
                                recyclerView2.setItemAnimator(new DefaultItemAnimator());
                                categoryListAdapter = new CategoryListAdapter(activity, categoryDataArrayList);
                                recyclerView2.setAdapter(categoryListAdapter);

                                // Lat and lng arrive as strings and are parsed with
                                // Double.parseDouble before building the marker position.
                                LatLng postLatLng = new LatLng(Double.parseDouble(postdetailDataArrayList.get(0).getLat()), Double.parseDouble(postdetailDataArrayList.get(0).getLng()));
                                // Runs once the map is ready, after onMapReady, even when the
                                // response came first.
                                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMapView)).getMapAsync(googleMap -> {
                                    googleMap.addMarker(new MarkerOptions()
                                            .position(postLatLng));
                                    // Zoom level 18 shows the post at street level. It replaces
                                    // the camera position set by onMapReady.
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(postLatLng, 18));
                                });

                                // The weather is looked up by the city name alone, with "IN"
                                // passed as lang. The blocking lookup runs on its own thread,
                                // off the main thread.
                                String city = postdetailDataArrayList.get(0).getCity();
                                new Thread(() -> getWeatherData(city, "IN")).start();
                                // The city request runs in parallel with the weather thread. It is
                                // enqueued, so its callback comes back on the main thread.
                                getCityInfo();

                            } else if (postDetail.getStatus().equals("TE")) {
                                // An expired token goes to the shared handler, and the screen is
                                // not closed here.
                                UtilityMethods.ExpiredToken(activity);
                            } else {
                                UtilityMethods.showToastTastyFailure(postDetail.getMessage(), activity);
                                finish();
                            }
                            break;
                        default:
                            progressDialog.dismiss();
                            Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                            // Any non-200 code closes the screen, so a failed detail load never
                            // leaves a half-filled page.
                            finish();
                            break;
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                    finish();
                }
            });


        }
        // Returns true whether or not the request was sent. Callers cannot tell an offline skip
        // from a started request.
        return true;
    }

    public boolean getCityInfo() {

        if (UtilityMethods.isInternetAvailable(this)) {
            progressDialog.show();

            Log.e("Internet   ", "Available.....");

            // Uses a second client aimed at the Wikipedia API. The relative path below is resolved
            // against that client's base URL.
            final RBRestClient.RBApiInterface apiService = RBRestClient.getWikipediaClient();

            // The city name is inserted as is. The request asks for the plain-text intro extract
            // plus page info, image, coordinates and properties, follows redirects and asks for
            // JSON. "%7C" is the URL-encoded "|" that separates prop values.
            String url = "api.php?action=query&titles=" + postdetailDataArrayList.get(0).getCity() + "&prop=extracts%7Cinfo%7Cpageimages%7Ccoordinates%7Cpageprops&exintro=&explaintext=&redirects=&inprop=url&format=json";
            System.out.println("test123 city api" + url);
            final Call<Object> call = apiService.getcityinfo(url);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, final Response<Object> response) {
                    progressDialog.dismiss();

                    // callback started........
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    switch (statusCode) {
                        case 200:
                            Gson gson = new Gson();
                            String json = new Gson().toJson(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Load JSON parts
                                String batchcomplete = jsonObject.getString("batchcomplete");
                                JSONObject query = jsonObject.getJSONObject("query");
                                JSONObject pages = query.getJSONObject("pages"); // keyed by page id, so the key is dynamic

                                // Access Keys (Dynamic)

                                String idDynamic = null;
                                Iterator<String> keys = pages.keys();

                                if (keys.hasNext()) {
                                    idDynamic = keys.next(); // Grab the first page key
                                }

                                // With an empty "pages" object nothing is shown, and cityDesc
                                // keeps its layout text.
                                if (idDynamic != null) {

                                    // Continue parsing
                                    JSONObject idsubKey = pages.getJSONObject(idDynamic);
                                    String pageid = idsubKey.getString("pageid");
                                    int ns = idsubKey.getInt("ns");
                                    String title = idsubKey.getString("title");
                                    // A page without an "extract" key throws here, and the
                                    // description is left unchanged.
                                    extract = idsubKey.getString("extract");
                                    String first500Char = "";
                                    // Example: a 1200-character extract shows its first 500
                                    // characters plus "..." and the read-more link. A
                                    // 300-character extract is shown whole and the link is hidden.
                                    if (extract.length() > 500) {
                                        first500Char = extract.substring(0, 500);
                                    }
                                    if (extract.length() > 500) {
                                        cityDesc.setText(first500Char + "...");
                                        txtreadMore.setVisibility(View.VISIBLE);
                                    } else {
                                        cityDesc.setText(extract);
                                        txtreadMore.setVisibility(View.GONE);
                                    }


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            // Unlike the post request, a failed city lookup only logs. The screen
                            // stays open with the post data already shown.
                            progressDialog.dismiss();
                            Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));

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
     * Runs on the background thread started from the post-detail callback, so it blocks on network
     * I/O. Its return value is not used by that caller.
     */
    public String getWeatherData(String location, String lang) {
        HttpURLConnection con = null;
        InputStream is = null;
        System.out.println("test123c");
        try {
            StringBuffer buffer = null;
            String line = null;
            String url = BASE_URL + location;
            // With a null lang, neither the lang nor the APPID parameter is added, and the URL
            // ends at the city name.
            if (lang != null) {
                url += "&lang=" + lang + "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
            }
            // Both log lines print only the base URL and city, without the appended parameters.
            Log.d("Tag", "URL " + BASE_URL + location);
            System.out.println("test123 weatherurl" + BASE_URL + location);
            con = (HttpURLConnection) (new URL(url)).openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(true);

            con.connect();

            //reading answer
            buffer = new StringBuffer();
            is = con.getInputStream();

            // A read error keeps what was read so far
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                while ((line = br.readLine()) != null) {
                    // Each line gets "\r\n" appended, so the buffer holds the body with normalized
                    // line ends.
                    buffer.append(line + "\r\n");
                }

                // Parsing
                getWeather(String.valueOf(buffer));
                System.out.println("test123 buffer" + buffer);
                System.out.println("test123 line" + line);
            } catch (IOException e) {
                e.printStackTrace();
            }

            is.close();
            con.disconnect();
            // On success the raw response body is returned.
            return buffer.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // The finally block runs after the normal close as well. If the connection was never
            // opened, is or con is null, and the empty catches absorb the resulting exceptions.
            try {
                is.close();
            } catch (Throwable t) {
            }
            try {
                con.disconnect();
            } catch (Throwable t) {
            }
        }

        // Reached after any failure caught by the outer catch.
        return null;
    }

    /**
     * Reads main.temp and shows it rounded with " C", on the main thread. Throws JSONException
     * when "main" or "temp" is missing.
     */
    public void getWeather(String result) throws JSONException {
        JSONObject jObj = new JSONObject(result);
        JSONObject mainObj = jObj.getJSONObject("main");
        String temp = mainObj.getString("temp");
        // Example: a temp of "300.15" gives 300.15 - 273.15 = 27, so the text shows "27 C".
        double celsius = Double.parseDouble(temp) - 273.15;
        runOnUiThread(() -> txtTemprature.setText(Math.round(celsius) + " C"));

    }

    /**
     * Requires the post detail to be loaded, since it reads city, state and country from element
     * 0. "catName" carries the category's id, and "typeCat" marks the search as a category search.
     */
    public void goToCategoryResult(int position, com.calverel.Retrofit.CategoryData categoryData) {
        Intent intent = new Intent(activity, SearchByCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("catName", categoryData.getId());
        bundle.putString("city", postdetailDataArrayList.get(0).getCity());
        bundle.putString("state", postdetailDataArrayList.get(0).getState());
        bundle.putString("country", postdetailDataArrayList.get(0).getCountry());
        bundle.putString("typeCat", "typeCat");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
