/*
 * Shows one post fetched from the server by its "postId" extra, and lets the viewer like,
 * bookmark, share, report, repost, edit or delete it and attach voice notes. onCreate binds the
 * views and tap handlers, then starts the post-detail and report-reason requests. getpostdetail
 * stores the reply in postdetailDataArrayList; the tap handlers read element 0 of it, and several
 * change it in place before sending their own request. Voice notes go through a bottom sheet: a
 * bound RecordingService records, reloadAudio reads the first clip from the local Database, and a
 * MediaPlayer driven by a repeating Handler task plays it. uploadpostaudio and deletefile change
 * the server copy and then reload the post, and a "CommentAdded" flag in the "mypref" preferences
 * makes onResume reload and clear it.
 */
package com.calverel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.AudioData;
import com.calverel.Retrofit.AudioListData;
import com.calverel.Retrofit.Login;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyFollowerList;
import com.calverel.Retrofit.PostCategoryData;
import com.calverel.Retrofit.PostDetail;
import com.calverel.Retrofit.PostDetailData;
import com.calverel.Retrofit.PostImageData;
import com.calverel.Retrofit.ReasonList;
import com.calverel.Retrofit.ReasonListData;
import com.calverel.Retrofit.Sucess;
import com.calverel.Retrofit.TagData;
import com.calverel.Service.RecordingService;
import com.calverel.Utils.ExpiryAgo;
import com.calverel.Utils.TimeAgo;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.AudioAdapter;
import com.calverel.adapter.PostCategoryTagAdapter;
import com.calverel.adapter.PostImageBannerAdapter;
import com.calverel.adapter.ReasonListAdapter;
import com.calverel.adapter.TagAdapter;
import com.calverel.listener.RecordingServiceCallbacks;
import com.squareup.picasso.Picasso;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RecordingServiceCallbacks so the bound RecordingService can call onNewRecordingAdded
 * on this activity once serviceConnection has registered it.
 */
public class PostDetailActivity extends CoreActivity implements RecordingServiceCallbacks{

    TextView actBar_title,txtdesc, txtaddaudio, likeCount, commentCount, postCreatorName, txtretry;
    TextView txt3Words, postcreateDate,postTime,postCount;
    LinearLayout commnetLL,bookmarkLL,tagLL,locationLL,dataLL,customHeader;
    ImageView backarrow,info_icon,postImage,hourIcon,postCreatorImage,recreatePostIcon;
    LottieAnimationView nowifi;
    ImageView bookMarkBtn,shareIcon,likeBtn;
    ViewPager imagePager;
    LinearLayout viewProfile,layoutDots,imageInlarge,retryLL,noDataLL,pagerHeight;
    RecyclerView recyclerView, recyclerView2,recyclerView3;
    NestedScrollView nestedScrollView;
    Button reportUserBtn,blockBtn,btnFollowUnfollow,closeBtn;
    Button deletePostBtn,updatePostBtn,addAudioBtn;
    /**
     * postId stays "" when the launching intent carries no extras, and it is sent as-is with the
     * detail, report, delete, repost, share and upload requests. reasonId is "" until setReason
     * records a choice; the report submit button refuses to send while it is still "".
     */
    String postId="" , reasonId ="" ;
    int selectedReasonIndex = -1;
    private MapView googleMapView;
    private GoogleMap map;

    /**
     * Null until the first successful getpostdetail reply; after that, element 0 is the displayed
     * post, and postlike, postbookmark and recreatepost rewrite its like, bookmark and repost
     * fields locally.
     */
    private ArrayList<PostDetailData> postdetailDataArrayList;
    private PostImageBannerAdapter postImageBannerAdapter;
    private ArrayList<PostImageData> postImageDataArrayList;
    private ArrayList<PostCategoryData> postCategoryDataArrayList;
    private PostCategoryTagAdapter postcattagadapter;
    private ArrayList<TagData> tagDataArrayList;
    private TagAdapter tagAdapter;
    View ViewLL1, ViewLL2;
    BottomDialog mUserSettingMenu;
    BottomDialog AduioMenu;

    /**
     * The signed-in user is read once from the local Database in onCreate. Its token and member id
     * go with every request, and comparing its member id with the post's user id decides
     * owner-only controls.
     */
    LoginData objUser;
    /**
     * One non-cancelable dialog is shared by every blocking request; each of their callbacks
     * dismisses it on both success and failure paths, so the screen is not left locked.
     */
    private AlertDialog progressDialog;
    private PostDetailActivity activity;
    FABsMenu menu;
    TitleFAB view1,view2, view3, view4, view5;
    private AudioAdapter audioAdapter;
    private ReasonListAdapter reasonListAdapter;
    private ArrayList<ReasonListData> reasonListDataArrayList;
    SharedPreferences prefs;

    ImageView closeIcon,uploadIcon;
    LinearLayout mainAudioLL,playLL,audioLL1,audioLL2,audioLL3,playAudioLL;
    ImageView audioIcon1,audioIcon2,audioIcon3;
    private static final int PERMISSION_REQUEST_CODE = 1;

   Chronometer mChronometer;
    ImageView mRecordButton = null;
    ImageView mPlayButton = null;
    ImageView mDeleteButton = null;
    private RecordingService mRecordingServiceService;
    /**
     * Set true in onServiceConnected and false on disconnect or after onRecord unbinds; onRecord
     * only runs its stop branch while this is true.
     */
    private boolean serviceBound = false;
    long timeWhenPaused = 0;
    /**
     * True means the next record tap starts recording; the record button flips it after each
     * onRecord call.
     */
    private boolean mStartRecording = true;
    private SeekBar mSeekBar = null;
    private TextView mCurrentProgressTextView = null;
    private TextView mFileLengthTextView = null;
    private EditText txtfilname=null;
    private TextView mFileNameTextView = null;
    /**
     * Tells onPlay whether the current tap should pause (true) or start/resume (false); the play
     * button flips it, and so does stopPlaying.
     */
    private boolean isPlaying = false;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Created while the activity is constructed on the main thread, so mRunnable posted here runs
     * on the UI thread and may touch the seek bar and text views.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced wholesale by reloadAudio; element 0 is the clip that playback, upload and remove
     * all use.
     */
    private List<AudioData> audioDataArrayList=new ArrayList<>();
    /**
     * Bridges the bound RecordingService: once the binder arrives, the activity registers itself
     * so the service can report finished recordings.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            RecordingService.LocalBinder binder = (RecordingService.LocalBinder) iBinder;
            mRecordingServiceService = binder.getService();
            serviceBound = true;
            // Until this registration runs, onNewRecordingAdded is not called, so a recording
            // finished before binding completes would not refresh the sheet.
            mRecordingServiceService.setRecordingServiceCallbacks(activity);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };

    /**
     * Shares the value 1 with PERMISSION_REQUEST_CODE, but permission results arrive through
     * onRequestPermissionsResult rather than onActivityResult, so here the code only identifies
     * the share chooser's result.
     */
    private static final int SHARE_POST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        activity = this;
        // The stored user is loaded synchronously before any view is bound, because both the
        // startup requests and the owner checks in later handlers read objUser.
        Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();

