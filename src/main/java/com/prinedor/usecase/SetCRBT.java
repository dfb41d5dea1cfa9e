/*
 * Sets a ring for a phone number and reports success as a ResultEntity, choosing the route from
 * PhoneNumberCheck's phone type. For type 2, buildObservable calls WebJsAPI.requestSetCrbt with
 * only the phone and the ring id. It wraps that callback so code 1 emits and completes and any
 * other code fails with WebJsResponseException, then maps success into a ResultEntity. Other types
 * send all eleven Params fields to DataRepository.setCrbt. execute repeats the phone-type check to
 * pick the threading, so both places must apply the same test.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.Preconditions;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class SetCRBT extends UseCase<ResultEntity,SetCRBT.Params> {

    @Override
    public void execute(DisposableObserver<ResultEntity> singleUseCaseSubscriber, SetCRBT.Params params) {
        Preconditions.checkNotNull(singleUseCaseSubscriber);
        // params.phone is checked as well as the subscriber, because both execute and
        // buildObservable pass it to getPhoneType.
        Preconditions.checkNotNull(params.phone);
        if(PhoneNumberCheck.getInstance().getPhoneType(params.phone) == 2){
            // No scheduler is added for type 2: the WebJs call starts on the calling thread, and
            // the observeOn inside buildObservable already moves delivery to the main thread.
            addDisposable(buildObservable(params).subscribeWith(singleUseCaseSubscriber));
        }else {
            addDisposable(buildObservable(params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(singleUseCaseSubscriber));
        }
    }

    @Override
    Observable<ResultEntity> buildObservable(final Params params) {
        if(PhoneNumberCheck.getInstance().getPhoneType(params.phone) == 2){

            return Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
                @Override
                public void subscribe(final ObservableEmitter<MobBizOperateResultEntity> d) throws Exception {
                    WebJsAPI.getInstance(UIUtils.getContext()).requestSetCrbt(params.phone, params.ringId, new WebJsAPI.WebJsCallBack() {
                        @Override
                        public void onResult(MobBizOperateResultEntity mobOperateResultEntity) {
                            // A callback that arrives after disposal is ignored.
                            if(!d.isDisposed()){
                                if(mobOperateResultEntity.getCode() == 1){
                                    d.onNext(mobOperateResultEntity);
                                    d.onComplete();
                                }else {
                                    d.onError(new WebJsResponseException(mobOperateResultEntity.getCode(),mobOperateResultEntity.getMessage()));
                                }
                            }
                        }
                    });
                }
            }).map(new Function<MobBizOperateResultEntity, ResultEntity>() {
                @Override
                public ResultEntity apply(MobBizOperateResultEntity mobOperateResultEntity) throws Exception {
                    ResultEntity entity = new ResultEntity();
                    // res is set to 1 because only code-1 results get past the create block;
                    // failures arrive as errors instead.
                    entity.setRes(1);
                    entity.setMessage(mobOperateResultEntity.getMessage());
                    return entity;
                }
            }).observeOn(AndroidSchedulers.mainThread());

        }
        // Reached only for phone types other than 2, since the type-2 branch returns first;
        // caller, callerName, mode and the five flags are used only on this route.
        return DataRepository.getInstance().setCrbt(params.phone,params.caller,params.callerName,params.mode,params.idType,params.ringId,params.isDel,params.isSyn,params.isSms,params.isSet,params.isAsyn);
    }

    public static class Params {
        /**
         * The ints isDel through isAsyn are passed to the repository as given, with no range
         * check.
         */
        String phone;
        String caller;
        String callerName;
        int mode;
        int idType;
        String ringId;
        int isDel,isSyn,isSms,isSet,isAsyn;

        public Params(String phone, String caller, String callerName, int mode, int idType, String ringId, int isDel, int isSyn, int isSms, int isSet, int isAsyn) {
            this.phone = phone;
            this.caller = caller;
            this.callerName = callerName;
            this.mode = mode;
            this.idType = idType;
            this.ringId = ringId;
            this.isDel = isDel;
            this.isSyn = isSyn;
            this.isSms = isSms;
            this.isSet = isSet;
            this.isAsyn = isAsyn;
        }

        public static Params params(String phone, String ringId, int idType) {
            // Defaults: empty caller and callerName, mode 2, and isDel, isSyn, isSms, isSet and
            // isAsyn set to 0, 1, 1, 1, 0.
            return new Params(phone,"","",2,idType,ringId,0,1,1,1,0);
        }

    }
}
