/*
 * Drives LoginActivity through phone-code login, an unticked-protocol case, and a WeChat sign-in
 * followed by QQ binding on PersonActivity, checking UserManager after each. Phone login reads the
 * code the server recorded for the number and types it back. It then has to run the
 * OpenBizActivity the login screen starts before the OpenEvent that reports the login arrives. The
 * WeChat case first attaches NewMineFragment to a separate activity, so it also shows a login
 * reaching a screen other than the one that made it.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.Accounts;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.fragment.NewMineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Phone login and third-party login from LoginActivity (the sign-in
 * stand-in answers with this device's account), then binding another platform on the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13312345678"; // China Telecom

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void phoneLoginLogsTheUserInTellsTheScreensAndCloses() {
        Accounts.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_input)).setText(PHONE);
        login.findViewById(R.id.tv_get_text_vcode).performClick();
        // The code is typed only once the server has recorded one for this number, since lastVcode
        // returns null before then.
        StandIn.waitFor(() -> standIn.server.lastVcode(PHONE) != null);
        ((EditText) login.findViewById(R.id.et_textvcode_input)).setText(standIn.server.lastVcode(PHONE));
        login.findViewById(R.id.btn_confirm).performClick();

        // A one-element array lets the lambda keep the started intent, because a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(OpenBizActivity.class.getName(), next[0].getComponent().getClassName());
        // Events is opened before OpenBizActivity is built so an OpenEvent posted during setup is
        // not missed, and close in finally runs even if the wait or an assertion throws.
        Accounts.Events events = new Accounts.Events();
        try {
            Robolectric.buildActivity(OpenBizActivity.class, next[0]).setup();
            StandIn.waitFor(() -> events.last() != null);
            OpenEvent event = events.last();
            // A successful phone login reports operate type 1 with result 1, while the logout and
            // open-business cases in the other tests expect type 3.
            assertEquals(1, event.getOperateType());
            assertEquals(1, event.getOperateResult());
        } finally {
            events.close();
        }
        assertEquals(PHONE, UserManager.getInstance().getUserEntity(false).getMobile());
        assertTrue(UserManager.getInstance().isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCodeDoesNotEnableConfirmWhileTheProtocolIsUnticked() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(false);
        ((EditText) login.findViewById(R.id.et_textvcode_input)).setText("1234");
        // With the protocol box unticked, a four-digit code alone must leave confirm disabled.
        assertFalse(login.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void weChatSignInLogsInTheMineTabShowsTheUserAndQqBindsOnTheProfile() {
        Accounts.start();
        BaseActivity home = Robolectric.setupActivity(BaseActivity.class); // HomeActivity's base
        // commitNow attaches the fragment synchronously, so its views exist before the login
        // happens and can show its result.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewMineFragment()).commitNow();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_login_wx).performClick();
        StandIn.waitFor(login::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("weixin-standin", UserManager.getInstance().getUserEntity(false).getWeixin());
        // The name shown by the fragment in the other activity proves the login reached screens
        // other than LoginActivity.
        assertEquals("WEIXIN用户", text(home, R.id.tv_user_name));

        PersonActivity person = Robolectric.setupActivity(PersonActivity.class);
        person.findViewById(R.id.tv_binding_qq).performClick();
        // Binding answers asynchronously, so the test waits for the QQ name before checking that
        // the button now offers unbinding.
        StandIn.waitFor(() -> "QQ用户".equals(text(person, R.id.tv_qq_number)));
        assertEquals(person.getString(R.string.unbinding), text(person, R.id.tv_binding_qq));
        assertEquals("qq-standin", UserManager.getInstance().getUserEntity(false).getQq());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
