/*
 * Displays the footer layout and attaches a listener to its floating action menu whose click,
 * expand and collapse callbacks each just call FABsMenuListener's own implementation, leaving
 * behavior at the library default.
 */
package com.calverel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jahirfiquitiva.libs.fabsmenu.FABsMenu;
import jahirfiquitiva.libs.fabsmenu.FABsMenuListener;

public class FooterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footer);

        FABsMenu menu = (FABsMenu)findViewById(R.id.fabs_menu);
        // Each override can take extra handling before or after its super call.
        menu.setMenuUpdateListener(new FABsMenuListener() {
            @Override
            public void onMenuClicked(FABsMenu fabsMenu) {
                super.onMenuClicked(fabsMenu);
            }

            @Override
            public void onMenuExpanded(FABsMenu fabsMenu) {
                super.onMenuExpanded(fabsMenu);
            }

            @Override
            public void onMenuCollapsed(FABsMenu fabsMenu) {
                super.onMenuCollapsed(fabsMenu);
            }
        });
    }
}
