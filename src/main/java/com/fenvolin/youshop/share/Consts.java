package com.fenvolin.youshop.share;

import com.fenvolin.youshop.util.PreferenceUtil;

public class Consts {
    /**
     * Each order lists menuItems row indices in display order, so every value must stay below
     * menuItems.length (19). The four base orders are permutations of 0 to 17.
     */
    public static final int[] defaultOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17};//默认展示顺序
    /**
     * For example, taiwanOrder shows rows 8 and 9 before 7, and 10 after 13.
     */
    public static final int[] taiwanOrder = {0, 1, 2, 3, 4, 5, 6, 8, 9, 7, 11,
            12, 13, 10, 14, 15, 16, 17};//台湾版本
    public static final int[] koreaOrder = {0, 1, 2, 3, 12, 13, 4, 5, 6, 8, 9,
            7, 11, 10, 14, 15, 16, 17};//韩国版本
    public static final int[] japanOrder = {0, 1, 2, 3, 4, 5, 6, 11, 8, 9, 12,
            13, 7, 10, 14, 15, 16, 17};//日本版

    //分享菜单项，顺序数组中的序号对应这里的下标
    public static final int[][] menuItems = {
            {2131427349, 2130837896, 2131558746, 0},
            {2131427357, 2130837903, 2131558749, 0},
            {2131427350, 2130837898, 2131558747, 0},
            {2131427351, 2130837905, 2131558750, 0},
            {2131427356, 2130837902, 2131558658, 1},
            {2131427363, 2130837914, 2131558804, 0},
            {2131427353, 2130837899, 2131558754, 0},
            {2131427365, 2130837920, 2131558812, 1},
            {2131427364, 2130837916, 2131558810, 0},
            {2131427358, 2130837918, 2131558811, 0},
            {2131427360, 2130837906, 2131558773, 0},
            {2131427352, 2130837897, 2131558646, 0},
            {2131427354, 2130837901, 2131558656, 0},
            {2131427355, 2130837900, 2131558657, 0},
            {2131427348, 2130837895, 2131558745, 0},
            {2131427362, 2130837912, 2131558674, 0},
            {2131427347, 2130837893, 2131558435, 0},
            {2131427359, 2130837904, 2131558765, 0},
            {2131427361, 2130837911, 2131558725, 0}};

    /**
     * The extended orders drop rows 15 and 16 and put row 18 before 17. They hold 17 entries, not
     * 18, so size loops by the returned array.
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
        // With no stored login country code, "1" is used and the default order applies. The shared
        // static array is returned, so callers must not modify it.
        String country_code = PreferenceUtil.getString("sp_key_login_country_code", "1");
        int[] defOrder;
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

    /**
     * Uses the same country selection as getShareOrder, over the extended arrays.
     */
    public static final int[] getShareOrderExtended(){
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
