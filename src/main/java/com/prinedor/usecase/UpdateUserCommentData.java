/*
 * Sends a pid and new content to DataRepository.updateUserComment and emits the ResponseEntity it
 * returns.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class UpdateUserCommentData extends UseCase<ResponseEntity,UpdateUserCommentData.Params> {

    @Override
    Observable<ResponseEntity> buildObservable(Params params) {
        return DataRepository.getInstance().updateUserComment(params.pid,params.content);
    }



    public static class Params{

        /**
         * Package-private fields, set once in the constructor.
         */
        String pid,content;

        /**
         * Private constructor; build through params(pid, content), which keeps the
         * repository call's argument order.
         */
        private Params(String pid, String content) {
            this.pid = pid;
            this.content = content;
        }
        /**
         * This factory lives inside Params, so callers write
         * UpdateUserCommentData.Params.params(pid, content).
         */
        public static UpdateUserCommentData.Params params(String pid, String content) {
            return new UpdateUserCommentData.Params(pid,content);
        }
    }
}
