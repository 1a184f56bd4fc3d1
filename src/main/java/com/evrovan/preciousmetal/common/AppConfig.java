/*
 * Holds the app-wide version string that request builders send as ver.
 */
package com.evrovan.preciousmetal.common;

public class AppConfig {
    public static String version = "";
}
