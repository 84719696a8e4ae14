package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The picture picker of the edit-goods screen. It is SelectImageActivity, whose "mode" extra is
 * EXTRA_SELECT_MODE (MODE_MAX: several pictures), so it returns the chosen paths under
 * "chooseImages". With EXTRA_SHOW_CAMERA it opens the camera at once instead, and returns the photo,
 * scaled to the regular picture size, as the only path; leaving the camera without a photo closes
 * it with no result.
 */
public class MultiImageSelectorActivity extends SelectImageActivity {

    public static final String EXTRA_SELECT_MODE = "mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final int MODE_MAX = 1;

    private static final int REQUEST_CAMERA = 100;
    private static final String STATE_PHOTO_PATH = "photo_path";

    /**
     * The file the camera writes to.
     */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        } else if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            openCamera();
        }
    }

    private void openCamera() {
        File file = FileUtil.createTempImageFile();
        if (file == null) {
            finish();
            return;
        }
        photoPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(photoPath)) {
            int size = AppUtil.getRegularImageSize(this);
            String resized = AppUtil.createFormattedBitmap(photoPath, size, size);
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(TextUtils.isEmpty(resized) ? photoPath : resized);
            Intent result = new Intent();
            result.putStringArrayListExtra("chooseImages", paths);
            setResult(Activity.RESULT_OK, result);
        }
        finish();
    }
}
