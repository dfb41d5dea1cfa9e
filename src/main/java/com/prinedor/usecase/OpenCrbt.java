/*
 * Forwards an open request to DataRepository.openCrbt with a phone, a ring id, an open type and an
 * open source, and emits whatever the repository returns.
 */
package com.prinedor.usecase;

import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class OpenCrbt extends UseCase<Object,OpenCrbt.Params> {


    /**
     * Public int codes 1 and 2; this class does not read them itself.
     */
    public static final int TYPE_OPEN_CRBT = 1;

    public static final int TYPE_OPEN_DIY = 2;


    @Override
    Observable<Object> buildObservable(OpenCrbt.Params params) {
        return DataRepository.getInstance().openCrbt(params.phone,params.ringId,params.openType,params.openSource);
    }

    public static class Params{
        String phone;
        String ringId;
        int openType;
        int openSource;

        public Params(String phone, String ringId, int openType, int openSource) {
            this.phone = phone;
            this.ringId = ringId;
            this.openType = openType;
            this.openSource = openSource;
        }


        /**
         * Static factory with the same argument order as the constructor.
         */
        public static Params params(String phone, String ringId, int openType, int openSource){
            return new Params(phone,ringId,openType,openSource);
        }

    }
}
