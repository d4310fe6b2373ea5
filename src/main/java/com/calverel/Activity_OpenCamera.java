/*
 * Shows a photo whose file path arrives in the launching intent and, when the upload button is
 * tapped, sends it as a chat image to the user named by the "toUserid" extra. onCreate reads the
 * path and recipient from the intent and loads the signed-in user from the local database. It then
 * decodes the file into a preview. addchatimage relies on that state: it posts the token, member
 * id, recipient and image file as one multipart request, and the server's status decides whether
 * the screen closes.
 */
package com.calverel;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.Sucess;
import com.calverel.Utils.UtilityMethods;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_OpenCamera extends CoreActivity {

    private Bundle bundle;
    private ImageView imgPreview;
    private ProgressDialog progressDialog;
    private byte[] bytedoc;
    private String path;
    DrawerLayout mDrawerLayout;

    ImageView my_inbox_menu;

    long totalSize = 0;
    Button btnUpload;

    Bitmap bitmap;

    LinearLayout tv_nodata;

    String Status;
    String response_message;

    /**
     * Read once in onCreate; its token and member id become the first two text parts of every
     * upload.
     */
    LoginData objUser;
    private Activity_OpenCamera activity;

    /**
     * Sent as the recipient text part; stays empty only when the intent carries no extras at all.
     */
    String toUserid = "";
    String UploadImage = "";
    Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_camera);

        this.activity = this;
        imgPreview = (ImageView)this.findViewById(R.id.imgPreview);
        btnUpload = (Button) this.findViewById(R.id.btnUpload);
        btn_back = (Button) this.findViewById(R.id.btn_back);
        // The database is opened and closed around a single read, so the user record is already in
        // memory before any upload can start.
        Database db = new Database(this.activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();
        // Not cancelable, so the spinner cannot be dismissed while a request is in flight; each
        // callback path dismisses it.
        this.progressDialog = new ProgressDialog(this.activity, R.style.CustomDialog);
        this.progressDialog.setCancelable(false);
        this.bundle = getIntent().getExtras();
        if (bundle != null) {
            this.path = bundle.getString("path");
            toUserid = bundle.getString("toUserid");
            Log.e("OpenCameraFragment", "path" + this.path);
        }

        System.out.println("test123 path==" +path);
        System.out.println("test123 toUserid==" +toUserid);


        this.imgPreview.setVisibility(View.VISIBLE);


        // Default options decode the file at full size; Glide then only displays the decoded
        // bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeFile(this.path, options);

      Glide.with(activity).load(bitmap).placeholder(R.color.app_color_f6).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgPreview);

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked here and again inside addchatimage; when offline the tap
                // does nothing and no message is shown.
                if (UtilityMethods.isInternetAvailable(activity)) {
                    addchatimage();
                }

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Builds three text/plain parts and one file part named "image", then enqueues the call
     * asynchronously; the outcome is handled only in the callbacks below.
     */
    public void addchatimage() {
        Log.e("Button", "    Clicked...");
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface api;
            api = RBRestClient.getClient();
            File file = new File(path);
            // The upload name is the current local time plus "_photo1.jpg", so the server never
            // sees the original file name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part imageBody = MultipartBody.Part.createFormData("image", timeStamp + "_photo1.jpg", requestBody);

            System.out.println("test123In"+imageBody );
            System.out.println("test123"+objUser.getMemberid());
            System.out.println("test123 touserid"+toUserid);
            System.out.println("test123"+imageBody);


            Call<Object> call = api.addchatimage(
                    RequestBody.create(MediaType.parse("text/plain"), objUser.getToken()),
                    RequestBody.create(MediaType.parse("text/plain"), objUser.getMemberid()),
                    RequestBody.create(MediaType.parse("text/plain"), toUserid),
                    imageBody
            );
            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>() {

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    Log.e("TAG", "response 33: " + gson.toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Gson gson1 = new Gson();
                        // The call is typed as Object, so the body is serialized back to JSON and
                        // parsed again to read it as Sucess.
                        Sucess objSucess = gson1.fromJson(gson1.toJson(response.body()), Sucess.class);
                        // "S" closes the screen, "TE" hands off to the expired-token handling, and
                        // any other status shows the server's message.
                        if (objSucess.getStatus().equals("S")) {
                            finish();
                        } else if (objSucess.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(objSucess.getMessage(), activity);
                        }
                    } else {
                        // Any non-200 response is only logged; the screen stays open and the user
                        // may tap upload again.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // On a network failure the dialog closes and the error is logged without user
                    // feedback.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
    }


}
