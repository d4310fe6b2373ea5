/*
 * Loads the signed-in member's chat list from the REST service and shows it in a RecyclerView,
 * with a local name-prefix filter and a server-side keyword search. The member's token and id come
 * from the local Database once in onCreate. getchatuser sends the request and, on success,
 * replaces both the full list and the displayed copy and rebuilds the adapter. Typing in
 * txtkeyword filters that displayed copy in place, while the search icon reruns getchatuser with
 * the keyword. The shared "deleteUserChat" preference decides whether onCreate fetches, and
 * onResume reloads every time it runs.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MessageList;
import com.calverel.Retrofit.MessageListData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.MessageListAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends CoreActivity {
    private MessageActivity activity;
    LinearLayout noRecordLL,messageLL,mainLL,noDataLL;
    RecyclerView recyclerView;
    /**
     * Full result of the last successful load; the text filter reads from it and never changes it.
     */
    private ArrayList<MessageListData> messageListDataArrayList = new ArrayList<>();
    /**
     * Rows the adapter shows. After a load it is the same list object given to the adapter, so
     * clearing and refilling it, then notifying, updates the screen.
     */
    private ArrayList<MessageListData> tempmessagelistArrayList = new ArrayList<>();
    private MessageListAdapter messageListAdapter;
    TextView txtchat, actBar_title;
    ImageView backarrow,chatIcon,searchIcon,info_icon;
    LoginData objUser;
    EditText txtkeyword;
    /**
     * Keyword sent with every fetch. Empty means no keyword. It stays set after a search, so later
     * reloads from onResume reuse it.
     */
    String search_key = "";
    SharedPreferences prefs;
    private AlertDialog progressDialog;
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4,view5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        activity = this;
        // The stored user record is read once here; its token and member id are sent on every
        // request in getchatuser.
        Database objDatabase = new Database(activity);
        objDatabase.open();
        objUser = objDatabase.retrieveUserRes();
        objDatabase.close();
        // Not cancelable, so it stays up until onResponse or onFailure dismisses it.
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        recyclerView = findViewById(R.id.recyclerView);
        backarrow = findViewById(R.id.backarrow);
        actBar_title = findViewById(R.id.actBar_title);
        txtchat = findViewById(R.id.txtchat);
        chatIcon = findViewById(R.id.chatIcon);
        txtchat.setTextColor(activity.getResources().getColor(R.color.colorGetHelp));
        chatIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorGetHelp), PorterDuff.Mode.MULTIPLY);
        info_icon = findViewById(R.id.info_icon);
        info_icon.setVisibility(View.INVISIBLE);
        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Messages");
        searchIcon = findViewById(R.id.searchIcon);
        txtkeyword = findViewById(R.id.txtkeyword);
        noRecordLL = findViewById(R.id.noRecordLL);
        mainLL = findViewById(R.id.mainLL);
        noDataLL = findViewById(R.id.noDataLL);
        noDataLL = findViewById(R.id.noDataLL);
        menu = (FABsMenu) findViewById(R.id.fabs_menu);
        // Holds the "deleteUserChat" flag, which is read here and in onResume.
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);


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
        if (UtilityMethods.isInternetAvailable(activity)) {
            // When the flag is "Y", onCreate skips the fetch and leaves it to onResume, which
            // reloads and clears the flag.
            if(!prefs.getString("deleteUserChat","").equals("Y")) {
                getchatuser();
            }
        } else {
            // Offline, only noDataLL shows until a later load in onResume succeeds.
            noDataLL.setVisibility(View.VISIBLE);
            mainLL.setVisibility(View.GONE);
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A blank or whitespace-only keyword is rejected, so search_key is never set to an
                // empty search from here.
                if (txtkeyword.getText().toString().trim().equals("")) {
                    UtilityMethods.showToastTastyWarning("Please Enter KeyWord", activity);
                } else {
                    search_key = txtkeyword.getText().toString().trim();
                    // Reloads from the server with the keyword; the keyboard is hidden afterwards.
                    getchatuser();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtkeyword.getWindowToken(), 0);
                }

            }
        });

        txtkeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the shown rows on each edit by case-insensitive prefix match on the
                // full name. For example, typing " An" is trimmed and lowercased to "an": "Anna
                // Lee" is kept and "Dan" is dropped. Empty text matches every row.
                tempmessagelistArrayList.clear();
                for (int i = 0; i < messageListDataArrayList.size(); i++) {
                    if (messageListDataArrayList.get(i).getFullname().toLowerCase().startsWith(s.toString().trim().toLowerCase())) {
                        tempmessagelistArrayList.add(messageListDataArrayList.get(i));
                    }
                }

                // Null until the first successful load, so edits before then change only the list.
                if (messageListAdapter != null) {
                    messageListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Both branches reload. The "Y" branch also resets the flag to empty with a synchronous
        // commit, so the next onCreate fetches normally.
        if(prefs.getString("deleteUserChat","").equals("Y")){
            getchatuser();
            SharedPreferences preferences = activity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("deleteUserChat", "");
            editor.commit();
        }
        else{
            getchatuser();
        }

    }
    /**
     * Does nothing and shows no message when offline. Otherwise it shows the progress dialog and
     * sends the request asynchronously. Results are handled in the callbacks on the main thread.
     */
    public boolean getchatuser() {
        if (UtilityMethods.isInternetAvailable(MessageActivity.this)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            System.out.println("userId=" + objUser.getMemberid());
            System.out.println("keyword=" + search_key);
            // Sends the token, member id and current search_key; an empty search_key is sent as
            // is.
            Call<Object> call = apiService.getchatuser(objUser.getToken(),objUser.getMemberid(),search_key);
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + call.request().url());
            call.enqueue(new Callback<Object>() {
                @Override
                // In case the API call was a success, the onResponse method is called with the response, otherwise the onFailure method is called
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    int statusCode = response.code();
                    // Any other HTTP code only dismisses the dialog and logs, so the previous list
                    // stays on screen.
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        MessageList messageList = gson.fromJson(json, MessageList.class);
                        // The status field picks the outcome: "S" loads the list, "TE" goes to the
                        // expired-token handling, and anything else shows the server's message.
                        if (messageList.getStatus().equals("S")) {
                            messageListDataArrayList = (ArrayList<MessageListData>) messageList.getMessagelistdata();
                            // The screen may have been created offline with the no-data view.
                            noDataLL.setVisibility(View.GONE);
                            mainLL.setVisibility(View.VISIBLE);
                            // A separate copy, so the text filter can clear and refill it while
                            // messageListDataArrayList keeps every row.
                            tempmessagelistArrayList = new ArrayList<>(messageListDataArrayList);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            // A new adapter is bound on each successful load, so it always holds
                            // the current tempmessagelistArrayList.
                            messageListAdapter = new MessageListAdapter(activity, tempmessagelistArrayList);
                            recyclerView.setAdapter(messageListAdapter);

                            // An empty result swaps the list for the no-record view; otherwise the
                            // list is shown.
                            if (messageListDataArrayList.size() == 0) {
                                noRecordLL.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                noRecordLL.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else if (messageList.getStatus().equals("TE")) {
                            UtilityMethods.ExpiredToken(activity);
                        } else {
                            UtilityMethods.showToastTastyFailure(messageList.getMessage(), activity);
                        }
                    } else {
                        progressDialog.dismiss();
                        Log.e("APICALL ELSE", "    " + statusCode);
                    }

                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Log error here since request failed
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });

        }

        // Always returns true, whether or not a request was sent; the outcome is only known later
        // in the callbacks.
        return true;
    }
}
