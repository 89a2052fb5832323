/*
 * Helpers for checking network connectivity and for an installation id that stays the same between
 * calls. The id is cached in PsqSavePreference after the first lookup.
 */
package com.melvetix.note.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备相关工具：网络状态、设备标识。
 */
public class DeviceUtils {

    private static final String KEY_DEVICE_ID = "deviceId";

    public static boolean isNetworkConnected(Context context) {
        // A null context reports no network.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * A stable id of this installation, used as the feedback unique_code: ANDROID_ID, or when the
     * device gives none a random UUID kept in the preferences.
     */
    public static String getDeviceId(Activity activity) {
        // The preference store is set up with this activity before the first read.
        PsqSavePreference.init(activity);
        String id = PsqSavePreference.getString(KEY_DEVICE_ID);
        // A cached id always wins, so later calls return the same value even if ANDROID_ID
        // changes.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // The fallback is a 32-character hex UUID with the dashes removed.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        // Whichever id was chosen is stored, so a random one is generated only once.
        PsqSavePreference.putString(KEY_DEVICE_ID, id);
        return id;
    }
}
