/*
 * Lets the signed-in member switch five kinds of notification on or off, and opens the block list.
 * onCreate reads the stored user, wires each ToggleButton, and loads the current settings with
 * getnotificationsetting. A tap writes a one-letter type code and "Y" or "N" into the shared
 * fields notificationType and isnotification, then calls savenotificationsetting to send them. On
 * an "S" reply it reloads the settings, so every toggle shows the server's values. Both requests
 * need a connection; when offline they send nothing.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyNotificationSetting;
import com.calverel.Retrofit.MyNotificationSettingData;
import com.calverel.Retrofit.Sucess;
import com.calverel.Utils.UtilityMethods;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacySettingActivity extends CoreActivity {

    ImageView backarrow,info_icon;
    TextView actBar_title;
    FABsMenu menu;
    TitleFAB view1,view2,view3,view4,view5;
    private PrivacySettingActivity activity;
    private AlertDialog progressDialog;
    LoginData objUser;
    LinearLayout blockLL;
    ToggleButton isCommentMyPost,isLikeMyPhoto,isFollowMyAccount,isDirectMsg,isMentionPostComment;
    /**
     * Filled by the last successful load, and only its first entry is read.
     */
    private ArrayList<MyNotificationSettingData> myNotificationSettingData;
    /**
     * A toggle's click handler writes both fields just before calling savenotificationsetting,
     * which reads them while building the request, so they describe the latest tap.
     */
    String isnotification = "";
    String notificationType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        activity = this;

        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();
        // The dialog cannot be cancelled, so only the request callbacks close it.
        progressDialog = new ProgressDialog(activity,R.style.CustomDialog);
        progressDialog.setCancelable(false);

        isCommentMyPost = (ToggleButton) findViewById(R.id.isCommentMyPost);
        isLikeMyPhoto = (ToggleButton) findViewById(R.id.isLikeMyPhoto);
        isFollowMyAccount = (ToggleButton) findViewById(R.id.isFollowMyAccount);
        isDirectMsg = (ToggleButton) findViewById(R.id.isDirectMsg);
        isMentionPostComment = (ToggleButton) findViewById(R.id.isMentionPostComment);
        blockLL = findViewById(R.id.blockLL);

        backarrow = (findViewById(R.id.backarrow));
        actBar_title = (findViewById(R.id.actBar_title));
        info_icon = (findViewById(R.id.info_icon));
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Privacy Setting");

        // Opens the block list screen, passing no extras with the Intent.
        blockLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,BlockListActivity.class);
                startActivity(intent);
            }
        });
        // A ToggleButton flips its state before its click listeners run, so isChecked already
        // gives the new value. "C" is the type code sent for this toggle.
        isCommentMyPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationType = "C";
                if (isCommentMyPost.isChecked()) {
                    isnotification = "Y";
                    savenotificationsetting();
                } else {
                    isnotification = "N";
                    savenotificationsetting();
                }
            }
        });
        // Same pattern as the toggle above, sending type code "L".
        isLikeMyPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationType = "L";
                if (isLikeMyPhoto.isChecked()) {
                    isnotification = "Y";
                    savenotificationsetting();
                } else {
                    isnotification = "N";
                    savenotificationsetting();
                }
            }
        });
        // Same pattern, sending type code "F".
        isFollowMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationType = "F";
                if (isFollowMyAccount.isChecked()) {
                    isnotification = "Y";
                    savenotificationsetting();
                } else {
                    isnotification = "N";
                    savenotificationsetting();
                }
            }
        });
        // Same pattern, sending type code "D".
        isDirectMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationType = "D";
                if (isDirectMsg.isChecked()) {
                    isnotification = "Y";
                    savenotificationsetting();
                } else {
                    isnotification = "N";
                    savenotificationsetting();
                }
            }
        });
        // Same pattern, sending type code "M".
        isMentionPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationType = "M";
                if (isMentionPostComment.isChecked()) {
                    isnotification = "Y";
                    savenotificationsetting();
                } else {
                    isnotification = "N";
                    savenotificationsetting();
                }
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menu = findViewById(R.id.fabs_menu);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);


        // When offline at start, a toast is shown and the toggles keep the state set in the
        // layout.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getnotificationsetting();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the member's settings and sets all five toggles from them. It returns true in every
     * case, including offline, where nothing is sent and no message is shown.
     */
    public boolean getnotificationsetting() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            // A dialog is shown for each request, so after a successful save it appears again for
            // the reload.
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            Call<Object> call = RBRestClient.getClient().getnotificationsetting(objUser.getToken(), objUser.getMemberid());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    if (response.code() == 200) {
                        MyNotificationSetting MyNotificationSetting = new Gson().fromJson(new Gson().toJson(response.body()), MyNotificationSetting.class);
                        if (MyNotificationSetting.getStatus().equals("S")) {
                                // At least one entry is expected, and only index 0 is read. A flag
                                // counts as on only when it equals "Y" exactly; any other value,
                                // such as "y" or "N", unchecks the toggle.
                                myNotificationSettingData = (ArrayList<MyNotificationSettingData>)MyNotificationSetting.getMynotificationsettingData();
                            // setChecked does not call the OnClickListener, so setting toggles
                            // here does not send a save back to the server.
                            if (myNotificationSettingData.get(0).getIscommentnotification().equals("Y")){
                                isCommentMyPost.setChecked(true);
                            }else {
                                isCommentMyPost.setChecked(false);
                            }
                            if (myNotificationSettingData.get(0).getIslikenotification().equals("Y")){
                                isLikeMyPhoto.setChecked(true);
                            }else {
                                isLikeMyPhoto.setChecked(false);
                            }
                            if (myNotificationSettingData.get(0).getIsfollownotification().equals("Y")){
                                isFollowMyAccount.setChecked(true);
                            }else {
                                isFollowMyAccount.setChecked(false);
                            }
                            if (myNotificationSettingData.get(0).getIsdirectmessagenotification().equals("Y")){
                                isDirectMsg.setChecked(true);
                            }else {
                                isDirectMsg.setChecked(false);
                            }
                            if (myNotificationSettingData.get(0).getIsmentionnotification().equals("Y")){
                                isMentionPostComment.setChecked(true);
                            }else {
                                isMentionPostComment.setChecked(false);
                            }

                        } else if (MyNotificationSetting.getStatus().equals("TE")) {
                            // The "TE" status goes to the expired-token handling; any other
                            // non-"S" status shows the server's message.
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(MyNotificationSetting.getMessage(), activity);
                        }
                    } else {
                        // Non-200 responses and failures are only logged, and the toggles keep
                        // whatever state they had.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(response.code()));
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
     * Sends the single change held in isnotification and notificationType, and always returns
     * true. When offline nothing is sent and no message is shown, while the tapped toggle stays
     * flipped on screen.
     */
    public boolean savenotificationsetting() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            System.out.println("test123 userid" + objUser.getMemberid());
            System.out.println("test123 isnotification" + isnotification);
            System.out.println("test123 notificationtype" + notificationType);
            // The field values are read now, when the call is built, so a later tap that changes
            // them does not alter this request.
            Call<Object> call = RBRestClient.getClient().savenotificationsetting(objUser.getToken(), objUser.getMemberid(),isnotification,notificationType);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    if (response.code() == 200) {
                        Sucess sucess = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        if (sucess.getStatus().equals("S")) {
                            // On success the full settings are reloaded instead of trusting the
                            // local toggle, so the screen matches what the server stored.
                            getnotificationsetting();
                        } else if (sucess.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            // The tapped toggle is not reverted here; it keeps its new state while
                            // the message is shown.
                            UtilityMethods.showToastTastyFailure(sucess.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(response.code()));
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
