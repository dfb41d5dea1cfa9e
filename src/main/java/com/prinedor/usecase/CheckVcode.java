/*
 * Asks the data repository whether a verification code is correct for a mobile number and emits
 * its response.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 检测验证码是否正确
 */

public class CheckVcode extends UseCase<ResponseEntity, CheckVcode.Params> {

    public static class Params {

        private String mobile;
        private String pwd;

        private Params(String mobile, String pwd) {

            this.mobile = mobile;
            this.pwd = pwd;
        }
    }

    /**
     * The factory sits on the outer class because Params has only a private constructor; mobile
     * and pwd reach the repository unchanged.
     */
    public static Params params(String mobile, String pwd) {
        return new Params(mobile, pwd);
    }

    @Override
    Observable<ResponseEntity> buildObservable(CheckVcode.Params params) {

        return DataRepository.getInstance().CheckVcode(params.mobile, params.pwd);
    }
}
