/*
 * Receives WeChat SDK responses by intent. For payment responses it reports statistics, tells the
 * server whether the order succeeded or was cancelled, then refreshes the user's state before
 * closing. onCreate and onNewIntent both pass the current intent to the IWXAPI, which calls
 * onResp. updateOrder runs UpdateThirdPartyOrder and, depending on the returned state, calls
 * executeCheckUserState; when that completes with type 1, the shared PayResultEvent is posted on
 * RxBus and the activity finishes. The PayResultEvent, RingInfoManager and UserManager singletons
 * carry the serial number, ring details and mobile number between these steps.
 */
package com.prinedor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.UpdataOrderInfo;
import com.prinedor.event.PayResultEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.UpdateThirdPartyOrder;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.observers.DisposableObserver;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent pointing at the newest intent when an existing instance is
		// reused for a later callback.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //统计上报
		    LogReportManager.getInstance().reportLog("open_wechat_pay");
			// errCode 0 is success. This branch does not finish the activity; updateOrder's
			// callbacks do.
			if(resp.errCode == 0){
				//统计上报
                RingEntity entity = RingInfoManager.getInstance().getEntity();
                updateOrder(PayResultEvent.getInstance().getSerialnum(),1);
                // The page label is the membership-upgrade page when the ring entity has no name,
                // otherwise the ring-setting page.
                LogReportManager.getInstance().reportLog("open_success",
                        TextUtils.isEmpty(entity.getName()) ?"升级会员页":"设铃页",
                        entity.getRingid()+"|"+entity.getName()+"|"+entity.getSonger()
                                +"|"+ OpenRingInfoManager.getInstance().getVid(),
                        PayResultEvent.getInstance().getNum() + "",
                        UserManager.getInstance().getUserEntity(true).getMobile(),
                        "wechatPay");
			}else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				//被用户取消
				//统计上报
                LogReportManager.getInstance().reportLog("cancel_wechatpay");
                if (!TextUtils.isEmpty(resp.errStr)){
                    UIUtils.showToast(resp.errStr);
                }
                // A cancel still updates the server with type -1 and then finishes at once. The
                // update's callbacks may later call finish again.
                updateOrder(PayResultEvent.getInstance().getSerialnum(),-1);
                finish();
			}else {
				// Any other error code closes without contacting the server.
				finish();
			}

		}
	}

    /**
     * @param serialnum
     * @param type  1：支付成功
     *              -1: 用户取消支付
     */
    public void updateOrder(String serialnum,final int type){
        // type is sent to the server and reused in the callbacks: only type 1 posts the success
        // event.
        new UpdateThirdPartyOrder().execute(new DisposableObserver<UpdataOrderInfo>() {

            @Override
            public void onNext(UpdataOrderInfo returns) {
                /**
                 * 状态值	状态说明
                 1	开通成功
                 4	服务正在开通中
                 */
                if (returns.getState()==1 || returns.getState()==4) {

                    // State 1 or 4 triggers a user-state refresh. When getPhoneType is 2, a page
                    // is first loaded in the shared web view, and the refresh starts only once
                    // that page reports it has loaded.
                    WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
                    if (UserManager.getInstance().getPhoneType() == 2) {
                        WebJsAPI.getInstance(null).getWebView().loadUrl(("https://m.app.example/app/mobile-proxy-2,00000600831.html?cc=2"));
                        webJsAPI.setPageLoadStateListener(new WebJsAPI.PageLoadStateListener() {
                            @Override
                            public void LoadStateListener() {
                                executeCheckUserState(0, type);
                            }
                        });
                    }else {
                        executeCheckUserState(0, type);
                    }
                    // For state 4 (opening in progress), the user is flagged and the activity
                    // finishes right away, without waiting for the refresh started above.
                    if (returns.getState()==4){
                        UserManager.getInstance().getUserEntity(true).setThirdpartyorderstate("1");
                        UIUtils.showToast("服务正在开通中，24小时内生效，请耐心等待。");
                        finish();
                    }

                } else {
                    // If the service failed to open, a completed payment (type 1) still posts
                    // PayResultEvent with code 1 before the failure toast.
                    if (type == 1){
                        PayResultEvent.getInstance().setCode(1);
                        PayResultEvent.getInstance().setOrderType(1);
                        RxBus.getInstance().send(PayResultEvent.getInstance());
                    }
                    UIUtils.showToast("服务开通失败");
                    finish();

                }
            }
            @Override
            public void onError(Throwable e) {
                // A failed order update still refreshes user state, so type 1 can still post the
                // success event from onComplete there.
                executeCheckUserState(0, type);
            }
            @Override
            public void onComplete() {
            }
        }, UpdateThirdPartyOrder.params(UserManager.getInstance().getUserEntity(true).getMobile(), serialnum,type,""));
    }

    /**
     * onNext only logs. The outcome is handled in onError, which just finishes, or in onComplete,
     * which posts PayResultEvent for type 1 and then finishes. Every call in this class passes
     * pageType 0.
     */
    private void executeCheckUserState(int pageType, final int type){

        new CheckUserState().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("====>executeCheckUserState onNext value="+value);
            }
            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e="+e);
                finish();
            }
            @Override
            public void onComplete() {
                if (type == 1) {
                    PayResultEvent.getInstance().setCode(1);
                    PayResultEvent.getInstance().setOrderType(1);
                    RxBus.getInstance().send(PayResultEvent.getInstance());
                }
                finish();
            }
        }, CheckUserState.Params.params(UserManager.getInstance().getUserEntity(true).getMobile(),pageType ,WebJsAPI.getInstance(UIUtils.getContext())));

    }

}
