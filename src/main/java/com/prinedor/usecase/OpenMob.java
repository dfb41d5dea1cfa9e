/*
 * Forwards a type string and a phone number to DataRepository.openMob and emits the ResponseEntity
 * it returns.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class OpenMob extends UseCase<ResponseEntity,OpenMob.Params> {


    /**
     * String values "order" and "crbt" offered to callers; the class itself does not read them.
     */
    public static final String TYPE_ORDER = "order";

    public static final String TYPE_CRBT = "crbt";


    @Override
    Observable<ResponseEntity> buildObservable(OpenMob.Params params) {
        return DataRepository.getInstance().openMob(params.type,params.phone);
    }

    public static class Params{
        String type;
        String phone;


        public Params(String type, String phone) {
            this.type = type;
            this.phone = phone;
        }

        /**
         * Same argument order as the constructor: type first, then phone.
         */
        public static Params params(String type,String phone){
            return new Params(type,phone);
        }

    }
}
