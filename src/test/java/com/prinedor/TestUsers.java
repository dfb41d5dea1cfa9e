package com.prinedor;

import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetUserOrderState;
import com.prinedor.usecase.GetVcode;
import com.prinedor.usecase.Login;
import com.prinedor.usecase.UseCase;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * Test support: logs a user in against the server stand-in through the project's own use cases, as
 * the start screen (device login) or the phone login does, and keeps it in UserManager.
 */
public final class TestUsers {
    private TestUsers() {
    }

    private static <T, P> T run(UseCase<T, P> useCase, P params) {
        List<T> values = new ArrayList<>();
        Throwable[] error = new Throwable[1];
        boolean[] done = new boolean[1];
        useCase.execute(new DisposableObserver<T>() {
            @Override public void onNext(T t) { values.add(t); }
            @Override public void onError(Throwable e) { error[0] = e; done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, params);
        StandIn.waitFor(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return values.get(0);
    }

    /** A device user (no phone), as the start screen logs in. */
    public static UserEntity device() {
        UserEntity user = run(new Login(), Login.Params.params(Login.TYPE_DEVICES, "device-" + System.nanoTime(), Login.AUTO_REGISTER, ""));
        UserManager.getInstance().setUserEntity(user);
        UserManager.getInstance().setOrderStateEntity(null);
        return user;
    }

    /** A user logged in with this phone and its VIP state as the server has it. */
    public static UserEntity phone(StandIn standIn, String phone) {
        run(new GetVcode(), GetVcode.Params.params(phone, GetVcode.TYPE_CHECK, GetVcode.TYPE_ONLY_LOGIN, "-1"));
        run(new CheckVcode(), CheckVcode.params(phone, standIn.server.lastVcode(phone)));
        UserEntity user = run(new Login(), Login.Params.params(Login.TYPE_PHONE, phone, Login.AUTO_REGISTER, ""));
        UserManager.getInstance().setUserEntity(user);
        OrderStateEntity state = run(new GetUserOrderState(), phone);
        UserManager.getInstance().setOrderStateEntity(state);
        return user;
    }
}
