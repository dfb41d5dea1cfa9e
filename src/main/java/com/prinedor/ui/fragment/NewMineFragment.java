package com.prinedor.ui.fragment;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.db.dao.MsgEntityDao;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginedHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.FeedBackActvity;
import com.prinedor.ui.activity.HelpActivity;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.MessageActivity;
import com.prinedor.ui.activity.MyDiyActivity;
import com.prinedor.ui.activity.MyRingActivity;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.activity.SettingActivity;
import com.prinedor.ui.activity.UserlikeFragment;
import com.prinedor.ui.view.ImageViewPoint;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.GetMsgData;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMineFragment extends BaseFragment implements View.OnClickListener,
        IBaseLoadRefreshAndMoreDataView<List<MsgEntity>> {

    private RelativeLayout rl_setting;
    private RelativeLayout rl_like;
    private ImageView iv_back;
    private FrameLayout fl_content;
    private RelativeLayout rl_ring_tong;
    private RelativeLayout rl_ring;
    private RelativeLayout rl_help;
    private RelativeLayout rl_feedback;
    private TextView tv_system_ring;
    private ImageViewPoint iv_msg;
    private RelativeLayout rl_alarm;
    private TextView tv_alarm;
    private RelativeLayout rl_diy;
    private View fake_status_bar;
    private RelativeLayout rl_sms;
    private TextView tv_sms;
    private ProgressDialog dialog;
    private LoginedHolder loginedHolder;
    private CheckUserState checkUserState;
    private long lastTime;
    private String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void retryLoad() {
        if (UserManager.getInstance().isLogin()) {
            List<MsgEntity> list = DBManager.getInstance().getDaoSession(false).getMsgEntityDao().queryBuilder().build().list();
            if (list == null || list.size() == 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                boolean isRead = list.get(i).getIsRead();
                if (!isRead) {
                    iv_msg.setRedPoint(true);
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (checkUserState != null) {
            checkUserState.dispose();
        }
    }

    @Override
    protected void loadData() {
        phone = SPUtils.getPhone("");
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onPullRefresh(PtrFrameLayout frame) {
        checkUserState(frame);
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(getActivity(), R.layout.frag_new_mine, null);
        iv_back = (ImageView) findView(contentView, R.id.iv_back);
        fl_content = (FrameLayout) findView(contentView, R.id.fl_content);
        iv_msg = (ImageViewPoint) findView(contentView, R.id.iv_msg);
        iv_msg.setBackground(R.drawable.icon_msg);
        rl_ring = (RelativeLayout) findView(contentView, R.id.rl_ring);
        rl_ring_tong = (RelativeLayout) findView(contentView, R.id.rl_ring_tong);
        rl_like = (RelativeLayout) findView(contentView, R.id.rl_like);
        rl_setting = (RelativeLayout) findView(contentView, R.id.rl_setting);
        rl_feedback = (RelativeLayout) findView(contentView, R.id.rl_feedback);
        rl_help = (RelativeLayout) findView(contentView, R.id.rl_help);

        tv_system_ring = (TextView) findView(contentView, R.id.tv_system_ring);
        rl_alarm = (RelativeLayout) findView(contentView, R.id.rl_alarm);
        tv_alarm = (TextView) findView(contentView, R.id.tv_alarm);

        rl_diy = (RelativeLayout) findView(contentView, R.id.rl_diy);
        fake_status_bar = findView(contentView, R.id.fake_status_bar);
        rl_sms = (RelativeLayout) findView(contentView, R.id.rl_sms);
        tv_sms = (TextView) findView(contentView, R.id.tv_sms);
        setupPtrLayout((PtrClassicFrameLayout) findView(contentView, R.id.ptr_refresh), null);

        View logined = View.inflate(getActivity(), R.layout.holder_logininfo, null);
        loginedHolder = new LoginedHolder(logined, getActivity());
        fl_content.addView(logined);
        iv_msg.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_like.setOnClickListener(this);
        rl_ring_tong.setOnClickListener(this);
        rl_ring.setOnClickListener(this);
        rl_ring_tong.setOnClickListener(this);

        rl_alarm.setOnClickListener(this);
        rl_diy.setOnClickListener(this);
        rl_sms.setOnClickListener(this);

        UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getMobile())) {
            iv_msg.setVisibility(View.VISIBLE);
        }

        updatePage();

        if (UserManager.getInstance().isAvaliableUser(false)) {
            checkUserState(null);
        }
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && viewCreated && UserManager.getInstance().isAvaliableUser(true)) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime > 5000) {
                lastTime = currentTime;
                checkUserState(null);
            }
            String ringtongname = setRingname("RINGTONE");
            tv_system_ring.setText(ringtongname);

            String alarmname = setRingname("ALARM");
            tv_alarm.setText(alarmname);

            String smsname = SPUtils.getStringValue("NOTIFICATION");
            tv_sms.setText(smsname);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        String ringtongname = setRingname("RINGTONE");
        tv_system_ring.setText(ringtongname);

        String alarmname = setRingname("ALARM");
        tv_alarm.setText(alarmname);
        String smsname = SPUtils.getStringValue("NOTIFICATION");
        tv_sms.setText(smsname);
        if (UserManager.getInstance().isLogin()) {
            iv_msg.setVisibility(View.VISIBLE);
        } else {
            iv_msg.setVisibility(View.GONE);
        }
    }

    private void updatePage() {
        if (UserManager.getInstance().isAvaliableUser(true)) {
            phone = UserManager.getInstance().getUserEntity(true).getMobile();
            String nickName = UserManager.getInstance().getUserEntity(true).getNickname();
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(nickName)) {
                showLoginView();
                return;
            }
            boolean vip = UserManager.getInstance().isVIP();
            if (vip) {
                showLoginedVIPView();
            } else {
                showLoginedNonVIPView();
            }
        } else {
            showLoginView();
        }
    }

    private void showLoginView() {
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showLoginedNonVIPView() {
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(true);
        if (TextUtils.isEmpty(phone)) {
            String nickName = UserManager.getInstance().getUserEntity(true).getNickname();
            String picpath = UserManager.getInstance().getUserEntity(true).getPicpath();
            loginedHolder.setTripartiteState(nickName, picpath);
        } else {
            int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
            if (phoneType == 2) {
                int webViewInitState = WebJsAPI.getInstance(null).getWebViewInitState();
                if (webViewInitState == -4) {
                    loginedHolder.setVIPStateText(UIUtils.getString(R.string.nonvip), LoginedHolder.notVip);
                } else {
                    loginedHolder.setVIPStateText("会员状态获取中……", LoginedHolder.notVip);
                }
            }
        }
    }

    private void showLoginedVIPView() {
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onOpenEvent(OpenEvent event) {
        LogUtil.e("onOpenEvent==" + event);
        switch (event.getOperateType()) {
            case 0:
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                if (event.getPageType() == 0 || event.getPageType() == 2) {
                    OpenBizActivity.startActivity(
                            getActivity(),
                            event.getPhone(),
                            event.getOperateType(),
                            event.getPageType(),
                            event.getLoginType(),
                            32,
                            "");
                }
                break;
            case 1:
                if (dialog != null) {
                    dialog.cancel();
                }
                updatePage();
                break;
            case 2:
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                if (event.getPageType() == 0) {
                    OpenBizActivity.startActivity(
                            getActivity(),
                            event.getPhone(),
                            event.getOperateType(),
                            event.getPageType(),
                            event.getLoginType(),
                            32,
                            "");
                }
                break;
            case 3:
                if (dialog != null) {
                    dialog.cancel();
                }
                updatePage();
                break;
            case 5:
                checkUserState(null);
                break;
            case 7:
                updatePage();
                break;
            case 8:
                loginedHolder.setData(true);
                checkUserState(null);
                tripartiteUpdatePage(event);
                break;
            case 9:
                loginedHolder.setData(true);
                checkUserState(null);
                tripartiteUpdatePage(event);
                break;
            case 10:
                List<MsgEntity> list = DBManager.getInstance().getDaoSession(false).getMsgEntityDao()
                        .queryBuilder()
                        .where(MsgEntityDao.Properties.IsRead.eq(false))
                        .build().list();
                if (list.size() == 0) {
                    iv_msg.setRedPoint(false);
                } else {
                    iv_msg.setRedPoint(true);
                }
                break;
            case 12:
                updatePage();
                break;
            default:
                break;
        }
    }

    private void tripartiteUpdatePage(OpenEvent event) {
        loginedHolder.setTripartiteState(event.getNickname(), event.getPicpath());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg:
                intentActivitys(MessageActivity.class);
                LogReportManager.getInstance().reportLog("click_msg_button", "我的页");
                break;
            case R.id.rl_alarm:
                LogReportManager.getInstance().reportLog("click_my_alarm", "我的页");
                Intent intent2 = new Intent(getActivity(), RingFragment.class);
                intent2.putExtra("type", 4);
                startActivity(intent2);
                break;
            case R.id.rl_diy:
                LogReportManager.getInstance().reportLog("click_my_diy", "我的页");
                intentActivitys(MyDiyActivity.class);
                break;
            case R.id.rl_feedback:
                LogReportManager.getInstance().reportLog("click_feedback_button", "我的页");
                intentActivitys(FeedBackActvity.class);
                break;
            case R.id.rl_help:
                intentActivitys(HelpActivity.class);
                LogReportManager.getInstance().reportLog("click_help_button", "我的页");
                break;
            case R.id.rl_like:
                boolean avaliableUser = UserManager.getInstance().isLogin();
                if (!avaliableUser) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("login", "登录");
                    startActivity(intent);
                    LogReportManager.getInstance().reportLog("click_login_button",
                            "登录页", "3");
                    return;
                }
                LogReportManager.getInstance().reportLog("click_my_like", "我的页");
                intentActivitys(UserlikeFragment.class);
                break;
            case R.id.rl_ring:
                LogReportManager.getInstance().reportLog("click_my_crbt", "我的页");
                boolean login = UserManager.getInstance().isLogin();
                if (login) {
                    String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                    if (TextUtils.isEmpty(mobile)) {
                        new BindingDialog(getContext(), 0).show();
                        return;
                    }
                    intentActivitys(MyRingActivity.class);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
                LogReportManager.getInstance().reportLog("click_login_button", "登录页", "2");
                break;
            case R.id.rl_ring_tong:
                Intent intent1 = new Intent(getActivity(), RingFragment.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                LogReportManager.getInstance().reportLog("click_my_ring_tone", "我的页");
                break;
            case R.id.rl_setting:
                LogReportManager.getInstance().reportLog("click_system_settings", "我的页");
                intentActivitys(SettingActivity.class);
                break;
            case R.id.rl_sms:
                Intent intent3 = new Intent(getActivity(), RingFragment.class);
                intent3.putExtra("type", 2);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    public void checkUserState(final PtrFrameLayout ptrLayout) {

        UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        LogUtil.e("====>checkUserState userEntity=" + userEntity);
        if (checkUserState == null) {
            checkUserState = new CheckUserState();
        }
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile());
        if (phoneType == 2) {
            new CheckWebJsState() {
                @Override
                protected void onStateReady() {
                    executeCheckUserState(ptrLayout, userEntity);
                }

                @Override
                protected void onStateFailed() {
                    if (ptrLayout != null) {
                        ptrLayout.refreshComplete();
                    }
                }
            }.checkInitState(getActivity(), false);
        } else {
            executeCheckUserState(ptrLayout, userEntity);
        }

    }

    private void executeCheckUserState(final PtrFrameLayout ptrLayout, final UserEntity userEntity) {
        LogUtil.e("====>executeCheckUserState userEntity=" + userEntity);
        getMessage();
        String phone = userEntity.getMobile();
        if (TextUtils.isEmpty(phone)) {
            UserManager.getInstance().setOrderStateEntity(null);
            UserManager.getInstance().setCrbtStateEntity(null);
            if (ptrLayout != null) {
                ptrLayout.refreshComplete();
            }
        } else {
            checkUserState.execute(new DisposableObserver<Object>() {

                @Override
                public void onNext(Object value) {
                    LogUtil.e("====>executeCheckUserState onNext value=" + value);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e("====>executeCheckUserState onError e=" + e);
                    if (ptrLayout != null) {
                        ptrLayout.refreshComplete();
                    }
                }

                @Override
                public void onComplete() {
                    if (ptrLayout != null) {
                        ptrLayout.refreshComplete();
                    }
                    LogUtil.e("====>executeCheckUserState onComplete  phone=" + userEntity.getMobile());
                    updatePage();
                }
            }, CheckUserState.Params.params(userEntity.getMobile(), 2, WebJsAPI.getInstance(getActivity())));
        }
    }

    public void getMessage() {
        String token = UserManager.getInstance().getUserEntity(true).getUid();
        new GetMsgData().execute(new DisposableObserver<DataEntity<MsgEntity>>() {
            @Override
            public void onNext(DataEntity<MsgEntity> value) {
                List<MsgEntity> list = value.getList();
                MsgEntityDao msgEntityDao = DBManager.getInstance().getDaoSession(false).getMsgEntityDao();
                for (int i = 0; i < list.size(); i++) {
                    MsgEntity msgEntity = list.get(i);
                    List<MsgEntity> list1 = msgEntityDao.queryBuilder().where(MsgEntityDao.Properties.Objid.eq(msgEntity.getObjid())).list();
                    if (list1.size() == 0) {
                        msgEntity.setIsRead(false);
                        DBManager.getInstance().getDaoSession(false).getMsgEntityDao().insertOrReplace(msgEntity);
                        iv_msg.setRedPoint(true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, GetMsgData.Params.params("-1", "-1", GetMsgData.dateTime, token));
    }

    @Override
    protected boolean canDoRefresh(PtrFrameLayout frame, View content, View header, CustomPtrHandler handler) {
        boolean avaliableUser = UserManager.getInstance().isLogin();
        if (!avaliableUser) {
            return false;
        }
        return super.canDoRefresh(frame, content, header, handler);

    }

    public void intentActivitys(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public String setRingname(String name) {
        String ringname = SPUtils.getStringValue(name);
        if (TextUtils.isEmpty(ringname)) {
            ringname = "未知";
        }
        return ringname;
    }

    @Override
    public void refreshDataFail(String msg) {

    }

    @Override
    public void loadMoreDataFail(String msg) {

    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadDataComplete(List<MsgEntity> entityList) {

    }

    @Override
    public void refreshDataComplete(List<MsgEntity> entityList) {

    }

    @Override
    public void loadMoreDataComplete(List<MsgEntity> entityList) {

    }
}
