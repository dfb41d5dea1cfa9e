// Stand-in for Umeng share and login (com.umeng.socialize), written for this project. The service
// is not rebuilt here: sign-in answers as it does once the user agrees in the platform's client app
// (this device's account of that platform, no picture); share answers as with no client app installed.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
