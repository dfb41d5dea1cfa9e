/*
 * Cancels a VIP subscription for a phone number by one of two routes and emits the resulting
 * OrderStateEntity. For phone type 2, when the stored order type is neither "22" nor "-1",
 * buildObservable waits for the WebJs page to be ready and then calls requestUnsubscribeVIP. Every
 * other case goes to DataRepository.unsubscribeVip. execute chooses the threading from the phone
 * type, and buildObservable runs the same type check again when it builds the observable. Results
 * are observed on the Android main thread in both branches.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.manager.UserManager;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.PhoneNumberCheck;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class RequestUnsubscribe extends UseCase<OrderStateEntity,RequestUnsubscribe.Params> {

    @Override
    public void execute(DisposableObserver<OrderStateEntity> singleUseCaseSubscriber, Params params) {
        // Type 2 gets no subscribeOn, so the WebJs readiness check and the call start on the
        // caller's thread, using the current activity; other types run on a new thread.
        if(PhoneNumberCheck.getInstance().getPhoneType(params.phone) == 2){
            addDisposable(buildObservable(params).observeOn(AndroidSchedulers.mainThread()).subscribeWith(singleUseCaseSubscriber));
        }else {
            addDisposable(buildObservable(params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(singleUseCaseSubscriber));
        }
    }


    @Override
    Observable<OrderStateEntity> buildObservable(final Params params) {
        // getOrderType is read only when the phone type is 2, because && stops at the first false
        // test.
        if(PhoneNumberCheck.getInstance().getPhoneType(params.phone) == 2 && !UserManager.getInstance().getOrderType().equals("22") && !UserManager.getInstance().getOrderType().equals("-1")){
            return Observable.create(new ObservableOnSubscribe<OrderStateEntity>() {
                @Override
                public void subscribe(final ObservableEmitter<OrderStateEntity> d) throws Exception {
                    new CheckWebJsState() {
                        @Override
                        protected void onStateReady() {
                            WebJsAPI.getInstance(null).requestUnsubscribeVIP(params.phone, new WebJsAPI.WebJsCallBack() {
                                @Override
                                public void onResult(MobBizOperateResultEntity mobOperateResultEntity) {
                                    // On success the result is built here rather than fetched,
                                    // with end time 0 and order state 4; the repository route
                                    // returns its own entity instead.
                                    OrderStateEntity entity = new OrderStateEntity();
                                    if(mobOperateResultEntity.getCode() == 1) {
                                        entity.setOrderendtime(0L);
                                        entity.setOrderstate(4);
                                        d.onNext(entity);
                                        d.onComplete();
                                    }else {
                                        d.onError(new WebJsResponseException(mobOperateResultEntity.getCode(),mobOperateResultEntity.getMessage()));
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onStateFailed() {
                            // tryOnError is used so that a failure arriving after disposal is
                            // dropped instead of reaching the global error handler.
                            d.tryOnError(new IllegalStateException());
                        }
                    }.checkLoadState(ActivityCollection.getInstance().getCurrentActivity());
                }
            });
        }else {
            return DataRepository.getInstance().unsubscribeVip(params.phone,params.unsubscribeType,params.productId);
        }
    }

    public static class Params{
        String phone;

        int unsubscribeType;

        String productId;

        public Params(String phone, int unsubscribeType, String productId) {
            this.phone = phone;
            this.unsubscribeType = unsubscribeType;
            this.productId = productId;
        }

        public static Params params(String phone, int unsubscribeType, String productId){
            return new Params(phone,unsubscribeType,productId);
        }

        /**
         * Short form that sets unsubscribeType to 0 and productId to an empty string; the WebJs
         * route reads only phone.
         */
        public static Params params(String phone){
            return new Params(phone,0,"");
        }

    }
}
