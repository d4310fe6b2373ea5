/*
 * Shows an identity-verification form (full name, date of birth and three passport images) and
 * sends it to the server. On create it reads the stored user from the local database and asks the
 * server for the current verification state: a first record marked "A" swaps the form for a
 * message panel, and any other value pre-fills the form with the saved name, birth date and image
 * URLs. Each attachment slot sets ImageType and then calls choosImage, which checks permissions
 * and opens a camera/gallery sheet. The chosen picture passes through a crop screen, and the
 * cropped result becomes a preview plus JPEG bytes for that slot. Submit checks that every slot
 * has new bytes or a server URL, then posts a multipart request and closes the screen on success.
 */
package com.calverel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import com.calverel.Retrofit.MyAccount;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state is kept entirely in instance fields that are shared between the click listeners,
 * onActivityResult and the two Retrofit callbacks, all of which run on the main thread.
 */
public class GetVerifiedActivity extends CoreActivity {

    FABsMenu menu;
    TitleFAB view1;
    TitleFAB view2;
    TitleFAB view3;
    TitleFAB view4;
    TitleFAB view5;


    /**
     * Buttons of the picker bottom sheet; they are looked up again and get new listeners each time
     * the sheet's view is bound.
     */
    Button takePhotoBtn, choosLibBtn, cancelBtn;

    /**
     * Absolute path of the file the camera app is told to write into. It is set just before the
     * camera starts and read back when REQUEST_CAMERA returns, and it stays empty until a photo is
     * first requested.
     */
    String pictureImagePath = "";

    /**
     * Assigned a non-cancelable ProgressDialog in onCreate; it is shown before each network call
     * and dismissed in every callback branch.
     */
    private AlertDialog progressDialog;
    private GetVerifiedActivity activity;
    /**
     * Records returned by getverified; only the element at index 0 is ever read.
     */
    private ArrayList<LoginData> verifiedDataArrayList;

    EditText txtFullName, txtDob;
    LinearLayout selectAttachment1, selectAttachment2, selectAttachment3,formLL,verifiedLL;
    ImageView plusImage1, plusImage2, plusImage3, image1, image2, image3, backarrow;
    CardView imageLL1, imageLL2, imageLL3;
    Button btnSubmit;
    /**
     * User loaded from the local database in onCreate; its token and member id go with both server
     * requests, so this must be set before either call runs.
     */
    LoginData objUser;
    TextView actBar_title,txtmesg;
    ImageView info_icon;

