/*
 * Throttles clicks across the whole app through one static timestamp shared by every caller.
 */
package com.melvetix.note.utils;

/**
 * Guards against double taps.
 */
public class Check {
    private static final long MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * @return true when the click is allowed, false when it comes within 500 ms of the last allowed one
     */
    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // A clock that went backwards never blocks a click.
        if (now >= lastClickTime && now - lastClickTime < MIN_DELAY_TIME) {
            return false;
        }
        // Only allowed clicks move the window. Taps every 300 ms pass at 0, 600 and 1200, and are
        // dropped at 300 and 900.
        lastClickTime = now;
        return true;
    }
}
