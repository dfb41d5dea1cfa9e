/*
 * Bottom-anchored dialog that advertises VIP perks and starts OpenBizActivity to open the service
 * for a phone. initViews fills the title, perk hints and number prompt from openType, the given
 * phone or the user's mobile, and HTML tips read from the stored Indicator JSON. Confirm chooses a
 * launch path by phone type, but the dialog stays open; it reacts to OpenEvents received on
 * EventBus from onCreate until dismiss, forwarding some results to the listener and closing on
 * some of them.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.view.HintView;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenOrderDialog extends BaseDialog implements View.OnClickListener{

    private OnResultListener mOnResultListener;
    private TextView tv_number,tv_confirm,tv_title_text,tv_open_tips,tv_open_hint;
    /**
     * 32 selects the upgrade variant for the title, the third hint's red point and the logged page
     * label; any other value uses the alternate texts.
     */
    private int openType;
    private ImageView iv_background,iv_left;
    private HintView hv_hint1,hv_hint2,hv_hint3;
    private String phone;
    /**
     * On the phone-type-0 launch, 0 is passed through and any other value becomes 6.
     */
    private int loginType;
    private String pageName;
    /**
     * Called before dismiss when the back icon is tapped.
     */
    private OnClickDismissListener onClickDismissListener;
    public OpenOrderDialog(@NonNull Context context,int openType,String pageName) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.openType = openType;
        this.pageName = pageName;
    }
    public OpenOrderDialog(@NonNull Context context, String phone, int loginType, int openType,String pageName) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.phone = phone;
        this.openType = openType;
        this.loginType = loginType;
        this.pageName = pageName;
    }


    @Override
    protected void setupWindow() {
        super.setupWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics displayMetrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // Width is the full pixel width of the current activity, and BOTTOM gravity places the
        // dialog at the lower screen edge.
        windowParams.width = (int) (displayMetrics.widthPixels * 1d);
        window.setAttributes(windowParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(OpenOrderDialog.this);
            }
        });

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent( OpenEvent openEvent) {
        switch (openEvent.getOperateType()) {
            // Type 6 is only logged.
            case 6:
                LogReportManager.getInstance().reportLog("click_back", "设铃页", "2",getExplain(pageName));
                break;
            // Type 3 on page 1 with result 1 forwards the event and closes; any other result
            // leaves the dialog open.
            case 3:
                if (openEvent.getPageType() == 1) {
                    if (openEvent.getOperateResult()==1){
                        if (mOnResultListener!=null){
                            mOnResultListener.onRecivedResult(openEvent);
                        }
                        cancel();
                    }
                }
                break;
            // Type 1 on page 1 is forwarded only for a VIP user and never closes the dialog.
            case 1:
                if (openEvent.getPageType()==1){
                   if (UserManager.getInstance().isVIP()){
                        if (mOnResultListener!=null){
                            mOnResultListener.onRecivedResult(openEvent);
                        }
                   }
                }
                break;
            // Type 14 closes the dialog on any result but forwards only result 1.
            case 14:
                if (mOnResultListener!=null && openEvent.getOperateResult()==1){
                    mOnResultListener.onRecivedResult(openEvent);
                }
                cancel();
                break;
        }
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }


    public void setOnClickOpenCrbtListener(OnClickDismissListener onClickOpenCrbtListener) {
        this.onClickDismissListener = onClickOpenCrbtListener;
    }

    @Override
    protected void initViews() {
         tv_title_text= (TextView) findView(R.id.tv_title_text);
         iv_left=(ImageView)findView(R.id.iv_left);
         tv_title_text.setText(openType==32?"升级VIP会员":"温馨提示");
         tv_title_text.setVisibility(View.VISIBLE);
         tv_title_text.setTextColor(getContext().getResources().getColor(R.color.white));
         iv_left.setVisibility(View.VISIBLE);
         iv_left.setImageResource(R.drawable.nav_btn_white_back);

        tv_number=(TextView) findView(R.id.tv_number);
        tv_confirm=(TextView) findView(R.id.tv_confirm);
        iv_background=(ImageView)findView(R.id.iv_background);
        tv_open_tips=(TextView) findView(R.id.tv_open_tips);
        tv_open_hint=(TextView) findView(R.id.tv_open_hint);

        hv_hint1=(HintView) findView(R.id.hv_hint1);
        hv_hint2=(HintView)findView(R.id.hv_hint2);
        hv_hint3=(HintView)findView(R.id.hv_hint3);

        hv_hint1.setIcon(R.drawable.up_vip_icon_1);
        hv_hint1.setSubTitle("百万高清彩铃");
        hv_hint1.setTitle("0元彩铃");

        hv_hint2.setIcon(R.drawable.up_vip_icon_2);
        hv_hint2.setSubTitle("百万高清振铃");
        hv_hint2.setTitle("0元振铃");

        hv_hint3.setIcon(R.drawable.up_vip_icon_3);
        hv_hint3.setSubTitle("话费流量红包");
        hv_hint3.setTitle("免费抽奖");
        hv_hint3.setRedPoint(openType==32);

        tv_open_hint.setText(getContext().getString(R.string.open_crbt_hint));
        iv_background.setImageResource(R.drawable.bellring_up_vip_bg);


        // The constructor phone wins when non-empty, else the user's mobile; the 3-to-14 span
        // needs the formatted text to be at least 14 characters long.
        SpannableString ss = new SpannableString(UIUtils.getString(R.string.open_dialog_prompt, TextUtils.isEmpty(phone)?UserManager.getInstance().getUserEntity(true).getMobile():phone));
        ss.setSpan(new ForegroundColorSpan(UIUtils.getCoclor( R.color.phone)),3,14,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_number.setText(ss);

        String indicatorData = SPUtils.getStringValue("Indicator");
        // Expects Indicator JSON saved earlier that holds crbt.pop.content; Gson returns null for
        // a missing or empty string, and the chained getters then throw.
        IndicatorBean indicatorBean=new Gson().fromJson(indicatorData,IndicatorBean.class);
        Spanned  spanned=Html.fromHtml(indicatorBean.getCrbt().getPop().getContent());
        tv_open_tips.setText(spanned);

        LogReportManager.getInstance().reportLog("enter_open_page",openType==32?"设铃页":"设振铃页");

        iv_left.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                if(onClickDismissListener!=null){
                    onClickDismissListener.clickDismissListener();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                // A non-empty constructor phone overrides the user's mobile for both the type
                // check and the launch.
                int phoneType = PhoneNumberCheck.getInstance().getPhoneType(TextUtils.isEmpty(phone) ? mobile : phone);
                // Type 0 launches straight away, with no user or network check, and returns; it
                // passes 6 where the other path passes -1.
                if (phoneType   ==0){
                    LogReportManager.getInstance().reportLog("doOpenServe", "设铃页", "1",getExplain(pageName));
                    OpenBizActivity.startActivity(getContext(), TextUtils.isEmpty(phone) ? mobile : phone, loginType == 0 ? loginType : 6, 1, 6, openType, getExplain(pageName));
                    return;
                }

                // Any other type needs an available user and a network connection; otherwise no
                // launch happens.
                if (UserManager.getInstance().isAvaliableUser(true)){
                    if (NetWorkUtils.isNetWorkAvailable()){
                        LogReportManager.getInstance().reportLog("doOpenServe", openType==32?"设铃页":"设振铃页", "1",getExplain(pageName));
                        OpenBizActivity.startActivity(getContext(), TextUtils.isEmpty(phone) ? mobile : phone, 6, 1, -1, openType, getExplain(pageName));//跳转到开通中页面
                    }
                }
                break;
        }
    }
    /**
     * Maps miniPlayer and mvDetail to themselves and any other value to an empty string; value
     * must not be null, since equals is called on it.
     */
    public String getExplain(String value){
        if (value.equals("miniPlayer")){
            return "miniPlayer";
        }else if (value.equals("mvDetail")){
            return "mvDetail";
        }
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_login;
    }

    public interface OnResultListener {
        void onRecivedResult(OpenEvent openEvent);
    }

    public interface OnClickDismissListener {
        void clickDismissListener();
    }
}