        // A ProgressDialog is kept in an AlertDialog field, which works because ProgressDialog
        // extends AlertDialog; setCancelable(false) stops the back key from hiding it mid-request.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);

        // When the activity is started without extras, getExtras() returns null and the exception
        // is swallowed, leaving postId as "".
        try {
            postId = getIntent().getExtras().getString("postId");
        }catch(Exception e) {

        }

        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        bookmarkLL = (LinearLayout) findViewById(R.id.bookmarkLL);
        customHeader = (LinearLayout) findViewById(R.id.customHeader);
        noDataLL = (LinearLayout) findViewById(R.id.noDataLL);
        dataLL = (LinearLayout) findViewById(R.id.dataLL);
        pagerHeight = (LinearLayout) findViewById(R.id.pagerHeight);
        commnetLL=(LinearLayout) findViewById(R.id.commnetLL);
        tagLL=(LinearLayout) findViewById(R.id.tagLL);
        locationLL=(LinearLayout) findViewById(R.id.locationLL);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recyclerView3);
        hourIcon = (ImageView) findViewById(R.id.hourIcon);
        imagePager = (ViewPager) findViewById(R.id.imagePager);
        likeBtn = (ImageView) findViewById(R.id.likeBtn);
        nowifi = (LottieAnimationView) findViewById(R.id.nowifi);

        // Reads the screen width in pixels so the image area can be sized from it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = pagerHeight.getLayoutParams();
        // Giving the pager container a height equal to the screen width makes the image area
        // square, for example 1080 by 1080 pixels on a 1080-pixel-wide screen.
        layoutParams.height = width;
        pagerHeight.setLayoutParams(layoutParams);
        bookMarkBtn = (ImageView) findViewById(R.id.bookMarkBtn);
        postImage = (ImageView) findViewById(R.id.postImage);
        viewProfile = (LinearLayout) findViewById(R.id.viewProfileLL);
        imageInlarge = (LinearLayout) findViewById(R.id.imageInlarge);
        layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
        commnetLL = (LinearLayout) findViewById(R.id.commnetLL);
        retryLL = (LinearLayout) findViewById(R.id.retryLL);
        recreatePostIcon = (ImageView) findViewById(R.id.recreatePostIcon);
        postCreatorImage = (ImageView) findViewById(R.id.postCreatorImage);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        postCount = (TextView) findViewById(R.id.postCount);
        txtretry = (TextView) findViewById(R.id.txtretry);
        txtaddaudio = (TextView) findViewById(R.id.txtaddaudio);
        ViewLL1 = findViewById(R.id.ViewLL1);
        ViewLL2 = findViewById(R.id.ViewLL2);
        postTime = (TextView) findViewById(R.id.postTime);
        commentCount = (TextView) findViewById(R.id.commentCount);
        txt3Words = (TextView) findViewById(R.id.txt3Words);
        postCreatorName = (TextView) findViewById(R.id.postCreatorName);
        postcreateDate = (TextView) findViewById(R.id.postcreateDate);
        likeCount = (TextView) findViewById(R.id.likeCount);
        txtdesc = (TextView) findViewById(R.id.txtdesc);
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        info_icon.setVisibility(View.VISIBLE);
        actBar_title.setText("Place");
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu reads the post, so it waits for the post to load.
                if (postdetailDataArrayList == null) {
                    return;
                }
                bottomenu();
            }
        });

        // The retry row appears after a failed or non-200 detail request and simply repeats
        // getpostdetail.
        retryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the onCreate check: while "CommentAdded" is "Y", onResume is the one
                // that reloads the post and clears the flag, so the retry tap does not start a
                // second request.
                if(!prefs.getString("CommentAdded","").equals("Y")) {
                    getpostdetail();
                }
            }
        });

        recreatePostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Expired posts ("Y") get no confirmation dialog, so tapping the tinted repost
                // icon does nothing; any other value leads to recreatepost after the user
                // confirms.
                if(!postdetailDataArrayList.get(0).getIspostexpired().equals("Y")) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText("Gypsy")
                            .setContentText("Are you sure you want to repost?")
                            .setCancelText("Cancel")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    recreatepost();
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    // The dialog's buttons and text are looked up after show(), once the dialog
                    // has built its layout, and are then restyled to match the app.
                    Button btn = (Button) pDialog.findViewById(R.id.confirm_button);
                    btn.setBackgroundResource(R.drawable.btn_blue);
                    Button btn2 = (Button) pDialog.findViewById(R.id.cancel_button);
                    btn2.setBackgroundResource(R.drawable.btn_back);
                    TextView txt = (TextView) pDialog.findViewById(R.id.content_text);
                    txt.setPadding(0, 0, 0, 0);
                    txt.setTextSize(14);
                }

            }

        });

        locationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("postId", postdetailDataArrayList.get(0).getId());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        commnetLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,AllCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("postId", postdetailDataArrayList.get(0).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postlike();
            }
        });

        bookmarkLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postbookmark();
            }
        });

        viewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post's own author is sent to their own account screen instead of the public
                // profile; any other user id opens UserDetailActivity with that id and the
                // author's full name.
                if(objUser.getMemberid().equals(postdetailDataArrayList.get(0).getUserid())) {
                    Intent intent = new Intent(activity, MyAccountActivity.class);
                    startActivity(intent);
                }else{
                Intent intent = new Intent(activity, UserDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", postdetailDataArrayList.get(0).getUserid());
                bundle.putString("fullname", postdetailDataArrayList.get(0).getFullname());
                intent.putExtras(bundle);
                startActivity(intent);
            }
            }
        });

        likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, LikeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("postId", postdetailDataArrayList.get(0).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The share text is the post's share URL. Using startActivityForResult lets
                    // onActivityResult tell the server about the share when the chooser returns
                    // RESULT_OK.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Gypsy");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, postdetailDataArrayList.get(0).getShareurl());
                    startActivityForResult(Intent.createChooser(shareIntent, "Share via"), SHARE_POST_CODE);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        menu=findViewById(R.id.fabs_menu);
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        view4=findViewById(R.id.view4);
        view5=findViewById(R.id.view5);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a connection neither request starts, so postdetailDataArrayList stays null and
        // the handlers that need it must not be reachable.
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            // onResume always runs right after onCreate; when "CommentAdded" is "Y" it does the
            // load itself and clears the flag, so loading here too would send the request twice.
            if(!prefs.getString("CommentAdded","").equals("Y")) {
                getpostdetail();
            }
            // The report reasons are fetched up front so the report dialog can list them
            // immediately when it opens later.
            getReasonList();

        } else {
            // As after a failed load, the post's views are hidden, since their taps read the post.
            noDataLL.setVisibility(View.VISIBLE);
            nowifi.setVisibility(View.VISIBLE);
            customHeader.setVisibility(View.GONE);
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }

        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dot row is rebuilt on each page change so that only the dot for the visible
                // image is highlighted.
                addBottomDots(position);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The "CommentAdded" flag is set elsewhere in the app; when it is "Y", the post is
        // reloaded to pick up the new comment count, and the flag is cleared so later resumes do
        // not reload again.
        if(prefs.getString("CommentAdded","").equals("Y")){
            getpostdetail();
            SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
            editor.putString("CommentAdded", "");
            editor.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the share chooser counts as a share; a cancelled chooser sends
        // nothing.
        if(resultCode == RESULT_OK){

            switch (requestCode) {
                case SHARE_POST_CODE:
                    postshare();
                    break;
            }
        }
    }

    /**
     * Fetches the post and fills every post view from element 0 of the reply. A 200 reply with
     * status "S" hides the retry row and shows the header. "TE" goes through
     * UtilityMethods.ExpiredToken, other statuses show the server message, and a non-200 reply or
     * a network failure shows the retry row. The method returns true whatever happens, and does
     * nothing when offline.
     */
    public boolean getpostdetail() {
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("postId = " + postId);
            System.out.println("memberId = " + objUser.getMemberid());
            Call<Object> call = apiInterface.getpostdetail(objUser.getToken(),postId, objUser.getMemberid());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // The untyped body is serialised back to JSON and parsed again as
                        // PostDetail, which is how every callback in this class turns Retrofit's
                        // Object into a typed reply.
                        PostDetail parseRes = new Gson().fromJson(new Gson().toJson(response.body()), PostDetail.class);

                        String status = parseRes.getStatus();

                        if (status.equals("S")) {
                            retryLL.setVisibility(View.GONE);
                            customHeader.setVisibility(View.VISIBLE);
                            postdetailDataArrayList = (ArrayList<PostDetailData>) parseRes.getPostdetaildata();


                                // An "S" reply with an empty list keeps the new empty list but
                                // updates no views, so the screen keeps whatever it showed before.
                                if (postdetailDataArrayList.size() > 0) {

                                    // Always show three audio slots; an id of "0" marks an empty slot
                                    ArrayList<AudioListData> audioListData = (ArrayList<AudioListData>) postdetailDataArrayList.get(0).getAudioListData();
                                    ArrayList<AudioListData> audioList=new ArrayList<>();
                                    // Worked example: one clip from the server gives slots [clip,
                                    // empty, empty]; five clips keep only the first three.
                                    for (int i = 0; i < 3; i++) {
                                        if(i<audioListData.size()){
                                            audioList.add(audioListData.get(i));
                                        }else{
                                            AudioListData audioData=new AudioListData();
                                            audioData.setId("0");
                                            audioData.setAudio("");
                                            audioData.setFilename("");
                                            audioData.setLength("");
                                            audioList.add(audioData);
                                        }
                                    }

                                    LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                                    recyclerView3.setLayoutManager(mLayoutManager1);
                                    recyclerView3.setItemAnimator(new DefaultItemAnimator());
                                    // The adapter receives the post owner's id along with the
                                    // three slots.
                                    audioAdapter = new AudioAdapter(activity, audioList,postdetailDataArrayList.get(0).getUserid());
                                    recyclerView3.setAdapter(audioAdapter);
                                    // The add-audio prompt is shown only when the viewer owns the
                                    // post; it is never hidden again here.
                                    if(postdetailDataArrayList.get(0).getUserid().equals(objUser.getMemberid())){
                                        txtaddaudio.setVisibility(View.VISIBLE);
                                    }

                                    // An empty three-word address hides the location row, so its
                                    // tap into MapActivity is only offered when an address exists.
                                    if (postdetailDataArrayList.get(0).getThreewordaddress().equals("")) {
                                        locationLL.setVisibility(View.GONE);
                                    } else {
                                        locationLL.setVisibility(View.VISIBLE);
                                    }
                                    txt3Words.setText(postdetailDataArrayList.get(0).getThreewordaddress());
                                    postcreateDate.setText(UtilityMethods.getLocalDate(activity, postdetailDataArrayList.get(0).getCreated()));
                                    postCreatorName.setText(postdetailDataArrayList.get(0).getFullname());
                                    String ApiLikeCount = postdetailDataArrayList.get(0).getLikescount();
                                    String ApiRePostCount = postdetailDataArrayList.get(0).getRepostcount();
                                    // The counts arrive as strings and are parsed before going
                                    // through prettyCount; for example, a like count of "1500" is
                                    // shown as "1.5K".
                                    int likecount = Integer.parseInt(ApiLikeCount);
                                    int postcount = Integer.parseInt(ApiRePostCount);
                                    likeCount.setText(prettyCount(likecount));
                                    txtdesc.setText(postdetailDataArrayList.get(0).getDescription());
                                    commentCount.setText("View All Comments (" + postdetailDataArrayList.get(0).getCommentcount() + ")");
                                    postCount.setText(prettyCount(postcount));

                                    // An expired post's repost icon is tinted with a multiply
                                    // filter; the recreatePostIcon handler checks the same "Y"
                                    // flag to ignore taps.
                                    if (postdetailDataArrayList.get(0).getIspostexpired().equals("Y")) {
                                        recreatePostIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorTransWhite), PorterDuff.Mode.MULTIPLY);

                                    }

                                    // Posts with expire id "H" or "W" show the hour icon and a
                                    // countdown built from the expiry date; any other id shows
                                    // time elapsed since creation.
                                    if (postdetailDataArrayList.get(0).getExpireid().equals("H") ||
                                            postdetailDataArrayList.get(0).getExpireid().equals("W")) {
                                        hourIcon.setVisibility(View.VISIBLE);
                                        try {

                                            // The expiry date is converted to local time, then
                                            // parsed with the same "yyyy-MM-dd HH:mm:ss" pattern;
                                            // if the text does not match, a ParseException is
                                            // printed and postTime keeps its previous text.
                                            String dateLocal = UtilityMethods.getLocalDateTime(postdetailDataArrayList.get(0).getExpirydate());
                                            System.out.println("test123 dateLocal " + dateLocal);

                                            String expiredAgo = ExpiryAgo.getExpiry(new SimpleDateFormat(
                                                    "yyyy-MM-dd HH:mm:ss").parse(dateLocal).getTime());
                                            System.out.println("test123 expireago" + expiredAgo);
                                            postTime.setText("" + expiredAgo);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {

                                            // The same local-time conversion and parse is applied
                                            // to the creation date and handed to TimeAgo, which
                                            // receives epoch milliseconds.
                                            String dateLocal = UtilityMethods.getLocalDateTime(postdetailDataArrayList.get(0).getCreated());
                                            System.out.println("test123  " + dateLocal);

                                            String timeAgo = TimeAgo.getTimeAgo(new SimpleDateFormat(
                                                    "yyyy-MM-dd HH:mm:ss").parse(dateLocal).getTime());
                                            System.out.println("test123 timeAgo" + timeAgo);
                                            postTime.setText("" + timeAgo);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // A null or empty profile image URL leaves the view's existing
                                    // image; otherwise Picasso loads it, with profilepic shown
                                    // while loading and on error.
                                    if (postdetailDataArrayList.get(0).getProfileimage() != null) {
                                        if (!postdetailDataArrayList.get(0).getProfileimage().equals("")) {
                                            Picasso.with(activity).load(postdetailDataArrayList.get(0).getProfileimage())
                                                    .placeholder(R.drawable.profilepic)
                                                    .error(R.drawable.profilepic)
                                                    .into(postCreatorImage);
                                        }
                                    }

                                    if (postdetailDataArrayList.get(0).getImage() != null) {
                                        if (!postdetailDataArrayList.get(0).getImage().equals("")) {
                                            Picasso.with(activity).load(postdetailDataArrayList.get(0).getImage())
                                                    .placeholder(R.drawable.no_image)
                                                    .error(R.drawable.no_image)
                                                    .into(postImage);
                                        }
                                    }

                                    // The like and bookmark icons reflect the server's "Y" flags;
                                    // postlike and postbookmark later flip these same fields and
                                    // icons locally.
                                    if (postdetailDataArrayList.get(0).getIslike().equals("Y")) {

                                        likeBtn.setImageResource(R.drawable.likeed);
                                    } else {
                                        likeBtn.setImageResource(R.drawable.like);
                                    }

                                    if (postdetailDataArrayList.get(0).getIsbookmark().equals("Y")) {
                                        bookMarkBtn.setImageResource(R.drawable.bookmarked);
                                    } else {
                                        bookMarkBtn.setImageResource(R.drawable.pinned);
                                    }

                                    // Tags get a horizontal list, and an empty tag list hides the
                                    // whole tag row.
                                    tagDataArrayList = (ArrayList<TagData>) postdetailDataArrayList.get(0).getTagdata();
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                                    recyclerView2.setLayoutManager(mLayoutManager);
                                    recyclerView2.setItemAnimator(new DefaultItemAnimator());
                                    tagAdapter = new TagAdapter(activity, tagDataArrayList);
                                    recyclerView2.setAdapter(tagAdapter);

                                    if (tagDataArrayList.size() == 0) {
                                        tagLL.setVisibility(View.GONE);
                                    } else {
                                        tagLL.setVisibility(View.VISIBLE);
                                    }

                                    // Categories use a wrapping flexbox layout, so chips flow left
                                    // to right onto as many rows as needed.
                                    postCategoryDataArrayList = (ArrayList<PostCategoryData>) postdetailDataArrayList.get(0).getPostcategorydata();
                                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                                    layoutManager.setFlexDirection(FlexDirection.ROW);
                                    layoutManager.setFlexWrap(FlexWrap.WRAP);
                                    layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    postcattagadapter = new PostCategoryTagAdapter(activity, postCategoryDataArrayList);
                                    recyclerView.setAdapter(postcattagadapter);

                                    // The parent post's name and user id are passed to the banner
                                    // adapter alongside the images.
                                    String postParentName = postdetailDataArrayList.get(0).getPostparentname();
                                    String postParentUserid = postdetailDataArrayList.get(0).getPostparentuserid();

                                    postImageDataArrayList = (ArrayList<PostImageData>) postdetailDataArrayList.get(0).getPostimagedata();
                                    postImageBannerAdapter = new PostImageBannerAdapter(activity, postImageDataArrayList, postParentName, postParentUserid);
                                    imagePager.setAdapter(postImageBannerAdapter);
                                    // Dots are rebuilt after the new adapter is attached so their
                                    // count matches the new image list, with the first page
                                    // highlighted.
                                    addBottomDots(0);

                                    // A single image hides the dot row; zero or several images
                                    // show it.
                                    if (postImageDataArrayList.size() == 1) {
                                        layoutDots.setVisibility(View.GONE);
                                    } else {
                                        layoutDots.setVisibility(View.VISIBLE);
                                    }
                                }
                        } else if (status.equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(parseRes.getMessage(), activity);
                        }

                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                        retryLL.setVisibility(View.VISIBLE);
                        customHeader.setVisibility(View.GONE);

                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                    retryLL.setVisibility(View.VISIBLE);
                    customHeader.setVisibility(View.GONE);
                }
            });
        }
        return true;
    }

    /**
     * Flips the like locally before the request is sent: liked "Y" with count "9" becomes "N" with
     * "8", and unliked becomes "Y" with one more. The callback only reacts to an expired token, so
     * the optimistic change stays whatever the server answers. Offline, the post is left untouched
     * and a toast is shown.
     */
    public boolean postlike() {
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            if (postdetailDataArrayList.get(0).getIslike().equals("Y")) {
                int likeCount = Integer.parseInt(postdetailDataArrayList.get(0).getLikescount());
                int likesCount = likeCount - 1;
                postdetailDataArrayList.get(0).setIslike("N");
                postdetailDataArrayList.get(0).setLikescount(String.valueOf(likesCount));
            } else {
                int likeCount = Integer.parseInt(postdetailDataArrayList.get(0).getLikescount());
                int likesCount = likeCount + 1;
                postdetailDataArrayList.get(0).setIslike("Y");
                postdetailDataArrayList.get(0).setLikescount(String.valueOf(likesCount));
            }
            // The count is read back from the model after the flip so the label and the stored
            // string agree.
            int count = Integer.parseInt(postdetailDataArrayList.get(0).getLikescount());
            likeCount.setText(prettyCount(count));
            if (postdetailDataArrayList.get(0).getIslike().equals("Y")) {

                likeBtn.setImageResource(R.drawable.likeed);
            } else {
                likeBtn.setImageResource(R.drawable.like);
            }
            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            Call<Object> call = apiInterface.postlike(objUser.getToken(), objUser.getMemberid(), postdetailDataArrayList.get(0).getId());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess parseRes = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);

                        String status = parseRes.getStatus();

                        // The first test is implied by the second, so only a "TE" status has an
                        // effect here.
                        if (!status.equals("S") && status.equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }
                    } else {
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));

                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        } else {

            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
        return true;
    }

    /**
     * Flips the bookmark flag between "Y" and "N" and swaps the icon before the request goes out;
     * as with postlike, the callback only handles an expired token.
     */
    public boolean postbookmark() {
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            if (postdetailDataArrayList.get(0).getIsbookmark().equals("Y")) {
                postdetailDataArrayList.get(0).setIsbookmark("N");
            } else {
                postdetailDataArrayList.get(0).setIsbookmark("Y");
            }
            System.out.println("test123 isBookmark=" + postdetailDataArrayList.get(0).getIsbookmark());
            if (postdetailDataArrayList.get(0).getIsbookmark().equals("Y")) {
                bookMarkBtn.setImageResource(R.drawable.bookmarked);
            } else if (postdetailDataArrayList.get(0).getIsbookmark().equals("N")) {
                bookMarkBtn.setImageResource(R.drawable.pinned);
            }
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("postid=" + postdetailDataArrayList.get(0).getId());
            System.out.println("userid=" + objUser.getMemberid());
            Call<Object> call = apiInterface.postbookmark(objUser.getToken(), objUser.getMemberid(), postdetailDataArrayList.get(0).getId());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess parseRes = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);

                        String status = parseRes.getStatus();

                        if (!status.equals("S") && status.equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }
                    } else {
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
        return true;
    }

    /**
     * Builds one bullet TextView per image and colours the current page's bullet blue. For
     * example, three images on page 1 give grey, blue, grey. The length check skips the highlight
     * when there are no images, so an empty list produces an empty row instead of an index error.
     */
    private void addBottomDots(int currentPage) {

        TextView[] dots = new TextView[postImageDataArrayList.size()];
        layoutDots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(activity);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#BFbcc7cb"));
            layoutDots.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[currentPage].setTextColor(Color.parseColor("#020ac5"));
        }
    }

    /**
     * Opens the post settings bottom sheet; userSettingMenu binds its buttons once BottomDialog
     * inflates the layout.
     */
    public void bottomenu() {
        mUserSettingMenu = BottomDialog.create(getSupportFragmentManager());
        mUserSettingMenu.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                userSettingMenu(v);
            }
        }).setLayoutRes(R.layout.user_setting_pop_up_menu)
                .setDimAmount(0.7f)
                .show();
    }

    /**
     * Both the empty-slot ("0") branch and the saved-clip branch open the same sheet;
     * audioSettingMenu picks the record or playback layout from the slot's id.
     */
    public void addAudio(int pos,AudioListData data) {
                if(data.getId().equals("0")){
                    audioPopUp(data);
                }else{
                    audioPopUp(data);
                }
    }

    /**
     * setCancelOutside(false) keeps taps outside the sheet from closing it, so it only closes
     * through the close icon, upload, or a confirmed delete of a saved clip.
     */
    public void audioPopUp(AudioListData audioListData) {
        AduioMenu = BottomDialog.create(getSupportFragmentManager());
        AduioMenu.setCancelOutside(false);
        AduioMenu.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                audioSettingMenu(v,audioListData);
            }
        }).setLayoutRes(R.layout.audio_pop_up_menu)

                .setDimAmount(0.7f)
                .show();
    }

    /**
     * Binds the voice-note sheet. An empty slot shows the recorder, and a saved clip shows the
     * player, with delete available only to the post's owner. The views are stored in activity
     * fields, so the recording, playback and reloadAudio methods act on the sheet most recently
     * opened.
     */
    private void audioSettingMenu(View v,AudioListData audioListData) {
        closeIcon = (ImageView) v.findViewById(R.id.closeIcon);
        uploadIcon = (ImageView) v.findViewById(R.id.uploadIcon);
        playLL = (LinearLayout) v.findViewById(R.id.playLL);
        mPlayButton = (ImageView) v.findViewById(R.id.fab_play);
        mDeleteButton=(ImageView) v.findViewById(R.id.fab_delete);
        mSeekBar = (SeekBar) v.findViewById(R.id.seekbar);
        mFileNameTextView = (TextView) v.findViewById(R.id.file_name_text_view);
        mCurrentProgressTextView = (TextView) v.findViewById(R.id.current_progress_text_view);
        mFileLengthTextView = (TextView) v.findViewById(R.id.file_length_text_view);
        txtfilname=(EditText) v.findViewById(R.id.txtfilname);
        mChronometer=(Chronometer) v.findViewById(R.id.chronometer);
        mRecordButton =(ImageView)v.findViewById(R.id.btnRecord);
        View line=v.findViewById(R.id.editline);

        mPlayButton.setImageResource(R.drawable.play_icon2);

        // Id "0" marks an empty slot: recording controls and the file-name field are enabled, and
        // the player row stays hidden until a recording exists.
        if(audioListData.getId().equals("0")){
            playLL.setVisibility(View.GONE);
            mChronometer.setVisibility(View.VISIBLE);
            mRecordButton.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            txtfilname.setEnabled(true);
        }else{
            // The saved clip's name, audio and length are written into the local Database first,
            // so reloadAudio and the player, which read that store, work on this clip.
            Database db = new Database(getApplicationContext());
            db.open();
            db.updateAudio(audioListData.getFilename(),audioListData.getAudio(),audioListData.getLength());
            db.close();
            reloadAudio();
            playLL.setVisibility(View.VISIBLE);
            mChronometer.setVisibility(View.GONE);
            mRecordButton.setVisibility(View.GONE);
            uploadIcon.setVisibility(View.GONE);
            // Non-owners lose the delete button and the name field becomes read-only; owners keep
            // the field's current state.
            if(postdetailDataArrayList.get(0).getUserid().equals(objUser.getMemberid())){
                mDeleteButton.setVisibility(View.VISIBLE);
            }else{
                mDeleteButton.setVisibility(View.GONE);
                txtfilname.setEnabled(false);
            }
        }

        mRecordButton.setImageResource(R.drawable.start_record_icon);

        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without both permissions, this tap only requests them and does not flip
                // mStartRecording, so the next tap still starts a recording.
                if (!checkPermission()) {
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                } else {
                    onRecord(mStartRecording);
                    mStartRecording = !mStartRecording;
                }
            }
        });

        // A LightingColorFilter with the primary colour as both multiply and add factors tints the
        // seek bar's progress and thumb in that colour.
        LightingColorFilter lightingFilter = new LightingColorFilter(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));

