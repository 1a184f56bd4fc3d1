package com.evrovan.preciousmetal.util;

import java.util.regex.Pattern;

/**
 * 手机号工具类
 */
public class PhoneUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 是否为11位大陆手机号 */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
