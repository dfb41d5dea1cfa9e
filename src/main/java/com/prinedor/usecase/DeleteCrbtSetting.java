/*
 * Deletes a personalized ring-tone setting for a phone. Type-2 phones go through WebJsAPI once a
 * CheckWebJsState load check on the current activity succeeds, and the callback is turned into a
 * ResponseEntity or an error. Other phones call the repository with all four parameters. execute
 * picks threads by phone type, and every chain delivers on the main thread.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 删除个性化彩铃设置号码
 */

public class DeleteCrbtSetting extends UseCase<ResponseEntity, DeleteCrbtSetting.Params> {


    /**
     * Fields are package-private and read directly by buildObservable.
     */
    public static class Params {

        /**
         * phone    手机号
         * crbtId   铃音
         * setCode  设置码
         * type     铃音类型
         */
        String phone;
        String crbtId;
        String setCode;
        int type;

        /**
         * The argument order is phone, setCode, crbtId, type, which differs from the field order,
         * so callers must pass the set code before the ring-tone id.
         */
        public Params(String phone, String setCode, String crbtId, int type) {

            this.phone = phone;
            this.setCode = setCode;
            this.crbtId = crbtId;
            this.type = type;
        }

        public static Params params(String phone, String setCode, String crbtId, int type) {
            return new Params(phone, setCode, crbtId, type);
        }

        /**
         * Sets type to 1.
         */
        public static Params params(String phone, String setCode, String crbtId) {
            return new Params(phone, setCode, crbtId, 1);
        }

        /**
         * Sets setCode to "-2" and type to 1.
         */
        public static Params params(String phone, String crbtId) {
            return new Params(phone, "-2", crbtId, 1);
        }

    }

    /**
     * Type-2 chains subscribe on the calling thread, so the load check and the WebJs request begin
     * there; other chains subscribe on a new thread.
     */
    @Override
    public void execute(DisposableObserver<ResponseEntity> useCaseSubscriber, Params params) {
        Preconditions.checkNotNull(useCaseSubscriber);
        final int phoneType = PhoneNumberCheck.getInstance().getPhoneType(params.phone);
        if (phoneType == 2) {
            Observable<ResponseEntity> observable = buildObservable(params);
            addDisposable(observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(useCaseSubscriber));

        } else {
            Observable<ResponseEntity> observable = buildObservable(params);
            addDisposable(observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(useCaseSubscriber));
        }
    }

    @Override
    Observable<ResponseEntity> buildObservable(final Params params) {

        // Only phone and crbtId reach the WebJs request; setCode and type are used only on the
        // repository path.
        if (PhoneNumberCheck.getInstance().getPhoneType(params.phone) == 2) {
            return Observable.create(new ObservableOnSubscribe<ResponseEntity>() {
                @Override
                public void subscribe(final ObservableEmitter<ResponseEntity> emitter) throws Exception {
                     // The request is made through CheckWebJsState for the current activity.
                     // onStateReady performs the deletion.
                     new CheckWebJsState() {
                        @Override
                        protected void onStateReady() {
                            WebJsAPI.getInstance(null).requestDelCrbt(params.phone, params.crbtId,
                                    new WebJsAPI.WebJsCallBack() {
                                        @Override
                                        public void onResult(MobBizOperateResultEntity result) {
                                            // The response always carries code 1 and the WebJs
                                            // message, but it is emitted only when the WebJs
                                            // result code is 1; any other code becomes a
                                            // WebJsResponseException with that code and message.
                                            ResponseEntity responseEntity = new ResponseEntity<>();
                                            responseEntity.setCode(1);
                                            responseEntity.setMsg(result.getMessage());
                                            if (result.getCode() == 1) {
                                                emitter.onNext(responseEntity);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onError(new WebJsResponseException(result.getCode(), result.getMessage()));
                                            }
                                        }
                                    });

                        }

                        @Override
                        protected void onStateFailed() {
                            // A failed load check ends the stream with a plain Exception rather
                            // than a WebJsResponseException.
                            emitter.onError(new Exception("WebJs state check failed"));

                        }
                    }.checkLoadState(ActivityCollection.getInstance().getCurrentActivity());
                }
            });
        } else {
            // The repository path passes all four parameters, in the order phone, setCode, crbtId,
            // type.
            return DataRepository.getInstance().deleteCrbtSetting(params.phone, params.setCode, params.crbtId, params.type);
        }
    }

}
