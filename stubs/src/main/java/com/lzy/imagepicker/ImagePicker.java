/*
 * Stand-in for com.lzy.imagepicker's ImagePicker (not served): holds how many pictures
 * ImageGridActivity lets the user choose.
 */
package com.lzy.imagepicker;

public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();
    /**
     * Starts at one; the library defaults to nine.
     */
    private int selectLimit = 1;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = Math.max(1, selectLimit);
    }

    public int getSelectLimit() {
        return selectLimit;
    }
}
