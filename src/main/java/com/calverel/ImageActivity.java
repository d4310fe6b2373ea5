package com.calverel;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows one image full screen. The image URL comes in the "postImage" intent extra, as the post
 * pager and the chat list pass it.
 */
public class ImageActivity extends AppCompatActivity {

    ImageView postImage, closeIcon;
    String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        postImage = (ImageView) findViewById(R.id.postImage);
        closeIcon = (ImageView) findViewById(R.id.closeIcon);

        image = getIntent().getExtras().getString("postImage");
        // An empty URL skips Picasso, as the callers' own loading does.
        if (!image.equals("")) {
            Picasso.with(this)
                    .load(image)
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .into(postImage);
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
