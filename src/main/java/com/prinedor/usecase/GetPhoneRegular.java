/*
 * Fetches the phone-number rule data from the repository. It takes no input, and the Void argument
 * is ignored.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PhoneRegularEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetPhoneRegular extends UseCase<DataEntity<PhoneRegularEntity>, Void> {
    @Override
    Observable<DataEntity<PhoneRegularEntity>> buildUseCaseObservable(Void vo) {
        return DataRepository.getInstance().getPhoneRegular();
    }
}
