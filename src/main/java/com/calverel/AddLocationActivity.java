/*
 * Reads the device position once when the screen opens, shows it, and asks a three-word address
 * service to name it. onCreate takes latitude and longitude from GPSTracker and calls get3words.
 * The asynchronous callback of get3words fills the words field and the views, and the select
 * button hands the position back only after words is set. The fields latitude, longitude and words
 * are shared between that callback and the button handler. When GPSTracker reports no location,
 * the settings alert is shown instead.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Utils.GPSTracker;
import com.calverel.Utils.UtilityMethods;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the current position with its three-word address. Choosing it returns "lat", "lng" and
 * "words" to the caller (AddImageActivity, for result).
 */
public class AddLocationActivity extends CoreActivity {

    private AlertDialog progressDialog;
    private AddLocationActivity activity;
    TextView actBar_title, txtwords, txtplace, txtlatlng;
    ImageView backarrow,info_icon;
    Button btnSelect;
    /**
     * Both start at 0.0 and stay there when GPSTracker can't give a location, so a later lookup
     * from the select button asks about 0.0, 0.0.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * Empty until a 200 answer carries a "words" value; the select button reads empty as "not
     * known yet".
     */
    String words = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        activity = this;

        // Not cancelable, so the user can't dismiss it while a lookup runs; both callbacks of
        // get3words dismiss it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        txtwords = (TextView)findViewById(R.id.txtwords);
        txtplace = (TextView)findViewById(R.id.txtplace);
        txtlatlng = (TextView)findViewById(R.id.txtlatlng);
        btnSelect = (Button)findViewById(R.id.btnSelect);

        backarrow=(ImageView)findViewById(R.id.backarrow);
        actBar_title=(TextView)findViewById(R.id.actBar_title);
        info_icon=(ImageView)findViewById(R.id.info_icon);

        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Add Location");

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GPSTracker mGPS = new GPSTracker(activity);
        if (mGPS.canGetLocation()) {
            latitude = mGPS.getLatitude();
            longitude = mGPS.getLongitude();
            // Doubles print with Java's default formatting, e.g. 51.5 and -0.12 show as "51.5,
            // -0.12".
            txtlatlng.setText(latitude + ", " + longitude);
            get3words();
        } else {
            // No lookup starts on this path; the first tap on select starts one with the unchanged
            // coordinates.
            mGPS.showSettingsAlert();
        }

        // The position goes back only once its words are known; until then a tap asks again.
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!words.equals("")) {
                    Intent intent = new Intent();
                    // Coordinates go back as strings, so the caller parses them itself.
                    intent.putExtra("lat", String.valueOf(latitude));
                    intent.putExtra("lng", String.valueOf(longitude));
                    intent.putExtra("words", words);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    get3words();
                }
            }
        });
    }

    /**
     * Asks the three-word service for the address of latitude, longitude and shows it; without a
     * network it only says so. Always returns true.
     */
    public boolean get3words() {
        // Offline, the toast is the only effect: no dialog is shown and words keeps its value.
        if (!UtilityMethods.isInternetAvailable(activity)) {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
            return true;
        }
        progressDialog.show();
        RBRestClient.RBApiInterface service = RBRestClient.getClient();
        // Coordinates are appended as raw doubles, e.g. 51.5 and -0.12 give
        // "coordinates=51.5,-0.12".
        Call<Object> call = service.convertto3wa(RBRestClient.THREE_WORDS_URL + "convert-to-3wa?coordinates=" + latitude + "," + longitude);
        Log.e("TAG", "MY gson.JSON:: AS PARAMETER " + call.request().url());
        // On Android, Retrofit delivers these callbacks on the main thread, so the views can be
        // set directly.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                progressDialog.dismiss();
                Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                int statusCode = response.code();
                if (statusCode == 200) {
                    try {
                        // The answer is {"words":"w1.w2.w3","nearestPlace":"..","coordinates":{..}}.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        // getString throws when "words" is absent, which skips both text updates
                        // and leaves words unchanged; nearestPlace uses optString, which gives
                        // empty text when that key is missing.
                        words = jsonObject.getString("words");
                        txtwords.setText(words);
                        txtplace.setText(jsonObject.optString("nearestPlace"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 answer leaves words as it was, so the select button keeps asking
                    // again.
                    Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A failed request only logs; words stays empty and the user sees no message.
                progressDialog.dismiss();
                Log.e("TAG", "onFailure: " + t.toString());
            }
        });
        return true;
    }
}
