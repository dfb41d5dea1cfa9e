/*
 * Sends an order report to DataRepository.orderReport with a report type and an order id, and
 * emits the ResponseEntity.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class OrderReport extends UseCase<ResponseEntity,OrderReport.Params> {


    public static final int REPORT_TYPE_SUBSCRIBE = 1;

    public static final int REPORT_TYPE_UNSUBSCRIBE = 0;

    public OrderReport() {

    }

    @Override
    Observable<ResponseEntity> buildObservable(Params params) {
        return DataRepository.getInstance().orderReport(params.reportType,params.orderId);
    }

    public static class Params{

        int reportType;

        String orderId;
        public Params(int reportType, String orderId) {
            this.reportType = reportType;
            this.orderId = orderId;
        }

        /**
         * Takes orderId first and reportType second, the reverse of the constructor, so
         * params("A1", 1) builds reportType 1 with orderId "A1".
         */
        public static OrderReport.Params params(String orderId,int reportType){
            return new OrderReport.Params(reportType,orderId);
        }
    }
}
