package com.evrovan.preciousmetal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrovan.preciousmetal.util.UserPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for the app's background work, and clears what a new app process would not have. */
public class TestApp {
    /** Runs the main looper (its clock too) until the condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Drops the preferences singleton, which outlives the Application in a test JVM (not in an app process). */
    public static void clearStatics() throws Exception {
        Field instance = UserPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
