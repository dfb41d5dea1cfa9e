/*
 * Sends a bind or unbind request for one account identifier through the data repository and, on
 * each response, stores 1 under first_login if that value is not already 1. Params gathers the
 * identifier, its kind, the operation and a nickname, and the constants give the values this code
 * uses for kind and operation.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.util.LogUtil;
import com.prinedor.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 绑定/取消绑定用户
 */

public class BindUser extends UseCase<ResponseEntity, BindUser.Params> {
    /**
     * Identifier kinds, sent as the type argument of the request.
     */
    public static final int INFO_PHONE = 1;// 手机号
    public static final int INFO_QQ = 3;// QQ
    public static final int INFO_WEIXIN = 4;// 微信
    public static final int INFO_SINA_WB = 21;// 新浪微博
    public static final int INFO_TENCENT_WB = 22;// 腾讯微博
    /**
     * Values for the operating argument.
     */
    public static final int OPERATE_UNBIND = 0;// 取消绑定
    public static final int OPERATE_BIND = 1;// 绑定

    @Override
    Observable<ResponseEntity> buildObservable(Params params) {

        return DataRepository.getInstance().bindUser(params.type, params.info, params.operating, params.nickname)
                .doOnNext(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        // Runs for every emitted response whatever its content, so the flag is
                        // also set after an unbind; an error emits no item and skips it.
                        if (SPUtils.getIntegerValue("first_login") != 1) {
                            LogUtil.e("put ISFIRST_LOGIN=1");
                            SPUtils.putIntegerValue("first_login", 1);
                        }
                    }
                });

    }

    public static class Params {
        private String info;
        private int type;
        private int operating;
        private String nickname;

        private Params(String info, int type, int operating, String nickname) {
            this.info = info;
            this.type = type;
            this.operating = operating;
            this.nickname = nickname;
        }

        public static Params params(String info, int type, int operating, String nickname) {
            return new Params(info, type, operating, nickname);
        }

        /**
         * 手机号验证码登陆成功绑定
         *
         * @param info 唯一id
         */
        public static Params params(String info) {
            // Phone-number shortcut that binds with INFO_PHONE and OPERATE_BIND and an empty
            // nickname.
            return new Params(info, INFO_PHONE, OPERATE_BIND, "");
        }

    }
}
