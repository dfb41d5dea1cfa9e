// Stand-in for Umeng share and login (com.umeng.socialize), written for this project. The service
// is not rebuilt here: sign-in answers as it does once the user agrees in the platform's client app
// (this device's account of that platform, no picture); share answers as with no client app installed.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /**
     * Whether fetching the user's profile asks the client app for authorisation first.
     */
    public void isNeedAuthOnGetUserInfo(boolean needAuthOnGetUserInfo) {
        this.needAuthOnGetUserInfo = needAuthOnGetUserInfo;
    }
}
