/*
 * Picasso transformation that scales each loaded photo to the screen width while keeping its
 * aspect ratio, before the crop screen receives it.
 */
package com.fenvolin.youshop.activity;

import android.graphics.Bitmap;

import com.fenvolin.youshop.util.AppUtil;
import com.squareup.picasso.Transformation;

class PhotoCropActivity$2 implements Transformation {
        final PhotoCropActivity activity;

        PhotoCropActivity$2(PhotoCropActivity activity) {
            this.activity = activity;
        }

        @Override
        public Bitmap transform(final Bitmap source) {
            int desiredWidth = AppUtil.getScreenWidth(activity);
            // Height follows the source ratio and is truncated. Example: a 1000x2000 source on a
            // 720-wide screen gives 720x1440.
            int desiredHeight = (int) ((double) source.getHeight() / source.getWidth() * desiredWidth);
            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
            // Picasso expects the input bitmap to be recycled whenever a different bitmap is
            // returned.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Fixed key that Picasso uses to identify this transformation when caching its
            // results.
            return "cropPosterTransformation";
        }
    }
