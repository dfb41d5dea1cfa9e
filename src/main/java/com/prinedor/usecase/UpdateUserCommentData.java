package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class UpdateUserCommentData extends UseCase<ResponseEntity,UpdateUserCommentData.Params> {

    @Override
    Observable<ResponseEntity> buildObservable(Params params) {
        return DataRepository.getInstance().updateUserComment(params.commentId,params.content);
    }



    public static class Params{

        String commentId,content;

        /**
         * Private constructor; build through params(commentId, content), which keeps the
         * repository call's argument order.
         */
        private Params(String commentId, String content) {
            this.commentId = commentId;
            this.content = content;
        }
        public static UpdateUserCommentData.Params params(String commentId, String content) {
            return new UpdateUserCommentData.Params(commentId,content);
        }
    }
}
