package com.fenvolin.youshop.share;

/**
 * One Qzone or weibo share, held by ShareExcute while it logs in and sends.
 */
public class ShareInfo {
    /**
     * "Qzone_type" or "weibo_type".
     */
    public String type;
    public String title;
    public String content;
    public String imageUrl;
    public String url;
    public String flag;
    /**
     * The platform token, filled by ShareExcute.isTokenValid.
     */
    public String token;
    /**
     * Set once the share went out.
     */
    public boolean shared;
}
