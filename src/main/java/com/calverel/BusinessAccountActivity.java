/*
 * Lets a signed-in member request a business account. It loads the stored user record, asks the
 * server for the member's business-verification state, and then shows either a verified panel or a
 * form filled with the saved company details. The form takes a name, an optional website, an
 * address and an optional photo; the photo comes from the camera or the gallery, goes through an
 * image cropper and is kept as JPEG bytes in bytedoc until submit sends everything as one
 * multipart request. Camera, gallery and cropper results all arrive in onActivityResult and are
 * told apart by request code, and both network calls share one blocking progress dialog that their
 * callbacks dismiss.
 */
package com.calverel;

import android.Manifest;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.Login;
import com.calverel.Retrofit.LoginData;
import com.calverel.Utils.Constants;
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

/**
 * Screen state lives in fields shared across callbacks; objUser supplies the token and member id
 * for both server calls, so it must be loaded before either call runs.
 */
public class BusinessAccountActivity extends CoreActivity {
    Button btnSubmit;
    EditText txtcompanyname,txtcompanyweb,txtaddress;
    private BusinessAccountActivity activity;
    /**
     * Typed as AlertDialog but built as a ProgressDialog; because setCancelable(false) is set
     * below, only the network callbacks close it.
     */
    private AlertDialog progressDialog;
    public static final String URL_REGEX = "^((https|http)://)((\\w|-)+)(([.]|[/])((\\w|-)+))+";
    LoginData objUser;
    ImageView info_icon,backarrow,plusImage,image1;
    TextView actBar_title,fileattached,txtmesg;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Compressed JPEG of the last cropped image. It stays null until a crop succeeds, and while it
     * is null the submit request carries no image part.
     */
    public byte[] bytedoc;


