/*
 * Sends each request to one of three repository calls, chosen by the phone type, the requested
 * flow and the operation type. It can open the ring service, open a ring-set order, or just
 * request a verification code.
 */
package com.prinedor.usecase;

import com.prinedor.data.repository.DataRepository;
import com.prinedor.util.PhoneNumberCheck;

import io.reactivex.Observable;

public class GetVcode extends UseCase<Object, GetVcode.Params> {

    /**
     * Params.type is compared only with TYPE_UNSUBSCRIBE. VcodeType is compared only with
     * TYPE_OPEN_CRBT and TYPE_OPEN_ORDER.
     */
    public static final int TYPE_BIND = 0;
    public static final int TYPE_UNSUBSCRIBE = 2;
    public static final int TYPE_ONLY_LOGIN = 3;
    public static final int TYPE_OPEN_CRBT = 4;
    public static final int TYPE_OPEN_ORDER = 5;
    public static final int TYPE_CHECK = 6;

    @Override
    Observable<Object> buildUseCaseObservable(Params params) {
        // Example: a phone of type 0, type TYPE_BIND and VcodeType TYPE_OPEN_CRBT calls
        // openCrbt(phone, "-1", 1, 1). The same request with type TYPE_UNSUBSCRIBE falls through
        // to getVcode.
        if(PhoneNumberCheck.getInstance().getPhoneType(params.phone) == 0 && params.VcodeType == TYPE_OPEN_CRBT && params.type != TYPE_UNSUBSCRIBE) {
            return DataRepository.getInstance().openCrbt(params.phone, "-1", 1, 1);
        } else if(PhoneNumberCheck.getInstance().getPhoneType(params.phone) == 0 && params.VcodeType == TYPE_OPEN_ORDER && params.type != TYPE_UNSUBSCRIBE) {
            // Reached only when the first test fails. getPhoneType is called again here rather
            // than reused.
            return DataRepository.getInstance().getOpenRingSetOrder(params.phone, "0", params.key);
        } else {
            // Covers every other combination, including any phone type other than 0 and any
            // unsubscribe request.
            return DataRepository.getInstance().getVcode(params.phone, params.type);
        }
    }

    public static class Params {
        private String phone;
        private int type;
        private int VcodeType;
        private String key;

        public Params(String phone, int type, int vcodeType, String key) {
            this.phone = phone;
            this.type = type;
            VcodeType = vcodeType;
            this.key = key;
        }

        public static Params params(String phone, int type, int vcodeType, String key) {
            return new Params(phone, type, vcodeType, key);
        }
    }
}
