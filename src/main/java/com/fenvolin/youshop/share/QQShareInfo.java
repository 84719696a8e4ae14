/*
 * Holds share title, link, text and image URL, each defaulting to an empty string.
 */
package com.fenvolin.youshop.share;

public class QQShareInfo {
    public String title = "";
    public String url = "";
    public String text = "";
    public String imageUrl = "";
}
