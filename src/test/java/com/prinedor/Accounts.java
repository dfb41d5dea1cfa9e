package com.prinedor;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
        UserEntity user = StandIn.logIn(server, phone);
        StandIn.run(new CheckUserState(), CheckUserState.Params.params(phone, CheckUserState.ALL_STATE,
                WebJsAPI.getInstance(RuntimeEnvironment.getApplication())));
        return user;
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
