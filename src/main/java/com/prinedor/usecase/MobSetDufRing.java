/*
 * Sets a default ring through the WebJsAPI callback interface and reports the outcome as a
 * ResultEntity. buildObservable wraps the callback in Observable.create: a result code of 1
 * becomes one item followed by completion, and any other code becomes a WebJsResponseException.
 * The success item is then mapped into a ResultEntity. execute adds no subscribeOn, so the
 * WebJsAPI call starts on the thread that calls execute, and delivery is moved to the Android main
 * thread.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.util.Preconditions;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

public class MobSetDufRing extends UseCase<ResultEntity,MobSetDufRing.Params> {


    @Override
    public void execute(DisposableObserver<ResultEntity> UseCaseSubscriber, Params params) {
        Preconditions.checkNotNull(UseCaseSubscriber);
        addDisposable(buildObservable(params).observeOn(AndroidSchedulers.mainThread()).subscribeWith(UseCaseSubscriber));
    }

    @Override
    Observable<ResultEntity> buildObservable(final Params params) {
        return Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<MobBizOperateResultEntity> d) throws Exception {
                WebJsAPI.getInstance(UIUtils.getContext()).MobSetDefRing(params.ringId, new WebJsAPI.WebJsCallBack() {
                    @Override
                    public void onResult(MobBizOperateResultEntity mobSetDufRingResultEntity) {
                        // Nothing is emitted once the subscriber has disposed, so a late callback
                        // is dropped instead of reaching a finished stream.
                        if (!d.isDisposed()) {
                            if (mobSetDufRingResultEntity.getCode() == 1) {
                                d.onNext(mobSetDufRingResultEntity);
                                d.onComplete();
                            } else {
                                d.onError(new WebJsResponseException(mobSetDufRingResultEntity.getCode(), mobSetDufRingResultEntity.getMessage()));
                            }
                        }
                    }
                });
            }
        }).map(new Function<MobBizOperateResultEntity, ResultEntity>() {
            @Override
            public ResultEntity apply(MobBizOperateResultEntity mobOperateResultEntity) throws Exception {
                // res is 1 here because only code-1 results reach the map; failures travel as
                // errors and skip it.
                ResultEntity entity = new ResultEntity();
                entity.setRes(1);
                entity.setMessage(mobOperateResultEntity.getMessage());
                return entity;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static class Params {
        /**
         * Package-private, and set only through the constructor or params.
         */
        String ringId;
        public Params(String ringId) {
            this.ringId = ringId;
        }

        public static Params params(String ringId) {
            return new Params(ringId);
        }
    }
}
