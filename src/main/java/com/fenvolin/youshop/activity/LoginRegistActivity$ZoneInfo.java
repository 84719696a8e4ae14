/*
 * Holds one entry of the bundled calling-code list, filled by loadZoneList: code, index, country
 * and optional name.
 */
package com.fenvolin.youshop.activity;

public class LoginRegistActivity$ZoneInfo {
    final LoginRegistActivity activity;
    public int code;
    public String name;
    public String country;
    public String index;

    public LoginRegistActivity$ZoneInfo(LoginRegistActivity activity) {
        this.activity = activity;
    }
}
