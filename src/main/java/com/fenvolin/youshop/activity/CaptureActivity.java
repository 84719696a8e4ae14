/*
 * Starts the camera from three events that can come in any order: the preview surface being
 * created, the activity resuming and the camera permission being granted. Each of them starts the
 * camera only when the other two already hold. Each preview frame goes from onPreviewFrame to the
 * decode thread, and its result comes back to the UI thread, where it either ends the screen or
 * asks for the next frame. The previewing flag is set and cleared on the UI thread. It keeps the
 * camera from being opened twice and makes decode results that come back after a pause be dropped.
 */
package com.fenvolin.youshop.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Barcode scanner: shows the back camera's preview under the viewfinder and decodes preview frames
 * one after another on a worker thread until one holds a code, which goes back as the "barcode"
 * extra with RESULT_OK. Without a camera, or without the permission to use it, it closes with a
 * toast and no result.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed, because the camera can only be opened onto
     * an existing surface.
     */
    private boolean hasSurface = false;
    /**
     * True from a successful start until stopCamera. It keeps startCamera from opening the driver
     * twice and tells a pending decode result whether it should still act.
     */
    private boolean previewing = false;
    /**
     * Decoding runs on this worker thread so that it does not block the UI thread; onDestroy quits
     * it.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Used only from the decode thread, one frame at a time, and reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so turning the device does not rotate the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_capture);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(R.string.capture_title);

        CameraManager.getInstance().init(this);
        surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        surfaceHolder.addCallback(this);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());

        // Without the permission the camera is not started here. onRequestPermissionsResult starts
        // it once the permission is granted, if by then the surface exists and the activity is
        // resumed.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // An empty grantResults, as when the request is cancelled, counts as a refusal and closes
        // the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (hasSurface && resumed) {
                startCamera();
            }
        } else {
            closeWithoutCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface && hasCameraPermission()) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        // Stopping before super.onPause clears previewing, so a decode result that arrives after
        // the pause is ignored and asks for no new frame.
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Decode jobs still waiting in the thread's queue are dropped with it.
        decodeThread.quit();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (resumed && hasCameraPermission()) {
            startCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera is closed in onPause.
        hasSurface = false;
    }

    private void startCamera() {
        // onResume and surfaceCreated can both find all conditions met, so the second of these
        // calls returns here.
        if (previewing) {
            return;
        }
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
            CameraManager.getInstance().startPreview();
            // previewing is set only once the preview has started. If openDriver or startPreview
            // throws, it stays false, and the driver is closed before the screen ends.
            previewing = true;
            CameraManager.getInstance().requestPreviewFrame(this);
        } catch (IOException e) {
            e.printStackTrace();
            CameraManager.getInstance().closeDriver();
            closeWithoutCamera();
        }
    }

    private void stopCamera() {
        previewing = false;
        CameraManager.getInstance().closeDriver();
    }

    private void closeWithoutCamera() {
        Toast.makeText(getApplicationContext(), R.string.capture_no_camera, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!previewing || data == null) {
            return;
        }
        // Size and orientation are read here, while the camera is in use, so the decode job needs
        // no access to the camera.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        final int orientation = CameraManager.getInstance().getCameraOrientation();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String code = decode(data, size.width, size.height, orientation);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onPause has cleared the flag since this frame was taken, so the result
                        // is dropped and no new frame is requested.
                        if (!previewing) {
                            return;
                        }
                        if (code != null) {
                            Intent result = new Intent();
                            result.putExtra("barcode", code);
                            setResult(RESULT_OK, result);
                            finish();
                        } else {
                            // A frame without a code asks for the next one, so this class decodes
                            // frames one after another and never in parallel.
                            CameraManager.getInstance().requestPreviewFrame(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes the luminance (Y) plane of a preview frame, first turned upright when the camera is
     * mounted sideways, so a code held level on the screen is read level. Null when the frame holds
     * no code.
     */
    private String decode(byte[] data, int width, int height, int orientation) {
        byte[] luminance = data;
        // For an orientation of 90 or 270, the plane is turned a quarter turn clockwise. Pixel (x,
        // y) moves to row x, column height - 1 - y of the new image, whose width is the old
        // height. For a 4x2 frame, for example, pixel (0,0) lands at index 0*2 + 2 - 0 - 1 = 1,
        // the top right of the 2x4 result. An orientation of 0 or 180 uses the frame as it is.
        if (orientation % 180 != 0) {
            // Only the first width*height bytes of data, the luminance plane, are read into this
            // buffer.
            luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    luminance[x * height + height - y - 1] = data[y * width + x];
                }
            }
            int swap = width;
            width = height;
            height = swap;
        }
        try {
            // The whole width x height area is scanned, starting at 0,0 and not mirrored, because
            // the last argument is false.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                    0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            // A ReaderException, as when no code is found, yields null, and that makes the UI
            // thread ask for the next frame.
            return null;
        } finally {
            // Clears the reader's state after every attempt, whether or not a code was found, so
            // the next frame starts fresh.
            reader.reset();
        }
    }
}
