/*
 * Drives a dialog's three server steps (binding a phone number, checking the stored user's state,
 * and logging in) by running use cases and reporting each outcome back to the IOpenDialogView.
 * Each use case is created on its first call and then kept in its field, so repeated calls reuse
 * one instance. Binding and state checks report success in onComplete. Login reports success in
 * onNext, after saving the returned user into UserManager. For a number whose type check returns
 * 2, the state check waits until CheckWebJsState reports the web script layer ready.
 */
package com.prinedor.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.iview.IOpenDialogView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.BindUser;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.GetOpenRingSetOrder;
import com.prinedor.usecase.Login;
import com.prinedor.usecase.OpenCrbt;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;

import io.reactivex.observers.DisposableObserver;

public class OpenDialogPresenter implements BasePresenter{

    /**
     * Receives every success and failure callback from the three flows.
     */
    private IOpenDialogView openDialogView;
    private GetOpenRingSetOrder  ringSetOrder;
    private CheckUserState checkUserState;
    private BindUser  bindUser;
    private Login login;
    private OpenCrbt openCrbt;
    /**
     * Used for the CheckWebJsState load check and to obtain the WebJsAPI instance sent with state
     * checks.
     */
    private Context context;
    /**
     * Passed as the page label in the log report sent when web script setup fails.
     */
    private String pageName;

    public OpenDialogPresenter(IOpenDialogView openDialogView, Context  context) {
        this.openDialogView = openDialogView;
        this.context = context;
    }


    /**
     * Sends phoneNumber, infoType, bindType and an empty last argument to BindUser; infoType, tag
     * and callBackTag are echoed back to the view untouched on success.
     */
    public void bindUser(String phoneNumber,int infoType,int bindType,String tag,String callBackTag){
        LogUtil.e("====>bindUser phone="+phoneNumber);
        if(bindUser == null){
            bindUser =   new BindUser();
        }
        // onNext values are only logged; success is signalled once the stream completes.
        bindUser.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity value) {
                LogUtil.e("====>bindUser onNext="+value);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>bindUser onError="+e);
                openDialogView.bindFail(phoneNumber,new DefaultErrorBundle((Exception) e).getErrorMessage());
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>bindUser onComplete phone="+phoneNumber);
                openDialogView.bindSuccess(phoneNumber,infoType,tag,callBackTag);
            }
        }, BindUser.Params.params(phoneNumber,infoType,bindType,""));
    }

    public void checkUserState(final int checkType,final int fromType){
        // The user is read with getUserEntity(false), and its mobile serves both as the type check
        // input and as the request parameter.
        final UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        LogUtil.e("====>checkUserState checkType="+checkType+" userEntity="+userEntity+" fromType="+fromType);
        if(checkUserState == null){
            checkUserState = new CheckUserState();
        }
        // On readiness the check runs as usual; on failure only a log report is sent and the view
        // receives no callback.
        if( PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile()) == 2) {
             //联通卡
            new CheckWebJsState() {
                @Override
                protected void onStateReady() {
                    executeCheckUserState(userEntity,checkType,fromType);
                }

                @Override
                protected void onStateFailed() {
                    LogReportManager.getInstance().reportLog("open_fail", pageName, "jsinitFailed");
                }
            }.checkLoadState(context);
        }else{
            executeCheckUserState(userEntity,checkType,fromType);
        }
    }

    /**
     * Runs the state check with the user's mobile, checkType and the WebJsAPI instance for this
     * context; checkType and fromType are passed back to the view unchanged in both outcomes.
     */
    private void executeCheckUserState(final UserEntity userEntity, final int checkType, final int fromType) {
        checkUserState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("====>executeCheckUserState onNext value="+value);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e="+e);
                openDialogView.checkUserStateFail(new DefaultErrorBundle((Exception) e).getErrorMessage(),userEntity,checkType,fromType);
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>executeCheckUserState onComplete checkType="+checkType+" phone="+userEntity.getMobile());
                openDialogView.checkUserStateSuccess(userEntity,checkType,fromType);
            }
        },CheckUserState.Params.params(userEntity.getMobile(),checkType, WebJsAPI.getInstance(context)));
    }


    /**
     * Logs in with loginType converted to a string, the phone number, Login.AUTO_REGISTER and an
     * empty last argument.
     */
    public void login(String phoneNumber,final int loginType,String tag,String callBackTag){
        LogUtil.e("====>login phone="+phoneNumber);
        if(login == null){
            login =   new Login();
        }
        login.execute(new DisposableObserver<UserEntity>() {
            @Override
            public void onNext(UserEntity value) {
                LogUtil.e("====>login onNext phone="+value);
                // When the server returns an empty mobile, the number from the request is filled
                // in before the entity is stored.
                if(TextUtils.isEmpty(value.getMobile())){
                    value.setMobile(phoneNumber);
                }
                // For one fixed order id, the shared WebJsAPI web view is pointed at a fixed page.
                if(value.getOrderid().equals("698039020100000125")){
                    WebJsAPI.getInstance(null).getWebView()
                            .loadUrl("https://m.mobile-portal.example/app/mobile-proxy-2,00000600831.html?cc=2");
                }
                // The entity is stored before loginSuccess is called, so code reacting to the
                // callback already sees the new user.
                UserManager.getInstance().setUserEntity(value);
                openDialogView.loginSuccess(phoneNumber,loginType,tag,callBackTag);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>login onError phone="+e);
                openDialogView.loginFail(phoneNumber,new DefaultErrorBundle((Exception) e).getErrorMessage());
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>login onComplete phone="+phoneNumber);
                // Runs after onNext has stored the user, so isVIP reflects this login's result.
                if(UserManager.getInstance().isVIP()) {
                    LogReportManager.getInstance().reportLog("regularuser");
                }
            }
        },Login.Params.params(loginType+"",phoneNumber, Login.AUTO_REGISTER,""));
    }

    /**
     * Both lifecycle hooks do nothing, and the use cases are not disposed here.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }
}
