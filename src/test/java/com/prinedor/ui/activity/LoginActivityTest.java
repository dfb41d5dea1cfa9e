package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.prinedor.Accounts;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.UserManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Issue 7, jobs 1 and 2: phone login and third-party login from LoginActivity.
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
        StandIn.waitFor(() -> standIn.server.lastVcode(PHONE) != null);
        ((EditText) login.findViewById(R.id.et_textvcode_input)).setText(standIn.server.lastVcode(PHONE));
        login.findViewById(R.id.btn_confirm).performClick();

        Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(OpenBizActivity.class.getName(), next[0].getComponent().getClassName());
        Accounts.Events events = new Accounts.Events();
        try {
            Robolectric.buildActivity(OpenBizActivity.class, next[0]).setup();
            StandIn.waitFor(() -> events.last() != null);
            OpenEvent event = events.last();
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
    public void thirdPartyLoginHandlesTheMissingClientAppAndLogsInWithItsAnswer() {
        Accounts.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_login_wx).performClick();
        StandIn.waitFor(() -> standIn.server.logLines().stream().anyMatch(l -> l.contains("login_fail") && l.contains("WEIXIN")));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());

        // What a client app would hand back: the screen logs in with it and sets the profile.
        Map<String, String> answer = new HashMap<>();
        answer.put("uid", "qq-4711");
        answer.put("name", "Ringer");
        answer.put("iconurl", standIn.server.baseUrl() + "/img/head.png");
        Accounts.Events events = new Accounts.Events();
        try {
            login.authListener.onComplete(SHARE_MEDIA.QQ, 2, answer);
            StandIn.waitFor(() -> events.last() != null && login.isFinishing());
            assertEquals(9, events.last().getOperateType());
            assertEquals("Ringer", events.last().getNickname());
        } finally {
            events.close();
        }
        assertEquals("qq-4711", UserManager.getInstance().getUserEntity(false).getQq());
        assertEquals("Ringer", UserManager.getInstance().getUserEntity(false).getNickname());
    }
}
