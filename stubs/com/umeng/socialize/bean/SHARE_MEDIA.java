// Stand-in for Umeng share and login (com.umeng.socialize), written for this project. The service
// is not rebuilt here: it answers as it does when no client app is installed.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
