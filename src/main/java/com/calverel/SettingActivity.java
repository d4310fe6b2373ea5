/*
 * Shows the profile settings screen: the stored user's name, photo and verified badge, and a
 * change-password row for source E accounts. Each row tap opens its screen or the logout alert.
 * onCreate starts a Play in-app review request and keeps its ReviewInfo when it succeeds. The rate
 * row uses that ReviewInfo through openRatePopup unless the IsReviewAdded preference is already Y,
 * and openRatePopup writes that Y after a successful flow. onResume reloads the user from the
 * database, so changes saved elsewhere appear on return.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.squareup.picasso.Picasso;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

public class SettingActivity extends CoreActivity {
    private SettingActivity activity;
    ImageView backarrow, info_icon, userPic, isMemberVerfied;
    TextView actBar_title, userName;

    LinearLayout editProfileLL, changePasswordLL, makeBusinessLL, getVerfiedLL, notificationPriLL, instaLL, mysavedPinsLL,
            contactUsLL, helpLL, logoutLL,rateLL;
    LoginData objUser;
    private AlertDialog progressDialog;


    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    /**
     * Both this field and openRatePopup use the private file mypref. So the flag written after a
     * review is the same one the rate row checks.
     */
    SharedPreferences prefs;
    ReviewManager manager;
    /**
     * Stays null until requestReviewFlow succeeds. While it is null, openRatePopup does nothing.
     */
    ReviewInfo reviewInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        activity = this;

        Database db = new Database(activity);
        db.open();

        objUser = db.retrieveUserRes();
        db.close();
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);

        manager = ReviewManagerFactory.create(activity);
        // The request completes asynchronously, so a tap on the rate row soon after opening can
        // still find reviewInfo null.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
                System.out.println("test123 reviewInfo" + reviewInfo);

            }
        });

        userPic = (ImageView) findViewById(R.id.userPic);
        userName = (TextView) findViewById(R.id.userName);
        editProfileLL = (LinearLayout) findViewById(R.id.editProfileLL);
        changePasswordLL = (LinearLayout) findViewById(R.id.changePasswordLL);
        makeBusinessLL = (LinearLayout) findViewById(R.id.makeBusinessLL);
        getVerfiedLL = (LinearLayout) findViewById(R.id.getVerfiedLL);
        notificationPriLL = (LinearLayout) findViewById(R.id.notificationPriLL);
        instaLL = (LinearLayout) findViewById(R.id.instaLL);
        mysavedPinsLL = (LinearLayout) findViewById(R.id.mysavedPinsLL);
        contactUsLL = (LinearLayout) findViewById(R.id.contactUsLL);
        logoutLL = (LinearLayout) findViewById(R.id.logoutLL);
        helpLL = (LinearLayout) findViewById(R.id.helpLL);
        rateLL = (LinearLayout) findViewById(R.id.rateLL);

        isMemberVerfied = (ImageView) findViewById(R.id.isMemberVerfied);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);

        info_icon = (ImageView) findViewById(R.id.info_icon);
        info_icon.setVisibility(View.INVISIBLE);

        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);

        actBar_title.setText("Profile Settings");

        // Only the exact value Y makes the badge visible; nothing here hides it again.
        if (objUser.getIsverified().equals("Y")) {
            isMemberVerfied.setVisibility(View.VISIBLE);
        }

        // Source E is the only case that makes the row visible. The click handler repeats the
        // check, so the row opens nothing for other sources.
        if (objUser.getSource().equals("E")) {
            changePasswordLL.setVisibility(View.VISIBLE);
        }

        if (objUser.getFullname() != null) {
            userName.setText(objUser.getFullname());
        }

        System.out.println("test123" + objUser.getProfileimage());
        // A null or empty URL leaves userPic as the layout set it. Otherwise Picasso loads the
        // URL, showing profilepic while loading and on error.
        if (objUser.getProfileimage() != null && !objUser.getProfileimage().equals("")) {
            Picasso.with(activity).load(objUser.getProfileimage()).placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(userPic);
        }

        logoutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutAlert(activity);
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        editProfileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, ProfileAcitvity.class);
                startActivity(in);
            }
        });

        changePasswordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (objUser.getSource().equals("E")) {
                    Intent in = new Intent(activity, ChangePasswordAcitvity.class);
                    startActivity(in);
                }

            }
        });

        makeBusinessLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, BusinessAccountActivity.class);
                startActivity(in);
            }
        });

        getVerfiedLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, GetVerifiedActivity.class);
                startActivity(in);
            }
        });

        notificationPriLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, PrivacySettingActivity.class);
                startActivity(in);
            }
        });

        mysavedPinsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, MySavedPinActivity.class);
                startActivity(in);
            }
        });

        contactUsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, ContactUsActivity.class);
                startActivity(in);
            }
        });

        helpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, HelpActivity.class);
                startActivity(in);
            }
        });

        rateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing key defaults to empty, so the first tap goes to the review flow.
                String IsReviewAdded = prefs.getString("IsReviewAdded", "");
                if (IsReviewAdded.equals("Y")) {
                    Toast.makeText(activity, "You have already reviewed this app!", Toast.LENGTH_SHORT).show();
                } else {
                    openRatePopup();
                }
            }
        });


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
        // onResume also runs right after onCreate, so on first start the user is read twice. Later
        // it picks up a name or photo saved by another screen.
        Database db = new Database(activity);
        db.open();

        objUser = db.retrieveUserRes();
        db.close();

        if (objUser.getFullname() != null) {
            userName.setText(objUser.getFullname());
        }
        if (objUser.getProfileimage() != null && !objUser.getProfileimage().equals("")) {
            // Unlike the load in onCreate, this one sets no placeholder or error drawable.
            Picasso.with(activity).load(objUser.getProfileimage()).into(userPic);
        }
    }


    public void openRatePopup() {
        // Without a ReviewInfo, the tap has no effect and no message is shown.
        if (reviewInfo != null) {
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override public void onComplete(Task<Void> task) {
                    // Only a successful flow sets IsReviewAdded to Y. commit writes synchronously,
                    // so the next tap on the rate row already sees the flag.
                    if (task.isSuccessful()) {
                        SharedPreferences shp = getSharedPreferences("mypref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = shp.edit();
                        editor.putString("IsReviewAdded", "Y");
                        editor.commit();
                        Toast.makeText(activity, "Review Sucessfull", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
