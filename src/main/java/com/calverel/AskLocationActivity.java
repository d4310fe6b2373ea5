/*
 * Asks the user to share their location before opening MainActivity. "Allow" checks for internet,
 * then either requests fine location permission or, if it is already granted, calls getLocation
 * directly; a granted permission result also leads to getLocation. getLocation reads coordinates
 * from GPSTracker and starts MainActivity with an "isLocationOn" extra of "Y" when a non-zero
 * position is found. If the tracker cannot get a location, it shows the tracker's settings alert
 * instead. "Not now" opens MainActivity in a fresh task.
 */
package com.calverel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Utils.GPSTracker;
import com.calverel.Utils.UtilityMethods;

public class AskLocationActivity extends CoreActivity {
    private AskLocationActivity activity;
    LoginData objUser;
    private AlertDialog progressDialog;
    Button btnAllow;
    Button btnNotnow;
    ImageView backarrow;
    TextView actBar_title;
    ImageView info_icon;
    /**
     * Sent with the permission request and matched again in onRequestPermissionsResult.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;
    /**
     * Coordinates stay at 0.0 until getLocation reads them from the tracker.
     */
    double latitude = 0.0;
    double longitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_location);
        activity = this;
        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();
        progressDialog = new ProgressDialog(AskLocationActivity.this, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        btnAllow = (Button) findViewById(R.id.btnAllow);
        btnNotnow = (Button) findViewById(R.id.btnNotnow);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.GONE);
        actBar_title.setText("");

        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without internet the button does nothing and shows no message.
                boolean isInternet = UtilityMethods.isInternetAvailable(activity);
                if (isInternet) {
                    if (!(checklocationPermission())) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSION_REQUEST_CODE);
                    } else {
                        getLocation();
                    }
                }
            }
        });

        btnNotnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second setFlags replaces the first, so the intent carries CLEAR_TOP plus the
                // three added flags. CLEAR_TASK with NEW_TASK makes MainActivity the only activity
                // in a new task.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    //checking the required permissions are given or not
    private boolean checklocationPermission() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * handles the result of the location permission request
     *
     * @param requestCode  for the request of the permission dialog
     * @param permissions  array of string representing the permission
     * @param grantResults array of int that shows the permissions granted or not
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled permission dialog gives an empty grantResults, which is treated the same as
        // a denial.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean access_fine_location = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (access_fine_location) {
                Log.i("errorCheck", "YES");
                getLocation();
            } else {
                // After a denial the screen stays open, and the user can press Allow to be asked
                // again.
                Log.i("errorCheck", "NO");
            }
        }
    }

    /**
     * Needs the location permission already granted, since both callers check it first.
     */
    public void getLocation() {
        GPSTracker gps = new GPSTracker(activity);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            System.out.println("test123 lat" + String.valueOf(latitude));
            System.out.println("test123 lng" + String.valueOf(longitude));
            // When both coordinates are exactly 0.0, MainActivity is started without the
            // isLocationOn extra. Either way this screen is finished.
            if (latitude == 0.0 && longitude == 0.0) {
                Intent i = new Intent(activity, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                finish();
            } else {
                Intent i = new Intent(activity, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                bundle.putString("isLocationOn", "Y");
                i.putExtras(bundle);
                startActivity(i);
                finish();
            }
        } else {
            // The user stays on this screen, so Allow can be pressed again after changing
            // settings.
            gps.showSettingsAlert();
        }
    }
}
