/*
 * Fetches information entries from the repository, always passing the fixed argument "-1". The
 * Void parameter is ignored.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.InformationEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetInformation extends UseCase<DataEntity<InformationEntity>, Void> {
    @Override
    Observable<DataEntity<InformationEntity>> buildUseCaseObservable(Void aVoid) {
        return DataRepository.getInstance().getInformation("-1");
    }
}
