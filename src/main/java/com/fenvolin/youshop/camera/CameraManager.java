package com.fenvolin.youshop.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the barcode scanner (activity.CaptureActivity), and the framing rect that
 * view.ViewfinderView draws: a band in the middle of the screen, three quarters of the screen width
 * wide and half as high. The preview is turned for a portrait screen.
 */
public final class CameraManager {

    private static CameraManager instance;

    private Camera camera;
    private int cameraOrientation;
    private Rect framingRect;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * Works out the framing rect for the screen of context.
     */
    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels * 3 / 4;
        int height = width / 2;
        int left = (metrics.widthPixels - width) / 2;
        int top = (metrics.heightPixels - height) / 2;
        framingRect = new Rect(left, top, left + width, top + height);
    }

    /**
     * Null before init.
     */
    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * Opens the back camera onto holder's surface.
     *
     * @throws IOException when there is no camera or it cannot be opened
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("camera unavailable", e);
        }
        if (camera == null) {
            throw new IOException("no back camera");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }
        cameraOrientation = info.orientation;
        camera.setDisplayOrientation(cameraOrientation);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * Degrees the camera's frames are turned against the screen (90 on most phones).
     */
    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * Asks for the next preview frame, delivered once to callback.
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
