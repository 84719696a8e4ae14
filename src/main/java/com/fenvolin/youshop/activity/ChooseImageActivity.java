package com.fenvolin.youshop.activity;

import android.text.TextUtils;

import com.fenvolin.youshop.util.AppUtil;

/**
 * The album picker of the add-goods screen: SelectImageActivity in its several-pictures mode,
 * whose chosen pictures are first scaled down to the "image_size" extra (when given) and returned
 * as copies under "chooseImages".
 */
public class ChooseImageActivity extends SelectImageActivity {

    @Override
    public void returnSelected() {
        int size = getIntent().getIntExtra("image_size", 0);
        if (size > 0) {
            for (int i = 0; i < selectedImages.size(); i++) {
                String resized = AppUtil.createFormattedBitmap(selectedImages.get(i), size, size);
                // A picture that cannot be scaled is returned as it is.
                if (!TextUtils.isEmpty(resized)) {
                    selectedImages.set(i, resized);
                }
            }
        }
        super.returnSelected();
    }
}
