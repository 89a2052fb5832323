/*
 * Callback through which the agreement dialog reports the user's choice as a tag.
 */
package com.melvetix.note.utils;

/**
 * Answer of the first-run agreement dialog: 1 = open the privacy policy, 2 = agreed.
 */
public interface ContainsCancelAndConfirm {
    void clickConfirm(Integer tag);
}
