/*
 * Sends a comment like for a phone number through DataRepository.setCommentLike and emits the
 * ResponseEntity.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class SetCommentLike extends UseCase<ResponseEntity, SetCommentLike.Params> {


    @Override
    Observable<ResponseEntity> buildObservable(Params params) {
        return DataRepository.getInstance().setCommentLike(params.lid,params.phone,params.type).doOnNext(new Consumer<ResponseEntity>() {
            @Override
            public void accept(ResponseEntity responseEntity) throws Exception {

            }
        });
    }

    /**
     * This factory sits on the outer class because the Params constructor is private; it takes
     * phone before lid, while the repository call receives lid first.
     */
    public static SetCommentLike.Params params(String phone, String lid, int type) {
        return new Params(phone,lid,type);
    }

    public static class Params{

        private String phone;
        private String lid;
        /**
         * type is passed through unchanged.
         */
        private int type;

        private Params(String phone, String lid, int type) {
            this.phone = phone;
            this.lid = lid;
            this.type = type;

        }
    }
}
