/*
 * Shows a bottom-sheet membership purchase dialog that lists goods grouped by payment type and
 * runs the payment for the chosen one. The presenter delivers goods to loadDataComplete, which
 * splits them into per-type lists that the radio group swaps into the recycler view. Confirm asks
 * the server for an order, then hands it to the Alipay PayTask on a worker thread, to the WeChat
 * API, or to UnionpayActivity. Results come back through mHandler (Alipay) or RxBus (others), feed
 * updateThirdPartyOrder and executeCheckUserState, and end by notifying onPayResultListener at
 * most once and dismissing.
 */
package com.prinedor.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.data.entity.OrderInfoEntity;
import com.prinedor.data.entity.UpdataOrderInfo;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.PayResultEvent;
import com.prinedor.event.RxBus;
import com.prinedor.iview.IGoodListDataView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.GoodListPresenter;
import com.prinedor.ui.activity.ProtocolActivity;
import com.prinedor.ui.activity.UnionpayActivity;
import com.prinedor.ui.view.CustomGridLayoutManger;
import com.prinedor.ui.view.listview.BaseRecyclerView;
import com.prinedor.ui.view.listview.GoodsRecyclerView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.GetThirdPartyOrder;
import com.prinedor.usecase.UpdateThirdPartyOrder;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PayResult;
import com.prinedor.util.UIUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click listener and the view the presenter reports to; goodsInfo and
 * mGoodsPosition, set by item clicks, are what the confirm path and the list swaps read.
 */
public class MobilePayDialog extends BaseDialog implements View.OnClickListener, IGoodListDataView {
    /**
     * These values match the getStype codes the code branches on: 1 is the Alipay list and path, 2
     * is WeChat; 4, with no constant, is UnionPay.
     */
    public static final int WECHATPAY = 2;
    public static final int ALIPAY = 1;
    private GoodListPresenter goodListPresenter;
    private GoodsRecyclerView rl_good_list;
    private RadioButton rb_wechat;
    private RadioButton rb_alipay;
    private RadioGroup rg_pay_type;
    private TextView btn_confirm;
    /**
     * The what code aliPay puts on its message; handleMessage ignores any message without it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Filled by loadDataComplete and never cleared, so a second call appends to the goods already
     * held.
     */
    private List<GoodsEntity> wechatList = new ArrayList<>();
    private List<GoodsEntity> alipayList = new ArrayList<>();
    private List<GoodsEntity> unionpayList = new ArrayList<>();
    private RadioButton rb_unionpay;
    private IWXAPI api;
    private ProgressDialog progressDialog;
    /**
     * Null until the user taps a list item; onClick, getThirdPartyOrder, wechatPay and the handler
     * all read it.
     */
    private GoodsEntity goodsInfo;
    /**
     * Last tapped index, passed with each list swap so the same position is used when the pay type
     * changes.
     */
    private int mGoodsPosition;
    private String pageName;
    private ImageView iv_left;
    private TextView tv_random_vip;
    private TextView tv_remark_title;
    private CheckBox cb_protocol;
    private TextView tv_protocol_context;
    /**
     * Time of the last confirm tap, used to drop taps under one second apart.
     */
    private long lastClickTime;
    public static boolean isUpdate;
    /**
     * Built in initViews and subscribed in onStart, so onStart must not run before initViews has
     * assigned it.
     */
    private Consumer<PayResultEvent> payResultConsumer;
    private Disposable payResultDisposable;


