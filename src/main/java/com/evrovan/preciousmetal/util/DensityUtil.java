package com.evrovan.preciousmetal.util;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtil {

    /** dp 换算为像素，四舍五入，例如密度 2 时 90dp 为 180px */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
