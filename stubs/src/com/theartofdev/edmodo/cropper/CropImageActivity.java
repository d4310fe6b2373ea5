// Stand-in for Android-Image-Cropper's crop screen (not served by any registry here): it shows the image
// and, on "Crop", cuts the largest centred area of the requested aspect (square when fixed, the whole
// image otherwise), scales it up to the minimum size if it is smaller, and returns it as a JPEG file in
// the cache folder.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_FIX_ASPECT = "crop_fix_aspect";
    static final String EXTRA_MIN_WIDTH = "crop_min_width";
    static final String EXTRA_MIN_HEIGHT = "crop_min_height";
    static final String EXTRA_RESULT_URI = "crop_result_uri";
    static final String EXTRA_ERROR = "crop_error";

    // Public so that a test can press it.
    public Button cropButton;
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            image = load((Uri) getIntent().getParcelableExtra(EXTRA_SOURCE));
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(EXTRA_ERROR, e));
            return;
        }
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(image);
        preview.setAdjustViewBounds(true);
        cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(v -> crop());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(cropButton);
        setContentView(root);
    }

    // Decodes the image upright, as the camera's orientation tag says.
    private Bitmap load(Uri uri) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null)
            throw new IOException("not an image: " + uri);
        int degrees;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        }
        if (degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The library's screen lets the user move and resize a crop window, but this always takes the
     * largest centred area. For a 1200×800 image with the ratio fixed, that is the 800×800 square
     * starting at x 200, y 0. A minimum size from setMinCropWindowSize that is larger than the
     * area scales the result up.
     */
    private void crop() {
        int width = image.getWidth();
        int height = image.getHeight();
        if (getIntent().getBooleanExtra(EXTRA_FIX_ASPECT, false))
            width = height = Math.min(width, height);
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
        float scale = Math.max(getIntent().getIntExtra(EXTRA_MIN_WIDTH, 0) / (float) width,
                getIntent().getIntExtra(EXTRA_MIN_HEIGHT, 0) / (float) height);
        if (scale > 1)
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finishWith(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_URI, Uri.fromFile(file)));
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(EXTRA_ERROR, e));
        }
    }

    private void finishWith(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