    /**
     * A no-argument Handler binds to the looper of the thread that builds the dialog, so aliPay's
     * worker thread delivers its result back onto that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // PayResult wraps the map from payV2, which aliPay has extended with a serialnum
                // entry so getSerialnum can return it.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // Both the 9000 and 8000 branches report the order to the server with payState 1;
                // only 9000 logs open_success.
                if (resultStatus.equals("9000")) {
                    updateThirdPartyOrder(payResult.getSerialnum(), 1, "");
                    LogReportManager.getInstance().reportLog("open_success",pageName,"|||" + OpenRingInfoManager.getInstance().getVid(),goodsInfo.getTimelimit()+"","","aliPay");
                } else if (resultStatus.equals("8000")) {
                    UIUtils.showToast("正在处理中");
                    updateThirdPartyOrder(payResult.getSerialnum(), 1, "");
                } else if (resultStatus.equals("6001")) {
                    LogReportManager.getInstance().reportLog("cancel_alipay",pageName, goodsInfo.getTimelimit()+"");
                    UIUtils.showToast("用户取消支付");
                } else {
                    LogReportManager.getInstance().reportLog("open_fail",pageName,"",goodsInfo.getTimelimit()+"");
                    UIUtils.showToast("支付失败");
                }
            }
        }
    };
    /**
     * Called at most once: every caller sets it to null right after invoking it, so later results
     * only dismiss.
     */
    public OnPayResultListener onPayResultListener;

