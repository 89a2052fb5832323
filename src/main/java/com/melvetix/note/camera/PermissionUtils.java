/*
 * Wraps one AndPermission runtime request: the given permission groups are asked for together, and
 * the outcome is reported through PermissionListener with the requesting activity passed back as
 * the context.
 */
package com.melvetix.note.camera;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Runtime permissions through AndPermission. The listener hears of the result; on a failure it
 * decides whether to open the system settings page.
 */
public class PermissionUtils {

    /**
     * Each String[] is one permission group, such as Permission.Group.CAMERA, and all groups go
     * into a single request.
     */
    public static void applicationPermissions(final Activity activity, final PermissionListener listener,
                                              String[]... groups) {
        AndPermission.with(activity)
                .runtime()
                .permission(groups)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The granted or denied list is not passed on; the listener receives only
                        // the activity.
                        listener.onSuccess(activity);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        listener.onFailed(activity);
                    }
                })
                .start();
    }

    public interface PermissionListener {
        void onSuccess(Context context);

        void onFailed(Context context);
    }
}
