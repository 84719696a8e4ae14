/*
 * Mutable holder of what shareToWeixin sends: image, text, link and target scene.
 */
package com.fenvolin.youshop.share;

import android.graphics.Bitmap;

public class WeixinShareInfo {
    public Bitmap image;
    public String title = "";
    public String description = "";
    public String url = "";
    public int shareScene;
    public boolean enabled = true;
    public String tag = "";
}
