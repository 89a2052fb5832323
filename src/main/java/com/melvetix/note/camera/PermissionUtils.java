package com.melvetix.note.camera;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Runtime permissions through AndPermission. A permission denied with "don't ask again" opens the
 * system settings page before the listener hears about the failure.
 */
public class PermissionUtils {

    public static void applicationPermissions(final Activity activity, final PermissionListener listener,
                                              String[]... groups) {
        AndPermission.with(activity)
                .runtime()
                .permission(groups)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        listener.onSuccess(activity);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            AndPermission.with(activity).runtime().setting().start();
                        }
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
