// Stand-in for Umeng share and login (com.umeng.socialize), written for this project. The service
// is not rebuilt here: it answers as it does when no client app is installed.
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
