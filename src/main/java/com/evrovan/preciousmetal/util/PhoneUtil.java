/*
 * Checks mobile numbers against a fixed 11-digit pattern and opens the dialer with a given number.
 */
package com.evrovan.preciousmetal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * 手机号工具类
 */
public class PhoneUtil {
    /**
     * Exactly eleven digits: a 1, then a digit from 3 to 9, then nine more. Spaces, dashes and
     * country prefixes all fail the match.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 是否为11位大陆手机号 */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** 拨打电话（打开拨号界面） */
    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
