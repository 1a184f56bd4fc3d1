/*
 * Test entry point that most tests here use to start the app: it asks the package manager which
 * activity handles a launcher intent for this package, then builds that activity with Robolectric.
 */
package com.evrovan.preciousmetal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the activity that the manifest names as MAIN/LAUNCHER, as the device's launcher does. */
public class AppLauncher {
    /**
     * The controller comes back after setup(), so create, start and resume have already run and
     * get() returns a live activity.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // With flags 0 the query returns the single best match; setPackage above keeps it within
        // this app.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        // The cast to T is unchecked; a caller expecting the wrong type fails where it uses the
        // result.
        Class<T> activity = (Class<T>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(activity, intent).setup();
    }
}
