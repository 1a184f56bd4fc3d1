/*
 * Formats a double with exactly two decimals using the default locale's separator.
 */
package com.evrovan.preciousmetal.util;

/**
 * 格式化金额数据
 *
 */
public class PriceFormatter {

    public static String formatTwoDecimals(double d) {
        return String.format("%.2f", d);
    }

}
