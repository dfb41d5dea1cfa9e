package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetMsgData extends UseCase<DataEntity<MsgEntity>,GetMsgData.Params> {

    public static final String dateTime = "1533002481021";

    @Override
    Observable<DataEntity<MsgEntity>> buildUseCaseObservable(Params params) {
        // Phone, start time, end time and message type pass through unchanged as strings. No
        // format or range is checked here.
        return DataRepository.getInstance().getMsg(params.phone,params.startTime,params.endTime,params.msgType);
    }

    public static class Params{
        String phone;
        String startTime;
        String endTime;
        String msgType;
        /**
         * The constructor is private, so instances come only from params(...).
         */
        private Params(String phone,String startTime,String endTime,String msgType){
            this.phone = phone;
            this.startTime = startTime;
            this.endTime = endTime;
            this.msgType = msgType;
        }

        public static GetMsgData.Params params(String phone,String startTime,String endTime,String msgType){
            return new GetMsgData.Params(phone,startTime,endTime,msgType);
        }
    }

}
