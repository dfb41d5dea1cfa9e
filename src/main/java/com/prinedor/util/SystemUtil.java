/*
 * Returns the device model string reported by android.os.Build.
 */
package com.prinedor.util;

import android.os.Build;

public class SystemUtil {

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

}
