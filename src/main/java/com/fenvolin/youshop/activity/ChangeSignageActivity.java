/*
 * Lets a shop owner replace the shop signage image: the current image is shown, and a new one
 * comes from the camera or from SelectImageActivity. Both sources go through the system crop
 * action at 640 by 330 into a file made by prepareImageFile, and the crop result is decoded and
 * previewed. Submit uploads currentImg with UpdateShopSignageRequest, and loadingView2 stays
 * visible as a busy marker until the reply. A successful reply stores the returned image URL in
 * ShopActivity.shopImgUrl, the same static value read here at start. Back and the navigation
 * button route through showExitDialog, which asks before leaving while a cropped image is waiting
 * to be submitted.
 */
package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.cache.ImgDownloadHelper.ImgDownloadCompleted;
import com.fenvolin.youshop.model.ImgInfo;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.UpdateShopSignageRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChangeSignageActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult: capture and pick both lead to a crop started with
     * REQUEST_PHOTO, whose result is the final image.
     */
    public final int REQUEST_PHOTO = 0;
    public final int REQUEST_CAPTURE = 1;
    public final int REQUEST_PICK = 2;

    private ShopInfo shopInfo = null;

    private View cameraButton;

    private View galleryButton;

    private View webButton;

    private TextView submitButton;

    /**
     * File URI used as the camera output and as the crop target, so the cropped image is read back
     * from this path.
     */
    Uri photoUri;
    /**
     * Image to upload; prepareImageFile replaces it before each capture or pick, and it falls back
     * to previousImg when that attempt is cancelled or fails.
     */
    ImgInfo currentImg;
    /**
     * Last image that was cropped and previewed successfully; a successful upload clears it.
     */
    private ImgInfo previousImg;
    /**
     * Passed to the crop as both the aspect ratio and the output size, 640 by 330.
     */
    public final int ASPECT_WIDTH = 640;
    public final int ASPECT_HEIGHT = 330;
    /**
     * True once a cropped image is previewed and not yet uploaded; showExitDialog uses it to
     * decide whether to ask before leaving.
     */
    private boolean photoReady = false;
    String shopUrl;
    ImageView signageView;
    private String shopImageKey;

    /**
     * Shown while an upload is in flight; submit, back and the exit dialog check its visibility
     * and do nothing while it is visible.
     */
    protected RelativeLayout loadingView2;

    public void showExitDialog() {
        try {
            // While an upload is running the request is ignored, so the screen stays open until
            // the reply.
            if (loadingView2 == null || loadingView2.getVisibility() != View.VISIBLE) {

                if (!photoReady) {
                    finish();
                }

                com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(
                        this);
                builder.content(AppUtil.getString(R.string.cancel_signage));
                builder.iconRes(android.R.drawable.ic_dialog_info);
                builder.negativeText(AppUtil.getString(R.string.confirm_cancel));
                builder.positiveText(AppUtil.getString(R.string.confirm_ok)).onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                        ChangeSignageActivity.this.finish();
                    }
                });
                // Prevents showing the dialog on an activity that is already finishing, for
                // example after the finish() call just above.
                if (!isFinishing()) {
                    builder.show();
                }
            }
        } catch (Exception e) {
            // Any failure while building the dialog closes the screen instead.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onRequestError(int tag, ResponseError error) {
        super.onRequestError(tag, error);
        // photoReady is left true, so the user can submit again or is still asked before leaving.
        loadingView2.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.data_req_error),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRequestSuccess(int callID, Object resultObj) {
        try {
            loadingView2.setVisibility(View.GONE);

            ResultModel result = (ResultModel) resultObj;
            // The reply object is the new image URL, stored in the static field this screen reads
            // at start.
            ShopActivity.shopImgUrl = (String) result.mObj;

            // clear current images
            previousImg = null;
            photoReady = false;

            Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.signage_modified),
                    Toast.LENGTH_SHORT).show();
            super.onRequestSuccess(callID, resultObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode, Uri saveTo) {
        // Asks the system crop activity to crop to the outputX by outputY ratio and size; with
        // return-data false the result goes to saveTo instead of the reply Intent, which is why
        // the REQUEST_PHOTO branch decodes photoUri's path.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", saveTo);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Posts the image under "img" with message code 1; if the image or its file is null, "img" is
     * left out, but submit never calls this in that case.
     */
    public void uploadSignage(ImgInfo image) {
        Message msg = requestHandler.obtainMessage(1);

        Map<String, String> para = new HashMap<String, String>();
        if (image != null && image.mFile != null) {
            ArrayList<ImgInfo> list = new ArrayList<ImgInfo>();
            list.add(image);
            para.put("img", AppUtil.buildImageListJson(list, 0));
        }

        UpdateShopSignageRequest request = new UpdateShopSignageRequest(AppUtil.getAppContext(),
                para, msg);
        request.execute();
    }

    public void initViews() {

        signageView = (ImageView) findViewById(R.id.signage_img);
        // Loads the current signage by the key taken from ShopActivity at start; a null bitmap
        // leaves the view's default image.
        ImgDownloadHelper.downloadImage(this, "babydetail", shopImageKey, new ImgDownloadCompleted() {
            @Override
            public void onLoadFinished(String bitmapURL, Bitmap bitmap, boolean fromMemeryCache) {
                if (bitmap != null) {
                    signageView.setImageBitmap(bitmap);
                }
            }
        });

        cameraButton = findViewById(R.id.camera_btn);
        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each capture gets a fresh empty file whose URI the camera writes into; if no
                // file can be made, a storage toast is shown instead.
                if (prepareImageFile()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, REQUEST_CAPTURE);

                } else {
                    Toast.makeText(ChangeSignageActivity.this,
                            AppUtil.getString(R.string.sd_card_unavailable), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        galleryButton = findViewById(R.id.gallery_btn);
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker returns a path under "picPath", which onActivityResult crops into the
                // file prepared here.
                if (prepareImageFile()) {
                    Intent openAlbumIntent = new Intent(getApplicationContext(),
                            SelectImageActivity.class);
                    openAlbumIntent.putExtra("mode", 0);
                    startActivityForResult(openAlbumIntent, REQUEST_PICK);
                } else {
                    Toast.makeText(ChangeSignageActivity.this,
                            AppUtil.getString(R.string.sd_card_unavailable), Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        webButton = findViewById(R.id.web_btn);
        webButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", shopUrl);
                intent.putExtra("title", AppUtil.getString(R.string.sign_web_btn));
                startActivity(intent);
            }
        });

    }

    /**
     * Creates a new empty temp file in the picture folder on external storage, makes it
     * currentImg, and points photoUri at it. For example, index 7 from nextTempFileIndex gives
     * "signage_7t.jpg". It returns false when storage is not mounted or the file cannot be
     * created, and then photoUri is left unchanged.
     */
    public boolean prepareImageFile() {
        boolean result = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory() + File.separator
                    + Constants.tmpPicDir;
            File picFolder = new File(path);
            if (!picFolder.exists())
                picFolder.mkdirs();
            currentImg = new ImgInfo();
            currentImg.mFile = new File(path, "signage_" + FileUtil.nextTempFileIndex() + "t.jpg");
            try {
                // A leftover file with the same name is deleted so the new image starts from an
                // empty file.
                if (currentImg.mFile.exists())
                    currentImg.mFile.delete();
                currentImg.mFile.createNewFile();

                photoUri = Uri.fromFile(currentImg.mFile);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed step, capture, pick or crop, restores the last good image, which
        // is null if none was cropped yet.
        if (resultCode != Activity.RESULT_OK) {
            currentImg = previousImg;
            return;
        }

        if (requestCode == REQUEST_PHOTO) {

            Bitmap bitmap = null;

            if (photoUri != null)
                bitmap = BitmapFactory.decodeFile(photoUri.getPath());

            // On a good decode the preview updates and the dimensions are stored as strings, so a
            // 640 by 330 bitmap gives "640" and "330".
            if (bitmap != null) {
                signageView.setImageBitmap(bitmap);
                photoReady = true;
                // Later cancels now fall back to this image.
                previousImg = currentImg;
                currentImg.mExt = "jpg";
                currentImg.mWidth = bitmap.getWidth() + "";
                currentImg.mHeight = bitmap.getHeight() + "";
            } else {
                currentImg = previousImg;
            }

        } else if (requestCode == REQUEST_CAPTURE) {
            cropImage(photoUri, ASPECT_WIDTH, ASPECT_HEIGHT,
                    REQUEST_PHOTO, photoUri);
        } else if (requestCode == REQUEST_PICK) {

            // The picked file is cropped into the freshly prepared photoUri file, so the gallery
            // original is left untouched.
            String path = data.getStringExtra("picPath");
            cropImage(Uri.fromFile(new File(path)), ASPECT_WIDTH,
                    ASPECT_HEIGHT, REQUEST_PHOTO, photoUri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sign);

        // The "shopInfo" extra is required, because its shop URL feeds the web button.
        shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
        shopImageKey = ShopActivity.shopImgUrl;
        shopUrl = shopInfo.getShopURL();

        setStaticTexts();
        initViews();

        loadingView2 = (RelativeLayout) findViewById(R.id.loading_layout2);

        TextView titleText = (TextView) findViewById(R.id.title_name);
        titleText.setText(AppUtil.getString(R.string.activity_signage_title));

        View leftBtn = findViewById(R.id.btn_navi);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showExitDialog();
            }
        });

        submitButton = (TextView) findViewById(R.id.ok_btn);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(AppUtil.getString(R.string.submit_txt));
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty selection gets a toast, and a second tap while an upload is running is
                // ignored.
                if (currentImg == null || currentImg.mFile == null) {
                    Toast.makeText(getApplicationContext(),
                            AppUtil.getString(R.string.signage_is_empty), Toast.LENGTH_SHORT)
                            .show();
                } else if (loadingView2.getVisibility() != View.VISIBLE){
                    loadingView2.setVisibility(View.VISIBLE);
                    uploadSignage(currentImg);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so leaving depends on showExitDialog's checks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the four label texts from string resources before handing off to the base class.
     */
    @Override
    protected void setStaticTexts()
    {
        TextView camText = (TextView) findViewById(R.id.txt_camera);
        camText.setText(AppUtil.getString(R.string.camera_txt));

        TextView galleryText = (TextView) findViewById(R.id.txt_gallery);
        galleryText.setText(AppUtil.getString(R.string.gallery_txt));

        TextView webText = (TextView) findViewById(R.id.txt_web);
        webText.setText(AppUtil.getString(R.string.web_txt));

        TextView signageHint = (TextView) findViewById(R.id.signage_hint);
        signageHint.setText(AppUtil.getString(R.string.signage_hint));

        super.setStaticTexts();
    }
}
