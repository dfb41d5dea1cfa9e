/*
 * Sends a single like for a phone number through DataRepository.setSingLike and emits the
 * ResponseEntity.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class setSingleLikeData extends UseCase<ResponseEntity,setSingleLikeData.Params> {

    @Override
    Observable<ResponseEntity> buildObservable(setSingleLikeData.Params params) {
        return DataRepository.getInstance().setSingLike(params.lid,params.phone,params.type);
    }



    /**
     * Takes lid before phone, the reverse of SetCommentLike and SetPartlike, and keeps that order
     * through the private constructor into the repository call.
     */
    public static setSingleLikeData.Params params(String lid, String phone, int type){
        return new Params(lid,phone,type);
    }


    public static class Params{
        private String phone;
        private String lid;
        private int type;

        private Params(String lid, String phone, int type) {
            this.phone = phone;
            this.lid = lid;
            this.type = type;

        }
    }
}
