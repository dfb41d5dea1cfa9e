/*
 * Loads the user's ring list in one of two ways, chosen by Params.source. With source 2 it asks
 * WebJsAPI for the list through a callback. It then checks each returned ring against the local
 * RingEntityDao and swaps in a stored play path when that file still exists. Any other source
 * sends phone, keyword, page, page size and sort type straight to the repository. execute
 * subscribes to the observable from buildUseCaseObservable, so both follow the same source rule.
 * The Params factories fill the defaults: page size 20, sort 0 and source -1.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.db.dao.RingEntityDao;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.ResponseException;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.UserManager;
import com.prinedor.util.Preconditions;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetCrbtList extends UseCase<RingListDataEntity, GetCrbtList.Params>{

    @Override
    public void execute(DisposableObserver<RingListDataEntity> UseCaseSubscriber, Params params) {
        // Only the subscriber is checked. A null params would throw at params.source on the next
        // line.
        Preconditions.checkNotNull(UseCaseSubscriber);
        // Source 2 gets no subscribeOn or observeOn, so the subscriber runs on whatever thread
        // WebJsAPI uses to call onResult.
        if(params.source == 2) {
            addSubscription(buildUseCaseObservable(params).subscribeWith(UseCaseSubscriber));
        } else {
            // Every other source does its work on a new thread and delivers results on the Android
            // main thread.
            addSubscription(buildUseCaseObservable(params)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(UseCaseSubscriber)
            );
        }
    }

    @Override
    Observable<RingListDataEntity> buildUseCaseObservable(Params params) {
        if(params.source == 2) {
            return Observable.create(new ObservableOnSubscribe<RingListDataEntity>() {
                @Override
                public void subscribe(final ObservableEmitter<RingListDataEntity> e) throws Exception {
                    // For source 2 the list is pushed through a callback, so Observable.create
                    // bridges that callback into the stream.
                    WebJsAPI webJsAPI = WebJsAPI.getInstance(UIUtils.getContext());
                    if(null != webJsAPI) {
                        // The mobile number comes from the current user, not from params.phone,
                        // which this path never reads.
                        webJsAPI.requestCrbtList(UserManager.getInstance().getUserEntity(true).getMobile(), new WebJsAPI.WebJsCallBack() {
                            @Override
                            public void onResult(MobBizOperateResultEntity mobBizOperateResultEntity) {
                                // Once the subscriber has disposed, a late callback is dropped and
                                // nothing is emitted.
                                if (!e.isDisposed()) {
                                    // Code 1 is taken as success. Any other code becomes an
                                    // onError that carries the response message.
                                    if (mobBizOperateResultEntity.getCode() == 1) {
                                        MobBizOperateResultEntity.Data mobBizData = mobBizOperateResultEntity.getData();
                                        if(null != mobBizData) {
                                            RingListDataEntity entity = new RingListDataEntity();
                                            List<RingEntity> ringEntityList = mobBizData.getRingEntities();
                                            List<RingEntity> list = new ArrayList<>();
                                            // A null or empty ring list is an error that carries
                                            // the data's own result message, not an empty page.
                                            if(null != ringEntityList && ringEntityList.size() > 0) {
                                                for (RingEntity ringEntity : ringEntityList) {
                                                    // Looks up stored rows whose Ringid equals this
                                                    // ring's getSpringid().
                                                    List<RingEntity> data = DBManager.getInstance().getDaoSession(true).getRingEntityDao().queryBuilder().where(RingEntityDao.Properties.Ringid.eq(ringEntity.getSpringid())).list();
                                                    // The stored path is used only when exactly one row
                                                    // matches. With zero or several matches the ring
                                                    // keeps the play URL it came with.
                                                    if(null != data && data.size() == 1) {
                                                        String path = data.get(0).getPlayUrl();
                                                        // The file check stops a stored path from replacing
                                                        // the URL after that file has been deleted.
                                                        if(new File(path).exists()) {
                                                            ringEntity.setPlayUrl(path);
                                                        }
                                                    }
                                                    // Every ring is added, whether or not its URL was
                                                    // replaced, so the output keeps the input count and
                                                    // order.
                                                    list.add(ringEntity);
                                                }
                                                entity.setList(list);
                                                // This path has no paging, so both counts equal the
                                                // number of rings received. For example, 7 rings
                                                // give list_count 7 and total_count 7.
                                                entity.setList_count(ringEntityList.size());
                                                entity.setTotal_count(ringEntityList.size());
                                                e.onNext(entity);
                                                e.onComplete();
                                            } else {
                                                e.onError(new ResponseException(-1, mobBizData.getResMsg()));
                                            }
                                        } else {
                                            e.onError(new ResponseException(-1, mobBizOperateResultEntity.getMessage()));
                                        }
                                    } else {
                                        e.onError(new ResponseException(-1, mobBizOperateResultEntity.getMessage()));
                                    }
                                }
                            }
                        });
                    }
                }
            });

        }
        // Reached only when source is not 2. Every Params field except source is passed through
        // unchanged.
        return DataRepository.getInstance().getCRBTRingList(params.phone, params.keyword, params.pageIndex, params.pageSize, params.sortType);
    }

    public static class Params {
        String phone;
        String keyword;
        int pageIndex;
        int pageSize;
        int sortType;
        /**
         * The value 2 selects the WebJsAPI path. The factories that take no source set it to -1.
         */
        int source;

        public Params(String phone, String keyword, int pageIndex, int pageSize, int sortType, int source) {
            this.phone = phone;
            this.keyword = keyword;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.sortType = sortType;
            this.source = source;
        }

        public static Params params(String phone, String keyword, int pageIndex, int pageSize, int sortType) {
            return new Params(phone, keyword, pageIndex, pageSize, sortType, -1);
        }

        public static Params params(String phone, String keyword, int pageIndex) {
            return new Params(phone, keyword, pageIndex, 20, 0, -1);
        }

        public static Params params(String phone, int pageIndex) {
            return new Params(phone, "", pageIndex, 20, 0, -1);
        }

        public static Params params(int source) {
            // The phone, page and page size here are read only when source is not 2, because the
            // WebJsAPI path ignores them.
            return new Params("2", "", 0, -1, 0, source);
        }
    }
}
