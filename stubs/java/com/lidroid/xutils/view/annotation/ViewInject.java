package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replacement for xUtils 2's ViewInject (no registry serves xUtils 2), written from the app's calls, not the
 * library's code: marks a field that {@link com.lidroid.xutils.ViewUtils} fills with the view of this id.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
