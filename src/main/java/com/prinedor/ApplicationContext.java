package com.prinedor;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.chinaMobile.sms.CrashHandler;

/**
 * The application: keeps the instance, a main-thread handler and the main thread's id for UIUtils,
 * and installs the crash handler.
 */
public class ApplicationContext extends Application {
    private static ApplicationContext application;
    private static Handler handler;
    private static int mainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        handler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();
        CrashHandler.getInstance().init(this);
    }

    public static ApplicationContext getApplication() {
        return application;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }
}
