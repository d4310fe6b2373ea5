/*
 * Screen for editing the description of one existing post. onCreate reads the stored user's token
 * and member id and the "postid" extra, then wires the toolbar. If online it fetches the post to
 * fill the text field; offline it shows the no-data panel and hides send. Send checks for
 * non-blank text and calls updatepost. Both requests show a non-cancelable progress dialog, act on
 * HTTP 200 by status string ("S" success, "TE" passed to UtilityMethods.ExpiredToken, anything
 * else shows the server message) and only log other codes or failures. A confirmed update stores a
 * flag in preferences and closes the screen.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.PostDetail;
import com.calverel.Retrofit.PostDetailData;
import com.calverel.Retrofit.Sucess;
import com.calverel.Utils.UtilityMethods;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePostActivity extends CoreActivity {
    /**
     * Self reference used as the Context inside anonymous listeners and callbacks.
     */
    private UpdatePostActivity activity;
    private AlertDialog progressDialog;

    /**
     * Loaded once in onCreate; every request takes its token and member id from here.
     */
    LoginData objUser;
    EditText txtPostdesc;
    LinearLayout noDataLL,mainLL;
    /**
     * These fields hide CoreActivity's fields of the same names; they are bound here in onCreate,
     * while CoreActivity.onResume binds its own copies.
     */
    FABsMenu menu;
    LinearLayout leftLL,leftLL2;
    TextView actBar_title;
    ImageView backarrow,send_icon;
    TitleFAB view1,view2,view3,view4,view5;
    /**
     * Filled by getpostdetail; only its first entry is read.
     */
    private ArrayList<PostDetailData> postdetailDataArrayList;
    String postid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_post);
        activity = UpdatePostActivity.this;

        final Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        try
        {
            // getExtras() is null when the intent has no extras, so the exception is swallowed and
            // postid stays ""; if extras exist without the key, getString returns null instead.
            postid=getIntent().getExtras().getString("postid") ;
        }catch (Exception ex)
        {
        }

        System.out.println("test123 postid="+postid);


        // Non-cancelable so the user cannot dismiss it while a request is pending; every response
        // and failure path dismisses it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        txtPostdesc = (EditText) findViewById(R.id.txtPostdesc);

        noDataLL = (LinearLayout) findViewById(R.id.noDataLL);
        mainLL = (LinearLayout) findViewById(R.id.mainLL);
        send_icon = (ImageView) findViewById(R.id.send_icon);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        send_icon.setVisibility(View.VISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Update Post");
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        menu = (FABsMenu) findViewById(R.id.fabs_menu);
        view1 = (TitleFAB) findViewById(R.id.view1);
        view2 = (TitleFAB) findViewById(R.id.view2);
        view3 = (TitleFAB) findViewById(R.id.view3);
        view4 = (TitleFAB) findViewById(R.id.view4);
        view5 = (TitleFAB) findViewById(R.id.view5);

        send_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed check, so input of only spaces shows a warning and sends nothing.
                if (txtPostdesc.getText().toString().trim().equals(""))
                {
                    UtilityMethods.showToastTastyWarning("Please Enter Description",activity);
                }
                else if (UtilityMethods.isInternetAvailable(activity))
                {
                    updatepost();
                }
                else {
                    UtilityMethods.showToastTastyFailure("Aah! Looks like you in remote location. Retry now",activity);
                }
            }
        });


        // Initial load of the current description.
        if (UtilityMethods.isInternetAvailable(activity))
        {
            getpostdetail();
        }
        else {
            noDataLL.setVisibility(View.VISIBLE);
            mainLL.setVisibility(View.GONE);
            send_icon.setVisibility(View.GONE);
            UtilityMethods.showToastTastyFailure("No network connection",activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the post and fills the editor. The request is asynchronous, so the true result says
     * nothing about success, and nothing happens when offline. Arguments go as token, post id,
     * member id, an order that differs from updatepost.
     */
    public boolean getpostdetail() {
        if (UtilityMethods.isInternetAvailable(this)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("postId = " + postid);
            System.out.println("memberId = " + objUser.getMemberid());

            Call<Object> call = apiService.getpostdetail(objUser.getToken(),postid,objUser.getMemberid());


            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        // Retrofit yields the body as a generic Object, so it is turned back into
                        // JSON and parsed into PostDetail to get typed fields.
                        String json = new Gson().toJson(response.body());
                        PostDetail postDetail = new Gson().fromJson(json, PostDetail.class);
                        if (postDetail.getStatus().equals("S")) {
                            postdetailDataArrayList = (ArrayList<PostDetailData>) postDetail.getPostdetaildata();
                            // Fills the editor with the first entry's description so the user
                            // edits the current text.
                            txtPostdesc.setText(postdetailDataArrayList.get(0).getDescription());
                        }else if(postDetail.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }else {
                            UtilityMethods.showToastTastyFailure(postDetail.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        // Non-200 codes are only logged; no toast is shown.
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Transport errors are only logged after the dialog closes.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());

                }
            });
        }
        return true;
    }

    /**
     * Sends token, member id, post id and the trimmed text. Like getpostdetail it returns true at
     * once, before the result is known.
     */
    public boolean updatepost() {
        if (UtilityMethods.isInternetAvailable(this)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("userId="+objUser.getMemberid());
            System.out.println("postid="+postid);

            Call<Object> call = apiService.updatepost(objUser.getToken(),objUser.getMemberid(),postid,txtPostdesc.getText().toString().trim());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        String json = new Gson().toJson(response.body());
                        Sucess sucess = new Gson().fromJson(json, Sucess.class);
                        if (sucess.getStatus().equals("S")) {
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
                            sweetAlertDialog.setTitleText("Gypsy").setContentText(sucess.getMessage()).setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            dialog.dismiss();

                                            // Before the screen closes, writes "Y" under
                                            // "CommentAdded" in the private "mypref" preferences;
                                            // commit writes synchronously.
                                            SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                                            editor.putString("CommentAdded", "Y");
                                            editor.commit();

                                            finish();

                                        }
                                    }).show();
                            // Looked up after show(), once the dialog's views exist, to restyle
                            // the library's confirm button.
                            Button btn = (Button) sweetAlertDialog.findViewById(R.id.confirm_button);
                            btn.setBackgroundResource(R.drawable.btn_blue);
                        }else if(sucess.getStatus().equals("TE")) {
                            // "TE" responses are handed to UtilityMethods.ExpiredToken instead of
                            // showing the message.
                            UtilityMethods.ExpiredToken(activity);
                        }else {
                            UtilityMethods.showToastTastyFailure(sucess.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        // As in getpostdetail, a non-200 code is logged with no message to the
                        // user.
                        Log.e("APICALL ELSE", "    " + String.valueOf(code));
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
