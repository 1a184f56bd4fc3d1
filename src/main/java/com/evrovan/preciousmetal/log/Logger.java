/*
 * Static logging calls that take a tag and a message (and a Throwable for errors); every body is
 * empty, so calls produce no output.
 */
package com.evrovan.preciousmetal.log;

public class Logger {
    public static void logInfo(String tag, String message) {

    }

    public static void logDebug(String tag, String message) {

    }

    public static void logWarning(String tag, String message) {

    }

    public static void logError(String tag, String message, Throwable throwable) {

    }
}
