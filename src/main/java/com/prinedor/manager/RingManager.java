/*
 * Runs two flows: setting a network ring-back tone for a phone number through the SetCRBT use
 * case, and downloading an mp3 that is then set as the device ringtone, notification or alarm
 * sound. The ring-back flow starts at setDefRing or setRing, picks springid for phone type 2 and
 * ringId otherwise, may check user state and show open, order, pay or binding dialogs, and ends in
 * setCrbt, whose result code chooses a success dialog, a toast or a failure dialog. The device
 * flow goes downloadRing, then downFile (or straight on when the file already exists), then
 * setRingtone, then the static setRing, which rewrites the MediaStore row and calls
 * RingtoneManager. Each flow creates a ProgressDialog and passes it down so the last callback can
 * close it. The only state held here is the lazily created singleton; user flags and cached
 * settings are read from UserManager and SPUtils.
 */
package com.prinedor.manager;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.db.RingHistoryDao;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.FileUrlEntity;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.data.okhttp.callback.FileCallBack;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MobilePayDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.CtbtEvent;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RingoneEvent;
import com.prinedor.event.RxBus;
import com.prinedor.ui.activity.EditRingActivity;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.DeleteCrbtSetting;
import com.prinedor.usecase.GetFileUrlList;
import com.prinedor.usecase.SetCRBT;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 铃音管理类
 */

public class RingManager {

    /**
     * The one shared instance, created on the first getInstance call and reused after that.
     */
    private static RingManager instance;

    /**
     * Private so that callers can only get the instance through getInstance.
     */
    private RingManager() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test inside the synchronized block stops two threads that both saw null from each
     * creating an instance.
     */
    public static RingManager getInstance() {
        if (instance == null) {
            synchronized (RingManager.class) {
                if (instance == null) {
                    instance = new RingManager();
                }
            }
        }
        return instance;
    }

    /*
     * 设置默认铃音
     * */
    public void setDefRing(Context context, String springid, String ringId, String phone, String pageName, String ringName) {
        // Sets the default tone without checking user state or showing any confirm dialog; it goes
        // straight to setCrbt with setType 1, sending springid for phone type 2 and ringId for any
        // other type.
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("数据加载中，请稍后");
        LogUtil.e("====>onClick pageName " + pageName);
        LogUtil.e("====>onClick  iv_set_crbt PhoneType MOB");
        //检查有效性
        if (checkRingId(ringId)) {
            // The message changes only when ringId is non-empty; with an empty ringId checkRingId
            // shows its toast and reports the error, the first message stays, and setCrbt is still
            // called below.
            mProgressDialog.setMessage("努力加载中，请稍后");
        }
        // The dialog is shown here and handed to setCrbt, whose onError and onComplete cancel it
        // when the request finishes.
        mProgressDialog.show();
        //手机号类型为2时传入springid
        setCrbt(context, mProgressDialog, phone, PhoneNumberCheck.getInstance().getPhoneType(phone) == 2 ? springid : ringId, ringName, 1);
    }

