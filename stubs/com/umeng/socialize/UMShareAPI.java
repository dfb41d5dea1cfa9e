// Stand-in for Umeng share and login (com.umeng.socialize), written for this project. The service
// is not rebuilt here: it answers as it does when no client app is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    // The action code a getPlatformInfo answer carries.
    private static final int ACTION_GET_PLATFORM_INFO = 2;
    private static UMShareAPI instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    /**
     * Signs in through the platform's client app. None is installed, so the listener hears
     * onStart and then onError, later on the main thread.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PLATFORM_INFO, notInstalled(platform));
            }
        });
    }

    /**
     * Takes the result a client app returns to the calling activity. No client app runs here,
     * so no result is ever one of this service's.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The error for a missing client app; its message carries the service's code 2008.
     */
    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable("2008: the " + platform.name() + " client app is not installed");
    }
}
