/*
 * Keeps a single GradientDrawable with a 6dp corner radius. The constructor and
 * setWithBackgroundColor share it, so a new colour only recolours it and installs the same object
 * again.
 */
package com.melvetix.note.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button-like TextView on a rounded background. A plain colour set as android:background in the
 * layout becomes the fill colour; setWithBackgroundColor changes it.
 */
public class PsqCustomBorderAndRadiusView extends AppCompatTextView {
    private final GradientDrawable shape = new GradientDrawable();

    public PsqCustomBorderAndRadiusView(Context context) {
        this(context, null);
    }

    public PsqCustomBorderAndRadiusView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PsqCustomBorderAndRadiusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        // Only a ColorDrawable background is replaced. Any other background from the layout or
        // style, or no background at all, stays as it is, with square corners, until
        // setWithBackgroundColor is called.
        if (getBackground() instanceof ColorDrawable) {
            shape.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(shape);
        }
    }

    public void setWithBackgroundColor(int color) {
        shape.setColor(color);
        // Setting it again covers the case where the constructor left a non-colour background in
        // place.
        setBackground(shape);
    }
}
