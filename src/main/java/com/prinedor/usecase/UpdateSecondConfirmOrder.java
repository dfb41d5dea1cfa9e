/*
 * Updates a second-confirm order through DataRepository.UpdateSecondConfirmOrder and emits the
 * ResponseEntity.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class UpdateSecondConfirmOrder extends UseCase<ResponseEntity,UpdateSecondConfirmOrder.Params> {


    @Override
    Observable<ResponseEntity> buildObservable(UpdateSecondConfirmOrder.Params params) {
        // Arguments reach the repository as order, serialnum, state, the same order as the private
        // constructor.
        return DataRepository.getInstance().UpdateSecondConfirmOrder(params.order,params.serialnum,params.state);
    }
    /**
     * The constructor is private, so this factory is the only way to build Params; it passes an
     * empty string as the constructor's second argument.
     */
    public static UpdateSecondConfirmOrder.Params params(String order,String serialnum){
        return new Params(order,"",serialnum);
    }

    public static class Params{
        private String order;
        private String serialnum;
        private String state;

        private Params(String order, String serialnum, String state) {
            this.order = order;
            this.serialnum = serialnum;
            this.state = state;
        }
    }
}
