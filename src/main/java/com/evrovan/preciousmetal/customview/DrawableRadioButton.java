/*
 * A radio button that draws its own button drawable centered in the view. Both setButtonDrawable
 * overloads end in the Drawable one, which stores the drawable and wires it up. onDraw then
 * centers it at its intrinsic size, and drawableStateChanged keeps its state in step with the
 * view.
 */
package com.evrovan.preciousmetal.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DrawableRadioButton extends RadioButton {

    private Drawable buttonDrawable;
    private int buttonDrawableRes;

    public DrawableRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableRadioButton(Context context) {
        super(context);
    }

    @Override
    public void setButtonDrawable(int resid) {
        // A repeated nonzero id is skipped. 0 always passes and becomes a null drawable, which
        // leaves the current one in place.
        if (resid == 0 || resid != buttonDrawableRes) {
            buttonDrawableRes = resid;
            Drawable d = null;
            if (buttonDrawableRes != 0) {
                d = getResources().getDrawable(buttonDrawableRes);
            }
            setButtonDrawable(d);
        }
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        if (d != null) {
            // Detaching the old drawable stops it from invalidating or scheduling frames on this
            // view.
            if (buttonDrawable != null) {
                buttonDrawable.setCallback(null);
                unscheduleDrawable(buttonDrawable);
            }
            d.setCallback(this);
            d.setState(getDrawableState());
            d.setVisible(getVisibility() == VISIBLE, false);
            buttonDrawable = d;
            buttonDrawable.setState(null);
            // Keeps the view at least as tall as the drawable.
            setMinHeight(buttonDrawable.getIntrinsicHeight());
        }
        refreshDrawableState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable buttonDrawable = this.buttonDrawable;
        if (buttonDrawable != null) {
            final int height = buttonDrawable.getIntrinsicHeight();
            final int width = buttonDrawable.getIntrinsicWidth();

            // draw the button drawable centered in the view
            int y = (getHeight() - height) / 2;
            // Example: a 100x60 view and a 40x40 drawable give x=30, y=10.
            int x = (getWidth() - width) / 2;
            buttonDrawable.setBounds(x, y, x + width, y + height);
            buttonDrawable.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (buttonDrawable != null) {
            int[] myDrawableState = getDrawableState();
            // Pushes the view's checked and pressed state to the drawable and redraws, so a
            // selector shows the matching image.
            buttonDrawable.setState(myDrawableState);
            invalidate();
        }
    }
}
