/*
 * Shows the suggested tags fetched from the server and collects the ones the user marks. onCreate
 * loads the stored user from the local Database for its token, wires the back arrow, the add
 * button and a floating action menu, and calls gettags when online. gettags fills taglistArrayList
 * and hands that list to a TagListAdapter. setTagSelected changes an item's flag by position, and
 * the add button joins the names of items flagged "Y" into a comma-separated string.
 */
package com.calverel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calverel.Core.CoreActivity;
import com.calverel.Database.Database;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.TagList;
import com.calverel.Retrofit.TagListData;
import com.calverel.Utils.UtilityMethods;
import com.calverel.adapter.TagListAdapter;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.FABsMenuListener;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared by the listeners and the request callback: the loaded tag list, its adapter, the stored
 * user whose token authorizes the request, and the last joined selection.
 */
public class SuggestedTagActivity extends CoreActivity {
    private SuggestedTagActivity activity;
    ImageView backarrow;
    TextView actBar_title;
    FABsMenu menu;
    TitleFAB view1, view2, view3, view4, view5;
    RecyclerView recyclerView;
    Button btnAddTag;
    private AlertDialog progressDialog;
    /**
     * Null until a gettags response arrives with status "S".
     */
    private ArrayList<TagListData> taglistArrayList;
    TagListAdapter taglistAdapter;
    LoginData objUser;
    /**
     * Names of items flagged "Y", joined by commas and rebuilt on each press of the add button;
     * empty when nothing is selected.
     */
    String selectedTag = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_tag);
        activity = this;

        Database db = new Database(activity);
        db.open();
        // Read once here; gettags sends this user's token with its request.
        objUser = db.retrieveUserRes();
        db.close();

        // Non-cancelable so the user cannot dismiss it while the tag request is pending.
        progressDialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        actBar_title = (TextView) findViewById(R.id.actBar_title);
        btnAddTag = (Button)findViewById(R.id.btnAddTag);

        actBar_title.setVisibility(View.VISIBLE);
        backarrow.setVisibility(View.VISIBLE);
        actBar_title.setText("Suggested Tag");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        btnAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so each press reflects only the current flags.
                selectedTag = "";
                // Tags are not loaded yet when offline or the request failed
                for (int i = 0; taglistArrayList != null && i < taglistArrayList.size(); i++) {
                    if (taglistArrayList.get(i).getIsSelected().equals("Y")) {
                        // Each name gets a leading comma: with "a" and "b" selected, the string
                        // becomes ",a,b", and the first comma is removed below to give "a,b".
                        selectedTag = selectedTag+","+taglistArrayList.get(i).getName();
                    }
                }
                // Skipped when nothing is selected, since substring(1) on an empty string throws.
                if(!selectedTag.equals("")){
                    selectedTag = selectedTag.substring(1);
                }
                System.out.println("test123 tag=  "+selectedTag);
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen through the inherited back handling.
                SuggestedTagActivity.super.onBackPressed();
            }
        });

        menu = (FABsMenu) findViewById(R.id.fabs_menu);
        view1 = (TitleFAB) findViewById(R.id.view1);
        view2 = (TitleFAB) findViewById(R.id.view2);
        view3 = (TitleFAB) findViewById(R.id.view3);
        view4 = (TitleFAB) findViewById(R.id.view4);
        view5 = (TitleFAB) findViewById(R.id.view5);

        menu.setMenuUpdateListener(new FABsMenuListener() {
            @Override
            public void onMenuClicked(FABsMenu fabsMenu) {
                super.onMenuClicked(fabsMenu);
                System.out.println("test124 menu clicked");

            }

            @Override
            public void onMenuCollapsed(FABsMenu fabsMenu) {
                super.onMenuCollapsed(fabsMenu);
            }

            @Override
            public void onMenuExpanded(FABsMenu fabsMenu) {
                super.onMenuExpanded(fabsMenu);
                // Item listeners are attached again on every expansion. Only view4 acts, showing
                // the logout prompt; view5 gets no listener.
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                view3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                view4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLogoutAlert(activity);
                    }
                });

            }

        });

        // When offline, no request is sent and taglistArrayList stays null. The add button and
        // setTagSelected both rely on the list being loaded.
        if (UtilityMethods.isInternetAvailable(activity)) {
            gettags();
        } else {
            UtilityMethods.showToastTastyFailure("No network connection", activity);
        }



    }
    public boolean gettags() {
        if (UtilityMethods.isInternetAvailable(activity)) {
            progressDialog.show();
            Log.e("Internet   ", "Available.....");
            RBRestClient.RBApiInterface apiService = RBRestClient.getClient();
            // The stored token authorizes the request, and the second argument is sent as an empty
            // string.
            Call<Object> objCall = apiService.gettags(objUser.getToken(),"");
            Log.e("TAG", "MY\u00c3\u201a\u00c2\u00a0gson.JSON:: AS PARAMETER " + objCall.request().url().encodedPath());
            objCall.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    progressDialog.dismiss();
                    Log.e("TAG", "response 33: " + new Gson().toJson(response.body()));

                    switch (response.code()) {
                        case 200:
                            TagList objTagList = new Gson().fromJson(new Gson().toJson(response.body()), TagList.class);
                            // Status "S" fills the list, "TE" hands over to ExpiredToken, and any
                            // other status shows the server's message.
                            if (objTagList.getStatus().equals("S")) {
                                taglistArrayList = (ArrayList<TagListData>) objTagList.getTaglistdata();
                                LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(activity);
                                recyclerView.setLayoutManager(mLayoutManager1);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                 // The adapter receives this same list instance, so flags changed
                                 // through setTagSelected are the ones the add button reads.
                                 taglistAdapter = new TagListAdapter(activity, taglistArrayList);
                                recyclerView.setAdapter(taglistAdapter);
                            } else if (objTagList.getStatus().equals("TE")) {
                                UtilityMethods.ExpiredToken(activity);
                            } else {
                                UtilityMethods.showToastTastyFailure(objTagList.getMessage(), activity);
                            }
                            break;
                        // A non-200 code is only logged, and the list stays as it was.
                        default:
                            progressDialog.dismiss();
                            Log.e("APICALL ELSE", "    " + String.valueOf(response.code()) + "");
                            break;
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // On a network error or an unreadable response the list stays unloaded, and no
                    // message is shown.
                    progressDialog.dismiss();
                    Log.e("TAG", "onFailure: " + t.toString());
                }
            });
            return true;
        } else {
            return true;
        }

    }

    /**
     * pos must be a valid index into the loaded list. isChecked is stored as given, and the add
     * button counts an item only when its flag equals "Y".
     */
    public void setTagSelected(int pos, String isChecked) {
        System.out.println("test123 service ");
        taglistArrayList.get(pos).setIsSelected(isChecked);
    }

}
