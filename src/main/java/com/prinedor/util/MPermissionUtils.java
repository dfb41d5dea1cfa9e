/*
 * requestPermissionsResult asks only for the permissions not yet granted. If none are missing, it
 * calls onPermissionGranted at once. Otherwise it stores the listener in a static field and
 * requests the missing ones with code 1001. The Activity must forward its result to
 * onRequestPermissionsResult, which clears the stored listener before calling it. One request can
 * be pending at a time.
 */
package com.prinedor.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。结果由Activity的onRequestPermissionsResult交给onRequestPermissionsResult。
 */
public class MPermissionUtils {

    private static final int REQUEST_CODE = 1001;

    /**
     * Holds only the listener of the pending request. A second request before the first answer
     * overwrites it, and the first listener is then never called.
     */
    private static OnPermissionListener mOnPermissionListener;

    /**
     * 申请权限，全部已授予时直接回调onPermissionGranted
     */
    public static void requestPermissionsResult(Activity activity, OnPermissionListener listener, String... permissions) {
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        mOnPermissionListener = listener;
        // For example, with camera granted and storage not, only storage is requested.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
    }

    /**
     * 处理权限申请结果
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or arriving when nothing is pending, are ignored.
        if (requestCode != REQUEST_CODE || mOnPermissionListener == null) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // Cleared before the callback, so a listener that starts a new request keeps the new
        // listener stored. A repeated result is then ignored.
        mOnPermissionListener = null;
        if (verifyPermissions(grantResults)) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    private static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        // Android M 以下权限在安装时即已授予
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static boolean verifyPermissions(int[] grantResults) {
        // An empty result, which Android returns when the request is interrupted, counts as
        // denied.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
