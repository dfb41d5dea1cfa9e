package com.prinedor;

import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.GetUserOrderState;
import com.prinedor.usecase.Login;

/**
 * Test support: logs a user in against the server stand-in through the project's own use cases, as
 * the start screen (device login) or the phone login does, and keeps it in UserManager.
 */
public final class TestUsers {
    private TestUsers() {
    }

    /** A device user (no phone), as the start screen logs in. */
    public static UserEntity device() {
        UserEntity user = StandIn.run(new Login(), Login.Params.params(Login.TYPE_DEVICES, "device-" + System.nanoTime(), Login.AUTO_REGISTER, ""));
        UserManager.getInstance().setUserEntity(user);
        UserManager.getInstance().setOrderStateEntity(null);
        return user;
    }

    /** A user logged in with this phone and its VIP state as the server has it. */
    public static UserEntity phone(StandIn standIn, String phone) {
        UserEntity user = StandIn.logIn(standIn.server, phone);
        OrderStateEntity state = StandIn.run(new GetUserOrderState(), phone);
        UserManager.getInstance().setOrderStateEntity(state);
        return user;
    }
}
