/*
 * Static helpers for UI code that go through the application context, handler and main-thread id
 * held by ApplicationContext. runOnMainThread routes toast calls and other work to the main
 * thread: it compares the calling thread id with the stored main id, then either runs the work at
 * once or posts it to the shared handler. Resource lookups, dp/px conversion, delayed tasks on
 * that handler, keyboard hiding, a foreground check and a custom toast layout are thin wrappers
 * over the Android framework.
 */
package com.prinedor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.manager.ToastManager;

import java.util.Arrays;
import java.util.List;

public class UIUtils {
    /**
     * 获取Context
     */
    public static Context getContext() {
        // Resource, toast and preference helpers, including SPUtils, all reach the framework
        // through this context.
        return ApplicationContext.getApplication();
    }

    /**
     * 显示Toast
     */
    public static void showToast(final int id) {
        // The toast is handed to ToastManager on the main thread, whichever thread calls.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.getInstance().showToast(id);
            }
        });
    }

    public static void showToast(final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("showToast " + msg);
                ToastManager.getInstance().showToast(msg);
            }
        });
    }

    /**
     * 显示相同的toast
     */
    public static void showToastOnce(final int id) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.getInstance().showToastOnce(id);
            }
        });
    }

    public static void showToastOnce(final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.getInstance().showToastOnce(msg);
            }
        });
    }

    /**
     * 获取resource对象
     */
    public static Resources getResource() {
        return getContext().getResources();
    }

    /**
     * 获取string.xml中的数组
     */
    public static String[] getStringArray(int id) {
        return getResource().getStringArray(id);
    }

    /**
     * 获取字符串
     */
    public static String getString(int id) {
        return getResource().getString(id);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResource().getString(resId, formatArgs);
    }

    public static String getString(int id, String registerError) {
        return getResource().getString(id, registerError);
    }

    /**
     * 获取color
     */
    public static int getCoclor(int id) {
        return getResource().getColor(id);
    }

    /**
     * 通过布局ID获取view
     */
    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    /**
     * 让任务在主线程里运行
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this method returns. From any
        // other thread it is queued and runs later, so callers must not assume it has finished.
        if (isMainThread()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    /**
     * 获取handler 运行在主线程
     */
    private static Handler getHandler() {
        return ApplicationContext.getHandler();
    }

    /**
     * 是否在主线程
     **/
    private static boolean isMainThread() {
        // Compares kernel thread ids, so the result depends on ApplicationContext having recorded
        // the main thread's id.
        int threadId = android.os.Process.myTid();
        int mainThreadId = getMainThreadId();
        return threadId == mainThreadId;
    }

    /**
     * 获取主线程id
     */
    private static int getMainThreadId() {
        return ApplicationContext.getMainThreadId();
    }

    /**
     * 获取drawable
     */
    public static Drawable getDrawable(int id) {
        return getResource().getDrawable(id);
    }

    /**
     * 获取dimens
     */
    public static float getDemen(int id) {
        return getResource().getDimension(id);
    }

    /**
     * dp转成px
     */
    public static int dip2px(float dp) {
        float density = getResource().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px. The density is read from the application resources, so it reflects
        // any change ScreenUtil.setCustomDensity made to those same metrics.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转成dp
     */
    public static int px2dip(float px) {
        float density = getResource().getDisplayMetrics().density;
        // Same rounding in the other direction: 100 px at density 2.75 is 36.36, and adding 0.5
        // then truncating gives 36 dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * 延迟执行任务
     */
    public static void executeDelayedTask(Runnable runnable, long delayMillis) {
        // Runs on the shared handler's thread once at least delayMillis has passed.
        getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 取消延迟执行的任务
     */
    public static void cancleTask(Runnable runnable) {
        // Removes only pending posts of this exact Runnable instance; a run already in progress is
        // not stopped.
        getHandler().removeCallbacks(runnable);
    }

    /**
     * 获取屏幕的显示参数
     */
    public static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 隐藏软键盘
     **/
    public static void hideSoftInput(Context context) {
        // Only an Activity has a focused view to take the window token from; other contexts, or no
        // focused view, leave the keyboard as it is.
        if (context instanceof Activity) {
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = ((Activity) context).getCurrentFocus();
            if (focusedView != null) {
                mgr.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 判断程序是否在前台运行
     */
    public static boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) UIUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The app counts as foreground when a running process holding this app's package has
        // foreground importance.
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case counts as background.
        if (processList == null) {
            return false;
        }
        String packageName = UIUtils.getContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.pkgList != null
                    && Arrays.asList(processInfo.pkgList).contains(packageName)) {
                return true;
            }
        }

        return false;
    }
    // 自定义吐司的显示
    public static void customToast(Context context, String content) {
        // The layout is inflated with the application context, while the Toast itself is built
        // with the caller's context.
        View view = inflate(R.layout.toast_view);
        TextView tvToastContent = (TextView) view.findViewById(R.id.tv_toast_content);
        Toast toast = new Toast(context);
        tvToastContent.setText(content);
        // 设置toast
        toast.setGravity(Gravity.CENTER, 12, 20);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);

        toast.show();
    }

}
