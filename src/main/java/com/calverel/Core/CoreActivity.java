/*
 * Base activity that gives its subclasses a shared bottom navigation bar and a logout confirmation
 * sheet. On each resume it looks up the navigation views in whatever layout the subclass has set.
 * It gives each one a click listener that opens the target screen, unless that screen is the one
 * showing. switchActivity and onPause turn off transition animations. showLogoutAlert opens a
 * bottom sheet whose Yes button ends any web-cookie or Facebook session, clears the stored user
 * and restarts at LoginActivity in a fresh task.
 */
package com.calverel.Core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.calverel.AddImageActivity;
import com.calverel.AlertTabActivity;
import com.calverel.Database.Database;
import com.calverel.LoginActivity;
import com.calverel.MainActivity;
import com.calverel.MessageActivity;
import com.calverel.R;
import com.calverel.Retrofit.LoginData;
import com.calverel.SearchByCategoryActivity;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.TitleFAB;

import me.shaohui.bottomdialog.BottomDialog;

public class CoreActivity extends AppCompatActivity {
    /**
     * Filled in onResume from the subclass layout, so a subclass must call setContentView before
     * it is resumed.
     */
    LinearLayout homeLL, searchLL, alertLL, createPostLL, ChatLL;
    TitleFAB view1, view2, view3, view4, view5;
    FABsMenu menu;
    /**
     * Holds the sheet most recently created by showLogoutAlert so the Yes and No buttons can
     * dismiss it.
     */
    BottomDialog mLogoutMenu;
    Button btnYes, btnNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set; subclasses call
        // setContentView after super.onCreate returns, so this order holds.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    @Override
    public void onResume() {
        super.onResume();
        try {

            // Simple name of the runtime subclass; each listener compares it case-insensitively
            // with its target so that, for example, tapping home inside MainActivity does nothing
            // while tapping search opens SearchByCategoryActivity.
            final String className = getClass().getSimpleName();
            System.out.println("test123 className="+className);

            // Lookups are repeated on every resume and depend on the subclass layout containing
            // these ids.
            menu = (FABsMenu) findViewById(R.id.fabs_menu);
            view1 = (TitleFAB) findViewById(R.id.view1);
            view2 = (TitleFAB) findViewById(R.id.view2);
            view3 = (TitleFAB) findViewById(R.id.view3);
            view4 = (TitleFAB) findViewById(R.id.view4);
            view5 = (TitleFAB) findViewById(R.id.view5);

            homeLL = (LinearLayout)findViewById(R.id.homeLL);
            searchLL = (LinearLayout)findViewById(R.id.searchLL);
            createPostLL = (LinearLayout)findViewById(R.id.createPostLL);
            ChatLL = (LinearLayout)findViewById(R.id.ChatLL);
            alertLL = (LinearLayout)findViewById(R.id.alertLL);

            homeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!className.equalsIgnoreCase("MainActivity"))
                    {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
                }
            });
            searchLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!className.equalsIgnoreCase("SearchByCategoryActivity"))
                    {
                        Intent intent = new Intent(getApplicationContext(), SearchByCategoryActivity.class);
                        startActivity(intent);
                    }
                }
            });
            createPostLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!className.equalsIgnoreCase("AddImageActivity"))
                    {
                        Intent intent = new Intent(getApplicationContext(), AddImageActivity.class);
                        startActivity(intent);
                    }
                }
            });
            ChatLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!className.equalsIgnoreCase("MessageActivity"))
                    {
                        Intent intent = new Intent(getApplicationContext(), MessageActivity.class);
                        startActivity(intent);
                    }
                }
            });
            alertLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!className.equalsIgnoreCase("AlertTabActivity"))
                    {
                        Intent intent = new Intent(getApplicationContext(), AlertTabActivity.class);
                        startActivity(intent);

                    }
                }
            });
        }catch (Exception ex)
        {
            // If a subclass layout lacks one of the ids, findViewById returns null and the next
            // setOnClickListener throws; the error is only printed, listeners already set stay,
            // and the rest stay unset.
            System.out.println("test123 error="+ex.getMessage());
        }


    }

    /**
     * Starts cls from the given activity with the extras copied in, then cancels the transition
     * animation. Any exception is printed and swallowed, so a failed launch leaves the caller on
     * its current screen.
     */
    public void switchActivity(Activity activity, Class<?> cls, Bundle extras) {
        try {
            final Intent i = new Intent(activity, cls);
            i.putExtras(extras);
            activity.startActivity(i);
            activity.overridePendingTransition(0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called while this screen is pausing so the transition that is leaving it runs without
        // animation.
        overridePendingTransition(0, 0);
    }

    public void showLogoutAlert(Context context) {

        // Builds a new sheet on each call with this activity's fragment manager; bindView runs
        // once the sheet's layout is inflated, which is when the buttons can be wired.
        mLogoutMenu = BottomDialog.create(getSupportFragmentManager());
        mLogoutMenu.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View view) {
                initLogoutMenu(view);
            }
        })
                .setLayoutRes(R.layout.pop_up_log_out_layout)
                .setDimAmount(0.7f)
                .show();
    }

    /**
     * Wires the two sheet buttons; Yes signs the user out and No only closes the sheet.
     */
    private void initLogoutMenu(View view) {

        btnYes = view.findViewById(R.id.btnYes);
        btnNo = view.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Database db = new Database(getApplicationContext());
                db.open();
                LoginData objUser = db.retrieveUserRes();
                db.close();


                // Source decides which external session is ended: "T" clears all WebView cookies,
                // "F" logs out of Facebook, and null or any other value skips both, leaving only
                // the local record to clear.
                if (objUser.getSource() != null) {
                    if (objUser.getSource().equals("T"))
                        CookieManager.getInstance().removeAllCookies(null);

                    if (objUser.getSource().equals("F")) {
                        System.out.println("test123 fb");
                        LoginManager.getInstance().logOut();
                    }
                }

                // Opened only after the first handle is closed; clears the stored login from the
                // "user" table.
                final Database db1 = new Database(getApplicationContext());
                db1.open();
                db1.deleteRecord("user", null);
                db1.close();

                // CLEAR_TASK with NEW_TASK empties the back stack, so pressing Back on the login
                // screen cannot return to signed-in screens.
                Intent go = new Intent(getApplicationContext(), LoginActivity.class);
                go.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                go.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(go);
                finish();

                mLogoutMenu.dismiss();

            }

        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutMenu.dismiss();
            }
        });

    }

}
