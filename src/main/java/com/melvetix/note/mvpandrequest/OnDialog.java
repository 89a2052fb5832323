/*
 * One-method callback interface that passes an int, reqContent, to its implementer.
 */
package com.melvetix.note.mvpandrequest;

public interface OnDialog {
    void onSure(int reqContent);
}
