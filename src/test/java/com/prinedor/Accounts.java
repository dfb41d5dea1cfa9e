package com.prinedor;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetVcode;
import com.prinedor.usecase.Login;
import com.prinedor.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

import standin.server.StandInServer;

/**
 * Test support for the account tests: the app's start (a fresh device login, as AppManager.init
 * does it), a phone sign-in through the project's use cases, and a recorder of the OpenEvents the
 * screens post.
 */
public final class Accounts {
    private Accounts() {
    }

    /** The app's start against a new stand-in: no stored uid, the device user logged in. */
    public static void start() {
        SPUtils.removeValue(SPUtils.UID);
        UserManager.getInstance().setUserEntity(null);
        UserManager.getInstance().setOrderStateEntity(null);
        UserManager.getInstance().setCrbtStateEntity(null);
        UserManager.getInstance().setInitSuccess(false);
        AppManager.init(null);
        StandIn.waitFor(() -> UserManager.getInstance().isInitSuccess());
    }

    /** Code, check and phone login, then the user's state, as the login screens do it. */
    public static UserEntity signIn(StandInServer server, String phone) {
        run(new GetVcode(), GetVcode.Params.params(phone, GetVcode.TYPE_CHECK, GetVcode.TYPE_ONLY_LOGIN, "-1"));
        run(new CheckVcode(), CheckVcode.params(phone, server.lastVcode(phone)));
        UserEntity user = (UserEntity) run(new Login(), Login.Params.params(Login.TYPE_PHONE, phone, Login.AUTO_REGISTER, "")).get(0);
        UserManager.getInstance().setUserEntity(user);
        run(new CheckUserState(), CheckUserState.Params.params(phone, CheckUserState.ALL_STATE,
                WebJsAPI.getInstance(RuntimeEnvironment.getApplication())));
        return user;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Object> run(com.prinedor.usecase.UseCase useCase, Object params) {
        final List<Object> values = new ArrayList<>();
        final boolean[] done = {false};
        useCase.execute(new DisposableObserver<Object>() {
            @Override public void onNext(Object o) { values.add(o); }
            @Override public void onError(Throwable e) { done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, params);
        StandIn.waitFor(() -> done[0]);
        return values;
    }

    /** Records every OpenEvent posted while registered. */
    public static class Events {
        public final List<com.prinedor.event.OpenEvent> seen = new ArrayList<>();

        public Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onOpenEvent(com.prinedor.event.OpenEvent event) {
            seen.add(event);
        }

        public com.prinedor.event.OpenEvent last() {
            return seen.isEmpty() ? null : seen.get(seen.size() - 1);
        }

        public void close() {
            EventBus.getDefault().unregister(this);
        }
    }
}
