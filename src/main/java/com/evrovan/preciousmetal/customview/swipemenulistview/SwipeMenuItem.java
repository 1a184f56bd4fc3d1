/*
 * Plain settings for one swipe menu button: width, title, background drawable, title colour and
 * title size, each stored and returned as set. Values that are never set stay 0 or null.
 */
package com.evrovan.preciousmetal.customview.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：宽度（像素）、背景、文字及其颜色和字号（sp）
 */
public class SwipeMenuItem {
    private final Context context;
    private int width;
    private String title;
    private Drawable background;
    private int titleColor;
    private int titleSize;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    /** 背景取资源（颜色或图片） */
    public void setBackground(int resId) {
        // The drawable is resolved right away from the context given to the constructor.
        this.background = context.getResources().getDrawable(resId);
    }

    /** 菜单项只有文字，没有图标 */
    public Drawable getIcon() {
        // Always returns null, so code that reads the icon must handle a missing one.
        return null;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
