/*
 * Holds process-wide settings and status as public static fields that any class can read or
 * overwrite without locking, so values persist until the process ends.
 */
package com.midalin.a.format;

import com.midalin.model.VersionInfo;

public class AppConfig 
{
	public static boolean isUpdating = false;
	public static int timeout = 0;
	public static int retryCount = 0;
	public static String errorMessage = "";
	public static String deviceCode = "M000";
	/**
	 * The timestamp is read once when the class initializes, so this query value stays fixed for
	 * the whole process and is not refreshed per request.
	 */
	public static final String updateUrl = "update.xml?random=" + System.currentTimeMillis();
	public static final String apkUrl = "TMBS_A.apk?random=" + System.currentTimeMillis();
	public static String encryptKey = "YOUR_ENCRYPT_KEY";
	public static boolean debugMode = false;
	public static VersionInfo deviceInfo = new VersionInfo();
	
	public static String accountName = "";
	public static String token = "";
	public static String sessionId = "";
	public static boolean loginRequired = false;
	public static boolean isOffline = false;
	public static boolean isPaused = false;
	public static boolean isCancelled = false;
	public static boolean autoRetry = true;
	public static boolean autoUpdate = true;
	public static int successCount = 0;
	public static int failureCount = 0;
}
