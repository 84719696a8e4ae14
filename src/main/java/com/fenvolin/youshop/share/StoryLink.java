package com.fenvolin.youshop.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts to KakaoStory through its storylink://posting address.
 */
public class StoryLink {
    private static final String POSTING_URL = "storylink://posting";
    /**
     * Used only by isAvailable, to reach the package manager.
     */
    private Context context;

    private StoryLink(Context context) {
        this.context = context;
    }

    public static StoryLink getLink(Context context) {
        return new StoryLink(context);
    }

    /**
     * True when an installed app takes storylink: postings.
     */
    public boolean isAvailable() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(POSTING_URL));
        // True when at least one activity matches a plain VIEW intent for the posting address.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Opens the posting screen with post as text and urlInfo (title, url, imageurl array, type)
     * as the attached link, each value encoded in encoding.
     */
    public void openStoryLink(Activity activity, String post, String appId, String appVer,
                              String appName, String encoding, Map<String, Object> urlInfo) throws Exception {
        JSONObject info = new JSONObject();
        for (Map.Entry<String, Object> entry : urlInfo.entrySet()) {
            Object value = entry.getValue();
            // Converting a String[] to a JSONArray makes a value such as imageurl serialize as a
            // JSON list, for example ["a.jpg","b.jpg"].
            if (value instanceof String[]) {
                JSONArray array = new JSONArray();
                for (String item : (String[]) value) {
                    array.put(item);
                }
                value = array;
            }
            info.put(entry.getKey(), value);
        }
        // Each value is encoded on its own, so an & or = inside it cannot split the query: "a b&c"
        // in UTF-8 becomes "a+b%26c". An unknown encoding name throws
        // UnsupportedEncodingException.
        String url = POSTING_URL + "?post=" + URLEncoder.encode(post, encoding)
                + "&appid=" + URLEncoder.encode(appId, encoding)
                + "&appver=" + URLEncoder.encode(appVer, encoding)
                + "&apiver=1.0"
                + "&appname=" + URLEncoder.encode(appName, encoding)
                + "&urlinfo=" + URLEncoder.encode(info.toString(), encoding);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
