/*
 * Fetches the state of one order by passing the order id string unchanged to the repository.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetUserOrderState extends UseCase<OrderStateEntity, String> {
    @Override
    Observable<OrderStateEntity> buildUseCaseObservable(String orderId) {
        return DataRepository.getInstance().getOrderState(orderId);
    }
}
