/*
 * Runs the profile editing screen. At creation it loads the stored user from the local Database to
 * get the token and member id, then getprofile fetches the server profile and fills the form.
 * Tapping the picture goes through a permission check to a bottom menu that launches the camera or
 * gallery. onActivityResult passes the chosen image to the cropper and turns the crop result into
 * JPEG bytes in bytedoc. updateprofile sends the text fields, plus the image when bytedoc is set,
 * as a multipart request. On success it writes the returned member id, full name and image to the
 * local database and opens MyAccountActivity.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.Login;
import com.calverel.Retrofit.LoginData;
import com.calverel.Utils.UtilityMethods;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ProfileAcitvity extends CoreActivity {
    /**
     * JPEG bytes of the last successful crop, stored at quality 100 from the full-size bitmap
     * rather than the 450x450 display copy. It is null until a crop succeeds, and updateprofile
     * adds an image part only when it is non-null.
     */
    public byte[] bytedoc;
    EditText txtfullname;
    EditText txtemail;
    EditText txtuserName;
    EditText txtdesc;
    ToggleButton toggleBtn;
    Button btnSubmit;
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    /**
     * Gender sent with the update, either "Male" or "Female". It is set in onCreate and by the
     * toggle listener.
     */
    String genderType = "";
    /**
     * Stored user record whose token and member id both network requests send.
     */
    LoginData objUser;
    ImageView userPic;
    Button takePhotoBtn;
    Button choosLibBtn;
    Button cancelBtn;
    /**
     * Absolute path the camera app is told to write to. It is set when the take-photo button is
     * tapped and read back in the REQUEST_IMAGE_CAPTURE branch of onActivityResult.
     */
    String pictureImagePath = "";
    /**
     * Shares the value 1 with PERMISSION_REQUEST_CODE without conflict, because activity results
     * and permission results arrive through separate callbacks.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int PERMISSION_REQUEST_CODE = 1;
    ImageView backarrow;
    TextView actBar_title;
    ImageView info_icon;
    BottomDialog mImagePickerMenu;
    /**
     * Profile entries from the last getprofile response; only the first entry is read.
     */
    private ArrayList<LoginData> profileDataArrayList;
    /**
     * Non-cancelable dialog shown before each request and dismissed in every response and failure
     * path.
     */
    private AlertDialog progressDialog;
    private ProfileAcitvity activity;
    private static final int REQUEST_CAMERA = 101;
    /**
     * Request code for the gallery pick, kept distinct from REQUEST_IMAGE_CAPTURE so
     * onActivityResult can tell the two sources apart.
     */
    private static final int SELECT_FILE = 102;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_acitvity);
        this.activity = this;
        // The user record is read before any view setup, because both getprofile and updateprofile
        // need objUser's token and member id. The read runs on the main thread.
        final Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();
        // setCancelable(false) stops the user from dismissing the dialog while a request is
        // running, so the form can't be edited mid-request.
        progressDialog = new ProgressDialog(activity,R.style.CustomDialog);
        progressDialog.setCancelable(false);
        txtfullname = findViewById(R.id.txtfullname);
        txtuserName = findViewById(R.id.txtuserName);
        txtemail = findViewById(R.id.txtemail);
        txtdesc = findViewById(R.id.txtdesc);
        toggleBtn = findViewById(R.id.toggleBtn);
        userPic = findViewById(R.id.userPic);
        backarrow = findViewById(R.id.backarrow);
        actBar_title = findViewById(R.id.actBar_title);
        info_icon = findViewById(R.id.info_icon);
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Edit Profile");

        btnSubmit = findViewById(R.id.btnSubmit);
        // Checks run in a fixed order: full name, username, then description must each be
        // non-blank after trimming. The first one that fails shows a warning and nothing is sent.
        // Email is not checked because the field is disabled below. Only when all three pass does
        // the network check decide between updateprofile and a failure toast.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtfullname.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Full Name ", activity);
                } else if (txtuserName.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Your Username", activity);
                } else if (txtdesc.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Descriptione ", activity);
                } else if (UtilityMethods.isInternetAvailable(activity) == true) {
                    updateprofile();
                } else {
                    UtilityMethods.showToastTastyFailure("No network connection", activity);
                }
            }
        });
        // Email is shown but cannot be edited, and updateprofile sends no email part.
        txtemail.setEnabled(false);
        // Default used until the toggle changes. When getprofile calls setChecked, the listener
        // fires only if the checked state actually changes. For example, if the server says "Male"
        // and the toggle is already unchecked, no event fires and this "Male" stays.
        genderType = "Male";
        System.out.println("test123" + genderType);
        // Checked maps to "Female" and unchecked maps to "Male". This is the reverse of the
        // mapping getprofile uses when it sets the toggle.
        toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    genderType = "Female";
                } else {
                    genderType = "Male";
                }
                System.out.println("" + genderType);
            }
        });
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The profile is fetched once per creation; onResume does not reload it. getprofile
        // repeats the connectivity check itself, so this outer check only adds the toast.
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            getprofile();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }

        // Tapping the picture is the entry point to the whole image selection flow.
        userPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosImage();


            }
        });


        // The FAB menu and its five title buttons are looked up, but no listeners are attached in
        // this class.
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


    }

    /**
     * If either permission is missing, both are requested together. onRequestPermissionsResult
     * calls this method again once both are granted. Otherwise a bottom dialog is built from
     * pop_up_menu_layout with a 0.7 dim, and its buttons are wired in initImagePickerMenu when the
     * view is bound.
     */
    public void choosImage() {

        if (!checkPermission()) {
            ActivityCompat.requestPermissions(activity, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            mImagePickerMenu = BottomDialog.create(getSupportFragmentManager());
            mImagePickerMenu.setViewListener(new BottomDialog.ViewListener() {
                @Override
                public void bindView(View v) {
                    initImagePickerMenu(v);
                }
            })
                    .setLayoutRes(R.layout.pop_up_menu_layout)
                    .setDimAmount(0.7f)
                    .show();
        }
    }


    /**
     * Always returns true, whether or not a request was sent. The request runs asynchronously, so
     * the result says nothing about success.
     */
    public boolean getprofile() {
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            System.out.println("user id= " + objUser.getMemberid());
            // The request sends the token and member id. enqueue runs it off the main thread, and
            // Retrofit on Android delivers the callbacks on the main thread, which lets them touch
            // the views directly.
            final Call<Object> getmyprofile_response = service.getprofile(objUser.getToken(), objUser.getMemberid());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + getmyprofile_response.request().url());

            getmyprofile_response.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(final Call<Object> call, final Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    switch (statusCode) {
                        case 200:
                            final Gson gson = new Gson();
                            // The body arrives as an untyped Object. It is serialized back to JSON
                            // and parsed into Login to get typed getters.
                            final String jsonStringFromResponse = gson.toJson(response.body());
                            final Login loginResponse = gson.fromJson(jsonStringFromResponse, Login.class);

                            // Only status "S" fills the form; any other status leaves the fields
                            // as they were, with no message.
                            if (loginResponse.getStatus().equals("S")) {
                                profileDataArrayList = (ArrayList<LoginData>) loginResponse.getLogindata();
                                txtfullname.setText(profileDataArrayList.get(0).getFullname());
                                txtuserName.setText(profileDataArrayList.get(0).getUsername());
                                txtemail.setText(profileDataArrayList.get(0).getEmail());
                                txtdesc.setText(profileDataArrayList.get(0).getDescription());
                                // A gender other than exactly "Male" or "Female" leaves the
                                // toggle, and therefore genderType, unchanged.
                                if (profileDataArrayList.get(0).getGender().equals("Male")) {
                                    toggleBtn.setChecked(false);
                                } else if (profileDataArrayList.get(0).getGender().equals("Female")) {
                                    toggleBtn.setChecked(true);
                                }
                                // An empty image URL keeps the current picture. Otherwise Picasso
                                // shows the profilepic drawable while loading and again if loading
                                // fails.
                                if (!profileDataArrayList.get(0).getProfileimage().equals("")) {
                                    Picasso.with(activity).load(profileDataArrayList.get(0).getProfileimage()).placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(userPic);
                                }

                            }

                            break;
                        // For a non-200 status the code is only logged. The dialog was already
                        // dismissed at the top of onResponse.
                        default:
                            progressDialog.dismiss();
                            Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                            break;

                    }

                }

                @Override
                public void onFailure(final Call<Object> call, final Throwable t) {
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });

        }
        return true;
    }

    /**
     * Handles three linked steps: a camera or gallery result starts the cropper, and the cropper's
     * own result comes back here to produce bytedoc. Nothing is processed unless resultCode is
     * RESULT_OK, so cancelling the camera, gallery or crop leaves the state untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("test123 onActivityResult1");
        System.out.println("test123 onActivityResult2=" + requestCode);
        if (resultCode == RESULT_OK) {
            System.out.println("test123 requestCode=" + requestCode);
            // The camera wrote its image to pictureImagePath through EXTRA_OUTPUT, so the result
            // intent's data is not used here.
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                System.out.println("test123 requestCode2=" + requestCode);
                File imgFile = new File(pictureImagePath);
                if (imgFile.exists()) {
                    Uri path = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = FileProvider.getUriForFile(activity, "com.calverel.provider", imgFile);
                    } else {
                        path = Uri.fromFile(imgFile);
                    }
                    System.out.println("path" + path);
                    System.out.println("pictureImagePath" + pictureImagePath);
                    // Cropping uses a fixed aspect ratio and a minimum crop window of 600x600. Its
                    // result returns to this method with CropImage's request code.
                    CropImage.activity(path)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setFixAspectRatio(true)
                            .setMinCropWindowSize(600, 600)
                            .start(activity);

                } else {
                    System.out.println("File doesn't exists.");
                }
            } else if (requestCode == SELECT_FILE) {
                // The gallery returns the chosen image's content URI in the result intent. This
                // crop sets no minimum window size.
                Uri uri = data.getData();

                CropImage.activity(uri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .start(activity);
            } else {
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        Uri resultUri = result.getUri();
                        try {

                            // Any failure to load or scale the bitmap only prints the stack trace,
                            // leaving bytedoc and the displayed picture unchanged.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), resultUri);
                            System.out.println("User Image" + bitmap);
                            // The 450x450 copy is used only for display; the upload bytes come
                            // from the unscaled bitmap.
                            Bitmap bMapScaled = Bitmap.createScaledBitmap(bitmap, 450, 450, true);

                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bytedoc = bos.toByteArray();
                            userPic.setImageBitmap(bMapScaled);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }
                }
            }
        }
        System.out.println("test123 else=" + requestCode);
    }

    /**
     * Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted; one missing
     * permission is enough to trigger a new request.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(activity, CAMERA);
        int result1 = ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sends the profile update as multipart form parts. The image part is named "profileimage" and
     * its file name is the current time in yyyyMMdd_HHmmss followed by "_photo1.jpg". It is built
     * only when bytedoc holds a crop; otherwise the part passed is null.
     */
    public void updateprofile() {

            Log.e("Button", "    Clicked...");

            if (UtilityMethods.isInternetAvailable(activity) == true) {
                progressDialog.show();
                Log.e("Internet   ", "Available.....");
                RBRestClient.RBApiInterface service = RBRestClient.getClient();
                String devicetoken = "";
                System.out.println("devicetoken------>>" + devicetoken);

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                MultipartBody.Part body = null;
                if (bytedoc != null) {
                    RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), bytedoc);
                    body = MultipartBody.Part.createFormData("profileimage", timeStamp + "_photo1.jpg", reqFile);
                }
                // Text parts are sent as text/plain. Names and description are trimmed, matching
                // the values the submit validation checked.
                RequestBody rb_token = RequestBody.create(MediaType.parse("text/plain"), objUser.getToken());
                RequestBody rb_userid = RequestBody.create(MediaType.parse("text/plain"), objUser.getMemberid());
                RequestBody rb_fullname = RequestBody.create(MediaType.parse("text/plain"), txtfullname.getText().toString().trim());
                RequestBody rb_username = RequestBody.create(MediaType.parse("text/plain"), txtuserName.getText().toString().trim());
                RequestBody rb_gender = RequestBody.create(MediaType.parse("text/plain"), genderType);
                RequestBody rb_description = RequestBody.create(MediaType.parse("text/plain"), txtdesc.getText().toString().trim());
                System.out.println("test123" + objUser.getMemberid());
                System.out.println("test123" + txtfullname.getText().toString());
                System.out.println("test123" + txtuserName.getText().toString());
                System.out.println("test123" + genderType);
                System.out.println("test123" + txtdesc.getText().toString());
                System.out.println("test123" + body);
                final Call<Object> update_response = service.updateprofile(rb_token, rb_userid, rb_fullname, rb_username, rb_gender, rb_description, body);
                Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + update_response.request().url());

                update_response.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(final Call<Object> call, final Response<Object> response) {
                        progressDialog.dismiss();
                        Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                        int statusCode = response.code();
                        switch (statusCode) {
                            case 200:
                                final Gson gson = new Gson();
                                final String jsonStringFromResponse = gson.toJson(response.body());
                                final Login loginResponse = gson.fromJson(jsonStringFromResponse, Login.class);

                                // Status "S" means success, "TE" is passed to
                                // UtilityMethods.ExpiredToken, and any other status shows the
                                // server's message as a failure toast.
                                if (loginResponse.getStatus().equals("S")) {
                                    UtilityMethods.showToastTastySuccess(loginResponse.getMessage(), activity);
                                    // A new LoginData is filled with only the member id, full name
                                    // and profile image from the first returned entry before being
                                    // passed to updateUserDetail. MyAccountActivity is then
                                    // started without finishing this activity, so this screen
                                    // stays on the back stack.
                                    LoginData loginData = new LoginData();

                                    loginData.setMemberid(loginResponse.getLogindata().get(0).getMemberid());
                                    loginData.setFullname(loginResponse.getLogindata().get(0).getFullname());
                                    loginData.setProfileimage(loginResponse.getLogindata().get(0).getProfileimage());
                                    final Database database = new Database(activity);
                                    database.open();
                                    database.updateUserDetail(loginData);
                                    database.close();
                                    Intent i = new Intent(activity, MyAccountActivity.class);
                                    startActivity(i);
                                } else if (loginResponse.getStatus().equals("TE")) {
                                    UtilityMethods.ExpiredToken(activity);

                                } else {
                                    UtilityMethods.showToastTastyFailure(loginResponse.getMessage(), activity);
                                }


                                break;


                            // A non-200 status is only logged; the user sees no message.
                            default:
                                progressDialog.dismiss();
                                Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));

                                break;

                        }

                    }

                    @Override
                    public void onFailure(final Call<Object> call, final Throwable t) {
                        progressDialog.dismiss();
                        Log.e("TAG", "onFailure: " + t.toString());
                    }
                });

        }

    }

    /**
     * The decision reads the current state through checkPermission instead of grantResults, so a
     * grant made outside this dialog still counts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The menu reopens only once both CAMERA and WRITE_EXTERNAL_STORAGE are granted;
                // asking again from here while storage stays refused would loop.
                if (checkPermission()) {
                    Log.i("errorCheck", "YES");
                    choosImage();
                } else {
                    Log.i("errorCheck", "NO");
                }
        }
    }

    /**
     * Called from bindView each time the dialog's view is bound; it reassigns the three button
     * fields from that view.
     */
    private void initImagePickerMenu(View v) {
        takePhotoBtn = v.findViewById(R.id.takePhotoBtn);
        choosLibBtn = v.findViewById(R.id.choosLibBtn);
        cancelBtn = v.findViewById(R.id.cancelBtn);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera's target file is named by the current time to the second in the
                // public Pictures directory. Two photos taken within the same second get the same
                // path.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                final String imageFileName = timeStamp + ".jpg";

                File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;
                File file = new File(pictureImagePath);
                Uri outputFileUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(activity, "com.calverel.provider", file);
                } else {
                    outputFileUri = Uri.fromFile(file);
                }

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle ACTION_IMAGE_CAPTURE, nothing is launched, but the menu is
                // still dismissed.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
                    System.out.println("test123 REQUEST_IMAGE_CAPTURE=1");
                }
                mImagePickerMenu.dismiss();
            }
        });
        choosLibBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a picker over external images; the chosen image comes back under
                // SELECT_FILE.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_FILE);
                mImagePickerMenu.dismiss();
            }
        });
        // Cancel only closes the menu; pictureImagePath and bytedoc keep their previous values.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImagePickerMenu.dismiss();
            }
        });

    }
}
