/*
 * Updates a third-party order through DataRepository.UpdateThirdPartyOrder with a phone, a serial
 * number, a state and an extra params string, and emits the UpdataOrderInfo it returns.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.UpdataOrderInfo;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class UpdateThirdPartyOrder extends UseCase<UpdataOrderInfo,UpdateThirdPartyOrder.Params>{

    @Override
    Observable<UpdataOrderInfo> buildObservable(Params params) {
        return DataRepository.getInstance().UpdateThirdPartyOrder(params.phone,params.serialnum,params.state,params.params);
    }

    /**
     * The three-argument form leaves params null, the default for an unset String field, and that
     * null is forwarded to the repository.
     */
    public static UpdateThirdPartyOrder.Params params(String phone,String serialnum,int state){
        return new Params(phone,serialnum,state);
    }

    public static UpdateThirdPartyOrder.Params params(String phone,String serialnum,int state,String params){
        return new Params(phone,serialnum,state,params);
    }

    public static class Params {
        private String phone;
        private int state;
        private String serialnum;
        private String params;

        /**
         * Both constructors take serialnum before state, and both are private, so Params can come
         * only from the factories above.
         */
        private Params(String phone, String serialnum, int state) {
            this.phone = phone;
            this.state = state;
            this.serialnum = serialnum;
        }

        private Params(String phone, String serialnum, int state,String params) {
            this.phone = phone;
            this.state = state;
            this.serialnum = serialnum;
            this.params = params;
        }
    }
}
