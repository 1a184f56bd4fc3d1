package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Replacement for xUtils 2's view injection (no registry serves xUtils 2), written from the app's calls, not the
 * library's code. By reflection over the target's class and its superclasses (up to the framework's classes):
 * each {@link ViewInject} field gets {@code root.findViewById(id)}; each {@link OnClick} method becomes the click
 * listener of the view of every id it names, called with the clicked view (or with no argument if it takes none).
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /** Binds an activity from its window's views (call after setContentView). */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Binds a fragment, view holder or view from the views under root. */
    public static void inject(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    View view = root.findViewById(inject.value());
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        throw new IllegalStateException("cannot inject view id " + inject.value() + " into "
                                + c.getName() + "." + field.getName(), e);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    bindClick(target, method, root, onClick.value());
                }
            }
        }
    }

    private static void bindClick(final Object target, final Method method, View root, int[] ids) {
        method.setAccessible(true);
        final boolean takesView = method.getParameterTypes().length == 1;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (takesView) {
                        method.invoke(target, v);
                    } else {
                        method.invoke(target);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
        };
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
