/*
 * One-to-one chat screen between the logged-in member, read from the local Database, and the
 * member whose id arrives in the intent. History loads page by page through getchat, with first_id
 * as the cursor, and each page goes on top of datachat; pull-to-refresh fetches older pages. The
 * first successful page starts a 10-second Handler poll that calls getchatheartbeat with last_id
 * and appends newer messages; addchat runs the same heartbeat right after a text is sent. Images
 * go from camera or gallery to the cropper and then to Activity_OpenCamera with the cropped path.
 * A settings sheet blocks, follows, reports or deletes the chat, and the block and follow calls
 * flip the isBlock and isFolowing flags that getchat also sets.
 */
package com.calverel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.ChatList;
import com.calverel.Retrofit.ChatListData;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyFollowerList;
import com.calverel.Retrofit.Sucess;
import com.calverel.Utils.ProgressRequestBody;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.ChatListAdapter;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The onProgressUpdate, onFinish and onError overrides further down are the hooks of
 * ProgressRequestBody.UploadCallbacks; the first two move progressBar.
 */
public class ChatActivity extends CoreActivity implements ProgressRequestBody.UploadCallbacks {

    /**
     * Logged-in member, read once in onCreate. Its token and member id are the first two arguments
     * of every server call made here.
     */
    LoginData objUser;
    private ChatActivity activity;
    /**
     * One non-cancelable dialog shared by getchat, addchatimage and the block, report, follow and
     * delete calls, each of which shows it before enqueueing and dismisses it in both callbacks.
     * The heartbeat and addchat never touch it, so neither the 10-second poll nor a text send
     * makes it flash.
     */
    private AlertDialog progressDialog;
    private ChatListAdapter chatListAdapter;
    /**
     * Message cursors returned by the server. Both start empty, so the first getchat sends an
     * empty first_id. Every successful getchat replaces first_id, the first one also last_id, and
     * each successful heartbeat with a non-empty list replaces last_id.
     */
    private String last_id, first_id;
    /**
     * Set true in onCreate before the first load and false in onDestroy. The poll runnable reads
     * it at the start of each tick and stops reposting itself once it is false.
     */
    private boolean mIsRunning;
    LinearLayout messageLL;
    ImageView sendIcon, selectImage, backarrow, info_icon;
    EditText txtMsg;
    /**
     * Peer member id from the "userid" extra. It goes out as the other party in every request and
     * is compared with the logged-in member id when the title is tapped.
     */
    String toUserid = "";
    String userName = "";
    /**
     * Trimmed text of the message being sent. It is captured before the compose box is cleared, so
     * addchat still has it, and it is reset to empty when the server accepts the message.
     */
    String edittextmsg = "";
    /**
     * isBlock, isFolowing and isReport are copied from each successful getchat and compared only
     * against "Y". memberblock and memberfollow flip the first two locally after a successful
     * call. The settings sheet labels its buttons from them when it opens.
     */
    String isBlock = "";
    String isFolowing = "";
    String isReport = "";
    private ArrayList<ChatListData> chatListDataArrayList;
    TextView actBar_title;
    RecyclerView recyclerView;
    /**
     * List given to ChatListAdapter. getchat inserts pages at index 0 and the heartbeat appends at
     * the end, and each of them then calls notifyDataSetChanged.
     */
    private ArrayList<ChatListData> datachat = new ArrayList<>();
    /**
     * Created while the activity object is built on the main thread, so the poll runnables it runs
     * execute on the UI thread and can change views and datachat directly.
     */
    Handler handler = new Handler();
    SwipeRefreshLayout pullToRefresh;
    public byte[] bytedoc;
    /**
     * "Y" while a pull-to-refresh load is in flight, and the poll skips its heartbeat meanwhile.
     * getchat sets it back to "N" when the load answers or fails, whatever its status.
     */
    String chatpullrefresh = "N";
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    /**
     * REQUEST_CAMERA and SELECT_FILE let onActivityResult tell a camera capture from a gallery
     * pick. The cropper's result comes back under CropImage's own request code.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int SELECT_FILE = 102;
    Button takePhotoBtn, choosLibBtn, cancelBtn, blockBtn, btnFollowUnfollow, closeBtn, reportUserBtn, chatdeleteBtn;
    BottomDialog mBottomMenu;
    TextView blockUserMsg;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Guards the one-time work after the first successful getchat: taking last_id, scrolling to
     * the newest message and starting the poll. Because it is cleared there, later pull-to-refresh
     * loads never start a second timer.
     */
    Boolean firstime = true;
    /**
     * Static, so one value is shared by every instance of this activity. The crop-result branch
     * resets it to null and recycles it if it still holds a live bitmap.
     */
    public static Bitmap imgTemp = null;
    ProgressBar progressBar;
    /**
     * File path of the last cropped image. The crop result sets it and addchatimage reads it to
     * build the upload part, so it must be set before addchatimage runs.
     */
    private String path;
    /**
     * Absolute path the camera is told to write to. It is kept in a field because onActivityResult
     * runs later and must find the same file.
     */
    String pictureImagePath = "";

