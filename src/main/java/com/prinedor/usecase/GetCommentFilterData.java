/*
 * Fetches the user comment filter data from the data repository and emits it; the use case takes
 * no parameters, so buildObservable ignores its Void argument.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.CommentFilterEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取用户评论过滤数据
 */

public class GetCommentFilterData extends UseCase<DataEntity<CommentFilterEntity>, Void> {

    @Override
    Observable<DataEntity<CommentFilterEntity>> buildObservable(Void aVoid) {
        return DataRepository.getInstance().gettUserCommentFilter();
    }
}
