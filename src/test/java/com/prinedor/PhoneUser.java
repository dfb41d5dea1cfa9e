package com.prinedor;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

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
        UserEntity user = Accounts.signIn(standIn.server, phone);
        UserManager.getInstance().setInitSuccess(true);
        return user;
    }

    /** Reloads the user's VIP and CRBT state from the server. */
    public static void loadState(String phone) {
        StandIn.run(new CheckUserState(), CheckUserState.Params.params(phone, CheckUserState.ALL_STATE, WebJsAPI.getInstance(UIUtils.getContext())));
    }

}
