/*
 * Application entry point. It stores the application context, a main-thread Handler and the main
 * thread's identity in static fields for code that has no Context at hand. It also installs the
 * crash handler first, and on API 23 and above sets an empty VM policy.
 */
package com.brisatro.jbt.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;

public class MyApplication extends Application {
    public static Context appContext;
    public static Handler mainHandler;
    public static int mainThreadId;
    public static Thread mainThread;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Created in onCreate, which runs on the main thread, so this Handler posts work to the
        // main looper.
        mainHandler = new Handler();
        mainThread = Thread.currentThread();
        mainThreadId = android.os.Process.myTid();
        CrashHandler.getInstance(appContext).install();
        if (Build.VERSION.SDK_INT >= 23) {
            //关闭系统的虚拟机策略检测
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A builder with no detections switches off every StrictMode VM check that an earlier
            // policy had set.
            StrictMode.setVmPolicy(builder.build());
        }
    }
}
