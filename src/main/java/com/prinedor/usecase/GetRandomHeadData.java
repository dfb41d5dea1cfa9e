/*
 * Fetches random head data from the repository. It takes no input, and the Void argument is
 * ignored.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.HeadEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRandomHeadData extends UseCase<DataEntity<HeadEntity>, Void> {
    @Override
    Observable<DataEntity<HeadEntity>> buildUseCaseObservable(Void vo) {
        return DataRepository.getInstance().getRandomHead();
    }
}
