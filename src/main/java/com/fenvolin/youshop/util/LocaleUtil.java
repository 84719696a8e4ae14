package com.fenvolin.youshop.util;

import java.util.Locale;

/**
 * The device language, in the form the server and the web pages take it.
 */
public class LocaleUtil {

    /**
     * The language code, with the country only for Chinese outside mainland China: "en", "zh",
     * "zh_TW".
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if (lang.equals("zh") && !locale.getCountry().equals("CN")) {
            lang = String.format("%s_%s", lang, locale.getCountry());
        }
        return lang;
    }

    /**
     * Language and country, such as "en_US".
     */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
