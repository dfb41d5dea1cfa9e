/*
 * Builds the classification page by requesting two part lists, the classification list and the
 * hot-singer list, and combining their lists into one ClassifyPage.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ClassifyPage;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

/**
 * 获取分类界面数据
 */

public class GetClassifyPageData extends UseCase<ClassifyPage, Void> {

    @Override
    Observable<ClassifyPage> buildObservable(Void aVoid) {

        // zip pairs the first item from each request, so a ClassifyPage is produced only after
        // both respond, and an error from either fails the result.
        return Observable.zip(
                DataRepository.getInstance().getPartList(GetPartListData.TYPE_CLASSS_GETUI, 0, 0, -1, 1),
                DataRepository.getInstance().getPartList(GetPartListData.TYPE_HOT_SINGER, 0, 0, -1, 1),
                new BiFunction<DataEntity<PartEntity>, DataEntity<PartEntity>, ClassifyPage>(){
                    @Override
                    public ClassifyPage apply(DataEntity<PartEntity> classifyParts, DataEntity<PartEntity> hotSingerParts) throws Exception {
                        ClassifyPage entity = new ClassifyPage();
                        // Classification parts become the part entities, and hot-singer parts
                        // become the tag entities.
                        entity.setPartEntities(classifyParts.getList());
                        entity.setTagEntities(hotSingerParts.getList());
                        return entity;
                    }
                });
    }
}
