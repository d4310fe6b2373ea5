/*
 * Shows the comments of one post in a paged list and lets the user add a comment or a reply to an
 * existing one. onCreate reads the stored user and the "postId" extra, wires the views, and calls
 * getcomment for page 0. Scrolling until the last row is fully visible appends a null placeholder
 * and asks for the next page. getcomment merges each page into commentlistDataArrayList, the list
 * the adapter is built on, and endFailedPage rolls back a page that brought nothing. replying
 * stores the target comment's ids and list position; savecomment sends those ids and uses the
 * position to place the new entry.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.CommentList;
import com.calverel.Retrofit.CommentListData;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.PostComment;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.CommentListAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCommentActivity extends CoreActivity {

    /**
     * Same object as this, kept so the anonymous listeners and callbacks can pass the activity as
     * a context.
     */
    private AllCommentActivity activity;
    /**
     * User row read from the local database in onCreate; its token and member id are sent with
     * every request.
     */
    LoginData objUser;
    /**
     * Non-cancelable dialog shown while saving, and while loading until the first scroll-triggered
     * page turns showLoading off.
     */
    private AlertDialog progressDialog;
    ImageView backarrow;
    TextView userName;
    TextView actBar_title;
    ImageView closeIcon;
    EditText txtComment;
    ImageView sendBtn;
    /**
     * List index of the comment being replied to, set by replying; a successful save adds the
     * reply at the front of that item's reply list.
     */
    int commentposition;
    LinearLayout replyLL;
    String postId = "";
    /**
     * Backing list handed to the adapter on page 0. While a later page is pending, its last
     * element is a null loading row.
     */
    private ArrayList<CommentListData> commentlistDataArrayList = new ArrayList<CommentListData>();
    private CommentListAdapter commentlistadapter;
    /**
     * Together with parentCommentId, empty means a new top-level comment; replying fills both and
     * a successful save or the close icon empties them again.
     */
    String baseCommentId = "";
    String parentCommentId = "";
    ImageView info_icon;
    /**
     * Starts true so scrolling cannot request a page before the first response arrives. It is set
     * back to false by an HTTP 200 response, or when a later page fails or cannot be sent.
     */
    boolean isLoading = true;
    /**
     * Controls whether getcomment shows the progress dialog; it is set to false on the first
     * scroll-triggered page and never set back.
     */
    boolean showLoading = true;
    /**
     * Zero-based page index sent to the server; page 0 replaces the list and builds the adapter,
     * higher pages append to it.
     */
    int pagCount = 0;
    LinearLayout footer;
    RecyclerView recyclerView2;
    LinearLayout noRecordLL;
    TitleFAB view1;
    TitleFAB view2;
    TitleFAB view3;
    TitleFAB view4;
    TitleFAB view5;
    FABsMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        activity = this;
        // The user record is read once here and held for the activity's lifetime; the database is
        // closed right after.
        Database database = new Database(activity);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();

        progressDialog = new ProgressDialog(AllCommentActivity.this, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);

        // If the intent has no extras the call throws and postId keeps its empty default; a bundle
        // without the key yields null.
        try {
            postId = getIntent().getExtras().getString("postId");
        } catch (Exception ex) {

        }
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        userName = (TextView) findViewById(R.id.userName);
        noRecordLL = (LinearLayout) findViewById(R.id.noRecordLL);
        info_icon = (ImageView) findViewById(R.id.info_icon);
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Comments");
        closeIcon = (ImageView) findViewById(R.id.closeIcon);
        footer = (LinearLayout) findViewById(R.id.footer);
        replyLL = (LinearLayout) findViewById(R.id.replyLL);
        txtComment = (EditText) findViewById(R.id.txtComment);
        sendBtn = (ImageView) findViewById(R.id.sendBtn);
        menu = (FABsMenu) findViewById(R.id.fabs_menu);
        view1 = (TitleFAB) findViewById(R.id.view1);
        view2 = (TitleFAB) findViewById(R.id.view2);
        view3 = (TitleFAB) findViewById(R.id.view3);
        view4 = (TitleFAB) findViewById(R.id.view4);
        view5 = (TitleFAB) findViewById(R.id.view5);


        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Leaves reply mode: both ids are cleared so the next save posts a top-level comment.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentCommentId = "";
                baseCommentId = "";
                replyLL.setVisibility(View.GONE);
                txtComment.getText().clear();
                txtComment.setHint("Add a comment...");
            }
        });
        parentCommentId = "";
        baseCommentId = "";

        // Whitespace-only text only shows a warning. The keyboard is hidden as soon as the request
        // is queued, not when it finishes.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtComment.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please enter comment", activity);
                } else {
                    boolean isInternet = UtilityMethods.isInternetAvailable(activity);
                    if (isInternet) {

                        savecomment();

                        InputMethodManager inputManager = (InputMethodManager)
                                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    } else {
                        UtilityMethods.showToastTastyFailure("No network connection", activity);
                    }
                }
            }
        });


        // Paging trigger. It does nothing while isLoading is true, so only one page request can be
        // pending at a time.
        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // load the next page once the last item is fully visible
                if (isLoading == false) {
                    // Example: with 10 rows loaded, the last index is 9; once row 9 is fully on
                    // screen and no request is pending, page 1 is requested.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == commentlistDataArrayList.size() - 1) {
                        // Lists shorter than 10 rows never request another page.
                        if (commentlistDataArrayList.size() >= 10) {
                            // isLoading is set before the placeholder is added so further scroll
                            // events cannot queue a second request.
                            isLoading = true;
                            showLoading = false;
                            pagCount++;
                            // The null row marks the pending page; getcomment's response or
                            // endFailedPage removes it.
                            commentlistDataArrayList.add(null);
                            AllCommentActivity.this.commentlistadapter.notifyItemInserted(commentlistDataArrayList.size() - 1);
                            getcomment();
                        }
                    }
                }
            }
        });

        // The first page is requested only when the network is available; otherwise the list stays
        // empty and only a toast is shown.
        boolean isInternet = UtilityMethods.isInternetAvailable(activity);
        if (isInternet) {
            getcomment();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches page pagCount for postId. Without internet no request is sent and a later page's
     * loading row is dropped. It always returns true.
     */
    public boolean getcomment() {
        boolean isInternet = UtilityMethods.isInternetAvailable(AllCommentActivity.this);
        if (isInternet) {
            // showLoading is false for scroll-triggered pages, which rely on the null loading row
            // instead of the dialog.
            if (showLoading) {
                progressDialog.show();
            }
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("postid=" + postId);

            // The page number is sent as a string, so the first call asks for "0".
            Call<Object> call = service.getcomment(objUser.getToken(), objUser.getMemberid(), postId, String.valueOf(pagCount));
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // The untyped body is serialised back to JSON and parsed again to get a
                        // typed CommentList.
                        CommentList commentListObj = new Gson().fromJson(new Gson().toJson(response.body()), CommentList.class);
                        // drop the loading placeholder added for paging
                        if (commentlistDataArrayList.size() > 0 && commentlistDataArrayList.get(commentlistDataArrayList.size() - 1) == null) {
                            commentlistDataArrayList.remove(commentlistDataArrayList.size() - 1);
                            // After the removal, size() equals the old last index. Example: 11
                            // rows with the null at index 10 shrink to 10, so index 10 is reported
                            // as removed.
                            commentlistadapter.notifyItemRemoved(commentlistDataArrayList.size());
                        }
                        // Page 0 clears the list so a fresh load replaces earlier rows instead of
                        // appending to them.
                        if (pagCount == 0) {
                            commentlistDataArrayList.clear();
                        }
                        // "S" means the page came back with data; "TE" sends the user through the
                        // expired-token handling; any other status shows the server's message.
                        if (commentListObj.getStatus().equals("S")) {
                            ArrayList<CommentListData> commentlistlistnew = (ArrayList<CommentListData>) commentListObj.getCommentlistdata();
                            for (int i = 0; i < commentlistlistnew.size(); i++) {
                                commentlistDataArrayList.add(commentlistlistnew.get(i));
                            }

                            // Only page 0 creates the layout manager and adapter; later pages just
                            // notify the existing adapter.
                            if (pagCount == 0) {
                                LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
                                recyclerView2.setLayoutManager(layoutManager2);
                                recyclerView2.setItemAnimator(new DefaultItemAnimator());
                                commentlistadapter = new CommentListAdapter(AllCommentActivity.this.activity, commentlistDataArrayList);
                                recyclerView2.setAdapter(commentlistadapter);
                            } else {
                                commentlistadapter.notifyDataSetChanged();
                            }
                            // Shows the empty-state layout instead of the list when nothing was
                            // loaded.
                            if (commentlistDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView2.setVisibility(View.GONE);
                            } else {
                                noRecordLL.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.VISIBLE);
                            }
                        } else if (commentListObj.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(commentListObj.getMessage(), activity);
                        }

                        // Paging is re-enabled after any 200 response, whatever its status field
                        // says.
                        isLoading = false;
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.e("APICALL ELSE", "    " + String.valueOf(statusCode));
                        // A non-200 reply is handled like a network failure: the pending page's
                        // loading row and page count are rolled back.
                        endFailedPage();
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("TAG", "onFailure: " + t.toString());
                    endFailedPage();
                }
            });
        } else {
            // Without internet no request is sent, and a later page is rolled back right away.
            endFailedPage();
        }
        return true;
    }

    /**
     * Ends a later-page request that brought no page: drops the null loading row, steps pagCount
     * back so the next scroll asks for the same page, and re-enables paging.
     */
    private void endFailedPage() {
        // pagCount and isLoading change only when removeLoadingRow returns true. Example: a failed
        // request for page 2 leaves pagCount at 1, so the next scroll asks for page 2 again.
        if (UtilityMethods.removeLoadingRow(commentlistDataArrayList, commentlistadapter)) {
            pagCount--;
            isLoading = false;
        }
    }


    /**
     * Posts the typed text with the current parent and base ids. On success the returned comment
     * goes to the top of the list, or to the top of the replies of the comment at commentposition.
     * Reply mode and the input are then cleared, and a "CommentAdded" flag is stored. Without
     * internet nothing is sent; it always returns true.
     */
    public boolean savecomment() {
        boolean isInternet = UtilityMethods.isInternetAvailable(AllCommentActivity.this);

        if (isInternet) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface service = RBRestClient.getClient();

            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("postid=" + postId);
            System.out.println("text commetn=" + txtComment.getText().toString());
            System.out.println("text parentCommentId=" + parentCommentId);
            System.out.println("text baseCommentId=" + baseCommentId);

            // The text is trimmed before sending, so leading and trailing spaces are not saved.
            Call<Object> call = service.savecomment(objUser.getToken(), objUser.getMemberid(), txtComment.getText().toString().trim(),
                    postId, parentCommentId, baseCommentId);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        PostComment postCommentObj = new Gson().fromJson(new Gson().toJson(response.body()), PostComment.class);
                        if (postCommentObj.getStatus().equals("S")) {
                            List<CommentListData> commentListDatas = postCommentObj.getCommentlistdata();
                            // An empty result leaves the list as it is, but the input and reply
                            // state are still cleared below.
                            if (commentListDatas.size() > 0) {
                                CommentListData commentlistsingleObj = commentListDatas.get(0);
                                // Empty parentCommentId means a top-level comment, which is
                                // inserted at index 0. A reply goes into the replies of the item
                                // at commentposition instead.
                                if (parentCommentId.equals("")) {
                                    commentlistDataArrayList.add(0, commentlistsingleObj);
                                } else {
                                    commentlistDataArrayList.get(commentposition).getReplydata().add(0, commentlistsingleObj);
                                }

                                commentlistadapter.notifyDataSetChanged();
                                if (parentCommentId.equals("")) {
                                    // Only a new top-level comment scrolls the list back to the
                                    // top, where it was inserted.
                                    recyclerView2.scrollToPosition(0);
                                }
                            }

                            parentCommentId = "";
                            baseCommentId = "";
                            txtComment.setText("");
                            replyLL.setVisibility(View.GONE);
                            txtComment.setHint("Add a comment...");
                            // Writes "CommentAdded"="Y" to the "mypref" preferences so other
                            // screens can read that a comment was added.
                            SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                            editor.putString("CommentAdded", "Y");
                            editor.commit();

                            // This can switch the view from the empty state to the list once the
                            // first comment is added.
                            if (commentlistDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView2.setVisibility(View.GONE);
                            } else {
                                noRecordLL.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.VISIBLE);
                            }
                        } else if (postCommentObj.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(postCommentObj.getMessage(), activity);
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
     * Switches the input into reply mode for the comment at position. It stores that comment's id
     * as the parent, its base parent id as the base, and the position for inserting the saved
     * reply. It also shows the keyboard and a bar with the author's name.
     */
    public void replying(int position, CommentListData selectedItem) {
        System.out.println("test123");
        txtComment.requestFocus();
        parentCommentId = selectedItem.getId();
        baseCommentId = selectedItem.getBaseparentid();
        commentposition = position;
        System.out.println("test123 parentCommentId" + parentCommentId);
        System.out.println("test123 baseCommentId" + baseCommentId);
        System.out.println("test123 commentposition" + commentposition);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtComment, InputMethodManager.SHOW_IMPLICIT);
        // Moves the cursor to the end of any text already typed.
        int pos = txtComment.length();
        Editable etext = txtComment.getText();
        Selection.setSelection(etext, pos);
        txtComment.setHint("Add a reply...");
        userName.setText(selectedItem.getAuthor_fullname());
        replyLL.setBackgroundColor(getResources().getColor(R.color.colorGreyTransparent));
        replyLL.setVisibility(View.VISIBLE);
    }
}
