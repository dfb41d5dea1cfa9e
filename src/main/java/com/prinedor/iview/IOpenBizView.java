/*
 * Receives results of a sequence of steps: user state check, bind, login, and ring and Crbt
 * opening, plus progress dialog control and open-status messages. The state check callbacks return
 * the UserEntity together with int match and buy types, and failure adds an error message. Bind
 * and login callbacks carry a request code.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.UserEntity;

public interface IOpenBizView extends IBaseView{
    public void checkUserStateSuccess(UserEntity userEntity, int matchType, int buyType);
    public void checkUserStateFail(String errorMsg, UserEntity userEntity, int matchType, int buyType);
    /**
     * Success callbacks for bind and login also carry an error message and an int result, so a
     * caller can report success with a result code and text.
     */
    public void bindSuccess(String phoneNumber, int bindResult, String requestCode, String errorMsg);
    public void bindFail(String requestCode, String errorMsg);
    public void loginSuccess(String phoneNumber, int loginResult, String requestCode, String errorMsg);
    public void loginFail(String requestCode, String errorMsg);
    /**
     * Open callbacks report a result string and int result on success, or an error message and int
     * error code on failure.
     */
    public void openRingSuccess(String result, int openResult);
    public void openRingFail(String errorMsg, int errorCode);
    public void openCrbtSuccess(String result, int openResult);
    public void openCrbtFail(String errorMsg, int errorCode);
    public void hideProgressDialog();
    public void showProgressDialog(String message);
    /**
     * The four message methods pair a text with an int resource id.
     */
    public void showOpenSuccessMsg(String msg, int resId);
    public void showOpenedMsg(String msg, int resId);
    public void showOpenFailMsg(String msg, int resId);
    public void showOpenningMsg(String msg, int resId);
}
