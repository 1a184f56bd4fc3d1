/*
 * Joins a base URL and its parameters into a query string, adding ? or & only where the base needs
 * one.
 */
package com.evrovan.preciousmetal.common.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Appends the parameters to the URL as a query string. Callers encode the values that need it.
 */
public class UrlBuilder {
    public static String build(String url, HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            builder.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            builder.append('&');
        }
        boolean first = true;
        // HashMap iteration order is not specified, so the order of parameters in the result can
        // vary. A null value is written as empty, as in n=.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }
}
