/*
 * Overrides an activity's display density so layouts scale with screen width, caching the first
 * measured width in a static field for every later call.
 */
package com.prinedor.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class FitUtil {

    private static float width = 375;
    private static int dpi = 172;
    private static float nativeWidth = 0;

    public static void autoFit(Activity activity, boolean isWidth) {
        if (nativeWidth == 0) {
            nativeWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (isWidth) {
            // With isWidth the dpi cancels out, leaving width over 375: a 1080-pixel screen gets
            // density 2.88.
            dm.density = (nativeWidth / dpi) / (width / dpi);
        } else {
            dm.density = (nativeWidth) / (dpi);
        }
        dm.densityDpi = (int) (dm.density * 160);
    }

}
