/*
 * Turns a Params bundle into a login request on DataRepository and emits the UserEntity it
 * returns; no checks or defaults are applied here.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class Login extends UseCase<UserEntity, Login.Params> {


    /**
     * String codes for the login type; Initializtion sends the same value as TYPE_DEVICES.
     */
    public static final String TYPE_DEVICES = "1";
    public static final String TYPE_PHONE = "2";
    public static final String TYPE_QQ = "5";
    public static final String TYPE_SINA = "4";
    public static final String TYPE_WEIXIN = "6";
    public static final String TYPE_UID = "-1";

    /**
     * AUTO_REGISTER is the int value that Initializtion sends for Params.auotRegister.
     */
    public static final int AUTO_REGISTER = 1;
    public static final String NOT_AUTO_REGISTER = "0";



    /**
     * The {@code type} of the params selects the login mode, one of the TYPE_ constants.
     */

    public Login(){}

    @Override
    Observable<UserEntity> buildObservable(Params params) {

        // Fields are passed in declaration order: type, userInfo, auotRegister, username.
        return DataRepository.getInstance().requestLogin(params.type,params.userInfo,params.auotRegister,params.username);
    }



    public static class Params {

        public String type;
        public String userInfo;
        public int auotRegister;
        public String username;


        public Params(String type, String userInfo, int auotRegister, String username) {
            this.type = type;
            this.userInfo = userInfo;
            this.auotRegister = auotRegister;
            this.username = username;
        }

        public static Params params(String type, String userInfo, int auotRegister, String username) {
            return new Params(type,userInfo,auotRegister,username);
        }
    }
}
