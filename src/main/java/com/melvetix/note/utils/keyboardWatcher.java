/*
 * Detects the soft keyboard by listening to layout passes of the activity's content view. Each
 * pass compares the current height with the tallest height seen at the current width, and only
 * changes between shown and hidden are reported. destroy removes the listener from the view tree.
 */
package com.melvetix.note.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the height of the activity's content view (the window must use adjustResize): when it
 * shrinks by more than a quarter of its full height the soft keyboard is taken as shown.
 */
public class keyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardClosed();
    }

    private final View rootView;
    private OnKeyboardToggleListener listener;
    private int fullHeight, lastWidth;
    private boolean shown;

    public keyboardWatcher(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        int height = rootView.getHeight(), width = rootView.getWidth();
        if (height <= 0) return;
        // A new width (rotation) starts the measurement again.
        if (width != lastWidth || height > fullHeight) {
            lastWidth = width;
            fullHeight = height;
        }
        int keyboard = fullHeight - height;
        // With fullHeight 2000 and height 1200, the difference of 800 exceeds 500, so
        // onKeyboardShown(800) is called.
        boolean nowShown = keyboard > fullHeight / 4;
        if (nowShown == shown) return;
        shown = nowShown;
        // shown updates even with no listener, so a listener set later is not told of an earlier
        // change.
        if (listener == null) return;
        if (shown) {
            listener.onKeyboardShown(keyboard);
        } else {
            listener.onKeyboardClosed();
        }
    }
}