    /**
     * Sets the screen up in this order: read the member, take the peer from the intent, bind views
     * and listeners, attach the adapter, then request the first page. The adapter and listeners
     * are in place before getchat is called, so its reply finds them ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activity = this;
        // The Database is opened, read and closed in that order. objUser is not reloaded while the
        // screen stays open.
        Database db = new Database(activity);
        db.open();
        objUser = db.retrieveUserRes();
        db.close();
        last_id = "";
        first_id = "";
        // A ProgressDialog fits the AlertDialog field because ProgressDialog extends AlertDialog.
        // Making it non-cancelable means back cannot dismiss it while a call is running.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // If the intent carries no extras, getExtras returns null and the resulting exception is
        // swallowed, so toUserid and userName keep their empty defaults.
        try {
            Bundle extras = getIntent().getExtras();
            toUserid = extras.getString("userid");
            userName = extras.getString("userName");

        } catch (Exception e) {

        }
        pullToRefresh = findViewById(R.id.pullToRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        messageLL = (LinearLayout) findViewById(R.id.messageLL);
        sendIcon = (ImageView) findViewById(R.id.sendIcon);
        txtMsg = (EditText) findViewById(R.id.txtMsg);
        selectImage = (ImageView) findViewById(R.id.selectImage);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        blockUserMsg = (TextView) findViewById(R.id.blockUserMsg);

        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        info_icon.setVisibility(View.VISIBLE);
        actBar_title.setText(userName);
        info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomenu();
            }
        });

        actBar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title opens the member's own account screen when the peer id equals their
                // own member id. Otherwise it opens the peer's detail screen, with the id under
                // "userid".
                if (objUser.getMemberid().equals(toUserid)) {
                    Intent intent = new Intent(activity, MyAccountActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", toUserid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        menu = findViewById(R.id.fabs_menu);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                chatpullrefresh = "Y";
                getchat();
            }
        });
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A send happens only online and only when the trimmed text is not empty. The
                // compose box is cleared as soon as the request starts, before the server answers.
                if (UtilityMethods.isInternetAvailable(activity)) {


                    edittextmsg = txtMsg.getText().toString().trim();
                    if (!edittextmsg.matches("")) {
                        txtMsg.setText("");
                        addchat();
                    }

                }

                // The keyboard is hidden on every tap of the send icon, whether or not a message
                // went out.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtMsg.getWindowToken(), 0);
            }
        });
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosImage();
            }
        });

        chatListAdapter = new ChatListAdapter(activity, datachat);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        // Stacking from the end anchors a short conversation to the bottom of the list, next to
        // the compose row, the way a chat reads.
        llm.setStackFromEnd(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(chatListAdapter);
        mIsRunning = true;

        // Only the first page is requested here. Older pages come from pull-to-refresh, and newer
        // messages come from the poll that starts once this load succeeds.
        if (UtilityMethods.isInternetAvailable(activity)) {
            getchat();

        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The picker sheet opens only when both camera and storage permission are granted. If either
     * is missing, both are requested under PERMISSION_REQUEST_CODE and no sheet is shown on this
     * tap.
     */
    public void choosImage() {
        if (checkPermission()) {
            mBottomMenu = BottomDialog.create(getSupportFragmentManager());
            mBottomMenu.setViewListener(new BottomDialog.ViewListener() {
                @Override
                public void bindView(View v) {
                    initImagePickerMenu(v);
                }
            }).setLayoutRes(R.layout.pop_up_menu_layout).setDimAmount(0.70f).show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Fetches one page of history using first_id as the cursor, which is empty on the first call,
     * and puts it in front of datachat. Each item goes to index 0 in turn, so a page [m3, m4] on a
     * list [m5, m6] gives [m4, m3, m5, m6]. It does nothing offline and always returns true.
     */
    public boolean getchat() {

        if (UtilityMethods.isInternetAvailable(this)) {
            // The progress dialog shows on every page load, pull-to-refresh ones included.
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("toUserid=" + toUserid);
            Call call = apiService.getchat(objUser.getToken(), objUser.getMemberid(), toUserid, first_id);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Dialog, spinner and pull flag are reset before the status is checked. Any
                    // reply, even a non-200 or an error status, therefore lets the poll run
                    // heartbeats again.
                    progressDialog.dismiss();
                    pullToRefresh.setRefreshing(false);
                    chatpullrefresh = "N";
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // The body arrives as a plain Object, so it is turned back into JSON and
                        // parsed again as ChatList. The other callbacks in this class repeat the
                        // same round trip with their own reply types.
                        ChatList chatList = new Gson().fromJson(new Gson().toJson(response.body()), ChatList.class);
                        if (chatList.getStatus().equals("S")) {
                            List<ChatListData> ArrTemp = chatList.getChatlistData();

                            System.out.println("test123 ArrTemp" + ArrTemp.size());

                            // older messages are prepended to the top of the list
                            for (int i = 0; i < ArrTemp.size(); i++) {
                                datachat.add(0, ArrTemp.get(i));

                                System.out.println("test123 ArrTempData=" + ArrTemp.size());
                            }
                            System.out.println("test123 ArrTempData=" + ArrTemp.size());
                            chatListAdapter.notifyDataSetChanged();
                            // first_id moves on every successful page. last_id comes from the
                            // first load only: an older page must not move the heartbeat past new
                            // messages that it has not fetched yet.
                            first_id = chatList.getFirst_messageid();
                            if (firstime) last_id = chatList.getLast_messageid();
                            isBlock = chatList.getIsblock();
                            isFolowing = chatList.getIsfollowing();
                            isReport = chatList.getIsreport();
                            System.out.println("test123 last_id=" + last_id);

                            // Only the first successful page scrolls to the newest message and
                            // starts the poll. Later pages neither scroll nor start a second
                            // timer.
                            if (firstime) {
                                firstime = false;

                                scrollMyListViewToBottom();
                                timerChatApi();
                            }

                            // Runs on every successful load. When the server reports the peer as
                            // blocked, the compose row and image button are hidden and the notice
                            // is shown; otherwise they are shown again.
                            if (isBlock.equals("Y")) {
                                messageLL.setVisibility(View.GONE);
                                selectImage.setVisibility(View.GONE);
                                blockUserMsg.setVisibility(View.VISIBLE);
                                blockUserMsg.setText("You Blocked " + userName + ".");
                            } else {
                                messageLL.setVisibility(View.VISIBLE);
                                selectImage.setVisibility(View.VISIBLE);
                                blockUserMsg.setVisibility(View.GONE);
                            }


                        } else if (chatList.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(chatList.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    progressDialog.dismiss();
                    pullToRefresh.setRefreshing(false);
                    chatpullrefresh = "N";
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });

        }
        return true;
    }

    /**
     * Sends edittextmsg to the peer without the progress dialog. The message is not added to
     * datachat here. On success a heartbeat runs at once, so the sent text comes back from the
     * server without waiting up to 10 seconds for the next poll. It always returns true.
     */
    public boolean addchat() {

        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("toUserid=" + toUserid);
            System.out.println("edittextmsg=" + edittextmsg);
            Call call = apiService.addchat(objUser.getToken(), objUser.getMemberid(), toUserid, edittextmsg);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess scuessdata = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        if (scuessdata.getStatus().equals("S")) {
                            txtMsg.setText("");
                            edittextmsg = "";
                            getchatheartbeat();
                        } else if (scuessdata.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(scuessdata.getMessage(), activity);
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

        }
        return true;
    }


    /**
     * Asks for messages after last_id and appends them to datachat. It is called by the poll every
     * 10 seconds and by addchat after a send, so two calls can be in flight at once. It does
     * nothing offline and always returns true.
     */
    public boolean getchatheartbeat() {

        if (UtilityMethods.isInternetAvailable(activity)) {
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            // The id sent is kept for comparison when the reply arrives. Example: two calls both
            // send "40"; the first reply appends and moves last_id to "45"; the second then sees
            // "40" against "45" and is dropped. A send made before the first page returns goes out
            // with "", and its reply is dropped the same way once getchat sets last_id.
            final String sent_id = last_id;
            Call call = apiService.getchatheartbeat(objUser.getToken(), objUser.getMemberid(), toUserid, last_id);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        ChatList chatList = new Gson().fromJson(new Gson().toJson(response.body()), ChatList.class);
                        // A reply whose last_id has since moved overlaps what another heartbeat
                        // already appended, so it is dropped; the next poll fetches the rest.
                        if (chatList.getStatus().equals("S") && sent_id.equals(last_id)) {
                            List<ChatListData> ArrTemp = chatList.getChatlistData();

                            // newer messages are appended to the bottom of the list
                            for (int i = 0; i < ArrTemp.size(); i++) {
                                datachat.add(ArrTemp.get(i));
                            }
                            // last_id moves only when the list holds at least one item. With an
                            // empty list and an empty reply, it keeps its old value.
                            if (chatListAdapter.getItemCount() > 0) {
                                recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                                chatListAdapter.notifyDataSetChanged();
                                last_id = chatList.getLast_messageid();
                            }
                        } else if (chatList.getStatus().equals("TE")) {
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

        }
        return true;
    }

    /**
     * Posting defers the scroll until the current callback has returned and the items just added
     * have had a chance to be laid out. With no items it does nothing.
     */
    private void scrollMyListViewToBottom() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                System.out.println("scrolltest" + chatListAdapter.getItemCount());
                if (chatListAdapter.getItemCount() > 0) {
                    recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag is what ends the poll. The runnable checks it at its next tick and
        // returns without posting itself again.
        mIsRunning = false;
        handler.removeCallbacks(null);

        super.onDestroy();
    }

    // polls for new messages every 10 seconds while the activity is alive
    public void timerChatApi() {
        System.out.println("testchat");
        // The first heartbeat runs 10000 ms after the first successful page. Each tick reposts the
        // same runnable, so the interval is counted from the end of each run. A tick during a
        // pull-to-refresh load skips its heartbeat but still reposts.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!mIsRunning) {
                    return;
                }

                if (chatpullrefresh.equals("N")) {
                    getchatheartbeat();
                }
                handler.postDelayed(this, 10000);
            }
        }, 10000);
    }

    /**
     * Binds the image sheet's camera, gallery and cancel buttons. Each of the two sources launches
     * its intent and then dismisses the sheet. Results come back to onActivityResult under
     * REQUEST_CAMERA or SELECT_FILE.
     */
    private void initImagePickerMenu(View v) {
        takePhotoBtn = (Button) v.findViewById(R.id.takePhotoBtn);
        choosLibBtn = (Button) v.findViewById(R.id.choosLibBtn);
        cancelBtn = (Button) v.findViewById(R.id.cancelBtn);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is named after the capture time in yyyyMMdd_HHmmss form plus .jpg and
                // placed in the shared Pictures directory.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String imageFileName = timeStamp + ".jpg";
                File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;
                File file = new File(pictureImagePath);
                Uri outputFileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(activity, "com.calverel.provider", file);
                } else {
                    outputFileUri = Uri.fromFile(file);
                }

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                mBottomMenu.dismiss();
            }
        });
        choosLibBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the external images collection lets the user choose an existing
                // picture. Its URI comes back as the result intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_FILE);
                mBottomMenu.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomMenu.dismiss();
            }
        });
    }

    /**
     * Chains the image flow: a camera or gallery result opens the cropper, and the cropper's
     * result passes the cropped file to Activity_OpenCamera. Any result other than RESULT_OK, such
     * as a cancelled capture, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                File imgFile = new File(pictureImagePath);
                // Nothing happens if the camera did not write the expected file. On API 24 and
                // later the file is wrapped again as a content URI before it goes to the cropper,
                // as it was for the camera.
                if (imgFile.exists()) {
                    Uri path = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = FileProvider.getUriForFile(activity, "com.calverel.provider", imgFile);
                    } else {
                        path = Uri.fromFile(imgFile);
                    }
                    System.out.println("path" + path);
                    System.out.println("pictureImagePath" + pictureImagePath);
                    // Camera shots are cropped at a fixed aspect ratio with a crop window of at
                    // least 600 by 600 pixels. Gallery picks get the fixed ratio with no minimum
                    // size.
                    CropImage.activity(path)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setFixAspectRatio(true).setMinCropWindowSize(600, 600)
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
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    imgTemp = null;
                    try {

                        // The cropped path is stored in the path field as well as sent on under
                        // "path", with the peer id under "toUserid".
                        path = resultUri.getPath();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", path);
                        bundle.putString("toUserid", toUserid);
                        switchActivity(activity, Activity_OpenCamera.class, bundle);

                        if (imgTemp != null && !imgTemp.isRecycled()) {
                            imgTemp.recycle();
                            imgTemp = null;
                        }
                    } catch (Exception ex) {
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }
        }

    }

    /**
     * True only when both camera and external-storage write permission are granted. A single
     * missing permission makes it false.
     */
    private boolean checkPermission() {
        int camraResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int storageResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return camraResult == PackageManager.PERMISSION_GRANTED &&
                storageResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Delegates to addchatimage, so the cropped image must already be at path.
     */
    public void addIamge() {
        addchatimage();

    }

    /**
     * Uploads the file at path as a multipart request. The token, member id and peer id go as
     * text/plain parts, and the file goes as the "image" part, named after the upload time plus
     * _photo1.jpg. On success it neither changes datachat nor calls the heartbeat, so the chat
     * shows the change only after a later poll.
     */
    public void addchatimage() {
        Log.e("Button", "    Clicked...");

        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            // path must already hold the cropped file's path; no check here confirms that the file
            // exists.
            File file = new File(path);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData(
                    "image", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_photo1.jpg", RequestBody.create(MediaType.parse("image/*"), file));
            System.out.println("test123In" + fileToUpload);
            System.out.println("test123" + objUser.getMemberid());
            System.out.println("test123 touserid" + toUserid);
            System.out.println("test123" + fileToUpload);
            Call call = apiService.addchatimage(
                    RequestBody.create(MediaType.parse("text/plain"), objUser.getToken()),
                    RequestBody.create(MediaType.parse("text/plain"), objUser.getMemberid()),
                    RequestBody.create(MediaType.parse("text/plain"), toUserid),
                    fileToUpload);

            Log.e("TAG", "MY\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess scuessdata = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        if (scuessdata.getStatus().equals("S")) {


                        } else if (scuessdata.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(scuessdata.getMessage(), activity);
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
     * Shows the percentage reported by an upload body in progressBar.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        progressBar.setProgress(percentage);
    }

    /**
     * Pins the bar at 100 once the upload body reports it has finished.
     */
    @Override
    public void onFinish() {
        progressBar.setProgress(100);
        progressBar.setProgress(100);
    }


    /**
     * Opens the user settings sheet. mBottomMenu is also used by the image sheet, so it holds
     * whichever of the two was opened last.
     */
    public void bottomenu() {

        mBottomMenu = BottomDialog.create(getSupportFragmentManager());
        mBottomMenu.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                userSettingMenu(v);
            }
        }).setLayoutRes(R.layout.user_setting_pop_up_menu).setDimAmount(0.70f).show();
    }

    /**
     * Labels the block and follow buttons from isBlock and isFolowing as they stand when the sheet
     * opens. Block, follow and report each start their request and then dismiss the sheet; delete
     * asks for confirmation first.
     */
    private void userSettingMenu(View v) {
        blockBtn = (Button) v.findViewById(R.id.blockBtn);
        btnFollowUnfollow = (Button) v.findViewById(R.id.btnFollowUnfollow);
        closeBtn = (Button) v.findViewById(R.id.closeBtn);
        reportUserBtn = (Button) v.findViewById(R.id.reportUserBtn);
        chatdeleteBtn = (Button) v.findViewById(R.id.chatdeleteBtn);
        chatdeleteBtn.setVisibility(View.VISIBLE);

        if (isBlock.equals("Y")) {
            blockBtn.setText("Unblock");
        } else {
            blockBtn.setText("Block");
        }
        if (isFolowing.equals("Y")) {
            btnFollowUnfollow.setText("Unfollow");
        } else {
            btnFollowUnfollow.setText("Follow");
        }

        blockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memberblock();
                mBottomMenu.dismiss();
            }
        });

        btnFollowUnfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memberfollow();
                mBottomMenu.dismiss();
            }
        });

        reportUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reposrtuser();
                mBottomMenu.dismiss();
            }
        });
        chatdeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK calls deleteUserChat. Both OK and Cancel close the dialog and the
                // settings sheet.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("Gypsy")
                        .setContentText("Are you sure you want to delete chat?")
                        .setCancelText("Cancel")
                        .setConfirmText("OK")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                mBottomMenu.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                deleteUserChat();
                                mBottomMenu.dismiss();
                                sDialog.dismiss();
                            }
                        })
                        .show();
                Button confirmButton = (Button) sweetAlertDialog.findViewById(R.id.confirm_button);
                confirmButton.setBackgroundResource(R.drawable.btn_blue);

                Button cancelButton = (Button) sweetAlertDialog.findViewById(R.id.cancel_button);
                cancelButton.setBackgroundResource(R.drawable.btn_back);
                TextView title = (TextView) sweetAlertDialog.findViewById(R.id.content_text);
                title.setPadding(0, 0, 0, 0);
                title.setTextSize(14);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomMenu.dismiss();
            }
        });
    };

    /**
     * Toggles the block on the server. The reply carries only a status and message, so on "S" the
     * local isBlock is flipped instead of read back. Example: "N" becomes "Y", the button reads
     * Unblock, and the compose row gives way to the "You Blocked" notice. The next successful
     * getchat overwrites isBlock with the server's value.
     */
    public boolean memberblock() {

        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("toUserid=" + toUserid);
            Call call = apiService.memberblock(objUser.getToken(), objUser.getMemberid(), toUserid);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess scuessdata = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        if (scuessdata.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(scuessdata.getMessage(), activity);
                            if (isBlock.equals("Y")) {
                                isBlock = "N";
                            } else {
                                isBlock = "Y";
                            }
                            if (isBlock.equals("Y")) {
                                blockBtn.setText("Unblock");
                                messageLL.setVisibility(View.GONE);
                                selectImage.setVisibility(View.GONE);
                                blockUserMsg.setVisibility(View.VISIBLE);
                                blockUserMsg.setText("You Blocked " + userName + ".");
                            } else {
                                blockBtn.setText("Block");
                                messageLL.setVisibility(View.VISIBLE);
                                selectImage.setVisibility(View.VISIBLE);
                                blockUserMsg.setVisibility(View.GONE);
                            }

                        } else if (scuessdata.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(scuessdata.getMessage(), activity);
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
     * Reports the peer, passing the fixed arguments "U" and an empty string. The reply is parsed
     * as MyFollowerList only to read its status and message. isReport is left unchanged here.
     */
    public boolean reposrtuser() {

        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("toUserid=" + toUserid);
            Call call = apiService.reposrtuser(objUser.getToken(), objUser.getMemberid(), "U", toUserid, "");
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        MyFollowerList followerList = new Gson().fromJson(new Gson().toJson(response.body()), MyFollowerList.class);
                        if (followerList.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(followerList.getMessage(), activity);
                        } else if (followerList.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(followerList.getMessage(), activity);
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
     * Toggles following the same way memberblock toggles the block: on "S", isFolowing is flipped
     * locally and the button relabelled, so "Y" becomes "N" and Unfollow turns into Follow.
     */
    public boolean memberfollow() {

        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("userid" + objUser.getMemberid());
            System.out.println("loggedinuserid =" + objUser.getMemberid());
            System.out.println("folloerid =" + toUserid);
            Call call = apiService.memberfollow(objUser.getToken(), objUser.getMemberid(), toUserid);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        Sucess scuessdata = new Gson().fromJson(new Gson().toJson(response.body()), Sucess.class);
                        if (scuessdata.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(scuessdata.getMessage(), activity);
                            if (isFolowing.equals("Y")) {
                                isFolowing = "N";
                            } else {
                                isFolowing = "Y";
                            }
                            if (isFolowing.equals("Y")) {
                                btnFollowUnfollow.setText("Unfollow");
                            } else {
                                btnFollowUnfollow.setText("Follow");
                            }

                        } else if (scuessdata.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(scuessdata.getMessage(), activity);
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
     * Deletes the whole conversation with the peer and closes this screen on success. Any other
     * status leaves the screen open with a toast, or hands off to ExpiredToken on "TE".
     */
    public boolean deleteUserChat() {

        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("toUserid=" + toUserid);
            Call call = apiService.deletechat(objUser.getToken(), objUser.getMemberid(), toUserid);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        MyFollowerList followerList = new Gson().fromJson(new Gson().toJson(response.body()), MyFollowerList.class);
                        if (followerList.getStatus().equals("S")) {
                            UtilityMethods.showToastTastySuccess(followerList.getMessage(), activity);
                            // commit writes the "deleteUserChat" flag to the "mypref" preferences
                            // before returning, so it is stored before finish closes the screen
                            // and is there for whichever screen reads it next.
                            SharedPreferences pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("deleteUserChat", "Y");
                            editor.commit();
                            finish();
                        } else if (followerList.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(followerList.getMessage(), activity);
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
