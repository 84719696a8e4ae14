// Stand-in for the KakaoLink SDK, which is not served: builds the kakaolink: URI of a KakaoTalk
// message from the caller's text, image and web link.
package com.kakao;

import android.net.Uri;

public class KakaoTalkLinkMessageBuilder {

    private final Uri.Builder uri;

    KakaoTalkLinkMessageBuilder(String appPackage) {
        uri = new Uri.Builder().scheme("kakaolink").authority("send")
                .appendQueryParameter("app", appPackage);
    }

    /** The message text. */
    public KakaoTalkLinkMessageBuilder addText(String text) {
        uri.appendQueryParameter("text", text);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) {
        uri.appendQueryParameter("image", src)
                .appendQueryParameter("image_width", String.valueOf(width))
                .appendQueryParameter("image_height", String.valueOf(height));
        return this;
    }

    /** A web link shown as text and opening url. */
    public KakaoTalkLinkMessageBuilder addWebLink(String text, String url) {
        uri.appendQueryParameter("link_text", text).appendQueryParameter("link_url", url);
        return this;
    }

    public String build() {
        return uri.build().toString();
    }
}
