/*
 * Fetches one page of user comments for a part id from the repository. Params can be built only
 * through params(), and its three values are forwarded unchanged.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetUserComment extends UseCase<DataEntity<CommentEntity>, GetUserComment.Params>{
    @Override
    Observable<DataEntity<CommentEntity>> buildUseCaseObservable(Params params) {
        // Pages through the comments on one part. Page index and page size are passed unchanged.
        return DataRepository.getInstance().getUserComment(params.pid, params.pageIndex, params.pageSize);
    }

    public static class Params {
        String pid;
        int pageIndex;
        int pageSize;

        /**
         * Nothing is checked here, so a negative page index or page size reaches the repository as
         * it is.
         */
        private Params(String pid, int pageIndex, int pageSize) {
            this.pid = pid;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        public static Params params(String pid, int pageIndex, int pageSize) {
            return new Params(pid, pageIndex, pageSize);
        }
    }
}
