/*
 * Runs the screen for composing an image post: it loads the signed-in user from the local
 * database, fetches post types, expiry choices, categories and tag names from the server, and lets
 * the user pick up to three images, reorder them by dragging and choose a place. The chosen
 * location returns through onActivityResult into the three location strings. Post type, expiry and
 * category choices are kept as "Y"/"N" flags on the loaded lists and in the two index fields,
 * which the select methods update. The send tap checks the form in a fixed order and calls
 * createpost, which compresses the images and uploads everything as one multipart request.
 * getpostoptions must have succeeded before sending, because the send path reads those lists by
 * index.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.CategoryData;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.PostOption;
import com.calverel.Retrofit.PostOptionData;
import com.calverel.Retrofit.PostTimeTypeData;
import com.calverel.Retrofit.PostTypeData;
import com.calverel.Retrofit.Sucess;
import com.calverel.Retrofit.TagList;
import com.calverel.Retrofit.TagListData;
import com.calverel.Utils.GPSTracker;
import com.calverel.Utils.MySpinnerArrayAdapter;
import com.calverel.Utils.SpaceTokenizer;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.CategoryTagAdapter;
import com.calverel.adapter.GridImageAdapter;
import com.calverel.adapter.TagPostTimeTypeAdapter;
import com.calverel.adapter.TagPostTypeAdapter;
import com.calverel.listener.DragListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.instagram.InsGallery;
import com.luck.picture.lib.tools.ScreenUtils;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class AddImageActivity extends CoreActivity {

    /**
     * Filled in getpostoptions: recyclerView lists post types, recyclerView2 lists expiry choices
     * and recyclerView3 lists categories, each laid out as wrapping rows.
     */
    RecyclerView recyclerView,recyclerView2,recyclerView3;
    LinearLayout leftLL,leftLL2,noDataLL,mainLL;
    EditText txtPostdesc;
    AppCompatMultiAutoCompleteTextView txtAddTag;
    private TagPostTypeAdapter tagposttypwadapter;
    private TagPostTimeTypeAdapter tagposttimeadapter;
    private CategoryTagAdapter cattagadapter;
    /**
     * These lists come from the first entry of the post-options response and stay null until that
     * request succeeds with status "S". Their "Y"/"N" flags are the selection state that the send
     * handler and createpost read.
     */
    private ArrayList<PostOptionData> postoptionDataArrayList;
    private ArrayList<PostTypeData> posttypeDataArrayList;
    private ArrayList<PostTimeTypeData> posttimetypeDataArrayList;
    private ArrayList<CategoryData> categoryDataArrayList;
    FABsMenu menu;
    TitleFAB view1,view2,view3,view4,view5;
    /**
     * Set by the camera button in initImagePickerMenu to a timestamp-named .jpg under the public
     * Pictures directory, which is where the capture intent is told to write.
     */
    String pictureImagePath = "";
    ImageView image1,image2,image3,plusImage1,plusImage2,plusImage3;
    TextView actBar_title, selected3Word,txtchooseAdd;
    ImageView send_icon,backarrow,createPostImage;
    LinearLayout selectAttachment1,selectAttachment2,selectAttachment3;
    CardView imageLL1,imageLL2,imageLL3;
    private  AddImageActivity activity;
    /**
     * Holds a non-cancelable ProgressDialog that getpostoptions and createpost show while their
     * request is in flight. Each of their callbacks dismisses it, so the user cannot tap through
     * it mid-request.
     */
    private AlertDialog progressDialog;
    /**
     * Read once from the local database in onCreate. Its token goes into every request and its
     * member id into createpost, so it must be non-null before any network call.
     */
    LoginData objUser;

    /**
     * Filled by GPSTracker in getLocation and used there only to check that a fix exists. The
     * coordinates sent with the post come from latitude3Word and longitude3Word instead.
     */
    double latitude = 0.0;
    double longitude = 0.0;


    /**
     * Request code for AddLocationActivity; onActivityResult matches it to read the "lat", "lng"
     * and "words" extras.
     */
    private static final int REQUEST_CREATE_POST_CODE = 123;
    /**
     * REQUEST_CAMERA and SELECT_FILE are the request codes the bottom-sheet buttons in
     * initImagePickerMenu start their intents with.
     */
    private static final int REQUEST_CAMERA     = 101;
    private static final int SELECT_FILE        = 102;
    /**
     * Must match the case in onRequestPermissionsResult, which resumes getLocation once location
     * access is granted.
     */
    private static final int PERMISSION_REQUEST_CODE = 1 ;

    BottomDialog mImagePickerMenu;

    private ArrayList<TagListData> taglistArrayList = new ArrayList<>();
    MySpinnerArrayAdapter tagadapter;
    Button takePhotoBtn,cancelBtn,choosLibBtn;

    /**
     * Empty until a location result arrives, and sent as text parts exactly as received. The send
     * handler decides whether a location is present from selected3Word's text, which shows word3.
     */
    String latitude3Word ="";
    String longitude3Word ="";
    String word3 ="";
    /**
     * Id of the expiry choice last picked through selectPostTimeTypeTag.
     */
    String isHour ="";
    /**
     * Rebuilt on every send tap as comma-joined ids of the categories flagged "Y". An empty string
     * means none is picked.
     */
    String selected_category = "";
    int ImageType;
    int IMAGE_ONE = 1;
    int IMAGE_TWO =2;
    int IMAGE_THREE = 3;
    public  String postImage1;
    public  String postImage2;
    public  String postImage3;
    public byte[] bytedoc1;
    public byte[] bytedoc2;
    public  byte[] bytedoc3;
    /**
     * Both stay -1 until getpostoptions succeeds, and the expiry one after it too when the server
     * flags no expiry, until the user picks one. The send handler and createpost use them as list
     * indexes, so they are only valid once the options have loaded.
     */
    int selectedPostTypeIndex = -1;
    int selectedPostTimeTypeIndex = -1;
    /**
     * 最大图片选择数量
     */
    private int maxSelectNum = 3;
    /**
     * 当前选择的所有图片
     */
    List<LocalMedia> selectList;
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;

    /**
     * Backs the image grid. Its data list holds the picked media, setSelectMax caps it at
     * maxSelectNum, and the drag code treats any position past its data as the add cell.
     */
    private GridImageAdapter mAdapter;
    private DragListener mDragListener;
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView mRecyclerView;

    String txtKeyword = "";


    /**
     * Wires the screen in a set order. It loads the user, binds views and click handlers, and
     * starts the option and tag requests only when online. Only then does it attach the image
     * adapter, its drag helper and the grid's click and long-press handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_image);

        activity = this;
        // The database is opened and closed around a single read, so objUser is a snapshot taken
        // at creation.
        Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();


        // Held as an AlertDialog but built as a ProgressDialog with the custom style;
        // setCancelable(false) keeps back presses from closing it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recyclerView3);
        leftLL = (LinearLayout)findViewById(R.id.leftLL);
        leftLL2 = (LinearLayout)findViewById(R.id.leftLL2);
        noDataLL = (LinearLayout)findViewById(R.id.noDataLL);
        mainLL = (LinearLayout)findViewById(R.id.mainLL);
        txtPostdesc = (EditText)findViewById(R.id.txtPostdesc);
        txtAddTag = (AppCompatMultiAutoCompleteTextView)findViewById(R.id.txtAddTag);

        selectAttachment1 = (LinearLayout) findViewById(R.id.selectAttachment1);
        selectAttachment2 = (LinearLayout) findViewById(R.id.selectAttachment2);
        selectAttachment3 = (LinearLayout) findViewById(R.id.selectAttachment3);

        plusImage1 = (ImageView)findViewById(R.id.plusImage1);
        plusImage2 = (ImageView)findViewById(R.id.plusImage2);
        plusImage3 = (ImageView)findViewById(R.id.plusImage3);

        image1 = (ImageView)findViewById(R.id.image1);
        image2 = (ImageView)findViewById(R.id.image2);
        image3 = (ImageView)findViewById(R.id.image3);

        imageLL1 = (CardView)findViewById(R.id.imageLL1);
        imageLL2 = (CardView)findViewById(R.id.imageLL2);
        imageLL3 = (CardView)findViewById(R.id.imageLL3);

        send_icon = (ImageView)findViewById(R.id.send_icon);
        backarrow = (ImageView)findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        selected3Word = (TextView) findViewById(R.id.selected3Word);
        txtchooseAdd = (TextView) findViewById(R.id.txtchooseAdd);
        createPostImage = (ImageView)findViewById(R.id.createPostImage);
        // MULTIPLY blends the add_post_selected_color tint with the icon's own pixels, so
        // transparent areas stay transparent.
        createPostImage.setColorFilter(ContextCompat.getColor(activity, R.color.add_post_selected_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        send_icon.setVisibility(View.VISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Add Image");


        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns in a vertical grid. The spacing decoration is given the same span count of
        // 4 and an 8dp gap converted to pixels for this screen's density.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(activity, onAddPicClickListener);
        // On recreation the grid's list is restored from the "selectorList" parcelable list in the
        // saved bundle, if one is present.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> mList = savedInstanceState.getParcelableArrayList("selectorList");
            if (mList != null) {
                mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
            }
        }

        // Loads the SemiBold font from the assets folder for the tag field only.
        Typeface another = Typeface.createFromAsset(getAssets(),"font/Poppins-SemiBold.ttf");
        txtAddTag.setTypeface(another);

        // Tapping the location row does nothing when offline. With fine-location permission it
        // goes straight to getLocation; otherwise it asks for the permission, and
        // onRequestPermissionsResult continues from there.
        leftLL2.setOnClickListener(new View.OnClickListener()
        {
        @Override
        public void onClick(View v)
        {
        if (UtilityMethods.isInternetAvailable(activity))
        {
            if (checklocationPermission()) {
                getLocation();
            } else {
                ActivityCompat.requestPermissions(activity,

                        new String[]{ACCESS_FINE_LOCATION},
                        PERMISSION_REQUEST_CODE);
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


        // The checks run in this order, each showing one warning and stopping: options loaded,
        // description non-blank, at least one image, location for types that need it, at least one
        // category, then network. Only when all pass is createpost called.
        send_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                System.out.println("test12323 tags= " + txtAddTag.getText().toString() );
                // Until the options have loaded there is nothing to choose from.
                if (categoryDataArrayList == null) {
                    UtilityMethods.showToastTastyWarning("Please select atleast one category", activity);
                    return;
                }
                selected_category = "";
                // Builds the id string with a leading comma. For example, with categories 4 and 9
                // flagged "Y" it becomes ",4,9".
                for(int i=0;i<categoryDataArrayList.size();i++){
                    if(categoryDataArrayList.get(i).getIsSelected().equals("Y")){
                        selected_category = selected_category +","+ categoryDataArrayList.get(i).getId();
                    }
                }
                // Drops the leading comma, so ",4,9" becomes "4,9". With nothing flagged the
                // string stays empty and later fails the category check.
                if (!selected_category.equals("")){

                    selected_category = selected_category.substring(1);
                }
                System.out.println("test catids= " + selected_category);
                if (txtPostdesc.getText().toString().trim().equals(""))
                {
                    UtilityMethods.showToastTastyWarning("Please Enter Description", activity);

                }else if(selectList == null || selectList.size() == 0){
                    UtilityMethods.showToastTastyWarning("Please Select Atleast One Image", activity);
                }else if (posttypeDataArrayList.get(selectedPostTypeIndex).getId().equals("N")  || posttypeDataArrayList.get(selectedPostTypeIndex).getId().equals("C")) {
                    if (!selected3Word.getText().toString().trim().equals("")) {
                        if (selected_category.equals("")){
                            UtilityMethods.showToastTastyWarning("Please select atleast one category", activity);
                        }else{
                            if (UtilityMethods.isInternetAvailable(activity))
                            {
                                createpost();
                            } else
                            {
                                UtilityMethods.showToastTastyFailure("Aah! Looks like you in remote location. Retry now", activity);
                            }
                        }
                    } else {
                        UtilityMethods.showToastTastyWarning("Please Choose Location", activity);
                    }
                }else{
                    if (selected_category.equals("")){
                        UtilityMethods.showToastTastyWarning("Please select atleast one category", activity);
                    }else{
                        if (UtilityMethods.isInternetAvailable(activity))
                        {
                            createpost();
                        } else
                        {
                            UtilityMethods.showToastTastyFailure("Aah! Looks like you in remote location. Retry now", activity);
                        }
                    }

                }
            }
        });


        // Both requests start only when online. Otherwise the form is hidden behind the no-data
        // layout and never receives options, so the send tap stops at its first check.
        if (UtilityMethods.isInternetAvailable(activity))
        {
            getpostoptions();
            gettags();

        } else {
            noDataLL.setVisibility(View.VISIBLE);
            mainLL.setVisibility(View.GONE);
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }

        // The cap is set before the adapter is attached, so the grid first lays out with the right
        // limit.
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        // Drags started by the long press below reorder the picked images. The add cell is never
        // dragged and stays last.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Any target at or past the data size is the add cell; refusing the move keeps
                // images from being swapped with it.
                if (target.getAdapterPosition() >= mAdapter.getData().size()) {
                    return false;
                }
                // The backing list is swapped first and the adapter is told afterwards, so the
                // list order and the shown order match after every step of a drag.
                Collections.swap(mAdapter.getData(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
                mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // A tap previews the tapped item. Video does nothing, audio plays through the picker's
        // external player, and everything else opens the picture preview at that position. Content
        // URIs use the Android Q copy path for audio. The local selectList here is the adapter's
        // data, not the field.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(activity).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(activity)
                                .themeStyle(R.style.picture_default_style)
                                .selectionMode(PictureConfig.MULTIPLE)

                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isNotPreviewDownload(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        System.out.println("test123 PictureSelector");
                        break;
                }
            }
        });
        /**
         * on Item Long Click
         */
        mAdapter.setItemLongClickListener((holder, position, v) -> {
            //如果item不是添加图片的item，则可以拖动
            needScaleBig = true;
            needScaleSmall = true;
            // When fewer than maxSelectNum images are present, every long-pressed holder starts a
            // drag. At exactly maxSelectNum, the holder at the last layout position does not: with
            // 3 images, a long press on position 2 starts nothing, while positions 0 and 1 drag.
            int size = mAdapter.getData().size();
            if (size != maxSelectNum) {
                mItemTouchHelper.startDrag(holder);
                return;
            }
            if (holder.getLayoutPosition() != size - 1) {
                mItemTouchHelper.startDrag(holder);
            }
        });

    }



    @Override
    public void onResume()
    {
        super.onResume();

    }


    /**
     * GPSTracker is used only as a gate. If it can locate and the fix is not exactly 0,0,
     * AddLocationActivity opens for a result under REQUEST_CREATE_POST_CODE. A 0,0 reading or no
     * provider shows the tracker's settings alert instead.
     */
    public void getLocation(){

        GPSTracker mGPS = new GPSTracker(activity);
        if (mGPS.canGetLocation()) {
            latitude = mGPS.getLatitude();
            longitude = mGPS.getLongitude();

            if(latitude==0 && longitude==0)
            {
                mGPS.showSettingsAlert();
            }

            else
            {
                Intent locationIntent = new Intent(activity, AddLocationActivity.class);
                startActivityForResult(locationIntent, REQUEST_CREATE_POST_CODE);
            }
        }
        else
        {
            mGPS.showSettingsAlert();
        }
    }




    /**
     * Always returns true; the outcome arrives only in the callback. On HTTP 200 with status "S"
     * it fills the three lists and their adapters. Status "TE" goes to the expired-token handler
     * and any other status shows the server's message. Other HTTP codes and failures only log
     * after dismissing the dialog.
     */
    public boolean getpostoptions()
    {
        if (UtilityMethods.isInternetAvailable(activity))
        {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            Call<Object> call = RBRestClient.getClient().getpostoptions(objUser.getToken());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>()
            {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response)
                {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode  = response.code();

                    if(statusCode == 200)
                    {
                        // The call is typed Object, so the parsed body is turned back into JSON
                        // and read again as PostOption to get typed fields.
                        PostOption postoption = new Gson().fromJson(new Gson().toJson(response.body()), PostOption.class);
                        if (postoption.getStatus().equals("S")) {
                            postoptionDataArrayList = (ArrayList<PostOptionData>) postoption.getPostoptiondata();

                            posttypeDataArrayList = (ArrayList<PostTypeData>) postoptionDataArrayList.get(0).getPostypedata();
                            // If several types arrive flagged "Y", the last one wins, because the
                            // loop keeps overwriting the index.
                            for (int i=0;i<posttypeDataArrayList.size();i++) {
                                if (posttypeDataArrayList.get(i).getIsselected().equals("Y")) {
                                    selectedPostTypeIndex = i;
                                }
                            }
                            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                            layoutManager.setFlexDirection(FlexDirection.ROW);
                            layoutManager.setFlexWrap(FlexWrap.WRAP);
                            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            tagposttypwadapter = new TagPostTypeAdapter(activity, posttypeDataArrayList);
                            recyclerView.setAdapter(tagposttypwadapter);
                            // This marks the first type as selected and sets the index to 0,
                            // whatever the server flagged. That is why the send handler can read
                            // posttypeDataArrayList at selectedPostTypeIndex once this list
                            // exists.
                            selectPostTypeTag(0);

                            posttimetypeDataArrayList = (ArrayList<PostTimeTypeData>) postoptionDataArrayList.get(0).getPosttimetypedata();
                            for (int i=0;i<posttimetypeDataArrayList.size();i++) {
                                if (posttimetypeDataArrayList.get(i).getIsselected().equals("Y")) {
                                    selectedPostTimeTypeIndex = i;
                                }
                            }
                            FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getApplicationContext());
                            layoutManager2.setFlexDirection(FlexDirection.ROW);
                            layoutManager2.setFlexWrap(FlexWrap.WRAP);
                            layoutManager2.setJustifyContent(JustifyContent.FLEX_START);
                            recyclerView2.setLayoutManager(layoutManager2);
                            recyclerView2.setItemAnimator(new DefaultItemAnimator());
                            tagposttimeadapter = new TagPostTimeTypeAdapter(activity, posttimetypeDataArrayList);
                            recyclerView2.setAdapter(tagposttimeadapter);


                            // Categories keep the server's "Y"/"N" flags, so any category flagged
                            // "Y" here is already included when the user first taps send.
                            categoryDataArrayList = (ArrayList<CategoryData>) postoptionDataArrayList.get(0).getCategoryaata();
                            FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getApplicationContext());
                            layoutManager3.setFlexDirection(FlexDirection.ROW);
                            layoutManager3.setFlexWrap(FlexWrap.WRAP);
                            layoutManager3.setJustifyContent(JustifyContent.FLEX_START);
                            recyclerView3.setLayoutManager(layoutManager3);
                            recyclerView3.setItemAnimator(new DefaultItemAnimator());
                            cattagadapter = new CategoryTagAdapter(activity, categoryDataArrayList);
                            recyclerView3.setAdapter(cattagadapter);

                        } else if (postoption.getStatus().equals("TE"))
                        {
                            UtilityMethods.ExpiredToken(activity);

                        } else
                        {

                            UtilityMethods.showToastTastyFailure(postoption.getMessage(), activity);
                        }
                    }else
                    {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    "+String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t)
                {
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });

        }

        return true;

    }


    /**
     * Loads tag names for autocomplete without showing the progress dialog and always returns
     * true. On status "S" the names are copied into an array in server order for a plain
     * ArrayAdapter. "TE" and other statuses are handled as in getpostoptions.
     */
    public boolean gettags()
    {
        if (UtilityMethods.isInternetAvailable(activity))
        {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            // The second argument is passed as an empty string, so the request is not narrowed by
            // any typed text.
            Call<Object> call = apiInterface.gettags(objUser.getToken(),"");
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());

            call.enqueue(new Callback<Object>()
            {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response)
                {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode  = response.code();

                    if(statusCode == 200)
                    {
                        TagList tagList = new Gson().fromJson(new Gson().toJson(response.body()), TagList.class);
                        if (tagList.getStatus().equals("S"))
                        {
                            taglistArrayList = (ArrayList<TagListData>) tagList.getTaglistdata();
                            String[] tagNames = new String[taglistArrayList.size()];
                            for (int i = 0; i < taglistArrayList.size(); i++)
                            {
                                tagNames[i] = taglistArrayList.get(i).getName();

                            }
                            ArrayAdapter<String> tagNameAdapter= new ArrayAdapter<String>(activity,
                                    android.R.layout.simple_list_item_1, tagNames);

                            txtAddTag.setAdapter(tagNameAdapter);
                            // Suggestions appear once 3 characters of the current token are typed.
                            // The tokenizer makes each completion replace only the token being
                            // typed, not the whole field.
                            txtAddTag.setThreshold(3);
                            txtAddTag.setTokenizer(new SpaceTokenizer());

                        } else if (tagList.getStatus().equals("TE"))
                        {
                            UtilityMethods.ExpiredToken(activity);

                        } else
                        {

                            UtilityMethods.showToastTastyFailure(tagList.getMessage(), activity);
                        }
                    }else
                    {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    "+String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t)
                {
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });

        }

        return true;

    }

    /**
     * Handles two results. A location result under REQUEST_CREATE_POST_CODE stores the three
     * strings and shows the words in place of the prompt. A picker result under
     * PictureConfig.CHOOSE_REQUEST replaces the selection, as the comment below says. Cancelled
     * results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("test123 resultCode=" + resultCode);
        System.out.println("test123 requestCode=" + requestCode);


        if (resultCode == RESULT_OK) {
            System.out.println("test1233 resultCode=" + resultCode);
            System.out.println("test1233 requestCode=" + requestCode);
            if (requestCode == REQUEST_CREATE_POST_CODE)
            {
                System.out.println("test12344 requestCode "+requestCode);
                // The location screen must return these extras as "lat", "lng" and "words";
                // createpost sends them as given.
                latitude3Word =data.getStringExtra("lat");
                longitude3Word = data.getStringExtra("lng");
                word3 = data.getStringExtra("words");

                System.out.println("test12322 lat ="+latitude3Word);
                System.out.println("test12322 lng ="+longitude3Word);
                System.out.println("test12322 word ="+word3);

                // Hiding the prompt and filling selected3Word is what later passes the send
                // handler's location check.
                txtchooseAdd.setVisibility(View.GONE);

                selected3Word.setText(word3);
            }
        }


        // A confirmed picker result replaces both selectList and the adapter's list. Backing out
        // keeps the earlier selection.
        if(requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK){

            // The grid is reset to this exact list, so images removed in the picker also leave the
            // grid.
            selectList = PictureSelector.obtainMultipleResult(data);
            System.out.println("test123 selectListSize" + selectList.size());
            for (LocalMedia media : selectList) {
            }
            mAdapter.setList(selectList);
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Only PERMISSION_REQUEST_CODE is handled. A grant continues to getLocation; a denial or an
     * empty result array only logs, and the user can tap the location row again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("errorCheck", "YES");

                    getLocation();
                } else {

                    Log.i("errorCheck", "NO");
                }
                break;
        }
    }


    private boolean checklocationPermission()
    {
        int result = ContextCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED;
    }




    /**
     * Sends the post as a multipart request. It needs the options loaded, because both selected
     * indexes are read here; with no expiry chosen it only asks for one. On success it opens the
     * new post's detail, sets the "PostAdded" flag and closes this screen.
     */
    public void createpost(){
        Log.e("Button", "    Clicked...");
        if (selectedPostTimeTypeIndex == -1) {
            UtilityMethods.showToastTastyWarning("Please select when the post expires", activity);
            return;
        }
        // When offline nothing happens here. The send handler has already checked the network
        // before calling.
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface client = RBRestClient.getClient();
            System.out.println("devicetoken------>>" + "");
            new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());


            // A part left null here is an image that was not picked or could not be processed.
            MultipartBody.Part file = null;
            MultipartBody.Part file2 = null;
            MultipartBody.Part file3 = null;


            if(selectList!=null) {
                // The list index fixes the form field: index 0 goes to "image1", 1 to "image2" and
                // 2 to "image3". Any index past 2 is ignored, which the cap of maxSelectNum keeps
                // from occurring.
                for (int i = 0; i < selectList.size(); i++){
                    try {
                        if (i == 0) {
                            // Each image is decoded from the picker's cut path and re-encoded as
                            // JPEG at quality 40 over the same file. The uploaded part is
                            // therefore the recompressed file, and the original bytes at that path
                            // are replaced.
                            File cameraImageFile1 = new File(selectList.get(i).getCutPath());

                            Bitmap bitmap = BitmapFactory.decodeFile(cameraImageFile1.getPath());
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, new FileOutputStream(cameraImageFile1));
                            System.out.println("test123 imagefile"+cameraImageFile1);
                            RequestBody requestImage1
                                    = RequestBody.create(MediaType.parse("image/*"), cameraImageFile1);
                             file = MultipartBody.Part.createFormData("image1", cameraImageFile1.getName(), requestImage1);
                        } else if (i == 1){
                            File cameraImageFile2 = new File(selectList.get(i).getCutPath());

                            Bitmap bitmap2 = BitmapFactory.decodeFile(cameraImageFile2.getPath());
                            bitmap2.compress(Bitmap.CompressFormat.JPEG, 40, new FileOutputStream(cameraImageFile2));
                            System.out.println("test123 imagefile"+cameraImageFile2);
                            RequestBody requestImage2
                                    = RequestBody.create(MediaType.parse("image/*"), cameraImageFile2);
                             file2 = MultipartBody.Part.createFormData("image2", cameraImageFile2.getName(), requestImage2);
                        }else if (i == 2){
                            File cameraImageFile3 = new File(selectList.get(i).getCutPath());

                            Bitmap bitmap3 = BitmapFactory.decodeFile(cameraImageFile3.getPath());
                            bitmap3.compress(Bitmap.CompressFormat.JPEG, 40, new FileOutputStream(cameraImageFile3));
                            System.out.println("test123 imagefile"+cameraImageFile3);
                            RequestBody requestImage3
                                    = RequestBody.create(MediaType.parse("image/*"), cameraImageFile3);
                             file3 = MultipartBody.Part.createFormData("image3", cameraImageFile3.getName(), requestImage3);
                        }
                    }catch (Throwable t) {
                        Log.e("ERROR", "Error compressing file." + t.toString());
                        t.printStackTrace();
                    }
                }
            }
            System.out.println("test123 userid = "+objUser.getMemberid());
            System.out.println("test123 description = "+txtPostdesc.getText().toString().trim());
            System.out.println("test123 tag = "+txtAddTag.getText().toString());
            System.out.println("test123 threewordaddress = "+word3);
            System.out.println("test123 lat = "+latitude3Word);
            System.out.println("test123 lng = "+longitude3Word);
            System.out.println("test123 categoryid = "+selected_category);
            System.out.println("test123 posttype = "+posttypeDataArrayList.get(selectedPostTypeIndex).getId());
            System.out.println("test123 expireid = "+posttimetypeDataArrayList.get(selectedPostTimeTypeIndex).getId());


            // The argument order must match the createpost method on the client interface: token,
            // member id, description, tags, three-word address, latitude, longitude, category ids,
            // post type id and expiry id, all as text/plain, then the three image parts.
            Call call = client.createpost(
                    RequestBody.create(MediaType.parse("text/plain"), objUser.getToken()),
                    RequestBody.create(MediaType.parse("text/plain"), objUser.getMemberid()),
                    RequestBody.create(MediaType.parse("text/plain"), txtPostdesc.getText().toString().trim()),
                    RequestBody.create(MediaType.parse("text/plain"), txtAddTag.getText().toString().trim()),
                    RequestBody.create(MediaType.parse("text/plain"), word3),
                    RequestBody.create(MediaType.parse("text/plain"), latitude3Word),
                    RequestBody.create(MediaType.parse("text/plain"), longitude3Word),
                    RequestBody.create(MediaType.parse("text/plain"), selected_category),
                    RequestBody.create(MediaType.parse("text/plain"), posttypeDataArrayList.get(selectedPostTypeIndex).getId()),
                    RequestBody.create(MediaType.parse("text/plain"), posttimetypeDataArrayList.get(selectedPostTimeTypeIndex).getId()),
                    file,file2,file3
            );

            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode  = response.code();

                    if(statusCode == 200)
                    {
                        Sucess success = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        // On success it shows the server message and opens the new post's detail
                        // using the returned post id. It then writes the flag and finishes, so
                        // going back from the detail screen skips this form.
                        if (success.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(success.getMessage(), activity);
                            Intent intent = new Intent(activity, PostDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("postId",success.getPostid());
                            intent.putExtras(bundle);
                            startActivity(intent);

                            SharedPreferences settings = getSharedPreferences("mypref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("PostAdded", "Y");
                            // commit writes synchronously, so the flag is stored before finish
                            // runs and before any screen reads "mypref".
                            editor.commit();

                            finish();


                        } else if (success.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);

                        } else {
                            UtilityMethods.showToastTastyFailure(success.getMessage(), activity);
                        }

                    }else
                    {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    "+String.valueOf(statusCode));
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
     * Wires the three buttons of a bottom-sheet menu, which must already be in mImagePickerMenu
     * because every button dismisses it. The camera button asks a capture app to write into
     * pictureImagePath. The library button opens the system gallery picker for images. Cancel only
     * closes the sheet.
     */
    private void initImagePickerMenu(View contentView)
    {
        takePhotoBtn = contentView.findViewById(R.id.takePhotoBtn);
        choosLibBtn = contentView.findViewById(R.id.choosLibBtn);
        cancelBtn = contentView.findViewById(R.id.cancelBtn);

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Uri outputFileUri = null;
                // The yyyyMMdd_HHmmss pattern gives a 15-character name before ".jpg", so two
                // photos taken within the same second would share a file name.
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg" ;
                File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                pictureImagePath = mediaStorageDir.getAbsolutePath() + "/" + fileName;
                File imageFile = new File(pictureImagePath);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(
                            activity,
                            "com.calverel.provider",
                            imageFile);
                } else {
                    outputFileUri = Uri.fromFile(imageFile);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intent, REQUEST_CAMERA);

                mImagePickerMenu.dismiss();
            }
        });

        choosLibBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Single-select: it clears every type's flag, sets only the given position to "Y" and
     * refreshes the list. It needs the list and adapter from getpostoptions, and a position
     * outside the list throws.
     */
    public void selectPostTypeTag(int position)
    {
        selectedPostTypeIndex = position;
        for(int i=0;i<posttypeDataArrayList.size();i++)
          {
              posttypeDataArrayList.get(i).setIsselected("N");
          }
        posttypeDataArrayList.get(position).setIsselected("Y");
        tagposttypwadapter.notifyDataSetChanged();
    }

    /**
     * Single-select like selectPostTypeTag, and it also records the choice's id in isHour. Once
     * called, the index is no longer -1, which unblocks createpost's expiry check.
     */
    public void selectPostTimeTypeTag(int position,PostTimeTypeData data)
    {
        selectedPostTimeTypeIndex = position;
        isHour = data.getId();
        System.out.println("test123 selecttimepos"+selectedPostTimeTypeIndex);
        System.out.println("test123 isHour"+isHour);
        for(int i=0;i<posttimetypeDataArrayList.size();i++)
        {
            posttimetypeDataArrayList.get(i).setIsselected("N");
        }
        posttimetypeDataArrayList.get(position).setIsselected("Y");
        tagposttimeadapter.notifyDataSetChanged();
    }

    /**
     * Multi-select: only the given category's flag is set to the passed value and the others keep
     * theirs. The send handler later gathers every category still flagged "Y".
     */
    public void selectCat(int position,String isSelected)
    {
        categoryDataArrayList.get(position).setIsSelected(isSelected);
        System.out.println("test123 select="+isSelected);
        System.out.println("test123 position="+position);
        cattagadapter.notifyDataSetChanged();
    }


    /**
     * Tapping the add cell opens the Instagram-style gallery with Glide for loading and caching,
     * and passes the grid's current items to it.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            InsGallery.openGallery(activity, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), mAdapter.getData());
        }
    };
}
