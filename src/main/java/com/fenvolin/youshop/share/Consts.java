/*
 * Holds the share-menu rows and the country-specific order in which they are shown. Each order
 * array lists row indexes into menuItems, and getShareOrder or getShareOrderExtended picks one
 * array by the country code stored at login. Each menuItems row holds a menu id, an icon, a label
 * string and a fourth flag value. The returned arrays are the shared static arrays, not copies, so
 * writing into one changes every later result.
 */
package com.fenvolin.youshop.share;

import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.R;

public class Consts {
    /**
     * Each number is a row index into menuItems (0 to 18). The base orders list rows 0 to 17 and
     * leave out row 18, the save-QR-code row.
     */
    public static final int[] defaultOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17};//默认展示顺序
    /**
     * Moves rows 8 and 9 (WeChat, Moments) ahead of row 7 (WhatsApp), and row 10 (Pinterest) after
     * row 13.
     */
    public static final int[] taiwanOrder = {0, 1, 2, 3, 4, 5, 6, 8, 9, 7, 11,
            12, 13, 10, 14, 15, 16, 17};//台湾版本
    /**
     * Brings rows 12 and 13 (KakaoStory, KakaoTalk) up to positions 4 and 5, right after the
     * Facebook rows.
     */
    public static final int[] koreaOrder = {0, 1, 2, 3, 12, 13, 4, 5, 6, 8, 9,
            7, 11, 10, 14, 15, 16, 17};//韩国版本
    /**
     * Places row 11 (Google+) at position 7, followed by 8, 9, 12 and 13, with rows 7 and 10
     * pushed back.
     */
    public static final int[] japanOrder = {0, 1, 2, 3, 4, 5, 6, 11, 8, 9, 12,
            13, 7, 10, 14, 15, 16, 17};//日本版

    //分享菜单项，顺序数组中的序号对应这里的下标
    public static final int[][] menuItems = {
            {R.id.menu_share_facebook, R.drawable.ic_share_facebook, R.string.share_label_facebook, 0},
            {R.id.menu_share_messenger, R.drawable.ic_share_messenger, R.string.share_label_messenger, 0},
            {R.id.menu_share_facebook_group, R.drawable.ic_share_facebook_group, R.string.share_label_facebook_group, 0},
            {R.id.menu_share_facebook_page, R.drawable.ic_share_facebook_page, R.string.share_label_facebook_page, 0},
            {R.id.menu_share_line, R.drawable.ic_share_line, R.string.share_label_line, 1},
            {R.id.menu_share_twitter, R.drawable.ic_share_twitter, R.string.share_label_twitter, 0},
            {R.id.menu_share_instagram, R.drawable.ic_share_instagram, R.string.share_label_instagram, 0},
            {R.id.menu_share_whatsapp, R.drawable.ic_share_whatsapp, R.string.share_label_whatsapp, 1},
            {R.id.menu_share_weixin, R.drawable.ic_share_wechat, R.string.share_label_wechat, 0},
            {R.id.menu_share_moments, R.drawable.ic_share_moments, R.string.share_label_moments, 0},
            {R.id.menu_share_pinterest, R.drawable.ic_share_pinterest, R.string.share_label_pinterest, 0},
            {R.id.menu_share_google_plus, R.drawable.ic_share_google_plus, R.string.share_label_google_plus, 0},
            {R.id.menu_share_kakao_story, R.drawable.ic_share_kakao_story, R.string.share_label_kakao_story, 0},
            {R.id.menu_share_kakao_talk, R.drawable.ic_share_kakao_talk, R.string.share_label_kakao_talk, 0},
            {R.id.menu_share_email, R.drawable.ic_share_email, R.string.share_label_email, 0},
            {R.id.menu_share_bysms, R.drawable.ic_share_sms, R.string.share_label_sms, 0},
            {R.id.menu_share_copy_link, R.drawable.ic_share_copy_link, R.string.share_label_copy_link, 0},
            {R.id.menu_share_other, R.drawable.ic_share_other, R.string.share_label_other, 0},
            {R.id.menu_share_save_qrcode, R.drawable.ic_share_save_qrcode, R.string.share_label_save_qrcode, 0}};

    /**
     * The extended orders drop rows 15 and 16 (SMS, copy link) and put row 18 (save QR code)
     * before row 17, giving 17 entries instead of 18.
     */
    public static final int[] defaultOrderExtended = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14,18,17};//默认展示顺序
    public static final int[] taiwanOrderExtended = {0, 1, 2, 3, 4, 5, 6, 8, 9, 7, 11,
            12, 13, 10, 14,18, 17};//台湾版本
    public static final int[] koreaOrderExtended = {0, 1, 2, 3, 12, 13, 4, 5, 6, 8, 9,
            7, 11, 10, 14, 18, 17};//韩国版本
    public static final int[] japanOrderExtended = {0, 1, 2, 3, 4, 5, 6, 11, 8, 9, 12,
            13, 7, 10, 14,18, 17};//日本版

    /**
     * 按登录国家码获取分享顺序
     */
    public static final int[] getShareOrder(){
        // The stored value is a dialling code; with nothing stored, "1" is used and falls to the
        // default order.
        String country_code = PreferenceUtil.getString("sp_key_login_country_code", "1");
        int[] defOrder;
        // 886, 82 and 81 select the Taiwan, Korea and Japan orders; any other code, including the
        // "1" fallback, gets the default.
        if (country_code.equals("886")) {
            defOrder = Consts.taiwanOrder;
        } else if (country_code.equals("82")) {
            defOrder = Consts.koreaOrder;
        } else if (country_code.equals("81")) {
            defOrder = Consts.japanOrder;
        } else {
            defOrder = Consts.defaultOrder;
        }
        return defOrder;
    }

    public static final int[] getShareOrderExtended(){
        // Same country choice as getShareOrder, but it returns the extended arrays.
        String country_code = PreferenceUtil.getString("sp_key_login_country_code", "1");
        int[] defOrder;
        if (country_code.equals("886")) {
            defOrder = Consts.taiwanOrderExtended;
        } else if (country_code.equals("82")) {
            defOrder = Consts.koreaOrderExtended;
        } else if (country_code.equals("81")) {
            defOrder = Consts.japanOrderExtended;
        } else {
            defOrder = Consts.defaultOrderExtended;
        }
        return defOrder;
    }
}
