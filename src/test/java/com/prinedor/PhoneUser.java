package com.prinedor;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetVcode;
import com.prinedor.usecase.Login;
import com.prinedor.usecase.UseCase;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Test support: signs a phone in against the server stand-in through the app's own use cases
 * (code, check, login) and loads its VIP and CRBT state as the Mine tab does (CheckUserState,
 * ALL_STATE), after the tariff prompts the app keeps at start (AppManager.getTariffIndicator).
 * Paid only if the test made it so with server.setPaid before.
 */
public final class PhoneUser {
    private PhoneUser() {
    }

    public static UserEntity signIn(StandIn standIn, String phone) {
        if (SPUtils.getStringValue(SPUtils.TariffIndicator) == null) {
            AppManager.getTariffIndicator();
            StandIn.waitFor(() -> SPUtils.getStringValue(SPUtils.TariffIndicator) != null);
        }
        UserManager.getInstance().setUserEntity(null);
        UserManager.getInstance().setOrderStateEntity(null);
        UserManager.getInstance().setCrbtStateEntity(null);
        run(new GetVcode(), GetVcode.Params.params(phone, GetVcode.TYPE_CHECK, GetVcode.TYPE_ONLY_LOGIN, "-1"));
        run(new CheckVcode(), CheckVcode.params(phone, standIn.server.lastVcode(phone)));
        UserEntity user = (UserEntity) run(new Login(), Login.Params.params(Login.TYPE_PHONE, phone, Login.AUTO_REGISTER, ""));
        UserManager.getInstance().setUserEntity(user);
        UserManager.getInstance().setInitSuccess(true);
        loadState(phone);
        return user;
    }

    /** Reloads the user's VIP and CRBT state from the server. */
    public static void loadState(String phone) {
        run(new CheckUserState(), CheckUserState.Params.params(phone, CheckUserState.ALL_STATE, WebJsAPI.getInstance(UIUtils.getContext())));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object run(UseCase useCase, Object params) {
        Object[] last = {null};
        boolean[] done = {false};
        useCase.execute(new DisposableObserver<Object>() {
            @Override public void onNext(Object o) { last[0] = o; }
            @Override public void onError(Throwable e) { done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, params);
        StandIn.waitFor(() -> done[0]);
        return last[0];
    }
}
