/*
 * Posts feedback text together with a ver string through DataRepository.postFeedback and emits the
 * ResponseEntity it returns.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class PostFeedback extends UseCase<ResponseEntity,PostFeedback.Params> {

    public PostFeedback() {
    }

    @Override
    Observable<ResponseEntity> buildObservable(PostFeedback.Params params) {
        // content and ver are forwarded as given; no length or empty check happens here.
        return DataRepository.getInstance().postFeedback(params.content,params.ver);
    }


    public static class Params{
        /**
         * Both fields are package-private and set once by the constructor; params builds them in
         * the same order, content and then ver.
         */
        String content,ver;
        public Params(String content ,String ver) {
            this.content = content;
            this.ver = ver;
        }

        public static PostFeedback.Params params(String content ,String ver ){
            return new PostFeedback.Params(content,ver);
        }

    }
}
