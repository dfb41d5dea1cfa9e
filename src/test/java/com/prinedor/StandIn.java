package com.prinedor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetVcode;
import com.prinedor.usecase.Login;
import com.prinedor.usecase.UseCase;
import com.prinedor.util.SPUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.observers.DisposableObserver;

import standin.server.StandInServer;

/**
 * Test support: starts the server stand-in on a free loopback port and points the app's address
 * settings at it (the run plays the host's part, so MediaPlayer knows every source). Use as a
 * JUnit @Rule.
 */
public class StandIn extends ExternalResource {
    public final StandInServer server = new StandInServer();

    @Override
    protected void before() throws Throwable {
        server.start(0);
        SPUtils.putStringValue(SPUtils.API_URL, server.baseUrl() + "/client/phone.htm?");
        SPUtils.putStringValue(SPUtils.LOG_URL, server.baseUrl() + "/l/addLog.htm?");
        SPUtils.putStringValue("crash_url", server.baseUrl() + "/crash");
        // a new process has no ring in the mini player (static state outlives a test in one JVM)
        RingInfoManager.getInstance().setEntity(null);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs a use case as a screen does and returns its first value (null after an error).
     */
    public static <T, P> T run(UseCase<T, P> useCase, P params) {
        List<T> values = new ArrayList<>();
        boolean[] done = new boolean[1];
        useCase.execute(new DisposableObserver<T>() {
            @Override public void onNext(T t) { values.add(t); }
            @Override public void onError(Throwable e) { done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, params);
        waitFor(() -> done[0]);
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Logs this phone in through the app's own use cases (code, check, login) and keeps the user.
     */
    public static UserEntity logIn(StandInServer server, String phone) {
        run(new GetVcode(), GetVcode.Params.params(phone, GetVcode.TYPE_CHECK, GetVcode.TYPE_ONLY_LOGIN, "-1"));
        run(new CheckVcode(), CheckVcode.params(phone, server.lastVcode(phone)));
        UserEntity user = run(new Login(), Login.Params.params(Login.TYPE_PHONE, phone, Login.AUTO_REGISTER, ""));
        UserManager.getInstance().setUserEntity(user);
        return user;
    }

    /**
     * Runs the main looper until the condition holds; fails after thirty seconds (a loaded machine is slow).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