// change the Progress Color here
        mSeekBar.getProgressDrawable().setColorFilter(
                lightingFilter);
// change the thumb Color here
        mSeekBar.getThumb().setColorFilter(
                lightingFilter);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A user drag moves the player and cancels the pending tick before rescheduling,
                // so only one update loop runs. For example, a position of 125000 ms shows
                // "02:05".
                if (mMediaPlayer != null && fromUser) {
                    mMediaPlayer.seekTo(progress);
                    mHandler.removeCallbacks(mRunnable);

                    long minutes = TimeUnit.MILLISECONDS.toMinutes(mMediaPlayer.getCurrentPosition());
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(mMediaPlayer.getCurrentPosition())
                            - TimeUnit.MINUTES.toSeconds(minutes);
                    mCurrentProgressTextView.setText(String.format("%02d:%02d", minutes, seconds));

                    updateSeekBar();

                } else if (mMediaPlayer == null && fromUser) {
                    prepareMediaPlayerFromPoint(progress);
                    updateSeekBar();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mMediaPlayer != null) {
                    // remove message Handler from updating progress bar
                    mHandler.removeCallbacks(mRunnable);
                }
            }

            // On release, the player seeks to the final thumb position and the label and tick loop
            // restart from it.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mMediaPlayer != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mMediaPlayer.seekTo(seekBar.getProgress());

                    long minutes = TimeUnit.MILLISECONDS.toMinutes(mMediaPlayer.getCurrentPosition());
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(mMediaPlayer.getCurrentPosition())
                            - TimeUnit.MINUTES.toSeconds(minutes);
                    mCurrentProgressTextView.setText(String.format("%02d:%02d", minutes, seconds));

                    updateSeekBar();
                }
            }
        });

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPlay receives the state before the tap, and the flag is flipped afterwards, so
                // taps alternate between start/resume and pause.
                onPlay(isPlaying);
                isPlaying = !isPlaying;
            }
        });



        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A slot id of "0" means the clip exists only on the device, so confirming deletes
                // the local file and database entry and returns the sheet to record mode.
                if(audioListData.getId().equals("0")){
                    pausePlaying();
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText("Gypsy")
                            .setContentText("Are you sure you want to delete audio?")
                            .setCancelText("Cancel")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    remove();
                                    playLL.setVisibility(View.GONE);
                                    mChronometer.setVisibility(View.VISIBLE);
                                    mRecordButton.setVisibility(View.VISIBLE);
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    Button btn = (Button) pDialog.findViewById(R.id.confirm_button);
                    btn.setBackgroundResource(R.drawable.btn_blue);
                    Button btn2 = (Button) pDialog.findViewById(R.id.cancel_button);
                    btn2.setBackgroundResource(R.drawable.btn_back);
                    TextView txt = (TextView) pDialog.findViewById(R.id.content_text);
                    txt.setPadding(0, 0, 0, 0);
                    txt.setTextSize(14);
                }else{
                    // A saved clip is removed on the server by its id; the sheet is closed, and
                    // the post reloads if deletefile succeeds.
                    pausePlaying();
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText("Gypsy")
                            .setContentText("Are you sure you want to delete?")
                            .setCancelText("Cancel")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    deletefile(audioListData);
                                    AduioMenu.dismiss();
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    Button btn = (Button) pDialog.findViewById(R.id.confirm_button);
                    btn.setBackgroundResource(R.drawable.btn_blue);
                    Button btn2 = (Button) pDialog.findViewById(R.id.cancel_button);
                    btn2.setBackgroundResource(R.drawable.btn_back);
                    TextView txt = (TextView) pDialog.findViewById(R.id.content_text);
                    txt.setPadding(0, 0, 0, 0);
                    txt.setTextSize(14);
                }
            }
        });

        uploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing recorded yet: the sheet stays open for a recording.
                if (audioDataArrayList.isEmpty()) {
                    UtilityMethods.showToastTastyWarning("Please record a voice note", activity);
                    return;
                }
                // The upload starts before the sheet is dismissed; it reads the file name from the
                // sheet's text field while building the request.
                uploadpostaudio();
                AduioMenu.dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AduioMenu.dismiss();
                // Closing the sheet releases any active player, so audio does not keep playing
                // after the sheet is gone.
                if (mMediaPlayer != null) {
                    stopPlaying();
                }
            }
        });
    }

    /**
     * Configures the post settings sheet. Follow, block, delete and add-audio start hidden, while
     * report, update and close keep their layout visibility. For the owner, update and delete are
     * shown and report is hidden.
     */
    private void userSettingMenu(View v) {
        updatePostBtn = (Button) v.findViewById(R.id.updatePostBtn);
        blockBtn = (Button) v.findViewById(R.id.blockBtn);
        btnFollowUnfollow = (Button) v.findViewById(R.id.btnFollowUnfollow);
        closeBtn = (Button) v.findViewById(R.id.closeBtn);
        reportUserBtn = (Button) v.findViewById(R.id.reportUserBtn);
        deletePostBtn = (Button) v.findViewById(R.id.deletePostBtn);
        addAudioBtn = (Button) v.findViewById(R.id.addAudioBtn);
        btnFollowUnfollow.setVisibility(View.GONE);
        blockBtn.setVisibility(View.GONE);
        deletePostBtn.setVisibility(View.GONE);
        addAudioBtn.setVisibility(View.GONE);
        reportUserBtn.setText("Report");
        deletePostBtn.setText("Delete Post");
        updatePostBtn.setText("Update Post");
        addAudioBtn.setText("Add Audio");

        reportUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason dialog is opened before the sheet is dismissed; it is a separate
                // Dialog, so it stays open once the sheet closes.
                showReasonListPopUp();
                mUserSettingMenu.dismiss();
            }
        });

        if(postdetailDataArrayList.get(0).getUserid().equals(objUser.getMemberid())){
            updatePostBtn.setVisibility(View.VISIBLE);
            deletePostBtn.setVisibility(View.VISIBLE);
            addAudioBtn.setVisibility(View.GONE);
            reportUserBtn.setVisibility(View.GONE);
        }

        updatePostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UpdatePostActivity.class);
                Bundle bundle = new Bundle();
                // The editor receives this screen's postId under the lower-case key "postid".
                bundle.putString("postid", postId);
                intent.putExtras(bundle);
                startActivity(intent);
                mUserSettingMenu.dismiss();
            }
        });

        deletePostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText("Gypsy")
                        .setContentText("Are you sure you want to delete post?")
                        .setCancelText("Cancel")
                        .setConfirmText("OK")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // After the delete request starts, the settings sheet is closed as
                                // well as the confirmation dialog.
                                deletePost();
                                mUserSettingMenu.dismiss();
                                sDialog.dismiss();
                            }
                        })
                        .show();
                Button btn = (Button) pDialog.findViewById(R.id.confirm_button);
                btn.setBackgroundResource(R.drawable.btn_blue);
                Button btn2 = (Button) pDialog.findViewById(R.id.cancel_button);
                btn2.setBackgroundResource(R.drawable.btn_back);
                TextView txt = (TextView) pDialog.findViewById(R.id.content_text);
                txt.setPadding(0, 0, 0, 0);
                txt.setTextSize(14);
            }
        });

        addAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserSettingMenu.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserSettingMenu.dismiss();
            }
        });
    }

    /**
     * Sends a report of type "P" for this post with the chosen reasonId. On "S" it shows the
     * server message and clears reasonId, so the next report needs a fresh choice; "TE" goes
     * through ExpiredToken and other statuses show the server message.
     */
    public boolean reposrtuser() {
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            progressDialog.show();

            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            Call<Object> call = apiInterface.reposrtuser(objUser.getToken(),objUser.getMemberid(),"P",postId, reasonId);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        MyFollowerList parseRes = new Gson().fromJson(new Gson().toJson(response.body()), MyFollowerList.class);

                        String status = parseRes.getStatus();
                        if (status.equals("S")) {
                            UtilityMethods.showToastTastySuccess(parseRes.getMessage(), activity);
                            reasonId="";
                        } else if (status.equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(parseRes.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();

                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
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
     * Deletes this post on the server; on "S" it shows the server message and opens
     * MyAccountActivity.
     */
    public boolean deletePost () {
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            Call<Object> call = apiInterface.postdelete(objUser.getToken(), objUser.getMemberid(), postId);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess parseRes = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);

                        String status = parseRes.getStatus();
                        if (status.equals("S")) {
                            UtilityMethods.showToastTastySuccess(parseRes.getMessage(), activity);
                            Intent intent=new Intent(activity, MyAccountActivity.class);
                            startActivity(intent);
                        } else if (status.equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(parseRes.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();

                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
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
     * Reposts using both this post's id and its base post id. On "S" it adds one to the local
     * repost count and writes "PostAdded" = "Y" into the "mypref" preferences. A status other than
     * "S" only shows the server message; this callback has no "TE" branch.
     */
    public boolean recreatepost () {
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            Call<Object> call = apiInterface.recreatepost(objUser.getToken(), objUser.getMemberid(), postId,postdetailDataArrayList.get(0).getBasepostid());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        MyFollowerList parseRes = new Gson().fromJson(new Gson().toJson(response.body()), MyFollowerList.class);

                        String status = parseRes.getStatus();
                        if (status.equals("S")) {
                            UtilityMethods.showToastTastySuccess(parseRes.getMessage(), activity);
                            System.out.println("test234 apiCount"+postdetailDataArrayList.get(0).getRepostcount());
                            // Worked example: a stored count of "4" becomes 5, which is saved back
                            // as "5" and shown through prettyCount as "5".
                            int count=Integer.parseInt(postdetailDataArrayList.get(0).getRepostcount())+1;
                            System.out.println("test234COunt"+String.valueOf(count));
                            postdetailDataArrayList.get(0).setRepostcount(String.valueOf(count));

                            postCount.setText(prettyCount(count));
                            SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                            editor.putString("PostAdded","Y");
                            editor.commit();
                        } else {
                            UtilityMethods.showToastTastyFailure(parseRes.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();

                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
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
     * Shows the report reasons in a centred dialog, full width and as tall as its content. The
     * list shown is the one getReasonList loaded at startup, and submitting needs reasonId set by
     * setReason.
     */
    public void showReasonListPopUp() {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reason_list_po_up);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Window window = dialog.getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        Button submitBtn = (Button) dialog.findViewById(R.id.submitBtn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        reasonListAdapter = new ReasonListAdapter(activity, reasonListDataArrayList);
        recyclerView.setAdapter(reasonListAdapter);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty reasonId keeps the dialog open with a warning; otherwise the report is
                // sent and the dialog closes before the reply arrives.
                if(reasonId.equals("")){
                    UtilityMethods.showToastTastyWarning("Please Select Reason ", activity);
                }else{
                    reposrtuser();
                    dialog.dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Loads the report reasons into reasonListDataArrayList, which showReasonListPopUp later hands
     * to its adapter. No progress dialog is shown for this request.
     */
    public boolean getReasonList () {
        if (UtilityMethods.isInternetAvailable(this) == true) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("postid=" + postId);
            Call<Object> call = apiInterface.getpostreportreason(objUser.getToken());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        ReasonList parseRes = new Gson().fromJson(new Gson().toJson(response.body()), ReasonList.class);
                        String status = parseRes.getStatus();

                        if (status.equals("S")) {
                            reasonListDataArrayList = (ArrayList<ReasonListData>) parseRes.getReasonlistData();

                        } else if (status.equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(parseRes.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
        }
        return true;
    }

    /**
     * Records the chosen reason id and marks only row pos as "Y", clearing every other row to "N",
     * so exactly one reason appears selected after the adapter refreshes.
     */
    public void setReason(int pos, ReasonListData data) {
        System.out.println("test123 reasPos" + pos);
        System.out.println("test123 reasid" + data.getId());
        reasonId = data.getId();
        for (int i = 0; i < reasonListDataArrayList.size(); i++) {
            reasonListDataArrayList.get(i).setIsSelected("N");
        }
        reasonListDataArrayList.get(pos).setIsSelected("Y");
        reasonListAdapter.notifyDataSetChanged();
    }

    /**
     * Tells the server the post was shared; it is reached from onActivityResult only when the
     * chooser returns RESULT_OK.
     */
    public boolean postshare() {
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            Call<Object> call = apiInterface.postshare(objUser.getToken(), objUser.getMemberid(), postId);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess parseRes = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);

                        String status = parseRes.getStatus();

                        if (!status.equals("S") && status.equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        }
                    } else {
                        progressDialog.dismiss();

                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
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
     * Abbreviates counts from 1000 upward with one decimal and a suffix by powers of a thousand,
     * and prints smaller values in full. For example, 1500 gives "1.5K", 2500000 gives "2.5M" and
     * 999 gives "999".
     */
    public String prettyCount(Number number) {
        char[] suffix = {' ', 'K', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        // For 0, log10 gives negative infinity, which casts to Integer.MIN_VALUE; that fails the
        // value >= 3 test, so the else branch prints "0".
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // value >= 3 makes base at least 1, so the space in suffix[0] is never appended; the base
        // bound stops lookups past 'E'.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    /**
     * Recording needs both the microphone and external storage write permissions; the check passes
     * only when both are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        int result1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With start true it begins a recording: it creates the audio folder if needed, starts the
     * chronometer, then starts and binds RecordingService and keeps the screen on. With start
     * false it stops only when the service is bound: it resets the chronometer, stops and unbinds
     * the service and lets the screen turn off.
     */
    private void onRecord(boolean start) {
        Intent intent = new Intent(activity, RecordingService.class);
        if (start) {
            mRecordButton.setImageResource(R.drawable.stop_icon);
            // mkdirs creates any missing parent folders under the external storage root.
            File folder = new File(Environment.getExternalStorageDirectory() + "/Gypsy/Audio");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            System.out.println("test123 start chronometer");
            // The chronometer base is set to now, so the display counts from 00:00.
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();

            // The service is both started and bound, so it keeps running until stopService is
            // called, independently of the binding.
            activity.startService(intent);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (serviceBound) {
            mRecordButton.setImageResource(R.drawable.start_record_icon);
            System.out.println("test123 stop chronometer");
            mChronometer.stop();
            mChronometer.setBase(SystemClock.elapsedRealtime());
            timeWhenPaused = 0;
            activity.stopService(intent);
            mRecordingServiceService.setRecordingServiceCallbacks(activity);
            // serviceBound is cleared by hand because onServiceDisconnected is not called for an
            // unbind the activity requests itself.
            unbindService(serviceConnection);
            serviceBound = false;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onNewRecordingAdded() {

        System.out.println("test123 onNewRecordingAdded");
        reloadAudio();

    }

    /**
     * Reads the stored clips from the local Database into audioDataArrayList. If there is a first
     * clip, it fills the name, editable name and length and shows the player; an empty list shows
     * the recorder instead.
     */
    public void reloadAudio() {
        Database db = new Database(activity);
        db.open();
        audioDataArrayList = db.retrieveAudio();
        db.close();
        if (audioDataArrayList.size() > 0) {
            // The stored length is in milliseconds; for example, "75000" gives 1 minute and 75 -
            // 60 = 15 seconds, shown as "01:15".
            long itemDuration = Long.parseLong(audioDataArrayList.get(0).getTimemilli());

            long minutes = TimeUnit.MILLISECONDS.toMinutes(itemDuration);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(itemDuration)
                    - TimeUnit.MINUTES.toSeconds(minutes);

            mFileNameTextView.setText(audioDataArrayList.get(0).getFilename());
            txtfilname.setText(audioDataArrayList.get(0).getFilename());
            mFileLengthTextView.setText(String.format("%02d:%02d", minutes, seconds));

            playLL.setVisibility(View.VISIBLE);
            mChronometer.setVisibility(View.GONE);
            mRecordButton.setVisibility(View.GONE);

        } else {
            playLL.setVisibility(View.GONE);

            mChronometer.setVisibility(View.VISIBLE);
            mRecordButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The player is released when the activity leaves the foreground, so audio does not keep
        // playing behind other screens.
        super.onPause();
        if (mMediaPlayer != null) {
            stopPlaying();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            stopPlaying();
        }
    }
 

    //Play button click
    private void onPlay(boolean isPlaying) {
        // With no player yet, a fresh one is created; an existing paused player, for example one
        // prepared by a seek-bar drag, is resumed from its position.
        if (!isPlaying) {
            if (mMediaPlayer == null) {
                //start playing
                startPlaying();
            } else {
                //resume playing
                resumePlaying();
            }
        } else {
            //pause playing
            pausePlaying();
        }

    }

    //Runnable
    private Runnable mRunnable = new Runnable() {
        // Each tick copies the player position in milliseconds to the seek bar and label, then
        // reposts itself one second later, repeating until some caller removes mRunnable. If no
        // player exists, it stops without reposting.
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                int mCurrentPosition = mMediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(mCurrentPosition);

                long minutes = TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition)
                        - TimeUnit.MINUTES.toSeconds(minutes);
                mCurrentProgressTextView.setText(String.format("%02d:%02d", minutes, seconds));
                updateSeekBar();
            }
        }
    };

    /**
     * Creates a player for the first clip's file path and sets the seek bar's maximum to the clip
     * length in milliseconds. It then registers a completion handler that releases the player,
     * starts the one-second tick loop and keeps the screen on.
     */
    private void startPlaying() {

        mPlayButton.setImageResource(R.drawable.pause_button_icon);
        mMediaPlayer = new MediaPlayer();
        try {
            System.out.println("test123 source=" + audioDataArrayList.get(0).getFilepath());
            // An IOException from setting the source or preparing is only printed.
            mMediaPlayer.setDataSource(audioDataArrayList.get(0).getFilepath());
            mMediaPlayer.prepare();
            mSeekBar.setMax(mMediaPlayer.getDuration());
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            System.out.println("test123 fail" + e);
        }

        // When playback finishes, stopPlaying releases the player and flips isPlaying back, so the
        // next play tap starts from the beginning.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        updateSeekBar();

        //keep screen on while playing audio
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds and prepares a player at the given millisecond offset without starting it, and sets
     * the seek bar's maximum to the clip length. An IOException is silently ignored.
     */
    private void prepareMediaPlayerFromPoint(int progress) {
        //set mediaPlayer to start from middle of the audio file

        mMediaPlayer = new MediaPlayer();

        try {
            mMediaPlayer.setDataSource(audioDataArrayList.get(0).getFilepath());
            mMediaPlayer.prepare();
            mSeekBar.setMax(mMediaPlayer.getDuration());

            mMediaPlayer.seekTo(progress);

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
        } catch (IOException e) {

        }

        //keep screen on while playing audio
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Pausing cancels the pending tick so the seek bar stops moving; the player keeps its position
     * for resumePlaying.
     */
    private void pausePlaying() {
        mPlayButton.setImageResource(R.drawable.play_icon2);
        mHandler.removeCallbacks(mRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    private void resumePlaying() {
        mPlayButton.setImageResource(R.drawable.pause_button_icon);
        // Removing any pending tick before scheduling a new one keeps a single update loop
        // running.
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.start();
        updateSeekBar();
    }

    /**
     * Fully releases the player and sets mMediaPlayer to null, so the next play tap creates a new
     * player. The seek bar is set to its maximum and the current-time label shows the clip length.
     * Callers check that a player exists before calling this.
     */
    private void stopPlaying() {
        mPlayButton.setImageResource(R.drawable.play_icon2);
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        mSeekBar.setProgress(mSeekBar.getMax());
        // Flipping isPlaying here, instead of setting it, matches the completion case, where the
        // last tap left it true.
        isPlaying = !isPlaying;
        mCurrentProgressTextView.setText(mFileLengthTextView.getText());
        mSeekBar.setProgress(mSeekBar.getMax());

        //allow the screen to turn off again once audio is finished playing
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Schedules the next tick one second ahead; callers remove any pending tick first, so the
     * loops do not stack.
     */
    private void updateSeekBar() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Deletes the local clip file and writes empty name, audio and length values into the database
     * entry, then returns the sheet to record mode.
     */
    public void remove() {

        File fil = new File(audioDataArrayList.get(0).getFilepath());
        fil.delete();

        Database db = new Database(activity);
        db.open();
        db.updateAudio("","","");
        db.close();

        playLL.setVisibility(View.GONE);
        mChronometer.setVisibility(View.VISIBLE);
        mRecordButton.setVisibility(View.VISIBLE);
    }


    /**
     * Uploads the first local clip as multipart form data with the token, member id, post id,
     * duration in milliseconds and the typed file name as text parts. On "S" it shows the server
     * message and reloads the post so the new clip appears in its slot.
     */
    public void uploadpostaudio() {
        Log.e("Button", "    Clicked...");
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();

            File file =new File(audioDataArrayList.get(0).getFilepath());
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file",txtfilname.getText().toString().trim()+"_audio.mp4", RequestBody.create(MediaType.parse("audio/*"), file));

            Call<Object> call = apiInterface.uploadpostaudio(RequestBody.create(MediaType.parse("text/plain"), objUser.getToken()), RequestBody.create(MediaType.parse("text/plain"), objUser.getMemberid()),
                                                             RequestBody.create(MediaType.parse("text/plain"),postId),RequestBody.create(MediaType.parse("text/plain"),audioDataArrayList.get(0).getTimemilli()) ,
                                                             RequestBody.create(MediaType.parse("text/plain"),txtfilname.getText().toString().trim()),fileToUpload );
            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Login parseRes = new Gson().fromJson(new Gson().toJson(response.body()), Login.class);
                        String status = parseRes.getStatus();
                        if (status.equals("S")) {
                            UtilityMethods.showToastTastySuccess(parseRes.getMessage(), activity);
                            getpostdetail();
                        } else if(status.equals("TE")){
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(parseRes.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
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
     * Deletes one saved clip on the server by its id; on "S" it shows the server message and
     * reloads the post so the slot list is rebuilt.
     */
    public boolean deletefile(AudioListData data) {
        if (UtilityMethods.isInternetAvailable(activity) == true) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");

            RBRestClient.RBApiInterface apiInterface = RBRestClient.getClient();
            System.out.println("postId=" + postId);

            Call<Object> call = apiInterface.deletepostaudio(objUser.getToken(), data.getId());
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess parseRes = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);

                        String status = parseRes.getStatus();
                        if (status.equals("S")) {
                            UtilityMethods.showToastTastySuccess(parseRes.getMessage(), activity);
                            getpostdetail();
                        } else if (status.equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(parseRes.getMessage(), activity);

                        }

                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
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
