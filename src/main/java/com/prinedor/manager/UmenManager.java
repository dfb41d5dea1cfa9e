/*
 * Wraps the Umeng social SDK for sharing web links and for third-party login. The class is a
 * lazily created singleton. The Context overload of shareWithWeb fills in defaults for an empty
 * image, title or description, builds a UMWeb and passes it to the second overload. That overload
 * starts a ShareAction on the current activity and handles each callback by dismissing the
 * optional progress dialog, and by logging, reporting or showing a toast. UmenLogin reuses the one
 * shared UMShareConfig field before asking the SDK for platform user info.
 */
package com.prinedor.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prinedor.R;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmenManager {
    private static UmenManager instance;
    /**
     * One config object is shared by all UmenLogin calls and is changed again on each call.
     */
    UMShareConfig shareConfig = new UMShareConfig();
    private UmenManager() {
    }
    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static UmenManager getInstance(){
        if (instance == null){
            synchronized (UmenManager.class){
                if (instance == null){
                    instance = new UmenManager();
                }
            }
        }
        return instance;
    }
    /**
     * Checks the URL, fills in defaults, then delegates to the UMWeb overload, which owns the
     * dialog from there on.
     */
    public void shareWithWeb(Context context, String share_url, String title, String content, String image_url, String sharePoint, SHARE_MEDIA share_media,String shareFile,ProgressDialog dialog){
        LogUtil.e("=====>shareWithWeb shareUrl="+share_url+" title="+title+" desc="+content+" Imagurl="+image_url);
        // An empty URL aborts before any share starts. In this path the dialog, if given, is
        // dismissed.
        if (TextUtils.isEmpty(share_url)){
            UIUtils.showToast("分享失败");
            if (dialog != null){
                dialog.dismiss();
            }
            return;
        }
        String image_a = image_url;
        // A missing image is replaced by a fixed fallback image URL, so the thumbnail is never
        // built from an empty string.
        if (TextUtils.isEmpty(image_url)){
            image_a = "https://res.media.example/m/images/300x300.jpg";
        }
        UMImage umImage = new UMImage(context, image_a);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        UMWeb umWeb = new UMWeb(share_url);
        umWeb.setThumb(umImage);  //缩略图
        // An empty title or description falls back to string resources, so a share card never
        // shows blank text.
        umWeb.setTitle(TextUtils.isEmpty(title)?UIUtils.getString(R.string.share_title):title);//标题 title
        umWeb.setDescription(TextUtils.isEmpty(content)?UIUtils.getString(R.string.share_desc):content);//描述 content
        shareWithWeb(umWeb,sharePoint,share_media,shareFile,dialog);
    }
    public void shareWithWeb(UMWeb umWeb, final String sharePoint, SHARE_MEDIA share_media, final String shareFile, final ProgressDialog dialog) {
        // The share runs on whatever activity ActivityCollection reports as current, not on a
        // caller's context, so a current activity must exist when this is called.
        new ShareAction(ActivityCollection.getInstance().getCurrentActivity()).withMedia(umWeb).setPlatform(share_media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtil.e("==shareWithWeb onStart==");
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        // The success report is sent from onStart, before the result is known. For
                        // example, WEIXIN with shareFile "a.mp3" gives the payload
                        // "WeiXinSession|a.mp3".
                        LogReportManager.getInstance().reportLog("share_success",sharePoint,getShareTypeString(share_media)+"|"+shareFile);

                    }


                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtil.e("==shareWithWeb onResult==");
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        UIUtils.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtil.e("==shareWithWeb onError==" + throwable);
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        // A non-null throwable whose message contains "2008" shows the
                        // app-not-installed toast. Any other non-null throwable shows no toast,
                        // and only a null throwable shows the generic failure toast.
                        if (throwable != null) {
                            String code = throwable.getMessage();
                            if (code != null) {
                                if (code.contains("2008")) {
                                    UIUtils.showToast("应用程序未安装");
                                }
                            }
                        }else {
                            UIUtils.showToast("分享失败");
                        }
                    }


                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // Cancelling dismisses the dialog and logs, with no toast.
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        LogUtil.e("==shareWithWeb onCancel==");
                    }
                }).share();
    }
    public void UmenLogin(Activity context, SHARE_MEDIA share_media, UMAuthListener listener){
        // Requires authorization when fetching user info; the result reaches the caller only
        // through the given listener.
        shareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        mShareAPI.setShareConfig(shareConfig);
        mShareAPI.getPlatformInfo(context,share_media,listener);

    }
    @NonNull
    private String getShareTypeString(SHARE_MEDIA share_media) {
        String paramm = "";
        switch (share_media){
            case SINA:
                paramm = "Weibo";
                break;
            case QQ:
                paramm = "Tencent";
                break;
            case WEIXIN:
                paramm = "WeiXinSession";
                break;
            case WEIXIN_CIRCLE:
                paramm = "WeiXinTimeLine";
                break;
        }
        return paramm;
    }
}
