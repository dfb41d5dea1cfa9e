/*
 * Holds the same state check, bind, login, Crbt opening and progress dialog callbacks as
 * IOpenBizView. It lacks the ring opening pair and the open-status message methods. Both
 * interfaces extend IBaseView separately, with no shared parent.
 */
package com.prinedor.iview;

import com.prinedor.data.entity.UserEntity;

public interface IOpenDialogView extends IBaseView{
    public void checkUserStateSuccess(UserEntity userEntity, int matchType, int buyType);
    public void checkUserStateFail(String errorMsg, UserEntity userEntity, int matchType, int buyType);
    public void bindSuccess(String phoneNumber, int bindResult, String requestCode, String errorMsg);
    public void bindFail(String requestCode, String errorMsg);
    public void loginSuccess(String phoneNumber, int loginResult, String requestCode, String errorMsg);
    public void loginFail(String requestCode, String errorMsg);
    /**
     * Success gives a result string and int result; failure gives a message and int error code.
     */
    public void openCrbtSuccess(String result, int openResult);
    public void openCrbtFail(String errorMsg, int errorCode);
    public void hideProgressDialog();
    public void showProgressDialog(String message);
}
