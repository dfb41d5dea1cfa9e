package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class PostFeedback extends UseCase<ResponseEntity,PostFeedback.Params> {

    public PostFeedback() {
    }

    @Override
    Observable<ResponseEntity> buildObservable(PostFeedback.Params params) {
        // content and contact are forwarded as given; no length or empty check happens here.
        return DataRepository.getInstance().postFeedback(params.content,params.contact);
    }


    public static class Params{
        String content,contact;
        public Params(String content ,String contact) {
            this.content = content;
            this.contact = contact;
        }

        public static PostFeedback.Params params(String content ,String contact ){
            return new PostFeedback.Params(content,contact);
        }

    }
}