    /**
     * ImageType records which slot (1, 2 or 3) the next cropped image fills. A slot's click
     * listener sets it before choosImage, and the crop result reads it later, so this one shared
     * field routes the image across the camera, gallery and crop round trips.
     */
    int IMAGE_ONE = 1, IMAGE_TWO = 2, IMAGE_THREE = 3,ImageType;
    /**
     * JPEG bytes of an image newly picked for each slot. The value is null until a crop succeeds,
     * and a non-null value is what gets uploaded on submit.
     */
    public byte[] bytedoc1, bytedoc2, bytedoc3;
    /**
     * Holds the last picked date so the picker reopens on it; before any pick it is the current
     * date and time.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * URLs of images already stored on the server, filled in by getverifiedData; an empty value
     * means none. Submit accepts a slot when either this path or the matching bytedoc is set.
     */
    String imagePath1 = "";
    String imagePath2 = "";
    String imagePath3 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_verifed);


        // The database is opened only long enough to read the stored user and is then closed, so
        // objUser is a snapshot taken at creation.
        activity = GetVerifiedActivity.this;
        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();

        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        txtFullName = (EditText) findViewById(R.id.txtFullName);
        txtDob = (EditText) findViewById(R.id.txtDob);
        selectAttachment1 = (LinearLayout) findViewById(R.id.selectAttachment1);
        selectAttachment2 = (LinearLayout) findViewById(R.id.selectAttachment2);
        selectAttachment3 = (LinearLayout) findViewById(R.id.selectAttachment3);

        formLL= (LinearLayout) findViewById(R.id.formLL);
        verifiedLL= (LinearLayout) findViewById(R.id.verifiedLL);

        plusImage1 = (ImageView) findViewById(R.id.plusImage1);
        plusImage2 = (ImageView) findViewById(R.id.plusImage2);
        plusImage3 = (ImageView) findViewById(R.id.plusImage3);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        imageLL1 = (CardView) findViewById(R.id.imageLL1);
        imageLL2 = (CardView) findViewById(R.id.imageLL2);
        imageLL3 = (CardView) findViewById(R.id.imageLL3);
        backarrow= (ImageView) findViewById(R.id.backarrow);
        actBar_title= (TextView) findViewById(R.id.actBar_title);
        txtmesg= (TextView) findViewById(R.id.txtmesg);
        info_icon=(ImageView) findViewById(R.id.info_icon);
        // The info icon of the shared action bar layout is hidden, and the title and back arrow
        // are shown for this screen.
        info_icon.setVisibility(View.INVISIBLE);

        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Get Verified");

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // Removing the key listener stops typing in the field, so the birth date only changes
        // through the picker and always keeps the dd-MM-yyyy format.
        txtDob.setKeyListener(null);
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so they pass through
                // unchanged; picking 5 March 1990 gives monthOfYear 2, and the field shows
                // "05-03-1990".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                System.out.println("test123 date formate="+myCalendar.getTime());
                txtDob.setText(sdf.format(myCalendar.getTime()));
            }

        };

        txtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date held in myCalendar, which is the last picked date
                // or today.
                new DatePickerDialog(activity, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Each slot stores its number in ImageType before opening the picker, so the later crop
        // result knows which preview and byte array to fill.
        selectAttachment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageType = IMAGE_ONE;
                choosImage();
            }
        });
        selectAttachment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageType = IMAGE_TWO;
                choosImage();
            }
        });
        selectAttachment3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageType = IMAGE_THREE;
                choosImage();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: name, birth date, then slots 1 to 3. The first
                // failure shows a warning and stops. A slot passes with a server URL alone; for
                // example, slot 2 pre-filled from the server passes without a new pick, and its
                // image is then not sent again.
                if(txtFullName.getText().toString().trim().equals("")){
                    UtilityMethods.showToastTastyWarning("Please Enter Full Name",activity);
                }else if(txtDob.getText().toString().trim().equals("")){
                    UtilityMethods.showToastTastyWarning("Please Enter Date Of Birth",activity);
                }
                else if((bytedoc1 == null) && imagePath1.equals("")){
                    UtilityMethods.showToastTastyWarning("Please Select Passport Front View",activity);
                }
                else if((bytedoc2 == null) && imagePath2.equals("")){
                    UtilityMethods.showToastTastyWarning("Please Select Passport Back View",activity);
                }
                else if((bytedoc3 == null) && imagePath3.equals("")){
                    UtilityMethods.showToastTastyWarning("Please Select Photo with Passport holding",activity);
                }else {
                    // The connectivity check happens here as well as inside updateverification, so
                    // an offline user gets a toast instead of nothing.
                    if (UtilityMethods.isInternetAvailable(activity)) {
                        updateverification();
                    } else {
                        UtilityMethods.showToastTastyFailure("No network connection", activity);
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

        menu = (FABsMenu) findViewById(R.id.fabs_menu);
        view1 = (TitleFAB) findViewById(R.id.view1);
        view2 = (TitleFAB) findViewById(R.id.view2);
        view3 = (TitleFAB) findViewById(R.id.view3);
        view4 = (TitleFAB) findViewById(R.id.view4);
        view5 = (TitleFAB) findViewById(R.id.view5);

        // Server state is fetched once on creation; when offline the form stays empty and
        // editable.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getverifiedData();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Always returns true, whether or not a request was sent. The real outcome arrives later in
     * the callback, which updates the views.
     */
    public boolean getverifiedData() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();

            System.out.println("user id= " + objUser.getMemberid());

            Call<Object> call = null;
            // The request is identified by the stored user's token and member id.
            call = apiService.getverified(objUser.getToken(),
                    objUser.getMemberid());

            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    Login resource;

                    int statusCode = response.code();
                    // Only HTTP 200 is parsed; any other code is only logged, and the form keeps
                    // its current contents.
                    if (statusCode == 200) {

                        // The body arrives as a generic Object (Gson maps), so it is turned back
                        // into JSON and parsed as Login to get typed getters.
                        resource = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);
                        // "S" fills the screen and "TE" is handed to UtilityMethods.ExpiredToken;
                        // any other status leaves the screen unchanged with no message.
                        if (resource.getStatus().equals("S")) {
                            verifiedDataArrayList = (ArrayList<LoginData>) resource.getLogindata();

                                // Only the first record decides the layout. "A" hides the form and
                                // shows the server message in the verified panel instead.
                                if (verifiedDataArrayList.get(0).getIsmemberverified().equals("A")){
                                    formLL.setVisibility(View.GONE);
                                    verifiedLL.setVisibility(View.VISIBLE);
                                    txtmesg.setText(resource.getMessage());
                                }else {
                                    formLL.setVisibility(View.VISIBLE);
                                    verifiedLL.setVisibility(View.GONE);
                                    // The form is pre-filled with the name and birth date already
                                    // on the server, so the user can edit and resubmit.
                                    txtFullName.setText(verifiedDataArrayList.get(0).getFullname());
                                    txtDob.setText(verifiedDataArrayList.get(0).getDob());

                                    // For each non-empty image URL, Picasso loads a preview, the
                                    // plus icon is swapped for the image card, and the URL is kept
                                    // in imagePath so validation passes without picking the image
                                    // again.
                                    if (!verifiedDataArrayList.get(0).getVerifyimage1().equals("")){
                                        Picasso.with(activity).load(verifiedDataArrayList.get(0).getVerifyimage1()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(image1);
                                        plusImage1.setVisibility(View.GONE);
                                        imageLL1.setVisibility(View.VISIBLE);
                                        imagePath1 = verifiedDataArrayList.get(0).getVerifyimage1();
                                    }
                                    if (!verifiedDataArrayList.get(0).getVerifyimage2().equals("")){
                                        Picasso.with(activity).load(verifiedDataArrayList.get(0).getVerifyimage2()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(image2);
                                        plusImage2.setVisibility(View.GONE);
                                        imageLL2.setVisibility(View.VISIBLE);
                                        imagePath2 = verifiedDataArrayList.get(0).getVerifyimage2();
                                    }
                                    if (!verifiedDataArrayList.get(0).getVerifyimage3().equals("")){
                                        Picasso.with(activity).load(verifiedDataArrayList.get(0).getVerifyimage3()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(image3);
                                        plusImage3.setVisibility(View.GONE);
                                        imageLL3.setVisibility(View.VISIBLE);
                                        imagePath3 = verifiedDataArrayList.get(0).getVerifyimage3();
                                    }
                                }

                        } else if (resource.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }

                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + statusCode);
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A network failure only dismisses the dialog and logs; the user sees no
                    // message.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());

                }
            });
        }
        return true;
    }


    /**
     * Without both permissions this only requests them, and onRequestPermissionsResult calls back
     * here once both are granted. With them, it opens the camera/gallery/cancel bottom sheet.
     */
    public void choosImage() {

        // Both camera and storage permission are asked for together with PERMISSION_REQUEST_CODE.
        // The sheet opens later from onRequestPermissionsResult.
        if (!checkPermission()) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }else {

            // The sheet is kept in mImagePickerMenu so that its buttons can dismiss it after
            // starting the camera or gallery.
            mImagePickerMenu = BottomDialog.create(getSupportFragmentManager());
            mImagePickerMenu
                    .setViewListener(new BottomDialog.ViewListener() {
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
     * These request codes tell camera and gallery results apart in onActivityResult; crop results
     * arrive under the crop library's own CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int SELECT_FILE = 102;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("test123 resultCode=" + resultCode);
        System.out.println("test123 requestCode=" + requestCode);

        // Cancelled or failed results are ignored, and the slot keeps whatever it showed before.
        if (resultCode == RESULT_OK) {

            System.out.println("test1233 resultCode=" + resultCode);
            System.out.println("test1233 requestCode=" + requestCode);

            if (requestCode == REQUEST_CAMERA) {

                Uri path = null;

                // The camera writes to the file named in pictureImagePath rather than returning
                // data, so the result is read from that file. If the file is missing, only a log
                // line is printed.
                File imgFile = new File(pictureImagePath);
                if (imgFile.exists()) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = FileProvider.getUriForFile(activity, "com.calverel.provider", imgFile);

                    } else {
                        path = Uri.fromFile(imgFile);
                    }
                    System.out.println("path" + path);
                    System.out.println("pictureImagePath" + pictureImagePath);
                    // Camera photos are cropped with guidelines, a fixed aspect ratio and a 600 by
                    // 600 minimum crop window; the gallery path below sets no minimum size.
                    CropImage.activity(path)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setFixAspectRatio(true)
                            .setMinCropWindowSize(600, 600)
                            .start(activity);
                } else {
                    System.out.println("File doesn't exists.");
                }


            } else if (requestCode == SELECT_FILE) {
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .start(activity);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // result of the crop activity
                ByteArrayOutputStream byteArrayOutputStream;
                // The crop library packs its output URI or error into the result intent;
                // getActivityResult unpacks it.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (resultCode == RESULT_OK) {
                    Uri thisImageUri = result.getUri();
                    try {
                        Bitmap image = null;
                        // The cropped image is loaded at full size from the URI the crop screen
                        // wrote.
                        image = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), thisImageUri);
                        System.out.println("User Image" + image);
                        // Only the preview uses the 450 by 450 scaled copy; the upload bytes below
                        // come from the full-size cropped bitmap.
                        Bitmap scaled = Bitmap.createScaledBitmap(image, 450, 450, true);
                        if (ImageType == IMAGE_ONE) {
                            plusImage1.setVisibility(View.GONE);
                            imageLL1.setVisibility(View.VISIBLE);
                            image1.setImageBitmap(scaled);
                        }
                        if (ImageType == IMAGE_TWO) {
                            plusImage2.setVisibility(View.GONE);
                            imageLL2.setVisibility(View.VISIBLE);
                            image2.setImageBitmap(scaled);
                        }
                        if (ImageType == IMAGE_THREE) {
                            plusImage3.setVisibility(View.GONE);
                            imageLL3.setVisibility(View.VISIBLE);
                            image3.setImageBitmap(scaled);
                        }
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        // The full-size bitmap is compressed to JPEG at quality 60, and the bytes
                        // go to the slot chosen by ImageType, replacing any earlier pick for that
                        // slot.
                        image.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                        if (ImageType == IMAGE_ONE)
                            bytedoc1 = byteArrayOutputStream.toByteArray();
                        if (ImageType == IMAGE_TWO)
                            bytedoc2 = byteArrayOutputStream.toByteArray();
                        if (ImageType == IMAGE_THREE)
                            bytedoc3 = byteArrayOutputStream.toByteArray();

                    } catch (Exception e) {
                        // Load or compress failures are only printed, and no message reaches the
                        // user.
                        e.printStackTrace();
                    }
                }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }
    }


    /**
     * Request code used to match the permission callback to the request made in choosImage.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The sheet reopens only once both permissions are granted; asking again from here
                // while storage stays refused would loop.
                if (checkPermission()) {
                    Log.i("errorCheck", "YES");
                    choosImage();
                } else {
                    Log.i("errorCheck", "NO");
                }
        }

    }

    /**
     * True only when both the camera and the storage permission are granted; one missing
     * permission is enough to make choosImage request again.
     */
    private boolean checkPermission() {
        int camera   = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int storage  = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (camera == PackageManager.PERMISSION_GRANTED)&&(storage == PackageManager.PERMISSION_GRANTED);
    }



    //show Dialog
    BottomDialog mImagePickerMenu;


    /**
     * Wires up the three buttons of the bottom sheet each time its layout is bound: camera,
     * gallery and cancel, each of which closes the sheet.
     */
    private void initImagePickerMenu(View v) {
        takePhotoBtn = (Button) v.findViewById(R.id.takePhotoBtn);
        choosLibBtn = (Button) v.findViewById(R.id.choosLibBtn);
        cancelBtn = (Button) v.findViewById(R.id.cancelBtn);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The file is named by the current time down to the second with the pattern
                // yyyyMMdd_HHmmss, so two photos taken within the same second get the same path.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File storageDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);


                String imageFileName = timeStamp + ".jpg";
                // The path is kept in the field because onActivityResult needs it to find the
                // photo once the camera returns.
                pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;
                File file = new File(pictureImagePath);
                Uri outputFileUri;
                // Same API split as in onActivityResult: a FileProvider content URI from Android 7
                // on, a file URI before that.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(
                            activity,
                            "com.calverel.provider", file);

                } else {
                    outputFileUri = Uri.fromFile(file);
                }
                // EXTRA_OUTPUT makes the camera write the full image to the given file, which is
                // why the REQUEST_CAMERA branch ignores the result intent.
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);

                mImagePickerMenu.dismiss();
            }
        });
        choosLibBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gallery picker returns the chosen image's content URI in the result intent,
                // which is passed straight to the crop screen.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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



    //update verification
    public void updateverification() {
        Log.e("Button", "    Clicked...");
        // Validation in the submit listener runs first; this method only builds and sends the
        // request, and re-checks connectivity.
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("devicetoken------>>" + "");



            // One timestamp names every uploaded part, and all three share the "_photo1.jpg"
            // suffix; the parts are told apart by their form names image1, image2 and image3.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // Each part stays null unless a new image was cropped for that slot, so images that
            // only came from the server are not attached again.
            MultipartBody.Part fileupload1 = null;
            MultipartBody.Part fileupload2 = null;
            MultipartBody.Part fileupload3 = null;
            if (bytedoc1 != null) {
                RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), bytedoc1);
                fileupload1 = MultipartBody.Part.createFormData("image1", timeStamp + "_photo1.jpg", reqFile);
            }
            if (bytedoc2 != null) {
                RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), bytedoc2);
                fileupload2 = MultipartBody.Part.createFormData("image2", timeStamp + "_photo1.jpg", reqFile);
            }
            if (bytedoc3 != null) {
                RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), bytedoc3);
                fileupload3 = MultipartBody.Part.createFormData("image3", timeStamp + "_photo1.jpg", reqFile);
            }


            System.out.println("test123 userid = " + objUser.getMemberid());
            System.out.println("test123 fullname = " + txtFullName.getText().toString());
            System.out.println("test123 Dob = " + txtDob.getText().toString());

            // Token, member id, trimmed name and birth date are sent as text/plain multipart
            // fields next to the image parts.
            RequestBody token = RequestBody.create(MediaType.parse("text/plain"), objUser.getToken());
            RequestBody userid = RequestBody.create(MediaType.parse("text/plain"), objUser.getMemberid());
            RequestBody fullname = RequestBody.create(MediaType.parse("text/plain"), txtFullName.getText().toString().trim());
            RequestBody Dob = RequestBody.create(MediaType.parse("text/plain"), txtDob.getText().toString().trim());


            final Call<Object> call = apiService.updateverification(token, userid, fullname, Dob,fileupload1, fileupload2, fileupload3);
            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    MyAccount resource;


                    int statusCode = response.code();
                    if (statusCode == 200) {

                        // The generic body is re-serialized and parsed as MyAccount to read its
                        // status and message.
                        resource = new Gson().fromJson(new Gson().toJson(response.body()), MyAccount.class);

                        // "S" shows a success dialog whose OK button closes this screen, "TE" goes
                        // to the expired-token handling, and any other status shows the server
                        // message as a toast.
                        if (resource.getStatus().equals("S")) {




                            SweetAlertDialog sDialog = new SweetAlertDialog(activity,SweetAlertDialog.SUCCESS_TYPE);
                            sDialog.setTitleText("Gypsy")
                                    .setContentText(resource.getMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .show();
                            // The confirm button is looked up only after show(), since the
                            // dialog's views exist only then, and it is restyled with the blue
                            // background.
                            Button btn = (Button) sDialog.findViewById(R.id.confirm_button);
                            btn.setBackgroundResource(R.drawable.btn_blue);

                        } else if (resource.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(resource.getMessage(), activity);
                        }

                    } else {
                        // Non-200 responses only dismiss the dialog and log the code; the form
                        // stays filled so the user can submit again.
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + statusCode);
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A transport failure only dismisses the dialog and logs it; the entered data
                    // and picked images are kept.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());

                }
            });
        }
    }



}
