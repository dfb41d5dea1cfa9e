package com.prinedor.data.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.prinedor.data.okhttp.builder.GetBuilder;
import com.prinedor.data.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point for HTTP requests: get() and post() start a request builder. All requests share one
 * client; callbacks of asynchronous calls are delivered on the main thread.
 */
public class OkHttpUtils {
    private static final long TIMEOUT_S = 15;

    private static OkHttpClient okHttpClient;
    private static Handler mainHandler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_S, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Runs the task on the main thread: at once when already there, otherwise queued in order.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
