/*
 * Runs the login use cases end to end against the StandIn rule's server: GetVcode asks for a code,
 * the test reads it back with standIn.server.lastVcode, CheckVcode checks it and Login logs the
 * phone in. run executes each use case with a Result observer and waits until it ends, so one step
 * finishes before the next starts. The second test shows that a wrong code is refused by both
 * CheckVcode and Login.
 */
package com.prinedor.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinedor.StandIn;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.exception.ResponseException;
import com.prinedor.manager.UserManager;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * The project's own chain, use case -> DataRepository -> DataSourceImpl -> ApiConnection, against
 * the server stand-in: a code is sent, checked, and the phone login's uid is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {
    private static final String PHONE = "13312345678";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * done flips on onError as well as onComplete, so run stops waiting on failure too; error
     * stays null on success.
     */
    static class Result<T> extends DisposableObserver<T> {
        final List<T> values = new ArrayList<>();
        Throwable error;
        boolean done;
        @Override public void onNext(T t) { values.add(t); }
        @Override public void onError(Throwable e) { error = e; done = true; }
        @Override public void onComplete() { done = true; }
    }

    /**
     * Each call needs a new Result, because a DisposableObserver can be subscribed only once.
     */
    private <T, P> Result<T> run(UseCase<T, P> useCase, P params) {
        Result<T> result = new Result<>();
        useCase.execute(result, params);
        StandIn.waitFor(() -> result.done);
        return result;
    }

    @Test
    public void sendCheckAndLogInStoresTheUid() {
        assertTrue(run(new GetVcode(), GetVcode.Params.params(PHONE, GetVcode.TYPE_CHECK, GetVcode.TYPE_ONLY_LOGIN, "-1")).error == null);
        String code = standIn.server.lastVcode(PHONE);
        assertNotNull(code);

        Result<ResponseEntity> checked = run(new CheckVcode(), CheckVcode.params(PHONE, code));
        // A response code of 1 marks a code the server accepted.
        assertEquals(1, checked.values.get(0).getCode());

        Result<UserEntity> login = run(new Login(), Login.Params.params(Login.TYPE_PHONE, PHONE, Login.AUTO_REGISTER, ""));
        UserEntity user = login.values.get(0);
        assertEquals(PHONE, user.getMobile());
        // Setting the user stores its uid in SPUtils under UID, which the next check reads back.
        UserManager.getInstance().setUserEntity(user);
        assertEquals(user.getUid(), SPUtils.getStringValue(SPUtils.UID));
        assertFalse(user.getUid().isEmpty());
    }

    @Test
    public void aWrongCodeIsRefused() {
        run(new GetVcode(), GetVcode.Params.params(PHONE, GetVcode.TYPE_CHECK, GetVcode.TYPE_ONLY_LOGIN, "-1"));
        // The chosen code always differs from the one sent: if the server sent "000000", "111111"
        // is used instead.
        String wrong = "000000".equals(standIn.server.lastVcode(PHONE)) ? "111111" : "000000";
        Result<ResponseEntity> checked = run(new CheckVcode(), CheckVcode.params(PHONE, wrong));
        // A refused check arrives through onError as a ResponseException, not as a value with
        // another code.
        assertTrue(checked.error instanceof ResponseException);
        Result<UserEntity> login = run(new Login(), Login.Params.params(Login.TYPE_PHONE, PHONE, Login.AUTO_REGISTER, ""));
        assertTrue(login.error instanceof ResponseException);
    }
}
