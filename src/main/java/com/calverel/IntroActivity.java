package com.calverel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Intro shown on a first launch with no stored user. Going on records "Isview" = "Y" in "mypref",
 * so that SplashActivity opens the login screen directly from then on.
 */
public class IntroActivity extends AppCompatActivity {

    private IntroActivity activity;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        activity = this;
        btnNext = (Button) findViewById(R.id.btnNext);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Isview", "Y");
                editor.commit();

                Intent in = new Intent(activity, LoginActivity.class);
                startActivity(in);
                finish();
            }
        });
    }
}
