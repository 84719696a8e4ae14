package com.fenvolin.youshop.activity;

/**
 * Price input helper used by AppUtil's price watcher.
 */
public class MyProductEditActivity {

    /**
     * Regroups the integer part of a typed price. For the Indonesian zone ("62", or "IDR") the
     * digits are grouped by thousands with commas, e.g. "1234567" or "12,34567" become
     * "1,234,567"; AppUtil strips those commas again for that zone. Any other zone gets the text
     * back unchanged.
     */
    public static String ChangeJntoKuo(String number, String zone) {
        if (number == null || !("62".equals(zone) || "IDR".equals(zone))) {
            return number;
        }
        String digits = number.replace(",", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(digits.charAt(i));
        }
        return grouped.toString();
    }
}
