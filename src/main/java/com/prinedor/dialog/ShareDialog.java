/*
 * Shows a share sheet at the bottom of the screen with WeChat chat, WeChat Moments, QQ and Weibo.
 * Tapping a target shows a progress dialog that cannot be cancelled and starts a web-link share
 * through UmenManager with the stored URL, title, description and image. It then reports a click
 * event whose payload depends on eventName and closes the sheet. getShareTypeString turns each
 * SHARE_MEDIA value into the label used in those reports.
 */
package com.prinedor.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.UIUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享dialog
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private String shareUrl;
    private String title;
    private String Imagurl;
    private String pageName;
    private String content;
    private LinearLayout ll_weixin;
    private LinearLayout ll_weicircle;
    private LinearLayout ll_qq;
    private LinearLayout ll_sine;
    private String desc;
    private TextView tv_cancel;
    /**
     * Created once in initViews and handed to every shareWithWeb call. It is separate from this
     * sheet, so cancelling the sheet does not hide it.
     */
    private ProgressDialog dialog;
    /**
     * Picks one of three log formats: "click_shareApp", "click_share" or "click_single_share". Any
     * other value sends no log for a share tap.
     */
    private String eventName;
    /**
     * Passed unchanged to shareWithWeb together with the chosen platform.
     */
    private String mSuccessContent;

    public ShareDialog(@NonNull Context context, String shareUrl,String title,String desc,String imagurl, String pageName,
                       String content,String eventName,String successContent) {
        super(context, R.style.open_dialog);
        this.shareUrl = shareUrl;
        this.title = title;
        this.desc = desc;
        this.Imagurl = imagurl;
        this.pageName = pageName;
        this.content = content;
        this.eventName = eventName;
        this.mSuccessContent = successContent;
    }

    @Override
    protected void setupWindow() {
        // The base setup runs first, so window and windowParams exist before they are adjusted
        // here.
        super.setupWindow();
        //设置dialog的布局在底部
        window.setGravity(Gravity.BOTTOM);
        //设置dialog的大小
        DisplayMetrics mDisplayMetrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // The width is 95% of the current activity's screen width, truncated to an int; for
        // example, 1080 px gives 1026 px.
        windowParams.width = (int) (mDisplayMetrics.widthPixels * 0.95);
        window.setAttributes(windowParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initViews() {
        ll_weixin = (LinearLayout) findView(R.id.ll_weixin);
        ll_weicircle = (LinearLayout) findView(R.id.ll_weicircle);
        ll_qq = (LinearLayout) findView(R.id.ll_qq);
        ll_sine = (LinearLayout) findView(R.id.ll_sina);
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        // setCancelable(false) stops the back key from closing the progress dialog while a share
        // is starting.
        dialog =new ProgressDialog(getContext());
        dialog.setMessage("数据加载中，请稍后");
        dialog.setCancelable(false);


        ll_weixin.setOnClickListener(this);
        ll_weicircle.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_sine.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weixin:
                // Shows the progress dialog only if it is not already showing, so a quick second
                // tap does not show it again.
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }

                UmenManager.getInstance().shareWithWeb(getContext(), this.shareUrl, this.title, this.desc, this.Imagurl, pageName, SHARE_MEDIA.WEIXIN,mSuccessContent,dialog);
                // click_shareApp logs only the platform label. click_share adds content and title
                // after "|", for example "WeiXinSession|c|t".
                if (eventName.equals("click_shareApp")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN));
                }else if (eventName.equals("click_share")) {
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN)+ "|" +content + "|" + title);
                }else if (eventName.equals("click_single_share")){
                    // For WeChat chat the single-share payload has only the platform label and
                    // content, while the other three platforms add title and desc.
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN)+ "|" +content);
                }
                // The sheet closes right after the share call, while the progress dialog passed to
                // UmenManager stays up.
                cancel();
                break;
            case R.id.ll_weicircle:
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
                UmenManager.getInstance().shareWithWeb(getContext(), this.shareUrl, this.title, this.desc, this.Imagurl, pageName, SHARE_MEDIA.WEIXIN_CIRCLE,mSuccessContent,dialog);
                if (eventName.equals("click_shareApp")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN_CIRCLE));
                }else if (eventName.equals("click_share")) {
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN_CIRCLE)+ "|" +content + "|" + title);
                }else if (eventName.equals("click_single_share")) {
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.WEIXIN_CIRCLE)+ "|" +content + "|" + title+ "|"+desc);
                }
                cancel();
                break;
            case R.id.ll_qq:
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
                UmenManager.getInstance().shareWithWeb(getContext(), this.shareUrl, this.title, this.desc, this.Imagurl, pageName, SHARE_MEDIA.QQ,mSuccessContent,dialog);
                if (eventName.equals("click_shareApp")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.QQ));
                }else if (eventName.equals("click_share")) {
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.QQ)+ "|" +content + "|" + title);
                }else if (eventName.equals("click_single_share")) {
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.QQ)+ "|" +content + "|" + title+ "|"+desc);
                }
                cancel();
                break;
            case R.id.ll_sina:
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
                // For Weibo a non-empty description gets a fixed "@" handle appended, and a null
                // or empty one is sent as "". The logged desc stays without the suffix.
                UmenManager.getInstance().shareWithWeb(getContext(), this.shareUrl, this.title, TextUtils.isEmpty(this.desc) ? "" : this.desc + "@example_official", this.Imagurl, pageName, SHARE_MEDIA.SINA,mSuccessContent,dialog);
                if (eventName.equals("click_shareApp")){
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.SINA));
                }else if (eventName.equals("click_share")) {
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.SINA)+ "|" +content + "|" + title);
                }else if (eventName.equals("click_single_share")) {
                    LogReportManager.getInstance().reportLog(eventName,pageName,getShareTypeString(SHARE_MEDIA.SINA)+ "|" +content + "|" + title+ "|"+desc);
                }
                cancel();
                break;
            case R.id.tv_cancel:
                // Cancel only closes the sheet; no share starts and nothing is logged.
                cancel();
                break;
            default:
                break;
        }
    }

    @NonNull
    private String getShareTypeString(SHARE_MEDIA share_media) {
        // Any media other than the four handled below gives "", so the method never returns null,
        // in line with @NonNull.
        String  shareType = "";
        switch (share_media){
            case WEIXIN:
                shareType = "WeiXinSession";
                break;
            case WEIXIN_CIRCLE:
                shareType = "WeiXinTimeLine";
                break;
            case QQ:
                shareType = "Tencent";
                break;
            case SINA:
                shareType = "Weibo";
                break;
            default:
                break;
        }
        return shareType;
    }
}
