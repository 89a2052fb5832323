/*
 * Stand-in for com.lzy.imagepicker's ImageItem (not served): one picked picture, as
 * ImageGridActivity returns it in "extra_result_items".
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Only path here; library has more.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Absolute path of the picture file. */
    public String path;
}