    /**
     * pageName labels every log report and decides whether initViews shows the user's phone
     * number.
     */
    public MobilePayDialog(@NonNull Context context,String pageName) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.pageName=pageName;
    }

    /**
     * Pins the window to the bottom; the width is the current activity's screen width times 1.00,
     * so it spans the full width.
     */
    @Override
    protected void setupWindow() {
        super.setupWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        windowParams.width = (int) ((double) metrics.widthPixels * 1.00D);
        window.setAttributes(windowParams);
    }

    /**
     * Wires views and listeners, starts the goods load through the presenter, and builds the
     * pay-result consumer.
     */
    @Override
    protected void initViews() {

        goodListPresenter = new GoodListPresenter(getContext(), this);
        goodListPresenter.onStart();
        rl_good_list = (GoodsRecyclerView) findView(R.id.rl_good_list);
        rb_wechat = (RadioButton) findView(R.id.rb_wechat);
        rb_alipay = (RadioButton) findView(R.id.rb_alipay);
        rg_pay_type = (RadioGroup) findView(R.id.rg_pay_type);
        btn_confirm = (TextView) findView(R.id.btn_confirm);
        rb_unionpay = (RadioButton) findView(R.id.rb_unionpay);
        iv_left = (ImageView) findView(R.id.iv_left);
        tv_random_vip = (TextView) findView(R.id.tv_random_vip);
        tv_remark_title = (TextView) findView(R.id.tv_remark_title);
        cb_protocol = (CheckBox) findView(R.id.cb_protocol);
        tv_protocol_context = (TextView) findView(R.id.tv_protocol_context);

        // The same app id string is put into each PayReq in wechatPay.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("数据加载中,请稍后");
        rb_wechat.setOnClickListener(this);
        rb_alipay.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_protocol_context.setOnClickListener(this);

        LogReportManager.getInstance().reportLog("mobile_pay_page");
        // Swaps the list whenever a radio button becomes checked, including the setChecked calls
        // made by loadDataComplete; any id other than WeChat or Alipay falls to the UnionPay list.
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_wechat) {
                    rl_good_list.setData(wechatList,mGoodsPosition);

                } else if (checkedId == R.id.rb_alipay) {
                    rl_good_list.setData(alipayList,mGoodsPosition);
                } else {
                    rl_good_list.setData(unionpayList,mGoodsPosition);

                }
            }
        });

        rl_good_list.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(GoodsEntity goodsEntity, int position) {
                mGoodsPosition=position;
                // Only a UnionPay item in the first position locks the choice: UnionPay is checked
                // and the other two buttons are disabled and greyed; any other tap re-enables
                // them.
                if(position==0&&goodsEntity.getStype()==4){
                    rb_unionpay.setChecked(true);
                    rb_alipay.setEnabled(false);
                    rb_alipay.setTextColor(getContext().getResources().getColor(R.color.unselect_aprice_color));
                    rb_wechat.setTextColor(getContext().getResources().getColor(R.color.unselect_aprice_color));
                    rb_wechat.setEnabled(false);
                }else{
                    rb_alipay.setEnabled(true);
                    rb_alipay.setTextColor(getContext().getResources().getColor(R.color.recommend_title));
                    rb_wechat.setTextColor(getContext().getResources().getColor(R.color.recommend_title));
                    rb_wechat.setEnabled(true);
                }
                goodsInfo = goodsEntity;
            }
        });

        // Only on these two page names is the remark title replaced with the logged-in user's
        // mobile number.
        if (pageName.equals("升级会员页")||pageName.equals("登录页")){
            tv_remark_title.setText("当前手机号："+ UserManager.getInstance().getUserEntity(true).getMobile());
        }
        // nextInt(999999) yields 0 to 999998, so the shown count runs from 100000 to 1099998.
        int randomVip = new Random().nextInt(999999)+100000;
        tv_random_vip.setText(Html.fromHtml("已有<font color='#FF3C4B'>" + randomVip + "</>人享受了专属福利"));



        // Receives PayResultEvent objects from RxBus while the dialog is started; order type 1
        // goes back to the server if the user is not yet VIP, other order types only check local
        // VIP state.
        payResultConsumer = new Consumer<PayResultEvent>() {

            @Override
            public void accept(PayResultEvent payResultEvent) throws Exception {
                // The lock is the consumer object itself, so two events delivered on different
                // threads are handled one after the other.
                synchronized (this) {
                    if (payResultEvent.getOrderType() == 1) {
                        // For order type 1, a non-VIP user means the result still has to be
                        // confirmed, so the event's serial number and code are sent as payState.
                        if (!UserManager.getInstance().isVIP()){
                            updateThirdPartyOrder(payResultEvent.getSerialnum(), payResultEvent.getCode(), "");
                        }else{
                            if (onPayResultListener!=null) {
                                onPayResultListener.onPayResult();
                                onPayResultListener=null;
                                dismiss();
                            }else{
                                dismiss();
                            }
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        // For other order types, a non-VIP user gets a toast saying the service is
                        // being opened and the dialog closes without a server call.
                        if (!UserManager.getInstance().isVIP()) {
                            UIUtils.showToast("服务正在开通中，24小时内生效，请耐心等待。");
                            dismiss();
                        } else {
                            // operateResult posts a success OpenEvent and already dismisses; the
                            // listener is still invoked afterwards and dismiss is called again.
                            operateResult(UserManager.getInstance().isVIP());
                            if (onPayResultListener!=null) {
                                onPayResultListener.onPayResult();
                                onPayResultListener=null;
                                dismiss();
                            }else{
                                dismiss();
                            }

                        }
                    }
                }

            }
        };

        // Confirm is enabled and styled as active only while the protocol box is checked.
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    btn_confirm.setBackgroundResource(R.drawable.btn_confirm_shape);
                    btn_confirm.setEnabled(true);
                }else{
                    btn_confirm.setBackgroundResource(R.drawable.btn_confirm_unselect_shape);
                    btn_confirm.setEnabled(false);
                }
            }
        });


    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }

    /**
     * No page-state handling; load failure is handled in loadDataFail instead.
     */
    @Override
    public void showPageByState(PageContainer.PageState pageState) {

    }

    /**
     * Runs when the presenter delivers goods; anything that is not a List is ignored.
     */
    @Override
    public void loadDataComplete(Object o) {
        if (o instanceof List) {
            List<GoodsEntity> goodsList = (List<GoodsEntity>) o;
            GoodsEntity GoodsEntity = null;

            // Each item goes into one list by stype (1, 2 or 4; others are dropped). The last item
            // whose goodid is "39" is remembered separately.
            for (GoodsEntity goods : goodsList) {
                if (goods.getGoodid().equals("39")) {
                    GoodsEntity = goods;
                }
                if (goods.getStype() == 1) {
                    if (alipayList != null) {
                        alipayList.add(goods);
                    }
                } else if (goods.getStype() == 2) {
                    if (wechatList != null) {
                        wechatList.add(goods);
                    }

                } else if (goods.getStype() == 4) {
                    if (unionpayList != null) {
                        unionpayList.add(goods);
                    }
                }

            }
            // Natural ordering then reversed gives descending order for the WeChat and Alipay
            // lists; the UnionPay list keeps server order.
            Collections.sort(wechatList);
            Collections.reverse(wechatList);
            Collections.sort(alipayList);
            Collections.reverse(alipayList);

            // The remembered goodid-39 item is put at index 0 of both the Alipay and WeChat lists,
            // on top of its place from the stype split.
            if (GoodsEntity != null) {
                alipayList.add(0,GoodsEntity);
                wechatList.add(0,GoodsEntity);
            }

            // The grid gets one column per Alipay item, so with 3 Alipay goods the grid has 3
            // columns whichever list is shown.
            rl_good_list.setLayoutManager(new CustomGridLayoutManger(getContext(), alipayList.size()));
            // UnionPay goods are shown first when there are any; otherwise WeChat. The setChecked
            // below then fires the group listener, which sets the same list again with
            // mGoodsPosition.
            if (unionpayList.size() != 0) {
                rl_good_list.setData(unionpayList);
            } else {
                rl_good_list.setData(wechatList);
            }

            // A payment button is hidden when its list is empty.
            rb_wechat.setVisibility(wechatList.size() == 0 ? View.GONE : View.VISIBLE);
            rb_alipay.setVisibility(alipayList.size() == 0 ? View.GONE : View.VISIBLE);
            rb_unionpay.setVisibility(unionpayList.size() == 0 ? View.GONE : View.VISIBLE);

            if (unionpayList.size() == 0) {//银联的列表为空
                rb_wechat.setChecked(true);
            } else {
                rb_unionpay.setChecked(true);
            }
        }
    }

    /**
     * On load failure the message is shown and the dialog closes, since there is nothing to pay
     * for.
     */
    @Override
    public void loadDataFail(String s) {
        UIUtils.showToast(s);
        dismiss();
    }

    /**
     * Confirm starts payment, iv_left closes the dialog, the protocol text opens ProtocolActivity
     * with a title and url.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                long click=System.currentTimeMillis();
                // A tap within 1000 ms of the previous one is dropped and still moves
                // lastClickTime, so taps at 0, 600 and 1200 ms run only the first.
                if(click-lastClickTime<1000){
                    lastClickTime=click;
                    return;
                }
                lastClickTime=click;
                // Alipay and WeChat goods need a server order first; anything else goes straight
                // to UnionpayActivity with the goods attached.
                if (goodsInfo.getStype() == 1 || goodsInfo.getStype() == 2) {
                    getThirdPartyOrder();
                } else {
                    Intent intent = new Intent(getContext(), UnionpayActivity.class);
                    intent.putExtra("goodsInfo",goodsInfo);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.iv_left:
                dismiss();
                break;
            case R.id.tv_protocol_context:
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title", "口袋铃声VIP会员服务协议");
                intent.putExtra("url", "http://m.provider.example/VIPServiceProtocal.html");
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a payment outcome to the server with the user's mobile, serial number, payState and
     * curOrderNum, and decides from the returned state how to close out.
     */
    public void updateThirdPartyOrder(String serialnum, int payState, String curOrderNum) {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // The progress dialog stays up while the request runs; each branch below hides it
            // except state 1, which leaves it to executeCheckUserState.
            new UpdateThirdPartyOrder().execute(new DisposableObserver<UpdataOrderInfo>() {
                @Override
                public void onNext(UpdataOrderInfo updataOrderInfo) {

                    // States 1 and 4 both reload the shared WebJsAPI web view and, once its page
                    // load is reported, run executeCheckUserState(0) to refresh the user's VIP
                    // state.
                    if (updataOrderInfo.getState() == 1 || updataOrderInfo.getState() == 4) {
                        WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
                        WebJsAPI.getInstance(null).getWebView().loadUrl("https://m.provider.example/app/mobile-proxy-2,00000600831.html?cc=2");
                        webJsAPI.setPageLoadStateListener(new WebJsAPI.PageLoadStateListener() {
                            @Override
                            public void LoadStateListener() {
                                executeCheckUserState(0);
                            }
                        });
                        // State 4 additionally marks the local user's third-party order state "1",
                        // shows the pending toast and closes the dialog without waiting for the
                        // check.
                        if (updataOrderInfo.getState() == 4) {//正在开通
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            UserManager.getInstance().getUserEntity(true).setThirdpartyorderstate("1");
                            UIUtils.showToast("服务正在开通中，24小时内生效，请耐心等待。");
                            dismiss();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        UIUtils.showToast("服务开通失败");
                        dismiss();
                    }
                }

                // A request error also hides progress and closes, so the user is not left behind a
                // spinner.
                @Override
                public void onError(Throwable e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UIUtils.showToast("服务开通异常,请联系客服");
                    dismiss();
                }

                @Override
                public void onComplete() {

                }
            }, UpdateThirdPartyOrder.params(UserManager.getInstance().getUserEntity(true).getMobile(), serialnum, payState, curOrderNum));
        } catch (Exception e) {
            // When setting up the first request throws, the same request is sent again without
            // showing progress; its error path therefore has no progress dialog to hide.
            new UpdateThirdPartyOrder().execute(new DisposableObserver<UpdataOrderInfo>() {
                @Override
                public void onNext(UpdataOrderInfo updataOrderInfo) {
                    if (updataOrderInfo.getState() == 1 || updataOrderInfo.getState() == 4) {

                        WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
                        WebJsAPI.getInstance(null).getWebView().loadUrl("https://m.provider.example/app/mobile-proxy-2,00000600831.html?cc=2");
                        webJsAPI.setPageLoadStateListener(new WebJsAPI.PageLoadStateListener() {
                            @Override
                            public void LoadStateListener() {
                                executeCheckUserState(0);
                            }
                        });
                        if (updataOrderInfo.getState() == 4) {//正在开通
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            UserManager.getInstance().getUserEntity(true).setThirdpartyorderstate("1");
                            UIUtils.showToast("服务正在开通中，24小时内生效，请耐心等待。");
                            dismiss();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        UIUtils.showToast("服务开通失败");
                        dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {

                    UIUtils.showToast("服务开通异常,请联系客服");
                    dismiss();
                }

                @Override
                public void onComplete() {

                }
            }, UpdateThirdPartyOrder.params(UserManager.getInstance().getUserEntity(true).getMobile(), serialnum, payState, curOrderNum));
        }

    }

    /**
     * Asks the server for the user's current state with the mobile, queryOrderNum and the WebJsAPI
     * instance; all three callbacks hide progress, but only onComplete acts on the outcome.
     */
    private void executeCheckUserState(int queryOrderNum) {
        new CheckUserState().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                LogUtil.e("====>executeCheckUserState onNext value=" + o);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtil.e("====>executeCheckUserState onError e=" + e);
            }

            @Override
            public void onComplete() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // VIP state is read after the check, so a user who became VIP gets the listener
                // callback once and the dialog closes.
                if (UserManager.getInstance().isVIP()){
                    if (onPayResultListener!=null) {
                        onPayResultListener.onPayResult();
                        onPayResultListener=null;
                        dismiss();
                    }else{
                        dismiss();
                    }
                }else{
                    // Still not VIP: a failed OpenEvent is posted (which dismisses) and the
                    // open_ing string is shown.
                    operateResult(false);
                    UIUtils.showToast(R.string.open_ing);
                }

            }
        }, CheckUserState.Params.params(
                UserManager.getInstance().getUserEntity(true).getMobile(),
                queryOrderNum,
                WebJsAPI.getInstance(getContext()))
        );
    }

    /**
     * Requests an order for goodsInfo's goodid with the user's mobile; goodsInfo must be set
     * before this runs.
     */
    public void getThirdPartyOrder() {

        new GetThirdPartyOrder().execute(new DisposableObserver<OrderInfoEntity>() {
            @Override
            public void onNext(OrderInfoEntity orderInfo) {

                // Dispatch is by the stype of goodsInfo at the time the order arrives; stype
                // values other than 1 and 2 store the serial number in the shared PayResultEvent
                // and open UnionpayActivity without goods.
                if (goodsInfo.getStype() == 1) {
                    aliPay(orderInfo);
                } else if (goodsInfo.getStype() == 2) {
                    wechatPay(orderInfo);
                } else {
                    PayResultEvent.getInstance().setSerialnum(orderInfo.getSerialnum());
                    Intent intent = new Intent(getContext(), UnionpayActivity.class);
                    getContext().startActivity(intent);
                }
                // The logged event name follows the same stype choice: start_alipay,
                // start_wechatpay or start_unionpay.
                LogReportManager.getInstance().reportLog(goodsInfo.getStype() == 1 ? "start_alipay" : goodsInfo.getStype() == 2 ? "start_wechatpay" : "start_unionpay",pageName, goodsInfo.getTimelimit()+"");
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("系统异常，请稍后再试");
            }

            @Override
            public void onComplete() {

            }
        }, GetThirdPartyOrder.Params.params(UserManager.getInstance().getUserEntity(true).getMobile(), goodsInfo.getGoodid(), ""));
    }


    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread and the result is
     * passed to mHandler rather than touching views here.
     */
    public void aliPay(final OrderInfoEntity orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask is given the current foreground activity, not the dialog's context.
                PayTask alipay = new PayTask(ActivityCollection.getInstance().getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo.getParams(), true);
                // The order's serial number is added to the SDK's result map so handleMessage can
                // report it to the server.
                result.put("serialnum", orderInfo.getSerialnum());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // After sending, the worker thread logs open_ali_Pay; its order relative to the
                // handler's own logging is not fixed.
                mHandler.sendMessage(msg);
                LogReportManager.getInstance().reportLog("open_ali_Pay",pageName,goodsInfo.getTimelimit()+"");
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a WeChat PayReq from the order's params JSON and sends it; the outcome arrives later
     * as a PayResultEvent through RxBus, not through a return value.
     */
    public void wechatPay(OrderInfoEntity entity) {
        try {
            // params must be a JSON object holding partnerid, prepayid, noncestr, timestamp and
            // sign; a missing key or bad JSON throws JSONException and nothing is sent.
            JSONObject jsObject = new JSONObject(entity.getParams());
            String partnerId = jsObject.getString("partnerid");
            String prepayid = jsObject.getString("prepayid");
            String nonceStr = jsObject.getString("noncestr");
            String timeStamp = jsObject.getString("timestamp");
            String s = jsObject.getString("sign");
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.prepayId = prepayid;
            req.partnerId = partnerId;
            // packageValue is the fixed string "Sign=WXPay" that the WeChat OpenSDK expects for
            // app payments.
            req.packageValue = "Sign=WXPay";
            req.sign = s;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            api.sendReq(req);
            // The goods' time limit and order serial number are stored in the shared
            // PayResultEvent singleton after sending.
            PayResultEvent.getInstance().setNum(goodsInfo.getTimelimit());
            PayResultEvent.getInstance().setSerialnum(entity.getSerialnum());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an OpenEvent with operate type 3, page type 1, the user's phone and result 1 or 0 on
     * the default EventBus, then closes the dialog.
     */
    private void operateResult(boolean isSuccess) {
        OpenEvent openEvent = new OpenEvent();
        openEvent.setOperateType(3);
        openEvent.setPageType(1);
        openEvent.setPhone(UserManager.getInstance().getUserEntity(true).getMobile());
        openEvent.setOperateResult(isSuccess ? 1 : 0);
        EventBus.getDefault().post(openEvent);
        dismiss();
    }

    @Override
    protected void onStart() {
        // initViews, from onCreate, has set the consumer before the first onStart. The dialog
        // hears pay results while it shows.
        super.onStart();
        payResultDisposable = RxBus.getInstance().toObservable(PayResultEvent.class).subscribe(payResultConsumer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing here ends this start's subscription, so showing the dialog again subscribes
        // once more rather than stacking handlers.
        if (payResultDisposable != null) {
            payResultDisposable.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_pay;
    }


    /**
     * Implemented by the caller to learn that payment left the user a VIP; it is invoked at most
     * once per registration.
     */
    public interface OnPayResultListener {
        void onPayResult();
    }
}
