/*
 * Unsubscribes the user after SMS verification. createContentView builds a LoginHolder with login
 * type 6 and prefills it with the phone from the intent. initView2 registers the page on EventBus,
 * and onOpenEvent handles events on the main thread. On success, the returned order state replaces
 * the one cached in UserManager, a toast confirms, and the page closes. On failure, a toast shows
 * the error and the page stays open for a retry. onDestroy unregisters the page and disposes the
 * last request.
 */
package com.prinedor.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.prinedor.R;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginHolder;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.RequestUnsubscribe;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 退订页: the phone (extra "type") is verified by SMS code in LoginHolder's unsubscribe mode
 * (data 3), whose OpenEvent of type 4 starts RequestUnsubscribe (unsubscribe_ringset_order).
 */
public class UnsubscribeActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private String phone;
    /**
     * Kept so onDestroy can dispose an in-flight request. Each accepted event replaces it with a
     * new instance, so only the most recent request is disposed there.
     */
    private RequestUnsubscribe requestUnsubscribe;

    @Override
    protected void getIntentData() {
        // May be null. The holder then gets no prefilled phone, and the unsubscribe request is
        // built with null.
        phone = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView2() {
        // Unregistered in onDestroy. Without this registration onOpenEvent is never called.
        EventBus.getDefault().register(this);
        titleText.setText(R.string.unsubscribe_title);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.btn_back);
        leftIcon.setOnClickListener(this);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createContentView() {
        FrameLayout frameLayout = new FrameLayout(this);
        View holderView = View.inflate(this, R.layout.holder_login_view, null);
        frameLayout.addView(holderView);
        LoginHolder loginHolder = new LoginHolder(holderView);
        loginHolder.setLoginType(6);
        loginHolder.setData(3);
        if (phone != null) {
            loginHolder.setPhone(phone);
        }
        return frameLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        // Every other OpenEvent type on the bus is ignored here, such as type 12 posted after a
        // nickname change.
        if (openEvent.getOperateType() != 4) return;
        requestUnsubscribe = new RequestUnsubscribe();
        requestUnsubscribe.execute(new DisposableObserver<OrderStateEntity>() {
            @Override
            public void onNext(OrderStateEntity orderStateEntity) {
                UserManager.getInstance().setOrderStateEntity(orderStateEntity);
                UIUtils.showToast(R.string.unsubscribe_success);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Falls back to the localized failure text when the throwable has no message. The
                // page stays open so the user can try again.
                UIUtils.showToast(e.getMessage() == null ? UIUtils.getString(R.string.unsubscribe_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, RequestUnsubscribe.Params.params(phone));
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrLayout) {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon gets this listener in this class. Checking its id keeps any other
        // click from closing the page.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestUnsubscribe != null) {
            requestUnsubscribe.dispose();
        }
    }
}
