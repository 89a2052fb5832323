/*
 * Keeps the content's root layout sized to the visible part of the window. assistActivity attaches
 * a global layout listener to the given content frame. On every layout pass the listener takes the
 * frame's first child and sets its height to the bottom edge of the window's visible display
 * frame. The remembered child and height stop the resize from repeating once it has been applied.
 */
package com.melvetix.note.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 虚拟导航栏适配：半透明导航栏下，页面内容会被导航栏遮住。assistActivity 让内容根布局的高度
 * 跟随可见区域，底部不再被导航栏盖住。
 */
public class AndroidWorkaround {

    private final ViewGroup content;
    private View resizedChild;
    private int usableHeightPrevious;

    /**
     * The instance is referenced only by the listener it registers, so it lives as long as the
     * content's view tree observer.
     */
    private AndroidWorkaround(ViewGroup content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    /**
     * The content frame is usually still empty when this is called (before setContentView), so
     * its child is looked up on every layout pass rather than here.
     */
    public static void assistActivity(View content) {
        // Anything that is not a ViewGroup is ignored and no listener is added.
        if (content instanceof ViewGroup) {
            new AndroidWorkaround((ViewGroup) content);
        }
    }

    private void possiblyResizeChildOfContent() {
        View child = content.getChildAt(0);
        // Returns until a child exists and has layout params, since there is nothing to resize
        // yet.
        if (child == null || child.getLayoutParams() == null) {
            return;
        }
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // The bottom coordinate of the visible frame is used as the height. For example, a visible
        // frame ending at 1920 gives the child a height of 1920.
        int usableHeightNow = r.bottom;
        if (usableHeightNow <= 0) {
            return;
        }
        // requestLayout triggers another layout pass; without this check each pass would resize
        // again and loop. A new child or a changed height is the only thing that applies a resize.
        if (child != resizedChild || usableHeightNow != usableHeightPrevious) {
            child.getLayoutParams().height = usableHeightNow;
            child.requestLayout();
            resizedChild = child;
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the resource is missing, and that case counts as no
        // navigation bar.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = id > 0 && rs.getBoolean(id);
        // The property is read through reflection on a hidden platform class, so any failure falls
        // through to the catch.
        try {
            // The emulator property overrides the resource: "1" = hardware keys, "0" = nav bar.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            String navBarOverride = (String) systemProperties.getMethod("get", String.class)
                    .invoke(systemProperties, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // Not available: keep the resource value.
        }
        return hasNavigationBar;
    }
}
