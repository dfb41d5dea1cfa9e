/*
 * Screen helpers: one reads the display width in pixels, the other rescales an application's and
 * an activity's display metrics so that a 375-unit-wide design fills the screen width.
 * setCustomDensity keeps the metrics it first saw in two static fields. It also registers a
 * configuration callback only once, so later calls scale from the original font ratio rather than
 * from already altered values.
 */
package com.prinedor.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {


    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Original density and scaled density captured on the first setCustomDensity call; zero means
     * they have not been captured yet.
     */
    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;

    public static void setCustomDensity(Activity activity, final Application application) {
        //设计图的宽度
        final int UI_WIDTH = 375;

        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();

        // Runs once per process: after the first call the saved density is non-zero, so the
        // originals are not overwritten by scaled values and the callback is not registered again.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration != null && configuration.fontScale > 0) {
                        // Keeps the font-scale ratio current when the font size changes; the new
                        // value applies on the next setCustomDensity call.
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        // Example: a screen 1080 px wide gives 1080 / 375 = 2.88. If the originals were 3.0 and
        // 3.3 (font scale 1.1), scaled density becomes 2.88 × 1.1 = 3.168, and densityDpi becomes
        // (int)(160 × 2.88) = 460.
        final float targetDensity = appDisplayMetrics.widthPixels / (float) UI_WIDTH;
        final float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        final int targetDensityDpi = (int) (160 * targetDensity);

        //修改density值
        appDisplayMetrics.density = targetDensity;
        //修改scaledDensity值
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        //修改densityDpi值
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // The activity's resources are written separately, so views inflated through the activity
        // use the same scale as the application.
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }


}
