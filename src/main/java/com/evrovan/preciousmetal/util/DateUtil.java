/*
 * Reformats a timestamp string by cutting fixed character positions out of it and reassembling the
 * parts according to one of six format keys.
 */
package com.evrovan.preciousmetal.util;

import android.text.TextUtils;

public class DateUtil {

    public static String formatDateTime(String dateStr, String format) {
        String dateText = "";
        // Empty input and the literal text "null" give "". Any other string is cut at fixed
        // offsets up to index 19, so a string shorter than 19 characters throws
        // StringIndexOutOfBoundsException before the format key is checked.
        if (TextUtils.isEmpty(dateStr) || dateStr.equals("null")) {
            return dateText;
        }

        //年
        String year = dateStr.substring(0, 4);
        //月
        String month = dateStr.substring(5, 7);
        //日
        String day = dateStr.substring(8, 10);

        //时
        String hour = dateStr.substring(11, 13);
        //分
        String minute = dateStr.substring(14, 16);
        //秒
        String second = dateStr.substring(17, 19);

        // The keys are compared as exact strings, with lowercase "mm" standing for both month and
        // minute. An unknown key returns "", and a null format throws NullPointerException.
        if (format.equals("yyyy-mm-dd")) {
            dateText = year + "-" + month + "-" + day;
        } else if (format.equals("yyyy-mm-dd hh:mm")) {
            dateText = year + "-" + month + "-" + day + " " + hour + ":" + minute;
        } else if (format.equals("mm-dd hh:mm")) {
            dateText = month + "-" + day + " " + hour + ":" + minute;
        } else if (format.equals("mm-dd")) {
            dateText = month + "-" + day;
        } else if (format.equals("hh:mm")) {
            dateText = hour + ":" + minute;
        } else if (format.equals("hh:mm:ss")) {
            dateText = hour + ":" + minute + ":" + second;
        }

        return dateText;
    }

    // Returns the date string unchanged.
    public static String formatDateTime(String dateStr) {
        return dateStr;
    }

}
