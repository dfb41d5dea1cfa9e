/*
 * Standalone contract that does not extend IBaseView. It reads phone and text Vcode input, reports
 * input errors and bind results, shows open-status messages, and reports the order and state check
 * outcome.
 */
package com.prinedor.iview;

public interface ILoginAndOpenView {
    public void showInputTextVcodeError();
    public void showInputPhoneError();
    public String getInputTextVcode();
    public String getInputPhone();
    public void bindSuccess();
    public void bindFail();
    /**
     * Returns a boolean and takes a boolean flag, unlike the other input methods, which return
     * nothing or a string.
     */
    public boolean checkInputTextVcode(boolean isClick);
    /**
     * Each open-status message pairs a text with an int resource id.
     */
    public void showOpenSuccessMsg(String msg, int resId);
    public void showOpenedMsg(String msg, int resId);
    public void showOpenErrorMsg(String msg, int resId);
    public void showOpenningMsg(String msg, int resId);
    public void checkOrderAndCrbtStateError();
    public void showMobilePhoenConfirmView();
    public void checkOrderAndCrbtStateSuccess();
}