    /*
     * 设置普通彩铃
     * */
    public void setRing(Context context, String ringId, String springid, String singer, String phone, String pageName, String ringName) {
        // Chooses a path by phone type. Type -1 checks both IDs and goes to showOpenDialog with an
        // empty phone. Type 2 needs WebJsAPI to be available and both IDs valid. Any other type
        // checks only ringId. Paths that pass go to executeCheckUserState with setType 0.
        LogUtil.e("====>onClick  iv_set_crbt");
        LogUtil.e("====>onClick iv_set_crbt " + pageName);
        LogUtil.e("====>onClick iv_set_crbt name" + ringName);
        // getPhoneType is called again on the next branch, so the same phone is classified up to
        // twice in one call.
        if (PhoneNumberCheck.getInstance().getPhoneType(phone) == -1) {
            LogUtil.e("====>onClick  iv_set_crbt PhoneType ERROR");
            //检查有效性
            if (checkRingId(ringId, springid)) {
                // The empty phone string sends showOpenDialog to its BindingDialog branch whenever
                // the cached Indicator branch is not taken, so the user is asked for a number
                // first.
                showOpenDialog(context, "", ringId, springid, singer, ringName, pageName);
            }
        } else if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2) {
            LogUtil.e("====>onClick  iv_set_crbt PhoneType MOB");
            //检查有效性
            if (WebJsAPI.getInstance(null).isAvailable()) {
                if (checkRingId(ringId, springid)) {
                    // Both IDs are passed on; the phone type decides later, in setCrbt callers,
                    // which one is sent.
                    executeCheckUserState(context, phone, ringId, springid, singer, 0, WebJsAPI.getInstance(context), ringName, pageName);
                }
            }
        } else {
            // This branch does not check springid, so it may be empty or of any length here.
            LogUtil.e("====>onClick  iv_set_crbt PhoneType UM|TEL");
            //检查有效性
            if (checkRingId(ringId)) {
                // Passes the application context from UIUtils to WebJsAPI instead of the caller's
                // context, unlike the type 2 branch.
                executeCheckUserState(context, phone, ringId, springid, singer, 0, WebJsAPI.getInstance(UIUtils.getContext()), ringName, pageName);
            }
        }
    }


    /**
     * 检查ringId的有效性
     *
     * @param ringId 铃音ID
     * @return ringId是否有效
     */
    public boolean checkRingId(String ringId) {
        // Returns false for a null or empty ringId, after showing the "cannot set" toast and
        // reporting the value to MobclickAgent; any non-empty string passes. Public, so setDefRing
        // and showDeleteCrbtDialog reuse it.
        if (TextUtils.isEmpty(ringId)) {
            UIUtils.showToast("该首铃音暂无法设置，换一首试试呦");
            MobclickAgent.reportError(UIUtils.getContext(), "setRing exception[checkRingId ringId isEmpty " + "ringId=" + ringId);
            return false;
        }
        return true;
    }

    //检查ringId,springId 的有效性 springId长度须为32位或12位
    private boolean checkRingId(String ringId, String springid) {
        // Example: ringId "a1" with a 32-character or 12-character springid passes; a 20-character
        // springid fails, and an empty ringId fails whatever springid holds. The toast and the
        // error report match the one-argument check.
        if (TextUtils.isEmpty(ringId) || TextUtils.isEmpty(springid) || (springid.length() != 32 && springid.length() != 12)) {
            UIUtils.showToast("该首铃音暂无法设置，换一首试试呦");
            MobclickAgent.reportError(UIUtils.getContext(), "setRing exception[checkRingId ringId||springId isEmpty " + "ringId=" + ringId + " springId=" + springid);
            return false;
        }
        return true;
    }

    /*
     *检查用户是否是vip
     * */
    private void executeCheckUserState(final Context context, final String phone, final String ringId, final String springid, final String singer,
                                       final int setType, WebJsAPI api, final String ringName, final String pageName) {
        //校验用户状态
        final ProgressDialog progressDialog = new ProgressDialog(context);
        // This progress dialog covers the CheckUserState request; it is also reused later by the
        // pay-result path.
        progressDialog.setMessage("数据加载中，请稍后");
        progressDialog.show();
        // CheckUserState runs with the phone, 0 and the given WebJsAPI; onNext only reads
        // UserManager flags and does not use the emitted value.
        new CheckUserState().execute(new DisposableObserver<Object>() {
                                         @Override
                                         public void onNext(Object o) {
                                             // The four branches cover every combination of isVIP
                                             // and isCrbt: both true asks for confirmation;
                                             // ring-back without VIP shows a toast when the
                                             // third-party order state is "1" and otherwise opens
                                             // MobilePayDialog; neither opens showOpenDialog; VIP
                                             // without ring-back opens showOpenCrbtDialog.
                                             if (UserManager.getInstance().isVIP() && UserManager.getInstance().isCrbt()) {
                                                 //是VIP用户，用户已经开通彩铃业务
                                                 //弹框确定设置彩铃
                                                 showSetCrbtDialog(context, phone, ringId, springid, singer, ringName);
                                             } else if (UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {
                                                 //用户开通彩铃非VIP用户
                                                 if (UserManager.getInstance().getUserEntity(true).getThirdpartyorderstate().equals("1")) {
                                                     //包月服务正在开通中
                                                     UIUtils.showToast("服务正在开通中，24小时生效，如24小时后未生效，请重新操作");
                                                 } else {
                                                     // The pay dialog stays open until onPayResult
                                                     // decides to dismiss it.
                                                     final MobilePayDialog dialog = new MobilePayDialog(context, pageName);
                                                     dialog.show();
                                                     dialog.setOnPayResultListener(new MobilePayDialog.OnPayResultListener() {
                                                         @Override
                                                         public void onPayResult() {
                                                             // MobilePayDialog.isUpdate is a static flag read
                                                             // when the pay result arrives; only when it is false
                                                             // does the tone get set and the pay dialog close,
                                                             // otherwise the pay dialog is left as it is.
                                                             if (!MobilePayDialog.isUpdate) {
                                                                 // onComplete has usually cancelled this same dialog
                                                                 // by now, so it is shown again to cover the setCrbt
                                                                 // request, which cancels it when done.
                                                                 progressDialog.show();
                                                                 // setType here is the value passed to
                                                                 // executeCheckUserState, which is 0 when called from
                                                                 // setRing.
                                                                 setCrbt(context, progressDialog, phone, PhoneNumberCheck.getInstance().getPhoneType(phone) == 2 ? springid : ringId, ringName, setType);
                                                                 dialog.dismiss();
                                                             }
                                                         }
                                                     });
                                                 }
                                             } else if (!UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {
                                                 //弹出开通业务弹框
                                                 showOpenDialog(context, phone, ringId, springid, singer, ringName, pageName);
                                             } else if (UserManager.getInstance().isVIP() && !UserManager.getInstance().isCrbt()) {
                                                 //用户已经开通VIP但是未开通彩铃业务
                                                 showOpenCrbtDialog(context, phone);
                                             }
                                         }

                                         // Network or use-case failure: the progress dialog closes
                                         // and a generic network toast is shown; no dialog opens.
                                         @Override
                                         public void onError(Throwable e) {
                                             LogUtil.e("====>executeCheckUserState onError e=" + e);
                                             // cancel is called without an isShowing test, unlike
                                             // setCrbt.
                                             progressDialog.cancel();
                                             UIUtils.showToast("网络异常,请稍后再试");
                                         }

                                         @Override
                                         public void onComplete() {
                                             // Runs after onNext, so any dialog opened in onNext
                                             // appears while this progress dialog closes.
                                             progressDialog.cancel();
                                             LogUtil.e("====>executeCheckUserState onComplete");
                                         }
                                     }
                , CheckUserState.Params.params(phone, 0, api));
    }

    /**
     * 已经开通VIP但是未开通彩铃业务
     *
     * @param context 上下文
     * @param phone   用户手机
     */
    private void showOpenCrbtDialog(final Context context, final String phone) {
        // For a VIP user without ring-back service; the prompt text comes from a resource
        // formatted with the phone.
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        SpannableString ss = new SpannableString(UIUtils.getString(R.string.dialog_setcrbt_prompt_tianjin_Mob, phone));
        builder.setShowTariffRemark(true);
        // The remark is an HTML string with a fixed price colour and is shown because
        // setShowTariffRemark is true.
        builder.setRemarkContext("•设置彩铃需彩铃功能支持，参考资费<font color='#FF3C4B'>5元</font'>/月（以本地运营商资费为准）。");
        builder.setContent(ss);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View v) {
                // 跳转到展示开通彩铃的页面
                OpenBizActivity.startActivity(context, phone, 6, 1, -1, 32, "");
            }
        });
        // Only the right button gets a listener here; it opens OpenBizActivity with fixed
        // arguments 6, 1, -1, 32 and an empty string.
        builder.build().show();
    }

    /**
     * 弹出开通业务
     *
     * @param context         上下文
     * @param phone           用户手机
     * @param ringId          普通的RingID
     * @param springid        SpringId
     * @param singer      singer
     * @param ringName        铃音名字
     * @param fromPageName    页面名称
     */
    private void showOpenDialog(final Context context, final String phone, final String ringId, final String springid, final String singer, final String ringName,
                                String fromPageName) {
        // Decides which dialog asks the user to open service: a cached Indicator setting drives it
        // for phone type 1, otherwise it depends on whether phone is usable.
        LogUtil.e("====>showOpenDialog phone=" + phone);
        // Gson returns null when the stored string is null or empty, which sends control to the
        // else branch below.
        String IndicatorJson = SPUtils.getStringValue("Indicator");
        IndicatorBean cacheData = new Gson().fromJson(IndicatorJson, IndicatorBean.class);
        // The cached branch applies only to phone type 1. Login mode 1 goes straight to the order
        // dialog, mode 2 shows a prompt first, and any other mode also goes straight to the order
        // dialog.
        if (cacheData != null && PhoneNumberCheck.getInstance().getPhoneType(phone) == 1) {
            if (cacheData.getLogin().getMode() == 1) {
                showOpenOrderDialog(context, phone, ringId, springid, singer, ringName, fromPageName);
            } else if (cacheData.getLogin().getMode() == 2) {
                // The pop text from the cached Indicator is read before the VIP check but is shown
                // as the tariff remark only for non-VIP users.
                final String pop = cacheData.getCrbt().getPop().getContent();
                final PromptDialog.Builder builder = new PromptDialog.Builder(context);
                SpannableString ss = new SpannableString(UIUtils.getString(R.string.dialog_setcrbt_prompt, phone));
                if (!UserManager.getInstance().isVIP()) {
                    builder.setShowTariffRemark(true);
                    builder.setRemarkContext(pop);
                }
                // Span offsets are counted in the formatted text, so they depend on the resource
                // wording and the length of phone; setSpan throws when 40 or 44 is past the end of
                // the string. The same offsets are used in showSetCrbtDialog.
                ss.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.open_dialog_prompt_text_phone_color)), 36, 40, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // From offset 44 to the end the text is struck through and coloured, with the same
                // colour used for 36 to 40.
                ss.setSpan(new StrikethroughSpan(), 44, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.open_dialog_prompt_text_phone_color)), 44, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setContent(ss);
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View v) {
                        // Confirming moves on to the order dialog and logs doOpenServe with page
                        // label and value "3".
                        showOpenOrderDialog(context, phone, ringId, springid, singer, ringName, fromPageName);
                        LogReportManager.getInstance().reportLog("doOpenServe", "设铃页", "3");
                    }
                });
                builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                    @Override
                    public void onLeftButtonClicked(View v) {
                        LogReportManager.getInstance().reportLog("doSetRing.doNOT", "设铃页");
                        // build() is called again here rather than reusing the dialog built for
                        // show.
                        builder.build().dismiss();
                    }
                });
                builder.build().show();
            } else {
                showOpenOrderDialog(context, phone, ringId, springid, singer, ringName, fromPageName);
            }
        } else {
            // Used when there is no cached Indicator or the phone type is not 1; a non-empty phone
            // whose type is not 0 gets a prompt or the order dialog, anything else gets the
            // binding dialog.
            if (!TextUtils.isEmpty(phone) && PhoneNumberCheck.getInstance().getPhoneType(phone) != 0) {
                // A type 2 user without ring-back service whose saved "t_pro" value starts with
                // the given prefix gets the same fixed prompt as showOpenCrbtDialog instead of the
                // order dialog.
                if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2 && !UserManager.getInstance().isCrbt() &&
                        SPUtils.getStringValue("t_pro").startsWith("天津")) {
                    final PromptDialog.Builder builder = new PromptDialog.Builder(context);
                    SpannableString ss = new SpannableString(UIUtils.getString(R.string.dialog_setcrbt_prompt_tianjin_Mob, phone));
                    builder.setShowTariffRemark(true);
                    builder.setRemarkContext("•设置彩铃需彩铃功能支持，参考资费<font color='#FF3C4B'>5元</font'>/月（以本地运营商资费为准）。");
                    builder.setContent(ss);
                    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override
                        public void onRightButtonClicked(View v) {
                            //跳转到展示开通彩铃的页面
                            OpenBizActivity.startActivity(context, phone, 6, 1, -1, 32, "");
                        }
                    });
                    // As in showOpenCrbtDialog, the right button opens OpenBizActivity with the
                    // fixed arguments.
                    builder.build().show();
                } else {
                    // Unlike showOpenOrderDialog, this listener sets the tone for every result it
                    // receives; operate type 3 only adds the open_success log.
                    OpenOrderDialog openOrderDialog = new OpenOrderDialog(context, 32, fromPageName);
                    openOrderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
                        @Override
                        public void onRecivedResult(OpenEvent event) {
                            // The open_success log value joins ringId, ringName, singer and the
                            // current vid with "|", for example "r1|Song|Singer|v9".
                            if (event.getOperateType() == 3) {
                                LogReportManager.getInstance().reportLog("open_success", fromPageName,
                                        ringId + "|" + ringName + "|" + singer + "|" + OpenRingInfoManager.getInstance().getVid());
                            }
                            final ProgressDialog mProgressDialog = new ProgressDialog(context);
                            mProgressDialog.setMessage("数据加载中，请稍后");
                            mProgressDialog.show();
                            // Sends springid for type 2 and ringId otherwise, with setType 1; the
                            // new progress dialog is closed by setCrbt.
                            if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2) {
                                setCrbt(context, mProgressDialog, phone, springid, ringName, 1);
                            } else {
                                setCrbt(context, mProgressDialog, phone, ringId, ringName, 1);
                            }
                        }
                    });
                    openOrderDialog.show();
                }

            } else {
                //没获取到手机号
                final BindingDialog bindingDialog = new BindingDialog(context, ringId, springid, ringName, "", 1, 32);
                // Reached when phone is empty or its type is 0, so the user binds a number before
                // anything is set.
                bindingDialog.setOnReciveResultListener(new BindingDialog.OnReciveResultListener() {
                    @Override
                    public void onRecivedResult(OpenEvent event) {
                        // The mobile number is read once binding is done, so the listener uses the
                        // bound number, not the phone argument.
                        final String mobile = UserManager.getInstance().getUserEntity(true).getMobile();

                        // A result with operate type 14 does nothing and leaves the binding dialog
                        // open.
                        if (event.getOperateType() != 14) { //用户绑定之后重新校验用户信息
                            // VIP users get setCrbt directly, with the ID picked by phone type. Others rerun the
                            // whole setRing flow with the bound mobile, which picks the ID by
                            // phone type again.
                            if (UserManager.getInstance().isVIP()) {
                                final ProgressDialog mProgressDialog = new ProgressDialog(context);
                                mProgressDialog.setMessage("数据加载中，请稍后");
                                mProgressDialog.show();
                                RingManager.getInstance().setCrbt(context, mProgressDialog, mobile, PhoneNumberCheck.getInstance().getPhoneType(mobile) == 2 ? springid : ringId, ringName, 1);
                                bindingDialog.dismiss();
                            } else {
                                // Calling setRing again with the bound mobile can lead back into
                                // showOpenDialog if that number is again classified as type -1.
                                setRing(context, ringId, springid, singer, mobile, fromPageName, ringName);
                                bindingDialog.dismiss();
                            }
                        }
                    }
                });
                // setPhone runs after show, so a non-empty phone fills the shown dialog; type 0
                // numbers reach this point with their value still filled in.
                bindingDialog.show();
                if (!TextUtils.isEmpty(phone)) {
                    bindingDialog.setPhone(phone);
                }

            }
        }
    }

    /**
     * 弹出订购弹框
     *
     * @param context    上下文
     * @param phone      用户手机
     * @param ringId     ringId
     * @param springId   springId
     * @param singer singer
     * @param ringName   铃音名字
     * @param pageName   页面名称
     */
    private void showOpenOrderDialog(final Context context, final String phone, final String ringId, final String springId, final String singer, final String ringName, final String pageName) {
        // Order dialog opened from the cached-Indicator path; the tone is set only when the
        // result's operate type is 3, and any other result does nothing.
        OpenOrderDialog openOrderDialog = new OpenOrderDialog(context, 32, pageName);
        openOrderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onRecivedResult(OpenEvent event) {
                if (event.getOperateType() == 3) {
                    LogReportManager.getInstance().reportLog("open_success", pageName,
                            ringId + "|" + ringName + "|" + singer + "|" + OpenRingInfoManager.getInstance()
                                    .getVid());
                    // A fresh progress dialog covers setCrbt, which cancels it in onError or
                    // onComplete.
                    final ProgressDialog mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setMessage("数据加载中，请稍后");
                    mProgressDialog.show();
                    // Same ID choice as elsewhere: springId for phone type 2, ringId for any other
                    // type.
                    if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2) {
                        setCrbt(context, mProgressDialog, phone, springId, ringName, 1);
                    } else {
                        setCrbt(context, mProgressDialog, phone, ringId, ringName, 1);
                    }
                }
            }
        });
        openOrderDialog.show();
    }


    /**
     * Confirm dialog for a VIP user who already has ring-back service; the tone is set only after
     * the right button is pressed.
     */
    private void showSetCrbtDialog(final Context context, final String phone, final String ringId, final String springid, final String singer, final String ringName) {
        // Created here but shown only on confirmation, so cancelling the prompt never shows it.
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("数据加载中，请稍后");
        LogUtil.e("====>showSetCrbtDialog phone=" + phone);
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        SpannableString ss = new SpannableString(UIUtils.getString(R.string.dialog_setcrbt_prompt, phone));
        // Same fixed span offsets as in showOpenDialog; they assume the same resource and phone
        // length.
        ss.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.open_dialog_prompt_text_phone_color)), 36, 40, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new StrikethroughSpan(), 44, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.open_dialog_prompt_text_phone_color)), 44, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setContent(ss);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View v) {
                // The dialog is shown before setCrbt starts so the request is covered until its
                // callback cancels it.
                mProgressDialog.show();
                setCrbt(context, mProgressDialog, phone, PhoneNumberCheck.getInstance().getPhoneType(phone) == 2 ? springid : ringId, ringName, 1);
                LogReportManager.getInstance().reportLog("doSetRing.doOK", "设铃页");
            }
        });
        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
            @Override
            public void onLeftButtonClicked(View v) {
                // Declining only logs doSetRing.doNOT and closes the prompt; nothing is sent.
                LogReportManager.getInstance().reportLog("doSetRing.doNOT", "设铃页");
                builder.build().dismiss();
            }
        });
        builder.build().show();
    }

    /*
     * 点击设置彩铃
     * */
    public synchronized void setCrbt(final Context context, final ProgressDialog mProgressDialog, final String phone, final String ringId, final String ringName, int setType) {
        // synchronized locks the singleton only while the request is started; the observer
        // callbacks run whenever SetCRBT delivers them, outside this lock.
        LogUtil.e("====>setCrbt phone=" + phone + " ringId=" + ringId);
        new SetCRBT().execute(new DisposableObserver<ResultEntity>() {
                                  @Override
                                  public void onNext(ResultEntity value) {
                                      LogUtil.e("====>setCrbt onNext value=" + value);
                                      // Result code 1 is success: a share prompt opens, a
                                      // RingEvent with the tone name goes out on RxBus, and
                                      // doSetRing_success is logged.
                                      if (value.getRes() == 1) {
                                          final PromptDialog.Builder builder = new PromptDialog.Builder(context);
                                          builder.setTitle("最亲爱的VIP会员");
                                          // The shown count is a random double from 0.0 up to 1.0
                                          // formatted with one decimal, for example 0.37 gives
                                          // "0.4w" and 0.97 gives "1.0w"; it is not read from any
                                          // data.
                                          builder.setContent(Html.fromHtml("您的彩铃设置成功，12小时内生效哦！<br>独乐乐不如众乐乐，已经有<font color='#FF3C4B'>" + String.format("%.1f", new Random().nextDouble()) + "w</>人参与了分享，还不快和好友分享一下！"));
                                          builder.setRightText("确认");
                                          RxBus.getInstance().send(new RingEvent(ringName));
                                          LogReportManager.getInstance().reportLog("doSetRing_success");
                                          builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                                              @Override
                                              public void onRightButtonClicked(View v) {
                                                  // Share URL, singer and icon come from SPUtils keys
                                                  // saved elsewhere; the share is logged under
                                                  // click_single_share with ringId and ringName.
                                                  new ShareDialog(context, SPUtils.getStringValue("shareUrl"), ringName, SPUtils.getStringValue("shareSonger"), SPUtils.getStringValue("shareIcon"), "", ringId, "click_single_share", LogReportManager.getContent("", ringId, ringName, "", "", "")).show();
                                              }
                                          });
                                          builder.build().show();
                                      } else if (value.getRes() == 1003) { //不支持.
                                          LogReportManager.getInstance().reportLog("doSetRing_fail");
                                          UIUtils.showToast(R.string.set_crbt_buzhichi);
                                      } else if (value.getRes() == 1004) {
                                          LogReportManager.getInstance().reportLog("doSetRing_fail");
                                          UIUtils.showToast(R.string.set_crbt_dgsb);
                                      } else if (value.getRes() == 1006) { //内容审核中

                                          LogReportManager.getInstance().reportLog("doSetRing_fail");
                                          UIUtils.showToast(R.string.set_crbt_shenhe);
                                      } else if (value.getRes() == 1007) {

                                          LogReportManager.getInstance().reportLog("doSetRing_fail");
                                          UIUtils.showToast(R.string.set_crbt_lygq);
                                      } else if (value.getRes() == 1008) {//不存在
                                          LogReportManager.getInstance().reportLog("doSetRing_fail");
                                          UIUtils.showToast(R.string.set_crbt_bcz);
                                      } else {
                                          LogReportManager.getInstance().reportLog("doSetRing_fail");
                                          showSetCrbtFailDialog(context);
                                      }

                                  }

                                  @Override
                                  public void onError(Throwable e) {
                                      // Any error, including a network failure, ends in the
                                      // failure dialog below.
                                      LogUtil.e("====>setCrbt onError  e=" + e + "thread=" + Thread.currentThread().getName());
                                      if (TextUtils.isEmpty(e.getMessage())) {
                                          UIUtils.getString(R.string.set_crbt_fail);
                                      }
                                      showSetCrbtFailDialog(context);
                                      LogUtil.e("====>setCrbt thread=" + Thread.currentThread().getName());
                                      // The isShowing test avoids cancelling a dialog that has
                                      // already been closed.
                                      if (mProgressDialog.isShowing()) {
                                          mProgressDialog.cancel();
                                      }
                                  }

                                  @Override
                                  public void onComplete() {
                                      LogUtil.e("====>setCrbt onComplete ");
                                      // Success and every failure code end here too, so the
                                      // progress dialog closes whatever the result was.
                                      if (mProgressDialog.isShowing()) {
                                          mProgressDialog.cancel();
                                      }
                                  }
                              }
                , SetCRBT.Params.params(phone, ringId, setType));
    }

    /**
     * 设置彩铃失败
     */
    private static void showSetCrbtFailDialog(final Context context) {
        // Static helper with a fixed title, a three-reason message and one right button; it needs
        // only a context that can show a dialog.
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setTitle("sorry ~亲，彩铃设置失败咯");
        builder.setContent("可能是因为：\n1. 网络连接超时，请稍后再试~\n2. 您的彩铃铃音库已满，请登录个人中心进行删除~\n3.您还未开通彩铃功能，请详询本地运营商。");
        builder.setOnlyShowRightButton(true);
        builder.setRightText("朕知道了");
        builder.build().show();
    }

    /*
     *下载铃声1.设置铃声
     * */
    public void downloadRing(final Context context, String songId, final String name, String ringType, final int setType, final boolean edit) {
        //目录路径
        final String dir = FileManager.getInstance().getMusicPath();
        // The file is always named name plus ".mp3" in the music folder, so a second call with the
        // same name reuses the earlier download without a network request.
        final File file = new File(dir, name + ".mp3");
        if (file.exists()) {
            if (edit) {
                // Files under 10 * 1024 = 10240 bytes are refused for editing with a toast; a
                // 9000-byte file fails and a 20000-byte file opens the editor.
                if (file.length() < 10 * 1024) {
                    Toast.makeText(context, "选择失败，换一首试试吧!", Toast.LENGTH_LONG).show();
                } else {
                    // Uri.parse on a plain path gives a URI with no scheme; EditRingActivity
                    // receives it as the intent data.
                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.toString()));
                    intent.setClass(context, EditRingActivity.class);
                    context.startActivity(intent);
                }
            } else {
                // When not editing, an existing file is set directly with the given setType.
                setRingtone(file, context, setType);
            }
        } else {
            // The progress dialog is closed in downFile's onAfter or in the failure callbacks
            // below.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(UIUtils.getString(R.string.loading_data));
            progressDialog.show();
            // Uses the logged-in user's mobile from getUserEntity(false) rather than a phone
            // argument.
            String mobile = UserManager.getInstance().getUserEntity(false).getMobile();
            // The WebJsAPI download route is used only when the logged-in user's mobile is type 2
            // and the ringType argument is the string "1". Otherwise the URL comes from
            // GetFileUrlList.
            if (PhoneNumberCheck.getInstance().getPhoneType(mobile) == 2 && ringType.equals("1")) {
                //查询文件url
                WebJsAPI.getInstance(context).requestToDownRinging(mobile, songId, new WebJsAPI.WebJsCallBack() {
                    @Override
                    public void onResult(MobBizOperateResultEntity result) {
                        // Code 1 carries a download URL; any other code closes the dialog and
                        // shows the message from the result.
                        if (result.getCode() == 1) {
                            downFile(result.getData().getDownUrl(), dir, name, context, edit, setType, progressDialog);
                        } else {
                            progressDialog.dismiss();
                            UIUtils.showToast(result.getMsg());
                        }
                    }
                });
            } else {
                new GetFileUrlList().execute(new DisposableObserver<DataEntity<FileUrlEntity>>() {
                                                 @Override
                                                 public void onNext(DataEntity<FileUrlEntity> dataDataEntity) {
                                                     // Downloads from the URL of the first entry in the
                                                     // returned list.
                                                     downFile(dataDataEntity.getList().get(0).getUrl(), dir, name, context, edit, setType, progressDialog);
                                                 }

                                                 @Override
                                                 public void onError(Throwable e) {
                                                     // On failure the dialog closes and a "set failed"
                                                     // toast is shown; no download starts.
                                                     progressDialog.dismiss();
                                                     UIUtils.showToast("设置失败,换一首试试");
                                                 }

                                                 // Left empty because downFile's onAfter closes the
                                                 // progress dialog.
                                                 @Override
                                                 public void onComplete() {

                                                 }
                                             }
                        , GetFileUrlList.Params.params(1, songId));
            }
        }
    }

    //文件下载
    public void downFile(String url, final String dir, final String name, final Context context, final boolean edit, final int setType, final ProgressDialog progressDialog) {
        // FileCallBack writes the response to dir/name.mp3, the same path downloadRing checks, so
        // later calls find the file.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, name + ".mp3") {
            @Override
            public void inProgress(float progress, long total, int id) {
                // Only forwards to the base class; no progress is shown.
                super.inProgress(progress, total, id);
            }

            @Override
            public void onBefore(Request request, int id) {
                // Only forwards to the base class.
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                // The follow-up work is done here, not in the empty onResponse; the file is
                // rebuilt from dir and name and checked with exists before use.
                super.onAfter(id);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                File file = new File(dir, name + ".mp3");
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                if (file.exists()) {
                    // Same choice as in downloadRing: edit opens EditRingActivity, otherwise
                    // setRingtone runs with setType; the 10 KB size check is not applied here.
                    if (edit) {
                        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.toString()));
                        intent.setClass(context, EditRingActivity.class);
                        context.startActivity(intent);
                    } else {
                        setRingtone(file, context, setType);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The toast wording depends on whether the download was for editing or for
                // setting.
                if (edit) {
                    UIUtils.showToast("铃声导出失败,换一首试试");
                } else {
                    UIUtils.showToast("设置失败,换一首试试");
                }
            }

            @Override
            public void onResponse(File response, int id) {

            }
        });
    }

    /*
     *删除彩铃
     * */
    public void deleteCrbt(Context context, List<RingEntity> list, RingEntity mRing, String mPhone, int position) {
        // Only delegates; the confirm dialog and the request live in showDeleteCrbtDialog.
        showDeleteCrbtDialog(context, list, mRing, mPhone, position);
    }


    private void showDeleteCrbtDialog(Context context, List<RingEntity> list, RingEntity mRing, String mPhone, int position) {
        // Picks springid for phone type 2 and ringid otherwise, as the set flows do.
        String ringId = PhoneNumberCheck.getInstance().getPhoneType(mPhone) == 2 ? mRing.getSpringid() : mRing.getRingid();
        // Only emptiness is checked here; an empty ID shows the toast and no dialog opens.
        if (!checkRingId(ringId))
            return;
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent(R.string.delete_crbt_ask);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View v) {
                // Created only after the user confirms, so declining never shows a progress
                // dialog.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                // Success is handled in onComplete; onNext ignores the response.
                new DeleteCrbtSetting().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the error message matches the fixed text, that text is shown first,
                        // and the generic "delete failed" toast below follows it anyway.
                        if (e!=null){
                            String msg = e.getMessage();
                            if (!TextUtils.isEmpty(msg)){
                                if (msg.equals("系统赠送铃音不能被删除")){
                                    UIUtils.showToast("系统赠送铃音不能被删除");
                                }
                            }
                        }
                        // Cancels only when still showing, the same guard onComplete uses.
                        if (dialog!=null&& dialog.isShowing()){
                            dialog.cancel();
                        }
                        UIUtils.showToast("删除失败");
                    }

                    @Override
                    public void onComplete() {
                        if (dialog!=null&& dialog.isShowing()){
                            dialog.cancel();
                        }
                        UIUtils.showToast("删除成功");
                        // Removes the entry from the caller's list, so position must still point
                        // at the deleted ring; the CtbtEvent class object, not an instance, is
                        // sent on RxBus.
                        list.remove(position);
                        RxBus.getInstance().send(CtbtEvent.class);
                    }
                }, DeleteCrbtSetting.Params.params(mPhone, ringId));
            }
        });
        builder.build().show();
    }


    /*
     * 1.设置铃声
     * */
    public void setRingtone(File file, Context context, int type) {
        // From API 23 on, writing system settings needs the user's grant; without it the settings
        // screen for this package opens and nothing is set, so the caller must run again after the
        // grant. Below 23 no check is made.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                RingHistoryDao dao = new RingHistoryDao(context);
                // The path is added to ring history before setRing runs, so it is recorded even
                // when setRing later fails.
                dao.insert(file.toString());
                setRing(context, type, file.toString(), file.getName());
            }
        } else {
            RingHistoryDao dao = new RingHistoryDao(context);
            dao.insert(file.toString());
            // Same steps as the granted branch above.
            setRing(context, type, file.toString(), file.getName());
        }
    }

    /**
     * Only reports whether a file exists at the path; not used by the flows shown here.
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /*
     * 1.设置铃声
     * */
    public static void setRing(Context context, int type, String path, String name) {
        // One MediaStore row is written with the ringtone, notification, alarm and music flags all
        // true, whatever type is asked for; type only decides which default is changed below.
        File sdfile = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // getContentUriForPath picks the internal or external audio table from the path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile
                .getAbsolutePath());

        Uri newUri = null;
        try {
            // 先查询是不是数据里面已经存在了
            Cursor cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path},
                    null);

            // The found _ID is only logged; the delete below works by path, not by this ID.
            String deleteId = "";
            if (cursor.moveToFirst()) {
                deleteId = cursor.getString(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
            }

            // 已经存在的记录先删除再重新插入
            LogUtil.e("deleteId" + deleteId);
            // The old row for this path is deleted before insert so the insert makes a fresh row
            // and returns a new URI for the default setting.
            context.getContentResolver()
                    .delete(uri,
                            MediaStore.MediaColumns.DATA + "=?",
                            new String[]{sdfile.getAbsolutePath()});
            newUri = context.getContentResolver().insert(uri, values);
            // Scans the whole external storage root, not just the file, with no callback.
            MediaScannerConnection.scanFile(context,
                    new String[]{Environment.getExternalStorageDirectory()
                            .getAbsolutePath()}, null, null);
        } catch (Exception e) {
            // Any failure in query, delete or insert is only printed; newUri stays null and the
            // method ends without a toast.
            e.printStackTrace();
        }

        if (newUri != null) {
            // Type 1 sets the ringtone, 2 the notification sound and 4 the alarm; any other value,
            // such as 3, leaves the row written but changes no default and shows nothing.
            switch (type) {
                case 1:
                    // 来电铃声
                    try {
                        // On success the name is saved under the "RINGTONE" key and a RingoneEvent
                        // carrying the name is posted on RxBus.
                        RingtoneManager.setActualDefaultRingtoneUri(context,
                                RingtoneManager.TYPE_RINGTONE, newUri);
                        Toast.makeText(context.getApplicationContext(),
                                "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.putStringValue("RINGTONE", name);
                        RxBus.getInstance().send(new RingoneEvent(name));
                        break;
                    } catch (UnsupportedOperationException e) {
                        // UnsupportedOperationException from RingtoneManager becomes a "format not
                        // supported" toast; no value is saved.
                        UIUtils.showToast("设置失败,该格式铃声不支持此功能");
                        break;
                    }
                case 2:
                    // 通知铃声
                    try {
                        // Example: type 2 goes to TYPE_NOTIFICATION and stores the name under
                        // "NOTIFICATION".
                        RingtoneManager.setActualDefaultRingtoneUri(context,
                                RingtoneManager.TYPE_NOTIFICATION, newUri);
                        Toast.makeText(context.getApplicationContext(),
                                "设置通知铃声成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.putStringValue("NOTIFICATION", name);
                        RxBus.getInstance().send(new RingoneEvent(name));
                        break;
                    } catch (UnsupportedOperationException e) {
                        UIUtils.showToast("设置失败,该格式铃声不支持此功能");
                        break;
                    }
                case 4:
                    try {
                        // Type 4 stores the name under "ALARM" and posts the same RingoneEvent.
                        RingtoneManager.setActualDefaultRingtoneUri(context,
                                RingtoneManager.TYPE_ALARM, newUri);
                        Toast.makeText(context.getApplicationContext(),
                                "设置闹钟铃声成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.putStringValue("ALARM", name);
                        RxBus.getInstance().send(new RingoneEvent(name));
                        break;
                    } catch (UnsupportedOperationException e) {
                        // Same toast as the other types when the alarm default cannot be set.
                        UIUtils.showToast("设置失败,该格式铃声不支持此功能");
                    }
            }
        }
    }

}
