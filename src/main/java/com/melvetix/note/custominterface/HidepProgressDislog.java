/*
 * Single-method callback that passes an Integer to its implementer.
 */
package com.melvetix.note.custominterface;

public interface HidepProgressDislog {
    void hideProgressDialog(Integer i);
}
