/*
 * Covers the settings screen opened from the Mine tab: message switches kept in SharedPreferences,
 * the update check, the update dialog and the download service. openSettings sets the installed
 * versionName in Robolectric's package info before each opening. The same stub server reply then
 * reads as current for 1.0, an optional update for 0.9 and a forced one for 0.7. The download is
 * run by building DownLoadService from the intent the dialog started. Its result is read from the
 * posted notification and from the install intent.
 */
package com.evrovan.preciousmetal.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.services.DownLoadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import stubs.StubServers;

/** The settings screen from the Mine tab's 设置, the update check and the update download. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * This is null until the first openSettings in a test; later calls in the same test reuse the
     * same main activity.
     */
    private Activity main;

    @After
    public void tearDown() throws Exception {
        // Only the download test sets this property, so clearing it keeps other tests from having
        // a file.
        System.clearProperty("stubs.web.apk");
        TestApp.clearStatics();
    }

    @Test
    public void switchesKeepMsgSetting() throws Exception {
        SettingActivity setting = openSettings("1.0");
        CheckBox vibrate = setting.findViewById(R.id.cb_vibrate);
        assertTrue(vibrate.isChecked());
        assertTrue(setting.<CheckBox>findViewById(R.id.cb_sound).isChecked());
        vibrate.performClick();
        // The read default is true, so false proves the click wrote the key.
        assertFalse(setting.getSharedPreferences("MsgSetting", Context.MODE_PRIVATE).getBoolean("zhendong", true));
        // A second settings screen reads the stored value back into its checkbox.
        assertFalse(openSettings("1.0").<CheckBox>findViewById(R.id.cb_vibrate).isChecked());
    }

    @Test
    public void currentVersionIsLatest() throws Exception {
        SettingActivity setting = openSettings("1.0");
        setting.findViewById(R.id.rl_version).performClick();
        TestApp.waitUntil(() -> "已是最新版".equals(ShadowToast.getTextOfLatestToast()));
        // Without a newer version, the new-version marker stays invisible.
        assertEquals(View.INVISIBLE, setting.newVersionView.getVisibility());
    }

    @Test
    public void unreadableUpdateReplySaysNetError() throws Exception {
        SettingActivity setting = openSettings("1.0");
        // 检查更新's listener gets a proxy's error page instead of JSON
        new UpdateCheckListener(setting).onSuccess("<html><body>502 Bad Gateway</body></html>");
        TestApp.waitUntil(() -> setting.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // A fixed seed makes the payload identical on every run, so the saved file can be compared
        // byte for byte.
        byte[] apk = new byte[20001];
        new Random(7).nextBytes(apk);
        File file = File.createTempFile("release", ".apk");
        Files.write(file.toPath(), apk);
        // The stub web server takes its download from the file this property names.
        System.setProperty("stubs.web.apk", file.getPath());

        Dialog dialog = checkUpdate(openSettings("0.9"));
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_dialog_cancel).getVisibility());
        // Finding a newer version also shows the red dot on the Mine tab's settings row.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_set_newMsg).getVisibility());
        dialog.findViewById(R.id.tv_dialog_ok).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records started services, so the one the OK click requested is run here
        // by hand.
        startService(shadowOf(app).getNextStartedService());
        TestApp.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        // The name carries 1.0, not the installed 0.9.
        assertEquals("guoxinguijinshu1.0.apk", saved.getName());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The completion is reported in the notification found under the notify_icon id.
        assertEquals("下载完成", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        Dialog dialog = checkUpdate(openSettings("0.7"));
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_cancel).getVisibility());
    }

    @Test
    public void failedDownloadOffersRetry() throws Exception {
        // No APK property is set here, so the download fails.
        checkUpdate(openSettings("0.9")).findViewById(R.id.tv_dialog_ok).performClick(); // no APK supplied
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        startService(service);
        TestApp.waitUntil(() -> notification() != null && "下载失败".equals(
                notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString()));
        // The failure notification's tap intent targets DownLoadService, so a tap starts the
        // download again.
        Intent retry = shadowOf(notification().contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification().contentIntent).isService());
        assertEquals(DownLoadService.class.getName(), retry.getComponent().getClassName());
    }

    /** From the app's start: the Mine tab's 设置, with this version installed. */
    private SettingActivity openSettings(String installedVersion) throws Exception {
        StubServers.startAll();
        Context context = RuntimeEnvironment.getApplication();
        // The installed versionName is changed in place so that the app reads the chosen version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .versionName = installedVersion;
        if (main == null) {
            main = AppLauncher.launch().get();
        }
        main.findViewById(R.id.rl_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** 检查更新 with a newer version on the server: the dialog it shows. */
    private static Dialog checkUpdate(SettingActivity setting) throws Exception {
        setting.findViewById(R.id.rl_version).performClick();
        // Waits for a showing dialog that has an OK button, so other dialogs or ones still
        // appearing are not taken.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok) != null);
        assertEquals(View.VISIBLE, setting.newVersionView.getVisibility());
        return ShadowDialog.getLatestDialog();
    }

    private static void startService(Intent intent) {
        // Runs the service's create and a start command with flags 0 and startId 1.
        Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by the notify_icon id under which the service posts it.
        return shadowOf(manager).getNotification(R.mipmap.notify_icon);
    }
}
