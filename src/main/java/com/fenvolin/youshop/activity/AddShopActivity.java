/*
 * Runs the create-shop screen, where the user enters a shop name, can add a square image, and
 * submits. Tapping the image opens a bottom dialog. Its camera and gallery buttons first call
 * createImageFiles to prepare two temporary files, then start the camera app or
 * SelectImageActivity. onActivityResult sends either result through a system crop into outputUri,
 * and a successful crop shows the bitmap and stores its size in imgInfo. AddShopSubmitListener
 * sends request flag 1, and onRequestSuccess opens MainNewActivity when the server reports status
 * "0" with object "1". Several fields are package-visible so the separate listener classes can
 * read and change them.
 */
package com.fenvolin.youshop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ImgInfo;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.FileUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;

/**
 * 添加店铺的activity
 */
public class AddShopActivity extends BaseActivity {

    /**
     * Submit button; AddShopNameWatcher switches its clickable state and text style as the name
     * field empties or fills.
     */
    TextView submitView;
    private ImageView photoView;
    private ImageView photoEditView;
    EditText nameEdit;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Value of the "from" intent extra, or null when the extra is absent; it is compared with
     * "regist" after a shop is created.
     */
    private String fromSource;

    //添加店铺图片
    public final int REQUEST_CROP = 0;
    /**
     * Request codes for startActivityForResult; the camera (1) and gallery (2) results each lead
     * into a crop started with REQUEST_CROP (0).
     */
    public final int REQUEST_CAMERA = 1;
    public final int REQUEST_GALLERY = 2;
    /**
     * File URI the crop writes into; createImageFiles sets it, and onActivityResult decodes it
     * when the crop returns.
     */
    private Uri outputUri;
    /**
     * File URI the camera app is told to write its photo to; it is also the crop input after
     * REQUEST_CAMERA.
     */
    Uri cameraUri;
    /**
     * Replaced by a new object on each createImageFiles call, with mFile set at once; width,
     * height and extension are filled only after a crop succeeds.
     */
    ImgInfo imgInfo;
    /**
     * Built once by initDialog, shown by AddShopImageClickListener, and dismissed by the camera,
     * gallery and cancel listeners.
     */
    Dialog pickerDialog;

    /**
     * Shows msg as a long toast when it is a non-empty String; null, empty or non-string values
     * fall back to the generic failure text.
     */
    private void showMessage(Object msg) {
        String text = AppUtil.getString2(R.string
                .send_message_failure);
        if (msg instanceof String && !(TextUtils.isEmpty((String) msg))) {
            text = (String) msg;
        }
        Toast.makeText(getApplicationContext(), text, Toast
                .LENGTH_LONG).show();
    }

    private void initDialog() {
        // The null check builds the dialog only once, so any later call does nothing.
        if (pickerDialog == null) {
            pickerDialog = new Dialog(this, R.style.styleDialog);
            pickerDialog.setContentView(R.layout.dialog_image_picker);
            ((TextView) pickerDialog.findViewById(R.id.cameraBtn)).setText
                    (AppUtil.getString2(R.string.camera_shop_image_button));
            ((TextView) pickerDialog.findViewById(R.id.galleryBtn)).setText
                    (AppUtil.getString2(R.string.gallery_shop_image_button));
            ((TextView) pickerDialog.findViewById(R.id.cancelBtn)).setText
                    (AppUtil.getString2(R.string.cancel_profile_image_button));
            // Makes the dialog full width and pins it to the bottom of the screen, with entry and
            // exit animations taken from the style.
            pickerDialog.getWindow().setWindowAnimations(R.style.menu_dialog_style);
            pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
            pickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((Button) pickerDialog.findViewById(R.id.cameraBtn)).setOnClickListener(new
                    AddShopCameraListener(this));
            ((Button) pickerDialog.findViewById(R.id.galleryBtn)).setOnClickListener(new
                    AddShopGalleryListener(this));
            ((Button) pickerDialog.findViewById(R.id.cancelBtn)).setOnClickListener(new
                    AddShopCancelListener(this));
        }
    }

