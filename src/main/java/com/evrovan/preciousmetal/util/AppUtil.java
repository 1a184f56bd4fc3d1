/*
 * Static helpers that query Android system services about this app: its version name from
 * PackageManager, and whether a named service appears among the running services reported by
 * ActivityManager.
 */
package com.evrovan.preciousmetal.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 应用工具类
 */
public class AppUtil {

    public static final String TAG = AppUtil.class.getSimpleName();

    /**
     * 获取当前应用的版本号 using PackageManager
     * @param context context
     * @return String
     */
    public static String getVersionName(Context context) {
        // Stays as the empty string when the package lookup throws NameNotFoundException, so
        // callers get "" rather than null in that case.
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isServiceRunning(String serviceName, Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(300);

        for (int i = 0; i < serviceList.size(); i++) {
            // The match is on the component's class name, so serviceName must be the fully
            // qualified class name, not a simple name.
            if (serviceName.equals(serviceList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

}
