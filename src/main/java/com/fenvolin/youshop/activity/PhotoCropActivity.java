/*
 * Lets the user frame a photo in a square, zoomable view and pass the result on. onCreate reads
 * the image path, index and tags from the intent, sizes the view to a screen-wide square and
 * starts a Picasso load with this activity as the target. onBitmapLoaded then installs the bitmap,
 * sets zoom limits and posts a delayed message that applies the starting scale. The change button
 * picks a new photo, which onActivityResult reloads, and the rotate button turns it. The next menu
 * item saves the visible square as a JPEG and hands path, index and tags to the edit screen and to
 * a broadcast.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ImgTag;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.FileUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.PhotoChooseDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoCropActivity extends BaseActivity implements Target {

    /**
     * Received in the extras and sent out again under the same keys by buildExtras. path is
     * replaced by a new pick or by a successful save.
     */
    String path;
    int index;
    ArrayList<ImgTag> tags;

    Toolbar toolbar;
    TextView changeButton;
    TextView rotateButton;
    PhotoView imageView;

    /**
     * A new attacher is created for each loaded bitmap. It stays null until the first load, which
     * the handler, rotation and focus code check for.
     */
    PhotoViewAttacher photoAttacher;

    private PhotoChooseDialog chooseDialog;
    private File cameraFile;
    private String cameraPath;
    Bitmap bitmap;

    /**
     * scaleRate is the starting zoom from computeScale, and maxSize is the screen width used as
     * the square's side. rotation is in degrees and is reset to 0 for each new image.
     */
    float scaleRate;
    int maxSize;
    int rotation;

    /**
     * Created with the activity on its thread. Message 100 reapplies scaleRate.
     */
    Handler handler = new PhotoCropActivity$1(this);

    /**
     * Fits the longer side into maxSize. Example: maxSize 720 and a 720x1440 bitmap give 720/1440
     * = 0.5. A square bitmap takes the width branch and also fits exactly.
     */
    float computeScale(int w, int h) {
        Timber.log("scale rate w="+w + " h="+h + " max="+maxSize);
        if (h > w) {
            return (float)maxSize / h;
        }
        else {
            return (float)maxSize / w;
        }
    }

    Transformation transformation = new PhotoCropActivity$2(this);

    void showExitDialog() {
        String uri = path;
        Timber.log("crop uri " + uri);
        if (!TextUtils.isEmpty(uri)) {
            if (!uri.contains("://") && uri.startsWith("/")) {
                uri = "file://" + uri;
            }
            Timber.log("load uri " + uri);
            Picasso.with(this).load(uri).transform(transformation).into(this);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        try {
            this.bitmap = bitmap;
            Timber.log("src w="+this.bitmap.getWidth() + "  h="+this.bitmap.getHeight());
            imageView.setImageBitmap(this.bitmap);
            photoAttacher = new PhotoViewAttacher(imageView);
            // CENTER leaves the base image unscaled, so the scale limits below are relative to the
            // bitmap's own size.
            photoAttacher.setScaleType(ImageView.ScaleType.CENTER);

            scaleRate = computeScale(bitmap.getWidth(), bitmap.getHeight());
            Timber.log("scale r="+scaleRate);
            // Limits are 4x, 2x and 1x the fitting scale. Example: a rate of 0.5 gives a maximum
            // of 2.0, a medium of 1.0 and a minimum of 0.5.
            photoAttacher.setMaximumScale(scaleRate * 4.f);
            photoAttacher.setMediumScale(scaleRate * 2.f);
            photoAttacher.setMinimumScale(scaleRate);
            // The starting scale is applied half a second later through handler message 100, not
            // at once.
            handler.sendMessageDelayed(handler.obtainMessage(100), 500);
            Timber.log("scale min="+imageView.getMinimumScale());
            rotation = 0;
        }
        catch (Exception e) {

        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    /**
     * For request code 100, onActivityResult reads the camera file back from this same dialog.
     */
    void showChooseDialog() {
        LoggerFactory.logEvent(R.string.product_changepitcture);
        chooseDialog.show();
    }

    /**
     * The angle accumulates, so three taps give 270. With no image loaded the angle still grows
     * but nothing is drawn. Otherwise the zoom is reapplied half a second later.
     */
    void rotateImage() {
        LoggerFactory.logEvent(R.string.product_rotatepitcture);
        rotation += 90;
        if (photoAttacher != null) {
            photoAttacher.setRotationTo(rotation);
            handler.sendMessageDelayed(handler.obtainMessage(100), 500);
        }
    }

    /**
     * Writes the attacher's visible rectangle to a new temp JPEG at the stored quality, and points
     * path at it only when compress reports success. If no image has loaded, the null attacher
     * raises an exception here that is caught, and path stays unchanged.
     */
    void saveEditedBitmap() {
        BufferedOutputStream out = null;
        try {
            Bitmap snapShot = photoAttacher.getVisibleRectangleBitmap();
            File saveFile = FileUtil.createTempImageFile();
            String savePath = saveFile.getAbsolutePath();
            Timber.log("saveBitmap " + savePath);
            out = new BufferedOutputStream(new FileOutputStream(saveFile));
            int imgQuality = DataManager.getInstance().getImgQuality();
            boolean saved = snapShot.compress(Bitmap.CompressFormat.JPEG, imgQuality, out);
            out.close();
            // Cleared after a successful close, so the finally block does not close the stream a
            // second time.
            out = null;
            snapShot.recycle();
            if (saved) {
                path = savePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Broadcasts path, index and tags. It runs in onCreate with the incoming values and again
     * after the next item saves.
     */
    void broadcastCropImage() {
        Intent intent = new Intent("com.fenvolin.youshop.action.crop.image");
        Bundle bundle = buildExtras();
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    Bundle buildExtras() {
        Bundle bundle = new Bundle();
        bundle.putInt("img_index", index);
        bundle.putString("img_path", path);
        bundle.putSerializable("img_tags", tags);
        return bundle;
    }

    /**
     * Only RESULT_OK is handled. Code 100 passes the camera path to createFormattedBitmap, with
     * the screen width as both sizes, and uses its return value. Code 101 takes picPath from the
     * returned intent. Any other code, or an empty result, keeps the current image, while a usable
     * result replaces path and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode != RESULT_OK) {
                return;
            }
            else {
                String uri = null;
                if (requestCode == 100) {

                    cameraFile = chooseDialog.getPhotoFile();
                    // When the dialog gives no file or an empty path, the previous cameraPath is
                    // kept.
                    if (cameraFile != null && !TextUtils.isEmpty(cameraFile.getPath())) {
                        cameraPath = cameraFile.getPath();
                    }
                    int screenWidth = AppUtil.getScreenWidth(this);
                    uri = AppUtil.createFormattedBitmap(cameraPath, screenWidth, screenWidth);
                    Timber.log("camera "+uri);

                }
                else if (requestCode == 101) {
                    String imgPath = data.getStringExtra("picPath");
                    uri = imgPath;
                    Timber.log("gallery "+uri);

                }
                if (!TextUtils.isEmpty(uri)) {
                    path = uri;
                    showExitDialog();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.finish_icon);
        getSupportActionBar().setTitle("");

        // The view is a square of the screen width placed under the toolbar, and maxSize also
        // feeds computeScale.
        maxSize = AppUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maxSize, maxSize);
        params.addRule(RelativeLayout.BELOW, R.id.toolbar);
        imageView.setLayoutParams(params);

        Bundle bundle = getIntent().getExtras();
        // Reads the keys that buildExtras writes. getExtras must be non-null, so the screen needs
        // these extras to start.
        tags = (ArrayList<ImgTag>) bundle.getSerializable("img_tags");
        path = bundle.getString("img_path");
        index = bundle.getInt("img_index");
        // The load starts before chooseDialog exists, which is only needed once the change button
        // is tapped.
        showExitDialog();

        chooseDialog = new PhotoChooseDialog(this, R.style.MyDialog);

        // Announces the incoming image right away, before any edit.
        broadcastCropImage();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            // The save runs first so that the extras carry the new path. Then the edit screen
            // starts, the broadcast goes out and this screen finishes.
            case R.id.next_fun_btn: {
                LoggerFactory.logEvent(R.string.product_cutpicturenext);
                saveEditedBitmap();
                Intent intent = new Intent(this.getApplicationContext(), PhotoEditActivity.class);
                intent.putExtras(buildExtras());
                startActivity(intent);
                broadcastCropImage();
                finish();
                break;
            }
            default:
                break;
        }
        // Returns true for every item, including unknown ones.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the view's bitmap and the attacher, and ignores any failure here.
        try {
            imageView.setImageBitmap(null);
            if (photoAttacher != null) {
                photoAttacher.cleanup();
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the starting zoom and refreshes the attacher on every focus change once an
        // image is loaded, for example after the choose dialog closes.
        if (photoAttacher != null) {
            photoAttacher.setScale(scaleRate, true);
            photoAttacher.update();
        }

    }

}