    /**
     * Binds the form's views and listeners rather than showing a dialog: title bar text, hidden
     * back arrow, loading panel, image views, name field and submit button.
     */
    public void showExitDialog() {
        ((TextView) findViewById(R.id.bar_back_text)).setText(AppUtil.getString2(R.string
                .ydshop_tip));
        findViewById(R.id.bar_back_back).setVisibility(View.GONE);

        // Loading overlay; AddShopSubmitListener treats its visibility as a sign that a request is
        // still in progress.
        panelLayout = (RelativeLayout) findViewById(R.id.loadingPanel);
        // Touching the form background hides the soft keyboard.
        findViewById(R.id.shopInfoLayout).setOnTouchListener(new AddShopTouchListener(this));
        // One listener serves both the image and its edit icon, so either one opens the picker.
        AddShopImageClickListener l = new AddShopImageClickListener(this);
        photoView = (ImageView) findViewById(R.id.shopImageView);
        photoEditView = (ImageView) findViewById(R.id.shopImageEditView);
        photoView.setOnClickListener(l);
        photoEditView.setOnClickListener(l);

        nameEdit = (EditText) findViewById(R.id.shopNameEditView);
        nameEdit.setHint(AppUtil.getString2(R.string.add_shop_name_text));
        nameEdit.addTextChangedListener(new AddShopNameWatcher(this));

        submitView = (TextView) findViewById(R.id.submitButton);
        submitView.setVisibility(View.VISIBLE);
        // Same fixed colour that AddShopNameWatcher applies when the name field becomes empty
        // again.
        submitView.setTextColor(-833719);
        submitView.setClickable(false);
        submitView.setOnClickListener(new AddShopSubmitListener(this));
    }

