package com.prinedor.usecase;

import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetUserComment extends UseCase<DataEntity<CommentEntity>, GetUserComment.Params>{
    @Override
    Observable<DataEntity<CommentEntity>> buildUseCaseObservable(Params params) {
        // Pages through the comments on one ring. Page index and page size are passed unchanged.
        return DataRepository.getInstance().getUserComment(params.ringId, params.pageIndex, params.pageSize);
    }

    public static class Params {
        String ringId;
        int pageIndex;
        int pageSize;

        private Params(String ringId, int pageIndex, int pageSize) {
            this.ringId = ringId;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        public static Params params(String ringId, int pageIndex, int pageSize) {
            return new Params(ringId, pageIndex, pageSize);
        }
    }
}
