// Stand-in for the InsGallery picker's screen (not served by any registry here): a grid of the device's
// pictures (MediaStore, and the files in the app's own Pictures folder), each tap ticking or unticking
// one, up to InsGallery.maxSelectNum. "Done" copies each newly picked picture into the cache folder (its
// cutPath) and returns the picked list, which PictureSelector.obtainMultipleResult reads.
package com.luck.picture.lib.instagram;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InsGalleryActivity extends Activity {
    // Public so that a test can tick pictures (grid.performItemClick(null, position, 0)) and finish.
    public GridView grid;
    public Button done;
    public final List<LocalMedia> images = new ArrayList<>();
    private final LinkedHashMap<String, LocalMedia> picked = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LocalMedia media : PictureSelector.obtainMultipleResult(getIntent()))
            picked.put(media.getPath(), media);
        listImages();

        final int cell = ScreenUtils.dip2px(this, 110);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout item = new FrameLayout(InsGalleryActivity.this);
                item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                ImageView image = new ImageView(InsGalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox tick = new CheckBox(InsGalleryActivity.this);
                tick.setClickable(false);
                tick.setFocusable(false);
                tick.setChecked(picked.containsKey(images.get(position).getPath()));
                item.addView(tick, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                InsGallery.imageEngine.loadImage(InsGalleryActivity.this, images.get(position).getPath(), image);
                return item;
            }
        };
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            LocalMedia media = images.get(position);
            if (picked.remove(media.getPath()) == null) {
                if (picked.size() >= InsGallery.maxSelectNum) {
                    Toast.makeText(this, "You can pick up to " + InsGallery.maxSelectNum + " pictures", Toast.LENGTH_SHORT).show();
                    return;
                }
                picked.put(media.getPath(), media);
            }
            showCount();
            adapter.notifyDataSetChanged();
        });
        done = new Button(this);
        done.setOnClickListener(v -> finishPicking());
        showCount();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void listImages() {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(base, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext())
                images.add(new LocalMedia(ContentUris.withAppendedId(base, cursor.getLong(0)).toString(), cursor.getString(1)));
        } catch (SecurityException e) {
            // Without the storage permission only the app's own pictures are listed.
        }
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type != null && type.startsWith("image/"))
                images.add(new LocalMedia(file.getAbsolutePath(), type));
        }
    }

    private void showCount() {
        done.setText("Done (" + picked.size() + "/" + InsGallery.maxSelectNum + ")");
    }

    private void finishPicking() {
        ArrayList<LocalMedia> result = new ArrayList<>();
        try {
            for (LocalMedia media : picked.values()) {
                if (media.getCutPath() == null) {
                    // The copy holds the picture's bytes unchanged, with no crop or filter,
                    // whereas the real InsGallery picker fills cutPath with the picture as edited
                    // on its screens.
                    File copy = File.createTempFile("picked", ".jpg", getCacheDir());
                    Uri uri = media.getPath().startsWith("content://") ? Uri.parse(media.getPath()) : Uri.fromFile(new File(media.getPath()));
                    try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; )
                            out.write(buffer, 0, n);
                    }
                    media.setCutPath(copy.getAbsolutePath());
                    media.setAndroidQToPath(copy.getAbsolutePath());
                    media.setCut(true);
                }
                result.add(media);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Could not read a picture: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_SELECT_LIST, result));
        finish();
    }
}