    @Override
    protected void onRequestError(int flag, ResponseError err) {
        // Hiding the overlay lets the submit listener accept another tap after a failed request.
        panelLayout.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string
                .send_message_failure), Toast.LENGTH_LONG).show();
        super.onRequestError(flag, err);
    }

    @Override
    protected void onRequestSuccess(int flag, Object model) {
        // Any exception here, such as a failed cast of model or mObj, is printed, and the base
        // class is then not called.
        try {
            panelLayout.setVisibility(View.GONE);
            ResultModel rs = (ResultModel) model;
            // Only flag 1, the create-shop request, is handled here; other flags go straight to
            // the base class.
            if (flag == 1) {
                // A status other than "0" is a server-side failure; showMessage displays mObj if
                // it is a non-empty string.
                if (!rs.mStatusCode.equals("0")) {
                    showMessage(rs.mObj);
                } else   {
                    // Status "0" together with object "1" means the shop was created; any other
                    // object shows the generic failure toast.
                    if ("1".equals((String)rs.mObj)) {
                        boolean showTip = TextUtils.equals(fromSource, "regist");
                        boolean isFbLogin = PreferenceUtil.getBoolean("sp_key_is_facebook_user", false);
                        if (showTip) {

                        }

                        AppUtil.clearActivityStack(this);
                        // The old activities are handed to AppUtil.clearActivityStack before the
                        // main screen opens.
                        startActivity(new Intent(getApplicationContext(), MainNewActivity.class));
                    } else {
                        Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.send_message_failure),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            super.onRequestSuccess(flag, model);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 裁剪图片
     */
    public void startCrop(Uri uri, int width, int height, int flag, Uri out) {
        // Asks a crop activity to cut uri to a width:height aspect, scale it to width×height
        // pixels as a JPEG, and write it to out. Calls here use 250, 250, which gives a 250×250
        // square returned under flag.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The cropped bitmap is not sent back in the result intent; onActivityResult decodes it
        // from the file at outputUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        startActivityForResult(intent, flag);
    }

    /**
     * Needs mounted external storage. It makes tmpPicDir if needed, then creates two empty files:
     * first the crop target (imgInfo.mFile and outputUri), then the camera target (cameraUri). It
     * returns true only when both files are created, and false when storage is not mounted or
     * either step throws.
     */
    public boolean createImageFiles() {
        String state = Environment.getExternalStorageState();
        boolean isOK = false;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = Environment.getExternalStorageDirectory()
                    + File.separator + Constants.tmpPicDir;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            imgInfo = new ImgInfo();
            // Each file name takes its own nextTempFileIndex value, giving names of the form
            // "kdas_<index>t.jpg".
            imgInfo.mFile = new File(dirPath, "kdas_" + FileUtil.nextTempFileIndex() + "t.jpg");
            try {
                // An existing file is deleted first so that createNewFile makes a new empty file
                // rather than returning false.
                if (imgInfo.mFile.exists()) {
                    imgInfo.mFile.delete();
                }
                imgInfo.mFile.createNewFile();
                outputUri = Uri.fromFile(imgInfo.mFile);
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here leaves cameraUri with whatever value it had before.
                return isOK;
            }

            File cameraFile = new File(dirPath, "kdas_" + FileUtil.nextTempFileIndex() + "t.jpg");
            try {
                if (cameraFile.exists()) {
                    cameraFile.delete();
                }
                cameraFile.createNewFile();
                cameraUri = Uri.fromFile(cameraFile);
                // The only place that sets success, reached after both files exist.
                isOK = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isOK;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result does nothing, so the image shown earlier stays in place.
        if (resultCode == RESULT_OK) {
            Bitmap bm = null;
            if (requestCode == REQUEST_CROP) {
                if (outputUri != null) {
                    // bm stays null if the crop wrote nothing that can be decoded; the displayed
                    // image and imgInfo size then stay unchanged.
                    bm = BitmapFactory.decodeFile(outputUri.getPath());
                }
                if (bm != null) {
                    photoEditView.setVisibility(View.VISIBLE);
                    photoView.setImageBitmap(bm);
                    // Size is stored as text, e.g. a 250-pixel-wide crop gives mWidth "250";
                    // AppUtil.encodeImageInfo reads imgInfo on submit.
                    imgInfo.mWidth = "" + bm.getWidth();
                    imgInfo.mHeight = "" + bm.getHeight();
                    imgInfo.mExt = "jpg";
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // 从拍照返回
                startCrop(cameraUri, 250, 250, REQUEST_CROP, outputUri);
            } else if (requestCode == REQUEST_GALLERY) {
                // 从相册返回
                String path = data.getStringExtra("picPath");
                // SelectImageActivity returns the chosen file path in "picPath"; a null data
                // intent or a missing path throws here. The crop writes to the outputUri prepared
                // before the gallery opened.
                startCrop(Uri.fromFile(new File(path)), 250, 250, REQUEST_CROP, outputUri);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.resetAppDirectory();
        setContentView(R.layout.activity_add_shop);

        Intent intent = getIntent();
        // May be null; TextUtils.equals in onRequestSuccess accepts null.
        fromSource = intent.getStringExtra("from");

        // Runs after setContentView because each of these calls uses findViewById; the dialog is
        // built before any image click can show it.
        setStaticTexts();
        showExitDialog();
        initDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Held keys are ignored because only the first event (repeat count 0) counts. A press more
        // than 2000 ms after the last warning shows the toast and records the time, and a press
        // within 2000 ms calls AppUtil.killProcess. For example, presses at 10000 and 11500 are
        // 1500 ms apart, so the second kills the process; a second press at 13000 would warn
        // again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string
                        .press_again_close), Toast.LENGTH_SHORT).show();
                lastBackPressTime = now;
            } else {
                AppUtil.killProcess();
            }
            // Consuming the key stops the default back handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStaticTexts() {
        ((TextView) findViewById(R.id.titleTextView)).setText(AppUtil.getString2(R.string
                .create_your_shop));
        super.setStaticTexts();
    }
}
