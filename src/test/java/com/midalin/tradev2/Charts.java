package com.midalin.tradev2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.midalin.tradev2.cache.LoadingManager;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.StubServers;

/** The quotes tab and its charts as a user reaches them: trade login, then the quote line's start chain. */
final class Charts {
    /** Main's controller, as the last start() left it (for rotations). */
    static ActivityController<Main> controller;

    private Charts() {
    }

    /** Lays out and draws Main's window as the screen would (the charts take their sizes from their first draw). */
    static void draw(Main main) {
        View decor = main.getWindow().getDecorView();
        int width = main.getResources().getDisplayMetrics().widthPixels;
        int height = main.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        decor.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    /** Idles the main looper and draws Main until the condition holds, at most 15 s. */
    static void waitFor(Main main, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            draw(main);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out" + (LoadingManager.loadingText == null ? "" : ": " + LoadingManager.loadingText.getText()));
            }
            Thread.sleep(20);
        }
    }

    /** The shown dialog with the given message, once there is one. */
    static AlertDialog alert(Main main, String message) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(main, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.isShowing() ? d.findViewById(android.R.id.message) : null;
                if (text != null && message.contentEquals(text.getText())) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the servers, logs in to the trade module and waits until the quote line's start chain has finished. */
    static Main start() throws Exception {
        StubServers.startAll();
        controller = TradeFlow.login(TradeFlow.openEnter().get(), "800100000000001", "123456");
        Main main = controller.get();
        waitFor(main, () -> LoadingManager.getInstance().isInitialized());
        return main;
    }
}
