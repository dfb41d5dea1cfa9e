/*
 * Sends a part like for a phone number through DataRepository.setpartlike and emits the
 * ResponseEntity.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class SetPartlike extends UseCase<ResponseEntity,SetPartlike.Params> {


    @Override
    Observable<ResponseEntity> buildObservable(SetPartlike.Params params) {
        return DataRepository.getInstance().setpartlike(params.lid,params.phone,params.type).doOnNext(new Consumer<ResponseEntity>() {
            @Override
            public void accept(ResponseEntity responseEntity) throws Exception {
                   responseEntity.getCode();
            }
        });
    }
    /**
     * The only way to build Params, whose constructor is private; arguments arrive as phone, lid,
     * type, and buildObservable reorders them to lid, phone, type for the repository.
     */
    public static SetPartlike.Params params(String phone,String lid,int type){
        return new Params(phone,lid,type);
    }

    public static class Params{

        private String phone;
        private String lid;
        private int type;

        private Params(String phone, String lid, int type) {
            this.phone = phone;
            this.lid = lid;
            this.type = type;
        }
    }
}
