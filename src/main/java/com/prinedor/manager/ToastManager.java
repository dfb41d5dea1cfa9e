/*
 * Shows short toasts through the application context from UIUtils. It either reuses one cached
 * Toast, so repeated messages replace each other, or creates a new Toast for each call.
 */
package com.prinedor.manager;

import android.widget.Toast;

import com.prinedor.util.UIUtils;

/**
 * 优化Toast显示
 */
public class ToastManager {
    private static ToastManager instance;
    private Toast toast;
    private ToastManager() {

    }

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (UmenManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * The first call creates and caches the Toast; later calls change its text and duration and
     * show it again, so rapid calls update one toast instead of stacking several.
     */
    public void showToastOnce(String content) {
        if (toast == null) {
            toast = Toast.makeText(UIUtils.getContext(), content, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Same as the String version, with content used as a string resource id.
     */
    public void showToastOnce(int content) {
        if (toast == null) {
            toast = Toast.makeText(UIUtils.getContext(), content, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Creates a new Toast each time, so consecutive calls are queued and shown one after another.
     */
    public void showToast(String content) {
        Toast.makeText(UIUtils.getContext(), content, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int content) {
        Toast.makeText(UIUtils.getContext(), content, Toast.LENGTH_SHORT).show();
    }
}