    private static final int SELECT_FILE = 102;
    LinearLayout selectAttachment,businessverifiedLL,busienssFormLL;
    FABsMenu menu;
    TitleFAB view1,view2,view3,view4,view5;
    CardView imageLL1;
    private static final int REQUEST_CAMERA = 101;
   BottomDialog mImagePickerMenu;
    /**
     * Absolute path of the file the camera is told to write. The take-photo button sets it and the
     * REQUEST_CAMERA result reads it back, so both must see the same value.
     */
    String pictureImagePath = "";
    LinearLayout menuLL;
    Button takePhotoBtn,choosLibBtn,cancelBtn;
    /**
     * Holds the records from the verification response; only index 0 is ever read.
     */
    private ArrayList<LoginData> profileDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_account);
        activity=this;
        // The user record is read once, synchronously, before any request needs it, and the
        // database is closed right after.
        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();

        // One dialog instance serves both requests; each show here is paired with a dismiss in the
        // callbacks.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        txtcompanyname = (EditText)findViewById(R.id.txtcompanyname);
        txtcompanyweb = (EditText)findViewById(R.id.txtcompanyweb);
        txtaddress = (EditText)findViewById(R.id.txtaddress);
        selectAttachment = (LinearLayout) findViewById(R.id.selectAttachment);
        businessverifiedLL = (LinearLayout)findViewById(R.id.businessverifiedLL);
        busienssFormLL = (LinearLayout)findViewById(R.id.busienssFormLL);
        plusImage=(ImageView)findViewById(R.id.plusImage);
        image1=(ImageView)findViewById(R.id.image1);
        imageLL1=(CardView) findViewById(R.id.imageLL1);

        backarrow=(ImageView)findViewById(R.id.backarrow);
        actBar_title=(TextView)findViewById(R.id.actBar_title);
        fileattached=(TextView)findViewById(R.id.fileattached);
        txtmesg=(TextView)findViewById(R.id.txtmesg);

        info_icon=(ImageView)findViewById(R.id.info_icon);
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Make Business Account");

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: the company name is required,
                // the website is checked against Constants.webPattern only when non-empty, and the
                // address is required. For example, an empty website with name and address filled
                // in passes straight to the network check.
                if (txtcompanyname.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Company Name ",activity);
                } else if (!txtcompanyweb.getText().toString().trim().equals("") &&
                        !Constants.webPattern.matcher(txtcompanyweb.getText().toString().trim()).matches()) {
                    UtilityMethods.showToastTastyWarning("Please Enter Company Website",activity);
                } else if (txtaddress.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter Address Of Company ",activity);

                } else {
                    // makeBusinessAccount checks connectivity again itself, but only this outer
                    // check shows the offline toast.
                    if (UtilityMethods.isInternetAvailable(activity)) {
                        makeBusinessAccount();
                    } else {
                        UtilityMethods.showToastTastyFailure("No network connection",activity);
                    }
                }
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        selectAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosImage();
            }
        });

        // Fetching the verification state on each creation decides which panel is visible and
        // fills the form; when offline, the screen stays as laid out and a failure toast is shown.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getbusinessverification();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection",activity);
        }

        menu=(FABsMenu)findViewById(R.id.fabs_menu);

        view1=(TitleFAB)findViewById(R.id.view1);
        view2=(TitleFAB)findViewById(R.id.view2);
        view3=(TitleFAB)findViewById(R.id.view3);
        view4=(TitleFAB)findViewById(R.id.view4);
        view5=(TitleFAB)findViewById(R.id.view5);

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The picker sheet opens only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted.
     * Otherwise both are requested, and onRequestPermissionsResult calls this method again once
     * both are granted.
     */
    public void choosImage() {
        if(!checkPermission()){
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        } else {
            // The sheet's buttons are bound in initImagePickerMenu when the sheet inflates its
            // layout, and they dismiss it through mImagePickerMenu, so this field must be set
            // before show.
            mImagePickerMenu = BottomDialog.create(getSupportFragmentManager());
            mImagePickerMenu.setViewListener(new BottomDialog.ViewListener() {
                @Override
                public void bindView(View v) {
                    initImagePickerMenu(v);
                }
            }).setLayoutRes(R.layout.pop_up_menu_layout).setDimAmount(0.7f).show();
        }

    }
    /**
     * Three request codes flow through here. Camera capture and gallery pick each send their image
     * to the cropper, and the cropper's result becomes both the preview and the upload bytes.
     * Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The camera returns no image data when EXTRA_OUTPUT is given, so the photo is
                // found through the path saved before launch; if no file was written, only a log
                // line is printed.
                File imgFile = new File(pictureImagePath);
                if (imgFile.exists()) {
                    Uri selectedimg = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        selectedimg = FileProvider.getUriForFile(activity, "com.calverel.provider", imgFile);
                    } else {
                        selectedimg = Uri.fromFile(imgFile);
                    }

                    System.out.println("path" + selectedimg);
                    System.out.println("pictureImagePath" + pictureImagePath);

                    // Camera crops keep a fixed aspect ratio and a minimum 600x600 crop window;
                    // gallery crops below keep the fixed ratio with no minimum size.
                    CropImage.activity(selectedimg).
                            setGuidelines(CropImageView.Guidelines.ON)
                            .setFixAspectRatio(true).setMinCropWindowSize(600, 600)
                            .start(activity);

                }else{
                    System.out.println("File doesn't exists.");
                }

            } else if (requestCode == SELECT_FILE) {
                // The gallery returns the chosen image as a content URI inside the result intent.
                Uri selectedImageUri = data.getData();
                CropImage.activity(selectedImageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .start(activity);

            }else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The cropper writes a new image, which is read back from result.getUri() instead
                // of reusing the source image.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();

                    try { // Initialize bitmap

                        // The 450x450 scaled copy is used only for the on-screen preview, while
                        // the uploaded bytes are compressed from the full-size cropped bitmap at
                        // JPEG quality 60. A failure while reading or compressing is printed and
                        // leaves bytedoc and the preview unchanged.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), resultUri);
                        System.out.println("User Image" + bitmap);
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 450, 450, true);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                        bytedoc = stream.toByteArray();
                        // Swapping the plus placeholder for the image card shows the user that an
                        // attachment is set.
                        plusImage.setVisibility(View.GONE);
                        imageLL1.setVisibility(View.VISIBLE);
                        image1.setImageBitmap(scaled);
                    } catch (Exception e) {
                        e.printStackTrace(); }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }
    }

    /**
     * Only PERMISSION_REQUEST_CODE is handled. The grant state is read again through
     * checkPermission instead of grantResults, so a permission granted earlier still counts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The sheet reopens only once both permissions are granted; asking again from here
                // while storage stays refused would loop.
                if (checkPermission()) {
                    Log.i("errorCheck","YES");

                    choosImage();

                } else {
                    Log.i("errorCheck","NO");

                }
                break;
        }
    }
    /**
     * True only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted; if either is missing,
     * choosImage requests both again.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED&& result1 == PackageManager.PERMISSION_GRANTED ;
    }

    /**
     * Builds one multipart request from the stored user, the trimmed form fields and the optional
     * image, then posts it asynchronously. The progress dialog is shown before the call and
     * dismissed in both callbacks. When offline, the method returns without showing anything.
     */
    public void makeBusinessAccount() {

        Log.e("Button", "    Clicked...");

        if (UtilityMethods.isInternetAvailable(activity)) {

            progressDialog.show();

            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface service = RBRestClient.getClient();
            System.out.println("devicetoken------>>" + "");


            // The timestamp makes the uploaded file name unique per second: date digits, an
            // underscore, time digits, then "_photo1.jpg".
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());


            MultipartBody.Part imagefirst=null;
            // Without a cropped image the part stays null and is passed to the call as null.
            if(bytedoc!=null){
                imagefirst= MultipartBody.Part.createFormData("shopestablishupload", timeStamp+"_"+"photo1"+".jpg", RequestBody.create(MediaType.parse("image/*"), bytedoc));

            }



            // Each text field goes as its own text/plain part; the website is sent even when
            // empty, since validation allows a blank value.
            RequestBody token = RequestBody.create(MediaType.parse("text/plain"),objUser.getToken());
            RequestBody userid = RequestBody.create(MediaType.parse("text/plain"),objUser.getMemberid());
            RequestBody companyname= RequestBody.create(MediaType.parse("text/plain"),txtcompanyname.getText().toString().trim());
            RequestBody companyaddress= RequestBody.create(MediaType.parse("text/plain"),txtaddress.getText().toString().trim());
            RequestBody compantwebsite= RequestBody.create(MediaType.parse("text/plain"),txtcompanyweb.getText().toString().trim());
            System.out.println("test123" + objUser.getMemberid());
            System.out.println("test123" + txtcompanyname.getText().toString());
            System.out.println("test123" + txtaddress.getText().toString());
            System.out.println("test123" + txtcompanyweb.getText().toString());
            System.out.println("test123" + imagefirst);

            // The argument order must match the parameter order declared on the API interface
            // method.
            Call<Object> call = service.createbusinessaccount(token,userid,companyname,companyaddress,compantwebsite,imagefirst);
            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url() );

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();

                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    // Only HTTP 200 is parsed. Other codes are logged and leave the form as it
                    // was, so the user can submit again.
                    int code = response.code();
                    if (code == 200) {
                        // The body arrives as an untyped Gson tree, so it is turned back into JSON
                        // and parsed again into Login to reach its status and message.
                        Login objdata = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);

                        // Status "S" shows a success dialog whose OK button closes this screen;
                        // "TE" is passed to UtilityMethods.ExpiredToken; any other status shows
                        // the server's message as a failure toast.
                        if (objdata.getStatus().equals("S")) {

                            SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitleText("Gypsy")
                                    .setContentText(objdata.getMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .show();
                            // The confirm button is looked up only after show(), because a dialog
                            // builds its views when it is shown.
                            Button btn = (Button) pDialog.findViewById(R.id.confirm_button);
                            btn.setBackgroundResource(R.drawable.btn_blue);


                        } else if (objdata.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }
                        else {
                            UtilityMethods.showToastTastyFailure(objdata.getMessage(), activity);

                        }


                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + code);

                    }

                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());

                }
            });

        }
    }

    /**
     * Asks the server for the member's business-verification record and switches the screen
     * between the verified panel and the filled-in form. Always returns true, whether or not the
     * request was sent, because the outcome arrives later in the callbacks.
     */
    public boolean getbusinessverification() {

        if (UtilityMethods.isInternetAvailable(activity)) {

            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();
            System.out.println("user id= "+objUser.getMemberid());
            // Unlike submit, this call passes the token and member id as plain strings.
            Call<Object> call = service.getbusinessverification(objUser.getToken(),objUser.getMemberid());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url() );

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int code = response.code();
                    if (code == 200) {
                        Login objdata = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);
                        if (objdata.getStatus().equals("S")) {
                            // getLogindata's list must be an ArrayList at runtime for this cast to
                            // hold. Only the first record is read, so the response must carry at
                            // least one.
                            profileDataArrayList = (ArrayList<LoginData>) objdata.getLogindata();
                            // Approval value "A" hides the form and shows the server message in
                            // the verified panel; any other value reopens the form with the saved
                            // company name, website and address.
                            if(profileDataArrayList.get(0).getIsbusinessapproved().equals("A")) {
                                busienssFormLL.setVisibility(View.GONE);
                                businessverifiedLL.setVisibility(View.VISIBLE);
                                txtmesg.setText(objdata.getMessage());
                            }
                            else {
                             busienssFormLL.setVisibility(View.VISIBLE);
                            businessverifiedLL.setVisibility(View.GONE);
                            txtcompanyname.setText(profileDataArrayList.get(0).getCompanyname());
                            txtcompanyweb.setText(profileDataArrayList.get(0).getCompanywebsite());
                            txtaddress.setText(profileDataArrayList.get(0).getCompanyaddress());
                                // A non-empty saved upload URL is loaded into the preview with
                                // Picasso, which shows no_image while loading and on error. This
                                // does not set bytedoc, so a resubmit without picking a new image
                                // sends no image part.
                                if(!profileDataArrayList.get(0).getShopupload().equals("")) {
                                    Picasso.with(activity)
                                            .load(profileDataArrayList.get(0).getShopupload())
                                            .placeholder(R.drawable.no_image)   // optional
                                            .error(R.drawable.no_image)      // optional
                                            .into(image1);
                                    plusImage.setVisibility(View.GONE);
                                    imageLL1.setVisibility(View.VISIBLE);
                            } }



                        }

                        else if (objdata.getStatus().equals("TE")) {
                            // Status values other than "S" and "TE" fall through with no message
                            // and leave the panels as they were.
                            UtilityMethods.ExpiredToken(activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + code);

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
     * Binds the three sheet buttons each time the sheet inflates; each button dismisses the sheet
     * after it acts.
     */
    private void initImagePickerMenu(View v) {
        takePhotoBtn = (Button)v.findViewById(R.id.takePhotoBtn);
        choosLibBtn = (Button)v.findViewById(R.id.choosLibBtn);
        cancelBtn = (Button)v.findViewById(R.id.cancelBtn);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each capture gets a new file named by the second it was taken, in the public
                // Pictures directory, so earlier photos are not overwritten unless two captures
                // start within the same second.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".jpg";
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictureImagePath =path.getAbsolutePath()+"/"+timeStamp;
                File file = new File(pictureImagePath);
                Uri outputFileUri = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(activity, "com.calverel.provider", file);
                } else {
                    outputFileUri = Uri.fromFile(file);
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full-size photo to that file instead of
                // returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);

                startActivityForResult(intent, REQUEST_CAMERA);
                mImagePickerMenu.dismiss();

            }
        });
        choosLibBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_PICK over the external images collection lets the user choose an existing
                // photo; the result arrives under SELECT_FILE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, SELECT_FILE);
                mImagePickerMenu.dismiss();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImagePickerMenu.dismiss();

            }
        });
    }


}
