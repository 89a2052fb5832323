/*
 * Stand-in for com.lzy.imagepicker's ImageGridActivity (not served): lists the pictures MediaStore
 * knows (newest first, by file name; the UI is built in code) and answers setResult(1004, data)
 * with "extra_result_items" (ArrayList<ImageItem>). Up to ImagePicker's select limit may be
 * chosen: with a limit of 1 a tap answers at once, otherwise "完成" answers with the ticked ones.
 * Extra boolean "TAKE": first takes a new photo with the camera app (MediaStore.ACTION_IMAGE_CAPTURE,
 * EXTRA_OUTPUT a file Uri in the app's pictures folder) and answers with that file.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageGridActivity extends AppCompatActivity {

    private static final int REQUEST_TAKE = 1001;
    private final List<String> paths = new ArrayList<>();
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int limit = ImagePicker.getInstance().getSelectLimit();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        // Multiple choice here follows only the select limit; ImagePicker's multi-mode setting,
        // which the library's own activity checks, is never read.
        if (limit > 1) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(v -> {
                List<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) if (checked.get(i)) chosen.add(paths.get(i));
                if (!chosen.isEmpty()) answer(chosen);
            });
            root.addView(done);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);
        setContentView(root);

        List<String> names = new ArrayList<>();
        // Storage permission is never requested here, unlike the library's activity, which asks
        // for it. The pictures also appear as one flat list of file names, with no folder choice
        // or thumbnails.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) == null) continue;
                paths.add(c.getString(0));
                names.add(new File(c.getString(0)).getName());
            }
        } catch (SecurityException e) {
            // No storage permission: the list stays empty.
        }
        list.setAdapter(new ArrayAdapter<>(this, limit > 1 ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A single pick is answered as it is: this stub never opens a crop screen, while the
            // library crops when ImagePicker's crop option is on.
            if (limit == 1) answer(Collections.singletonList(paths.get(position)));
            else if (list.getCheckedItemCount() > limit) list.setItemChecked(position, false);
        });

        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
        } else if (savedInstanceState == null && getIntent().getBooleanExtra("TAKE", false)) {
            takePhoto();
        }
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(getFilesDir(), "pictures");
        dir.mkdirs();
        photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        // A file Uri in an intent is refused by the default policy from Android 7 on.
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        try {
            startActivityForResult(intent, REQUEST_TAKE);
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        } finally {
            StrictMode.setVmPolicy(policy);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE) return;
        if (resultCode == RESULT_OK && photo != null && photo.length() > 0) {
            answer(Collections.singletonList(photo.getAbsolutePath()));
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) outState.putString("photo", photo.getAbsolutePath());
    }

    private void answer(List<String> chosen) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : chosen) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
        setResult(1004, new Intent().putExtra("extra_result_items", items));
        finish();
    }
}
