// Stand-in for the carrier SDK's MobileAgent (com.chinaMobile.sms), written for this project from
// its callers.
package com.chinaMobile.sms;

import android.content.Context;
import android.text.TextUtils;

public class MobileAgent {
    private static final String TAG = "MobileAgent";

    /**
     * Posts a crash report to the address saved under "crash_url" in the app's "configuration"
     * preferences; with no address set nothing is sent. HttpUtils blocks, so the post runs on a
     * thread of its own, and this waits for it (bounded by HttpUtils' timeouts) because the
     * caller ends the process next.
     */
    public static void reportCrash(Context context, final String report) {
        final String url = context.getSharedPreferences("configuration", Context.MODE_PRIVATE)
                .getString("crash_url", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.post(url, report);
                } catch (Throwable e) {
                    Logger.log(TAG, "crash report not sent: " + e);
                }
            }
        }, "crash-report");
        sender.start();
        try {
            sender.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
