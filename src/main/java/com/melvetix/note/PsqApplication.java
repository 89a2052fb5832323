/*
 * Sets up shared process state when the app starts. onCreate stores the instance and application
 * context in static fields and initializes preference storage and the LitePal database. A static
 * initializer registers default header and footer factories for SmartRefreshLayout. Other code
 * reaches the context through getApplication or getmContext, which return null until onCreate has
 * run. isAppMainProcess finds the current process name through getAppNameByPID and compares it
 * with a fixed name.
 */
package com.melvetix.note;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.melvetix.note.utils.ConstantsUtil;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.litepal.LitePal;

public class PsqApplication extends Application {
     public static  Context  applicationContext;
    private static PsqApplication instance;
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance  =  this;
        // Preferences and the database are set up here, in Application.onCreate, which runs once
        // per process before any activity is created.
        PsqSavePreference.init(getApplicationContext());
        // applicationContext stays null until this line, so getmContext returns null if called
        // earlier, for example from a static initializer.
        applicationContext = this.getApplicationContext();

        // LitePal must be initialized before any LitePal query, and doing it here covers every
        // component of the process.
        LitePal.initialize(this);
    }

    /**
     * Returns null before onCreate has assigned instance.
     */
    public static PsqApplication getApplication(){
        return instance;
    }
    public   static Context getmContext(){
        return applicationContext;
    }





    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext()); //获取内部升级策略实例
        strategy.setAppVersion(PsqUtils.getAppVersionName(this));
        strategy.setAppPackageName(PsqUtils.getPackageName(this));
        strategy.setAppReportDelay(10000);    //10s

        if(ConstantsUtil.isRleaseApk){
            CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID_RELEASE", true, strategy);   //正式
        }else {
            CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID_DEBUG", true, strategy);   //开发
        }
    }

    private void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cl = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = cl.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = cl.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    static {
        // The static block runs when the class is loaded, before onCreate, so these factories are
        // registered as library-wide defaults before any refresh layout is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置主题颜色
                layout.setPrimaryColorsId(R.color.colorF4, R.color.color40);
                // A new header is created on each call, so each layout gets its own view, and the
                // primary colors are set on the layout that asked for it.
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The footer is also built fresh for each layout, with its icon size set to 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }


    /**
     * Compared ignoring case, so "CN.YOUBUY" also counts as the main process.
     */
    private static final String PROCESS_NAME = "cn.youbuy";

    /**
     * Returns false only when a non-empty process name is found and it differs from PROCESS_NAME,
     * ignoring case. An empty name or any exception counts as the main process. This includes a
     * call made before onCreate has set instance.
     */
    public static boolean isAppMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            // instance is passed as the Context, so a null instance makes getAppNameByPID throw,
            // and the catch below turns that into true.
            String process = getAppNameByPID(instance, pid);
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (PROCESS_NAME.equalsIgnoreCase(process)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Walks the running-process list and returns the name of the first entry whose pid matches. It
     * returns "" when none matches, which isAppMainProcess treats as the main process.
     */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }
}
