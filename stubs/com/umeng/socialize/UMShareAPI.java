// Stand-in for Umeng share and login (com.umeng.socialize), written for this project. The service
// is not rebuilt here: sign-in answers as it does once the user agrees in the platform's client app
// (this device's account of that platform, no picture); share answers as with no client app installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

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
     * Signs in through the platform's client app, as the service does once the user agrees there:
     * the listener hears onStart and then onComplete with this device's account of that platform
     * (the same uid each time; it has no picture), later on the main thread.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> account = new HashMap<>();
        account.put("uid", platform.name().toLowerCase(Locale.ROOT) + "-standin");
        account.put("name", platform.name() + "用户");
        account.put("iconurl", "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PLATFORM_INFO, account);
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
     * The error for a missing client app (share's answer); its message carries the service's code 2008.
     */
    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable("2008: the " + platform.name() + " client app is not installed");
    }
}
