/*
 * Turns server text with HTML markup into styled text through Html.fromHtml, and returns "" for
 * null or empty input.
 */
package com.evrovan.preciousmetal.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

/**
 * 把服务器返回的内容（带HTML标签和链接）转换为可显示的文字
 */
public class ContentFormatter {

    public static CharSequence format(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return Html.fromHtml(content);
    }
}
