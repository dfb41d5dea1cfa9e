/*
 * Signs in with fixed arguments, records the returned user, then fetches three further results for
 * that user at once and emits each one as it arrives. Login runs first, and only after its
 * UserEntity reaches the flatMap is it stored in UserManager and are the three follow-up requests
 * started, two of them keyed by the user's mobile. The CRBT state and order state are also written
 * to UserManager as they pass, while the information result is only logged. Subscribers receive a
 * mix of entity types, which is why the output type is Object.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.InformationEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.manager.UserManager;
import com.prinedor.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class Initializtion extends UseCase<Object,Void> {


    @Override
    Observable<Object> buildObservable(Void aVoid) {
        // The first and third arguments match Login.TYPE_DEVICES and Login.AUTO_REGISTER, and the
        // user info and user name are empty strings.
        return DataRepository.getInstance()
                .requestLogin("1","", 1,"")
                .flatMap(new Function<UserEntity, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(UserEntity userEntity) throws Exception {
                        UserManager.getInstance().setUserEntity(userEntity);
                        // merge subscribes to all three sources together and interleaves their
                        // items in arrival order; an error from any one of them ends the merged
                        // stream.
                        return Observable.merge(
                                DataRepository.getInstance().getCrbtState(userEntity.getMobile()).doOnNext(new Consumer<CrbtStateEntity>() {
                                    @Override
                                    public void accept(CrbtStateEntity crbtStateEntity) throws Exception {
                                        LogUtil.e("doonnext=="+crbtStateEntity);
                                        UserManager.getInstance().setCrbtStateEntity(crbtStateEntity);
                                    }
                                })
                                ,DataRepository.getInstance().getOrderState(userEntity.getMobile()).doOnNext(new Consumer<OrderStateEntity>() {
                                    @Override
                                    public void accept(OrderStateEntity orderStateEntity) throws Exception {
                                        LogUtil.e("doonnext=="+orderStateEntity);
                                        UserManager.getInstance().setOrderStateEntity(orderStateEntity);
                                    }
                                })
                                ,DataRepository.getInstance().getInformation("-1").doOnNext(new Consumer<DataEntity<InformationEntity>>() {
                                    @Override
                                    public void accept(DataEntity<InformationEntity> dataEntity) throws Exception {
                                        LogUtil.e("doonnext=="+dataEntity);
                                    }
                                })
                        );
                    }
                });
    }
}
