package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replacement for xUtils 2's OnClick (no registry serves xUtils 2), written from the app's calls, not the
 * library's code: marks a method that {@link com.lidroid.xutils.ViewUtils} binds as the click listener of the
 * views with these ids.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
