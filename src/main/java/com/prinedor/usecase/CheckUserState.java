/*
 * Reads a user's monthly order state, ring-box state, or both, and stores each result in
 * UserManager as it arrives. Type-2 phones get the order state through a WebJsAPI callback that
 * also yields the ring-box flag, while other phones use repository requests. execute picks the
 * threads by phone type, and buildObservable picks the sources by requested type, merging two of
 * them for ALL_STATE when needed. Subscribers receive the raw entities as Objects.
 */
package com.prinedor.usecase;

import android.text.TextUtils;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.manager.UserManager;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 检测用户包月/铃音盒状态
 */

public class CheckUserState extends UseCase<Object, CheckUserState.Params> {

    /**
     * Values for Params.type; any value other than ORDER_STATE or CRBT_STATE is handled like
     * ALL_STATE.
     */
    public static final int ORDER_STATE = 0;//包月状态
    public static final int CRBT_STATE = 1;//铃音盒
    public static final int ALL_STATE = 2;//包月+铃音盒状态


    public static class Params{

        private String phone;
        private int type;
        /**
         * Only type-2 phones use it, but execute returns without subscribing when it is null for
         * any phone.
         */
        private WebJsAPI webJsAPI;

        public Params(String phone, int type, WebJsAPI webJsAPI) {
            this.phone = phone;
            this.type = type;
            this.webJsAPI = webJsAPI;
        }

        public static Params params(String phone, int orderstate, WebJsAPI webJsAPI) {
            return new Params( phone,  orderstate,  webJsAPI);
        }
    }

    /**
     * When the API is missing or the phone is empty, the subscriber gets no event at all. Type-2
     * chains are subscribed on the calling thread, so the WebJsAPI request starts there; other
     * chains subscribe on a new thread. Both deliver on the main thread.
     */
    @Override
    public void execute(DisposableObserver<Object> useCaseSubscriber, Params params) {

        Preconditions.checkNotNull(useCaseSubscriber);

        final String phone = params.phone;

        if (params.webJsAPI == null || TextUtils.isEmpty(phone)) {
            return;
        }
        final int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        if (phoneType == 2) {
            Observable<Object> observable = buildObservable(params);
            addDisposable(observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(useCaseSubscriber));

        } else {
            Observable<Object> observable = buildObservable(params);
            addDisposable(observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(useCaseSubscriber));
        }

    }

    @Override
    Observable<Object> buildObservable(CheckUserState.Params params) {

        String phone = params.phone;
        if (params.type == ORDER_STATE) {
            return getCheckVIPObservable(params.webJsAPI, phone);
        } else if (params.type == CRBT_STATE) {
            return getCheckCRBTObservable(params.webJsAPI, phone);
        } else {
            // For ALL_STATE on a type-2 phone, the WebJs order result already sets the ring-box
            // state, so one source is enough.
            final int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);

            if (phoneType == 2) {
                return getCheckVIPObservable(params.webJsAPI, phone);
            } else {
                // merge emits OrderStateEntity and CrbtStateEntity items in arrival order and
                // completes when both sources finish; an error from either ends the whole stream.
                return Observable.merge(getCheckVIPObservable(params.webJsAPI, phone), getCheckCRBTObservable(params.webJsAPI, phone));
            }

        }

    }

    /**
     * Stores each emitted ring-box entity in UserManager before it reaches the subscriber.
     */
    private Observable getCheckCRBTObservable(WebJsAPI webJsAPI, final String phone) {
        return DataRepository.getInstance().getCrbtState(phone).doOnNext(new Consumer<CrbtStateEntity>() {
            @Override
            public void accept(CrbtStateEntity crbtStateEntity) throws Exception {
                LogUtil.e("getCheckCRBTObservable doonnext==" + crbtStateEntity);
                UserManager.getInstance().setCrbtStateEntity(crbtStateEntity);
            }
        });
    }

    private Observable getCheckVIPObservable(final WebJsAPI webJsAPI, final String phone) {
        // The phone type is checked again here, so the source depends on the phone alone and not
        // on Params.type.
        return PhoneNumberCheck.getInstance().getPhoneType(phone) == 2 ?
                Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
                    @Override
                    public void subscribe(final ObservableEmitter<MobBizOperateResultEntity> emitter) throws Exception {
                        // A callback arriving after disposal is dropped; code -1 becomes a
                        // WebJsResponseException, and any other code yields one item and
                        // completes.
                        webJsAPI.requestVipState(phone, new WebJsAPI.WebJsCallBack() {
                            @Override
                            public void onResult(MobBizOperateResultEntity result) {
                                if (!emitter.isDisposed()) {
                                    if (result.getCode() == -1) {
                                        // WebView 尚未加载完成
                                        LogUtil.e("====>checkuserstate getCheckVIPObservable WEBVIEW_LOADING");
                                        emitter.onError(new WebJsResponseException(-1, "WEBVIEW_LOADING"));
                                    } else {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                }
                            }
                        });

                    }
                }).doOnNext(new Consumer<MobBizOperateResultEntity>() {
                    @Override
                    public void accept(MobBizOperateResultEntity mobBizOperateResultEntity) throws Exception {
                        LogUtil.e("getCheckVIPObservable doonnext mob ==" + mobBizOperateResultEntity);
                        OrderStateEntity stateEntity = new OrderStateEntity();
                        // Code 1 maps to order state 3 with end time -1, and any other code to
                        // state 4 with end time 0; the ring-box flag from the same result is
                        // stored as a new CrbtStateEntity.
                        if (mobBizOperateResultEntity.getCode() == 1) {
                            stateEntity.setOrderendtime(-1L);
                            stateEntity.setOrderstate(3);
                        } else {
                            stateEntity.setOrderendtime(0L);
                            stateEntity.setOrderstate(4);
                        }
                        CrbtStateEntity crbtStateEntity = new CrbtStateEntity();
                        crbtStateEntity.setIscrbt(mobBizOperateResultEntity.getCrbt());
                        UserManager.getInstance().setCrbtStateEntity(crbtStateEntity);
                        UserManager.getInstance().setOrderStateEntity(stateEntity);
                    }
                }) :
                DataRepository.getInstance().getOrderState(phone).doOnNext(new Consumer<OrderStateEntity>() {
                    @Override
                    public void accept(OrderStateEntity orderStateEntity) throws Exception {
                        LogUtil.e("getCheckVIPObservable doonnext==" + orderStateEntity);
                        UserManager.getInstance().setOrderStateEntity(orderStateEntity);
                    }
                });

    }
}
