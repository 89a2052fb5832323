/*
 * Keeps one process-wide list of weak references to activities. addActivityManager registers a
 * page and prunes stale entries, and exitSystem finishes every page still alive and empties the
 * list. Both methods lock the same instance, so pages registered from different threads do not
 * corrupt the list.
 */
package com.melvetix.note.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开过的页面列表，用于退出应用时关闭全部页面。页面只被弱引用，不阻止回收。
 */
public class PsqActivityManger {

    private static PsqActivityManger instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized PsqActivityManger getActivityManager() {
        if (instance == null) {
            instance = new PsqActivityManger();
        }
        return instance;
    }

    public synchronized void addActivityManager(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Drop collected and finished pages while we are here.
            if (a == null || a.isFinishing() || a == activity) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 退出应用：关闭所有登记过且仍在运行的页面。
     */
    public synchronized void exitSystem() {
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }
}
