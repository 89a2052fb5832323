/*
 * Static wrapper over one private SharedPreferences file. init stores the file handle once, and
 * every getter and setter then goes through it.
 */
package com.melvetix.note.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置与登录信息的本地存储：一个 SharedPreferences 文件，静态读写。使用前先调用 init(Context)。
 * Unset keys read as "", false and 0.
 */
public class PsqSavePreference {

    private static final String FILE_NAME = "psq_note_preference";
    private static SharedPreferences sp;

    public static void init(Context context) {
        if (context != null) {
            // The application context keeps the static field from holding an activity; a null
            // context leaves sp as it was.
            sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * A null value removes the key, so it reads back as the default.
     */
    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static int getInteger(String key) {
        return sp.getInt(key, 0);
    }

    public static void putInteger(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
