/*
 * Draws the theme's list divider under each visible RecyclerView child and reserves room for it.
 * The constructor reads the drawable once from the context's theme. getItemOffsets adds the
 * drawable's intrinsic height below every row, and onDraw paints into exactly that gap, so both
 * rely on the same height value.
 */
package com.evrovan.preciousmetal.ui.price;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The array holds a single attribute, so index 0 of the TypedArray read in the constructor
     * maps to listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the parent's width minus its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The band starts just below the child's bottom margin. For example, a child bottom of
            // 200, a margin of 8 and an intrinsic height of 2 draw from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserve room below each row so the divider is not covered by the next row.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

}
