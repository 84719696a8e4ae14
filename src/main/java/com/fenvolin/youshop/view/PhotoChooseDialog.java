package com.fenvolin.youshop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.SelectImageActivity;
import com.fenvolin.youshop.util.FileUtil;

import java.io.File;

/**
 * Bottom-anchored dialog offering camera, album and cancel. Choosing the camera first creates the
 * temp file the picture is to be written to; getPhotoFile returns it afterwards.
 * <p>
 * What a choice does depends on the callback set:
 * <ul>
 * <li>PhotoChooseCallback or onPhotoCallBack: the caller opens the camera or the album itself.</li>
 * <li>ChooseCallback, or no callback: the dialog starts them from its activity, the camera
 * (writing to getPhotoFile) with request code 100 and SelectImageActivity in single mode, which
 * returns the path in the "picPath" extra, with request code 101. ChooseCallback is told each
 * intent just before it starts.</li>
 * </ul>
 */
public class PhotoChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Types passed to onPhotoCallBack.callBack.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_FROM_FILE = 2;

    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 101;

    public interface PhotoChooseCallback {
        void onAlbumClick();

        void onCameraClick();
    }

    public interface ChooseCallback {
        void onCameraIntent(Intent intent);

        void onLocalIntent(Intent intent);
    }

    public interface onPhotoCallBack {
        /**
         * @param path the camera's temp file for TAKE_PHOTO, null for CHOOSE_FROM_FILE
         */
        void callBack(int type, String path);
    }

    private Context context;
    private File photoFile;
    private PhotoChooseCallback photoChooseCallback;
    private ChooseCallback chooseCallback;
    private onPhotoCallBack photoCallBack;

    public PhotoChooseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_photo_choose);
        findViewById(R.id.photo_choose_camera).setOnClickListener(this);
        findViewById(R.id.photo_choose_album).setOnClickListener(this);
        findViewById(R.id.photo_choose_cancel).setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setChooseCallback(PhotoChooseCallback callback) {
        this.photoChooseCallback = callback;
    }

    public void setChooseCallback(ChooseCallback callback) {
        this.chooseCallback = callback;
    }

    public void setChooseCallback(onPhotoCallBack callback) {
        this.photoCallBack = callback;
    }

    /**
     * The file made for the last camera choice; null before the camera was chosen.
     */
    public File getPhotoFile() {
        return photoFile;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.photo_choose_camera) {
            photoFile = FileUtil.createTempImageFile();
            if (photoChooseCallback != null) {
                photoChooseCallback.onCameraClick();
            } else if (photoCallBack != null) {
                photoCallBack.callBack(TAKE_PHOTO, photoFile == null ? null : photoFile.getPath());
            } else if (photoFile != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                if (chooseCallback != null) {
                    chooseCallback.onCameraIntent(intent);
                }
                start(intent, REQUEST_CAMERA);
            }
        } else if (id == R.id.photo_choose_album) {
            if (photoChooseCallback != null) {
                photoChooseCallback.onAlbumClick();
            } else if (photoCallBack != null) {
                photoCallBack.callBack(CHOOSE_FROM_FILE, null);
            } else {
                Intent intent = new Intent(context, SelectImageActivity.class);
                intent.putExtra("mode", 0);
                if (chooseCallback != null) {
                    chooseCallback.onLocalIntent(intent);
                }
                start(intent, REQUEST_ALBUM);
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // e.g. no camera app on the device
            e.printStackTrace();
        }
    }
}
