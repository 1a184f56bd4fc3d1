/*
 * Shows Toasts on the main thread with at most one pending or visible at a time, spacing shows at
 * least 2000 ms apart. Both entry points cancel the current toast, drop any queued task, rewrite
 * the fields of the single shared ToastTask and repost it. The task itself records the show time
 * that later calls measure against.
 */
package com.evrovan.preciousmetal.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evrovan.preciousmetal.ui.PreciousMetalAplication;

public class ToastUtil {

    private static Toast currentToast;
    /**
     * One task object is reused, so a newer request overwrites the text of any request still
     * waiting.
     */
    private static ToastTask toastTask = new ToastTask();
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static long lastShowTime;

    public static void showToast(final String message, final int duration) {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
        handler.removeCallbacks(toastTask);//清除前一次Toast任务
        toastTask.message = message;
        toastTask.messageResId = 0;
        toastTask.duration = duration;
        // This is the time elapsed since the last show. For example, 500 ms elapsed gives a post
        // delay of 1500 ms.
        long delay = System.currentTimeMillis() - lastShowTime;
        if (delay < 2000) {
            handler.postDelayed(toastTask, 2000 - delay);
        } else {
            handler.postDelayed(toastTask, 0);
        }
    }


    public static void showToastResId(final int messageResId, final int duration) {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
        handler.removeCallbacks(toastTask);//清除前一次Toast任务
        // The message is cleared so the task falls through to the resource id.
        toastTask.message = null;
        toastTask.messageResId = messageResId;
        toastTask.duration = duration;
        long delay = System.currentTimeMillis() - lastShowTime;
        if (delay < 2000) {
            handler.postDelayed(toastTask, 2000 - delay);
        } else {
            handler.postDelayed(toastTask, 0);
        }
    }

    private static class ToastTask implements Runnable {
        String message;
        int messageResId;
        int duration;
        @Override
        public void run() {
            PreciousMetalAplication application = PreciousMetalAplication.instance;
            // The show time is recorded before the content check, so a task with neither text nor
            // resource id still delays the next toast.
            lastShowTime = System.currentTimeMillis();
            if (message != null) {
                currentToast = Toast.makeText(application, message, duration);
            } else if (messageResId != 0) {
                currentToast = Toast.makeText(application, messageResId, duration);
            } else {
                return;
            }
            currentToast.show();
        }
    }
}
