/*
 * Builds the app's loading dialog and closes dialogs without crashing when their window is gone.
 * createLoadingDialog returns the dialog to the caller, who passes it to closeDialog when the work
 * ends.
 */
package com.melvetix.note.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvetix.note.R;

public class DialogUtils {

    /**
     * Creates and shows a loading dialog (spinner + msg). Back cancels it, a touch outside does not.
     */
    public static Dialog createLoadingDialog(Activity activity, String msg) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        TextView tv = view.findViewById(R.id.tv_loading);
        // A null msg keeps whatever text the layout gives tv_loading.
        if (msg != null) tv.setText(msg);
        Dialog dialog = new Dialog(activity, R.style.mdialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // When the activity is finishing, the dialog is returned unshown, and closeDialog then
        // skips it because isShowing is false.
        if (!activity.isFinishing()) dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone with its activity
            }
        }
    }
}
