/*
 * Shows a bottom-anchored action sheet for one ring, with rows for ringtone, alarm, SMS tone, cut,
 * like and share. initViews decides which rows are visible from the isLike mode, the page name,
 * the like-count string and the entity held by RingInfoManager. Each tap in onClick sends a report
 * through LogReportManager first. It then starts a RingManager download, runs the like use case or
 * opens a ShareDialog, and usually closes the sheet. The like path updates the shared entity,
 * broadcasts it on RxBus and passes the new like state to the optional result listener.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * The dialog is the click listener for every row, so all taps go through the single switch in
 * onClick.
 */
public class MoreDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout ll_setring;
    private RelativeLayout ll_like, ll_alarm, ll_cut, ll_sms, ll_share;
    private TextView tv_cancel, tv_like,tv_share;
    /**
     * likeNum arrives as text, and the literal string "null" is treated like an empty value when
     * rows are chosen.
     */
    private String ringId, ringName, likeNum;
    /**
     * Layout resource returned by getLayoutId; every id looked up in initViews must exist in it,
     * or the casts and listener calls fail.
     */
    private int layout;
    /**
     * Mode flag: 0 and 1 are flipped by a successful like. 4 hides the like, share and cut rows
     * and makes the like request use ringId instead of the stored recommendation id.
     */
    private int isLike;
    private String pageName, shareUrl, songer;

    /**
     * Optional; it is only called after a like request succeeds.
     */
    private OnReciveResultListener listener;
    private String ringType;


    /**
     * Values are stored without checks. pageName must not be null, because initViews and onClick
     * call equals on it.
     */
    public MoreDialog(@NonNull Context context, String ringid, String ringName, String pageName, int isLike, String shareUrl, String songer, String ringType, String liknum, int layout) {
        super(context, R.style.open_dialog);
        this.ringId = ringid;
        this.ringName = ringName;
        this.pageName = pageName;
        this.isLike = isLike;
        this.shareUrl = shareUrl;
        this.songer = songer;
        this.ringType = ringType;
        this.layout = layout;
        this.likeNum = liknum;

    }

    @Override
    protected void initViews() {
        ll_setring = (LinearLayout) findView(R.id.ll_setring);
        ll_share = (RelativeLayout) findView(R.id.ll_share);
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        ll_like = (RelativeLayout) findView(R.id.ll_like);
        tv_like = (TextView) findView(R.id.tv_like);
        ll_alarm = (RelativeLayout) findView(R.id.ll_alarm);
        ll_cut = (RelativeLayout) findView(R.id.ll_cut);
        ll_sms = (RelativeLayout) findView(R.id.ll_sms);
        tv_share = (TextView) findView(R.id.tv_share);

        tv_cancel.setOnClickListener(this);
        ll_setring.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_alarm.setOnClickListener(this);
        ll_cut.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
        // The like row and its label both register, so either one reaches the same like case.
        tv_like.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        // In modes 0 and 1 only the "miniPlayer" page shows share, and shows cut only for
        // phone-pay users. The likeNum branch and the final else hide the same four rows.
        if (isLike == 1) {
            if (pageName.equals("miniPlayer")){
                ll_share.setVisibility(View.VISIBLE);
                if (UserManager.getInstance().isPhonePay()) {
                    ll_cut.setVisibility(View.VISIBLE);
                } else {
                    ll_cut.setVisibility(View.GONE);
                }
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
            }else if(!TextUtils.isEmpty(likeNum)&& !likeNum.equals("null")){
                ll_share.setVisibility(View.GONE);
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
            }else {
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
                ll_share.setVisibility(View.GONE);
            }
            ll_like.setVisibility(View.VISIBLE);
            // A nonzero shared count is shown in the label, e.g. likenum 12 gives "已收藏(12)".
            // Hiding cut here lasts only when there is no entity, because the block at the end
            // recomputes it.
            if (RingInfoManager.getInstance().getEntity() != null && RingInfoManager.getInstance().getEntity().getLikenum() != 0) {
                tv_like.setText(String.format("已收藏(%d)", RingInfoManager.getInstance().getEntity().getLikenum()));
                ll_cut.setVisibility(View.GONE);
            }
        } else if (isLike == 0) {
            if (pageName.equals("miniPlayer")){
                ll_share.setVisibility(View.VISIBLE);
                if (UserManager.getInstance().isPhonePay()) {
                    ll_cut.setVisibility(View.VISIBLE);
                } else {
                    ll_cut.setVisibility(View.GONE);
                }
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
            }else if(!TextUtils.isEmpty(likeNum) && !likeNum.equals("null")){
                ll_share.setVisibility(View.GONE);
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
            }else {
                ll_setring.setVisibility(View.GONE);
                ll_alarm.setVisibility(View.GONE);
                ll_sms.setVisibility(View.GONE);
                ll_share.setVisibility(View.GONE);
            }
            if (RingInfoManager.getInstance().getEntity() != null && RingInfoManager.getInstance().getEntity().getLikenum() != 0) {
                tv_like.setText(String.format("收藏(%d)", RingInfoManager.getInstance().getEntity().getLikenum()));
                ll_cut.setVisibility(View.GONE);
            }
            ll_like.setVisibility(View.VISIBLE);
        }else if(isLike==4){
            ll_like.setVisibility(View.GONE);
            ll_share.setVisibility(View.GONE);
            ll_cut.setVisibility(View.GONE);
        }
        // With no shared entity, the cut visibility set above stands. Otherwise the checks below
        // decide it in every mode, including mode 4.
        if(RingInfoManager.getInstance().getEntity()==null){
            return;
        }
        // A zordertype starting with "9" hides cut whatever the payment state; otherwise cut
        // follows isPhonePay.
        if (RingInfoManager.getInstance().getEntity().getCoprinfo()!=null
                &&RingInfoManager.getInstance().getEntity().getCoprinfo().getZordertype().startsWith("9")) {
            ll_cut.setVisibility(View.GONE);
        }else {
            if (UserManager.getInstance().isPhonePay()){
                ll_cut.setVisibility(View.VISIBLE);
            }else {
                ll_cut.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // The width is 95% of the current activity's screen width, e.g. 1080 px gives 1026 px
        // after truncation.
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        windowParams.width = (int) (metrics.widthPixels * 0.95);
        window.setAttributes(windowParams);
    }

    @Override
    protected int getLayoutId() {
        return layout;
    }

    /**
     * Replaces any earlier listener; set it before the user can tap like.
     */
    public void setOnResultListener(OnReciveResultListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setring:
                // The event name depends on whether the page is "我的DIY页". The payload joins id,
                // name and singer with pipes, e.g. "r7|Song|Singer".
                LogReportManager.getInstance().reportLog(
                        (pageName.equals("我的DIY页") ? "click_myDiyset_ring_tone" : "click_set_ring_tone"),
                        pageName, ringId + "|" + ringName + "|" + songer);
                // Passes 1 as the download type; the alarm and cut rows pass 4 and the SMS row
                // passes 2. The sheet is cancelled right after the download starts.
                RingManager.getInstance().downloadRing(this.getContext(), ringId, ringName, ringType,1, false);
                cancel();
                break;
            case R.id.ll_like:
            case R.id.tv_like:
                // The phone number is read before the login check, so getUserEntity(true) runs
                // even for users who are not logged in.
                String phonenumber = UserManager.getInstance().getUserEntity(true).getMobile();
                if (pageName.equals("miniPlayer")){
                    // The miniPlayer report reads ids from the shared entity, so this path expects
                    // RingInfoManager to hold one.
                    LogReportManager.getInstance().reportLog("doLike", pageName, LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, "", RingInfoManager.getInstance().getEntity().getReringid(), RingInfoManager.getInstance().getEntity().getRingid(), ringName).toString());
                }else {
                    LogReportManager.getInstance().reportLog("click_single_like", pageName, ringId + "|" + ringName + "|" + songer);
                }
                // Users who are not logged in are sent to LoginActivity and the sheet closes
                // without sending any request.
                if(UserManager.getInstance().isLogin()==false){
                    Intent intent = new Intent();
                    intent.setClass(this.getContext(), LoginActivity.class);
                    this.getContext().startActivity(intent);
                    this.cancel();
                    return;
                }
                // The requested id is ringId only in mode 4; other modes use the "recommendRingid"
                // value from SPUtils. The last argument is 1 only when isLike is 0, so modes 1 and
                // 4 both send 0.
                new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // Only the liked-singles page gets an EventBus UserlikeRingEvent of type
                        // 2.
                        if (pageName.equals("我的单曲点赞页")) {
                            UserlikeRingEvent eventbus = new UserlikeRingEvent();
                            eventbus.setType(2);
                            EventBus.getDefault().post(eventbus);
                        }

                        // Only 0 counts as not liked here; any other value takes the unlike path.
                        // The shared entity's count moves by one, e.g. 5 becomes 6 on a like;
                        // before anything has played there is no shared entity to update.
                        if (isLike == 0) {
                            AnimationDialog aniDialog = new AnimationDialog(getContext());
                            aniDialog.show();
                            isLike = 1;
                        } else {
                            isLike = 0;
                        }
                        if (RingInfoManager.getInstance().getEntity() != null) {
                            RingInfoManager.getInstance().getEntity().setLikenum(RingInfoManager.getInstance().getEntity().getLikenum() + (isLike == 1 ? 1 : -1));
                            RingInfoManager.getInstance().getEntity().setIslike(isLike);
                            // Play state 5 is set and the manager itself is sent on RxBus, so
                            // subscribers read the updated count and like flag from it.
                            RingInfoManager.getInstance().setPlayState(5);
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }
                        // The listener receives the state after the flip: 1 after a like, 0
                        // otherwise.
                        if (listener != null)
                            listener.onRecivedResult(isLike);

                        // The sheet closes only on success; onError and onComplete do nothing, so
                        // a failed request leaves it open.
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                }, setSingleLikeData.params(isLike == 4 ? ringId : SPUtils.getStringValue("recommendRingid"), phonenumber, isLike == 0 ? 1 : 0));
                break;
            case R.id.ll_alarm:
                LogReportManager.getInstance().reportLog((pageName.equals("我的DIY页") ? "click_myDiyset_alarm" : "click_set_alarm"), pageName, ringId + "|" + ringName + "|" + songer);
                RingManager.getInstance().downloadRing(this.getContext(), ringId, ringName, ringType,4, false);
                cancel();
                break;
            case R.id.ll_cut:
                // The miniPlayer report leaves mvid empty here, unlike the like and share reports.
                if (pageName.equals("miniPlayer")){
                    LogReportManager.getInstance().reportLog("doCut", pageName, LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, "", "", ringId, ringName).toString());
                }else {
                    LogReportManager.getInstance().reportLog((pageName.equals("我的DIY页") ? "click_myDiy_cut" : "click_single_cut"), pageName, ringId + "|" + ringName + "|" + songer);
                }
                // Playback stops before the download, which is the same as the alarm download
                // except for the final true flag.
                PlayerManager.getInstance().stop();
                RingManager.getInstance().downloadRing(this.getContext(), ringId, ringName, ringType,4, true);
                cancel();
                break;
            // On miniPlayer the picture is repicpath when playurl is set. Otherwise it is ringpic,
            // or picpath when ringpic is empty. The return leaves this sheet open under the share
            // dialog.
            case R.id.ll_share:
                if (pageName.equals("miniPlayer")){
                    RingEntity ringEntity = RingInfoManager.getInstance().getEntity();
                    LogReportManager.getInstance().reportLog("doShare", pageName, LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, "", ringEntity.getReringid(),RingInfoManager.getInstance().getEntity().getRingid(), ringName).toString());
                    ShareDialog shareDialog = new ShareDialog(getContext(),
                            shareUrl, ringName, songer,
                            !TextUtils.isEmpty(ringEntity.getPlayurl()) ? ringEntity.getRepicpath() : (TextUtils.isEmpty(ringEntity.getRingpic()) ? ringEntity.getPicpath() : ringEntity.getRingpic())
                            ,pageName, ringId, "click_single_share", LogReportManager.getContent("", ringId, ringName, songer, "", ""));
                    shareDialog.show();
                    return;
                }else {
                    LogReportManager.getInstance().reportLog("click_single_share", pageName, ringId + "|" + ringName + "|" + songer);
                }
                // Other pages open the share dialog with an empty picture and then dismiss this
                // sheet.
                new ShareDialog(getContext(),
                        shareUrl, ringName, songer, "", pageName, ringId, "click_single_share", LogReportManager.getContent("", ringId, ringName, songer, "", "")).show();
                dismiss();
                break;
            case R.id.ll_sms:
                // The SMS row reports the same event names as the ringtone row; only the download
                // type differs.
                LogReportManager.getInstance().reportLog((pageName.equals("我的DIY页") ? "click_myDiyset_ring_tone" : "click_set_ring_tone"), pageName, ringId + "|" + ringName + "|" + songer);
               RingManager.getInstance().downloadRing(this.getContext(), ringId, ringName,ringType, 2,false);
                cancel();
                break;
            case R.id.tv_cancel:
                cancel();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Dialog.onTouchEvent receives touches that no view consumed, so lifting a finger outside
        // the rows dismisses the sheet.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Gets the like state after a successful toggle, either 1 or 0.
     */
    public interface OnReciveResultListener
    {
        void onRecivedResult(int isLike);
    }

}
