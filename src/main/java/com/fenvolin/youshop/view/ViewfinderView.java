/*
 * Draws the barcode scanner overlay over the camera preview, using the framing rectangle from
 * CameraManager. While scanning, it darkens everything outside the frame and draws the frame
 * border, a pulsing laser line and the candidate points added through addPossibleResultPoint. It
 * then schedules a redraw of the frame area after 100 ms. Once setResultBitmap supplies a bitmap,
 * the overlay paints it inside the frame with the result colour around it and stops scheduling
 * redraws until clearResultBitmap is called.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {
    /**
     * The laser's alpha values, stepped once per draw so the line fades up and down over eight
     * frames.
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private final Paint paint;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int laserColor;
    private final int resultPointColor;
    /**
     * An index into SCANNER_ALPHA, not an alpha value.
     */
    private int scannerAlpha;
    /**
     * possibleResultPoints holds points gathered since the last draw. lastPossibleResultPoints
     * holds the batch drawn in the previous frame, which is redrawn faintly for one more frame.
     */
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.shadow);
        resultColor = resources.getColor(R.color.background);
        frameColor = resources.getColor(R.color.divider);
        laserColor = resources.getColor(R.color.laser_color);
        resultPointColor = resources.getColor(R.color.primary_light);
        scannerAlpha = 0;
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance().getFramingRect();
        // Without a framing rect, nothing is drawn and no redraw is scheduled.
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four rectangles cover the areas above, left of, right of and below the frame.
        // frame.right and frame.bottom are treated as inclusive, hence the +1 offsets.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            // 绘制一个框
            paint.setColor(frameColor);
            // 上
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            // 左
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
            // 右
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
            // 下
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
            // 中间的扫描线
            paint.setColor(laserColor);
            // Example: when scannerAlpha is 7, the line is drawn with alpha 64 and the index wraps
            // to 0.
            paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
            // The laser is three pixels tall, centred on the frame's vertical midpoint.
            int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

            // Taking local references lets a fresh set replace possibleResultPoints before
            // drawing. Points added after the swap go into the new set and appear in the next
            // frame.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                // With no new points, the previous batch is dropped, so faint points last only one
                // frame.
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(0xFF);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are offset by the frame origin, so they are read as
                    // relative to the frame.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }
            // Request another update at the animation interval, but only repaint the framing rect,
            // not the entire viewfinder mask.
            postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Returns to scanning mode. The invalidate reaches the else branch of onDraw, which restarts
     * the 100 ms redraw loop.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * A non-null bitmap switches onDraw to result mode, which schedules no further redraws.
     */
    public void setResultBitmap(Bitmap bitmap) {
        this.resultBitmap = bitmap;
        invalidate();
    }

    /**
     * Called through ViewfinderResultPointCallback. Points gathered here are drawn and moved to
     * the faint batch on the next draw.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }
}
