/*
 * Styles an activity's status bar and reads the bar's height. setStatusBar chooses by API level:
 * from Lollipop it lays content under the bar and colours the bar, on KitKat it only makes the bar
 * translucent, and from Marshmallow it can also turn the bar's icons dark.
 */
package com.prinedor.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatueBarUtils {

    /**
     * @param useThemeColor true时状态栏使用主题的colorPrimaryDark，否则透明
     * @param lightText     true时状态栏文字和图标保持浅色，否则(6.0以上)为深色
     */
    public static void setStatusBar(Activity activity, boolean useThemeColor, boolean lightText) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor below to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (useThemeColor) {
                TypedValue value = new TypedValue();
                // resolveAttribute with true follows references, so value.data holds the resolved
                // colour of colorPrimaryDark.
                activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimaryDark, value, true);
                window.setStatusBarColor(value.data);
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !lightText) {
            // This call replaces the flags set above. It keeps LAYOUT_FULLSCREEN, drops
            // LAYOUT_STABLE and adds LIGHT_STATUS_BAR.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension and returns 0 when that resource is
        // not found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
