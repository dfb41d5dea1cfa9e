/*
 * Requests message data by copying four strings from Params into the repository's getMsg. Params
 * can be built only through params(), and its arguments keep the same order as getMsg: type,
 * object type, date time, object id.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetMsgData extends UseCase<DataEntity<MsgEntity>,GetMsgData.Params> {

    /**
     * A public value that this class never reads itself. Callers may pass it as the dateTime
     * argument of params().
     */
    public static final String dateTime = "1533002481021";

    @Override
    Observable<DataEntity<MsgEntity>> buildUseCaseObservable(Params params) {
        // Type, object type, date time and object id pass through unchanged as strings. No
        // format or range is checked here.
        return DataRepository.getInstance().getMsg(params.type,params.objType,params.dateTime,params.objId);
    }

    public static class Params{
        String type;
        String objType;
        String dateTime;
        String objId;
        /**
         * The constructor is private, so params() is the only way to build a Params.
         */
        private Params(String type,String objType,String dateTime,String objId){
            this.type = type;
            this.objType = objType;
            this.dateTime = dateTime;
            this.objId = objId;
        }

        public static GetMsgData.Params params(String type,String objType,String dateTime,String objId){
            return new GetMsgData.Params(type,objType,dateTime,objId);
        }
    }

}
