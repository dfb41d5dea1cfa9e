/*
 * Shows the "mine" page as two stacked pairs of holder views: a login or logged-in header, and a
 * non-VIP or VIP content area. It shows one of each pair depending on what UserManager reports
 * about the current user. A fresh user-state check can start from view creation, pull-to-refresh,
 * the fragment being un-hidden, or an OpenEvent with operate type 5, and each start goes through
 * checkUserState. For phone type 2 that method first waits for two CheckWebJsState checks, then
 * runs the CheckUserState use case, and a completed run calls updatePage to pick the views again.
 * Showing the VIP content also loads the user's list through GetCrbtList. EventBus registration in
 * onCreateView is paired with unregistering in onDestroyView.
 */
package com.prinedor.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginHolder;
import com.prinedor.holder.mine.LoginedHolder;
import com.prinedor.holder.mine.NonVIPContentHolder;
import com.prinedor.holder.mine.VIPContentHolder;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.activity.SettingActivity;
import com.prinedor.ui.view.listview.UserCrbtListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.GetCrbtList;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Time in milliseconds when onHiddenChanged last started a state check. It starts at 0, so the
     * first un-hide after creation always passes the 5-second test.
     */
    private long lastTime;//记录上一次获取时间
    private ImageView iv_back;
    private FrameLayout fl_header;
    private FrameLayout fl_content;
    private LoginHolder loginHolder;
    private LoginedHolder loginedHolder;
    private NonVIPContentHolder nonVIPContentHolder;
    private VIPContentHolder vipContentHolder;
    private UserCrbtListView lv_crbt_list;
    private ImageView iv_setting;
    /**
     * Cached mobile number, set by loadData and updatePage. canDoRefresh uses it to gate
     * pull-to-refresh, and getCrbtList uses it to build its request type.
     */
    private String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // greenrobot EventBus throws if the same subscriber registers twice, so this must stay
        // paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The use case is created lazily in checkUserState(), so it is null if no check ever ran.
        if (checkUserState != null) {
            checkUserState.dispose();
        }
    }

    @Override
    protected void loadData() {
        // Falls back to an empty default, so pull-to-refresh stays blocked until a number is
        // known. The page is marked successful at once, and the real content is chosen in
        // createContentView.
        phone = SPUtils.getPhone("");
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onPullRefresh(PtrFrameLayout frame) {
        // Passing the frame makes every outcome of the check end the refresh animation through
        // frame.refreshComplete().
        checkUserState(frame);
    }

    @Override
    protected void retryLoad() {

    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(getActivity(), R.layout.frag_mine, null);
        iv_back = findView(contentView, R.id.iv_back);
        fl_header = findView(contentView, R.id.fl_header);
        fl_content = findView(contentView, R.id.fl_content);
        iv_setting = findView(contentView, R.id.iv_setting);
        PtrClassicFrameLayout ptrFrameLayout = findView(contentView, R.id.ptr_refresh);
        setupPtrLayout(ptrFrameLayout, null);

        iv_setting.setOnClickListener(this);

        // All four holders are inflated and added here once. The show* methods only toggle
        // visibility, so all four must exist before updatePage runs below.
        View loginView = View.inflate(getActivity(), R.layout.holder_login_view, null);
        loginHolder = new LoginHolder(loginView);
        loginHolder.setData(0);
        fl_header.addView(loginView);

        View loginedView = View.inflate(getActivity(), R.layout.holder_logined_view, null);
        loginedHolder = new LoginedHolder(loginedView, getActivity());
        fl_header.addView(loginedView);

        View nonVIPView = View.inflate(getActivity(), R.layout.holder_non_vip_content_view, null);
        nonVIPContentHolder = new NonVIPContentHolder(nonVIPView);
        fl_content.addView(nonVIPView);

        View vipView = View.inflate(getActivity(), R.layout.holder_vip_content_view, null);
        vipContentHolder = new VIPContentHolder(vipView);
        lv_crbt_list = findView(vipView, R.id.lv_crbt_list);
        fl_content.addView(vipView);
        // Renders from cached state first. A server check follows only when isAvaliableUser(false)
        // is true.
        updatePage();
        if (UserManager.getInstance().isAvaliableUser(false)) {
            checkUserState(null);
        }
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The viewCreated flag keeps updatePage from touching holders that do not exist yet.
        // Checks are throttled to one per 5 seconds: with lastTime 7000, an un-hide at 10000 gives
        // a difference of 3000 and is skipped, while one at 13000 gives 6000, runs, and stores
        // 13000.
        if (!hidden && viewCreated && UserManager.getInstance().isAvaliableUser(true)) {
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - lastTime) > 5 * 1000) {
                lastTime = currentTimeMillis;
                checkUserState(null);
            }
        }
    }

    /**
     * Shows the VIP or non-VIP logged-in layout only for an available user with a non-empty
     * mobile; every other case falls back to the login layout. As a side effect it refreshes the
     * cached phone.
     */
    private void updatePage() {
        if (UserManager.getInstance().isAvaliableUser(true)) {
            UserEntity userEntity = UserManager.getInstance().getUserEntity(true);
            phone = userEntity.getMobile();
            LogUtil.e("mine===>updatePage");
            if (TextUtils.isEmpty(phone)) {
                showLoginView();
            } else {
                if (UserManager.getInstance().isVIP()) {
                    showLoginedVIPView();
                } else {
                    showLoginedNonVIPView();
                }
            }
        } else {
            showLoginView();
        }
    }

    private void showLoginView() {
        // 未登录
        LogUtil.e("mine===>showLoginView");
        // Every show* method sets all four visibilities explicitly, so the result never depends on
        // which layout was shown before.
        vipContentHolder.getContentView().setVisibility(View.GONE);
        loginedHolder.getContentView().setVisibility(View.GONE);
        loginHolder.getContentView().setVisibility(View.VISIBLE);
        nonVIPContentHolder.getContentView().setVisibility(View.VISIBLE);
    }

    private void showLoginedNonVIPView() {
        // 已登录非VIP
        LogUtil.e("mine===>showLoginedNonVIPView");
        vipContentHolder.getContentView().setVisibility(View.GONE);
        loginHolder.getContentView().setVisibility(View.GONE);
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        nonVIPContentHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(false);
        // Only for phone type 2, the status text depends on the web view's init state: -4 shows
        // the plain non-VIP string, and any other value shows a "fetching membership state"
        // message.
        if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2) {
            int initState = WebJsAPI.getInstance(null).getWebViewInitState();
            if (initState == -4) {
                loginedHolder.setVIPStateText(UIUtils.getString(R.string.nonvip), LoginedHolder.notVip);
            } else {
                loginedHolder.setVIPStateText("会员状态获取中……", LoginedHolder.notVip);
            }
        }
    }


    private void showLoginedVIPView() {
        // 登录VIP用户
        LogUtil.e("mine===>showLoginedVIPView");
        loginHolder.getContentView().setVisibility(View.GONE);
        nonVIPContentHolder.getContentView().setVisibility(View.GONE);
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        vipContentHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(true);
        // The list is requested again each time the VIP layout is shown, including after every
        // completed state check.
        getCrbtList();
    }

    /**
     * Created in operate types 0 and 2 of onOpenEvent and cancelled in types 1 and 3, which
     * assumes an earlier 0 or 2 event assigned it.
     */
    private ProgressDialog dialog;
    /**
     * A single use-case instance is reused across checks and disposed in onDestroyView.
     */
    private CheckUserState checkUserState;

    /**
     * Delivered on the main thread, so the dialog and view changes can run directly. Operate types
     * 0 and 2 show progress and, when the page type is 0, open OpenBizActivity. Types 1 and 3
     * close the dialog and re-render, type 5 re-checks state, and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(final OpenEvent event) {
        LogUtil.e("onOpenEvent==" + event);
        switch (event.getOperateType()) {
            case 0:
            case 2:
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                if (event.getPageType() == 0) {
                    OpenBizActivity.startActivity(getActivity(), event.getPhone(), event.getOperateType(), 0, event.getLoginType(), 32, "");
                }
                break;
            case 1:
            case 3:
                dialog.cancel();
                updatePage();
                break;
            case 5:
                checkUserState(null);
                break;
        }
    }

    private void getCrbtList() {
        LogUtil.e("mine===>getCrbtList");
        new GetCrbtList().execute(new DisposableObserver<RingListDataEntity>() {
            @Override
            public void onNext(final RingListDataEntity value) {
                LogUtil.e("mine===>getCrbtList onNext value=" + value);
                // The result is posted to the main thread before touching the holder, because
                // onNext is not guaranteed to arrive on it.
                if (vipContentHolder != null) {
                    UIUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            vipContentHolder.setData(value.getList());
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("mine===>getCrbtList onError e=" + e);
            }

            @Override
            public void onComplete() {
                LogUtil.e("mine===>getCrbtList onComplete=");
            }
        }, GetCrbtList.Params.params(PhoneNumberCheck.getInstance().getPhoneType(phone)));
    }

    @Override
    public void onClick(View v) {
        // Only the settings icon registers this listener.
        switch (v.getId()) {
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }


    /**
     * Takes the mobile number from getUserEntity(false). For phone type 2 it runs checkInitState,
     * then checkLoadState inside its ready callback, and calls executeCheckUserState only when
     * both report ready. A failure at either step just ends the refresh animation. Other phone
     * types go straight to execution.
     */
    public void checkUserState(final PtrFrameLayout frame) {
        final UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        LogUtil.e("====>checkUserState userEntity=" + userEntity);
        if (checkUserState == null) {
            checkUserState = new CheckUserState();
        }
        if (PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile()) == 2) {
            new CheckWebJsState() {
                @Override
                protected void onStateReady() {
                    CheckWebJsState ringCollectWrap = new CheckWebJsState() {

                        @Override
                        protected void onStateReady() {
                            executeCheckUserState(frame, userEntity);
                        }

                        @Override
                        protected void onStateFailed() {
                            if (frame != null) {
                                frame.refreshComplete();
                            }
                        }
                    };
                    ringCollectWrap.checkLoadState(getActivity());
                }

                @Override
                protected void onStateFailed() {
                    if (frame != null) {
                        frame.refreshComplete();
                    }
                }
            }.checkInitState(getActivity(), false);

        } else {
            executeCheckUserState(frame, userEntity);
        }
    }

    private void executeCheckUserState(final PtrFrameLayout frame, final UserEntity userEntity) {
        LogUtil.e("====>executeCheckUserState userEntity=" + userEntity);
        // onNext only logs. onComplete ends the refresh and calls updatePage, while onError ends
        // the refresh without re-rendering, so the page keeps its previous layout.
        checkUserState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("====>executeCheckUserState onNext value=" + value);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e=" + e);
                if (frame != null) {
                    frame.refreshComplete();
                }
            }

            @Override
            public void onComplete() {
                if (frame != null) {
                    frame.refreshComplete();
                }
                LogUtil.e("====>executeCheckUserState onComplete  phone=" + userEntity.getMobile());
                updatePage();
            }
        }, CheckUserState.Params.params(userEntity.getMobile(), 0, WebJsAPI.getInstance(getActivity())));
    }


    @Override
    protected boolean canDoRefresh(PtrFrameLayout frame, View content, View header, CustomPtrHandler defHandler) {
        // Pull-to-refresh needs both a known phone number and the base class's own scroll test.
        return !TextUtils.isEmpty(phone) && super.canDoRefresh(frame, content, header, defHandler);
    }


}
