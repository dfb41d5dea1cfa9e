/*
 * Covers the login rules. PhoneNumberCheck maps a number's prefix to a carrier code. LoginActivity
 * refuses an empty or malformed phone before any code is sent, and refuses a code the server
 * rejects. Its protocol link opens ProtocolActivity. OpenBizActivity reports a login the server
 * refuses as an OpenEvent. Each UI test calls Accounts.start first, and Accounts.Events collects
 * events until it is closed.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.Accounts;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.event.OpenEvent;
import com.prinedor.util.PhoneNumberCheck;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account rules: which numbers are which carrier's, the phone and code
 * checks of the login form, the protocol link, and the OpenEvent a failed login sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void carriersByNumber() {
        PhoneNumberCheck check = PhoneNumberCheck.getInstance();
        assertEquals(0, check.getPhoneType("13312345678")); // China Telecom
        assertEquals(1, check.getPhoneType("13012345678")); // China Unicom
        assertEquals(2, check.getPhoneType("13812345678")); // China Mobile: the web bridge
        // An unknown prefix and an empty string both give -1.
        assertEquals(-1, check.getPhoneType("12012345678"));
        assertEquals(-1, check.getPhoneType(""));
    }

    @Test
    public void malformedPhoneAndWrongCodeAreRefusedAndTheProtocolOpens() {
        Accounts.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_get_text_vcode).performClick();
        // With the field empty, the click shows the input hint as the error.
        assertEquals(login.getString(R.string.hint_input_phone), text(login, R.id.tv_phone_error_prompt));
        ((EditText) login.findViewById(R.id.et_phone_input)).setText("12012345678");
        login.findViewById(R.id.tv_get_text_vcode).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.fl_phone_error).getVisibility());
        assertEquals(login.getString(R.string.input_phone_error), text(login, R.id.tv_phone_error_prompt));
        // No code was recorded for the malformed number, so the request never reached the server.
        assertNull(standIn.server.lastVcode("12012345678"));

        ((EditText) login.findViewById(R.id.et_phone_input)).setText("13012345678");
        login.findViewById(R.id.tv_get_text_vcode).performClick();
        StandIn.waitFor(() -> standIn.server.lastVcode("13012345678") != null);
        // Picks a code that differs from the one sent: "000000" unless that was the sent code,
        // otherwise "111111".
        String wrong = "000000".equals(standIn.server.lastVcode("13012345678")) ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_textvcode_input)).setText(wrong);
        login.findViewById(R.id.btn_confirm).performClick();
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.tv_protocol_context).performClick();
        Intent protocol = shadowOf(login).getNextStartedActivity();
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get();
        // The page shows the title from its intent and loads that intent's URL in its WebView.
        assertEquals(protocol.getStringExtra("title"), text(page, R.id.tv_title_text));
        assertEquals(protocol.getStringExtra("url"),
                shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }

    @Test
    public void aRefusedLoginSendsAFailedLoginEvent() {
        Accounts.start();
        BaseActivity from = Robolectric.setupActivity(BaseActivity.class);
        // No code was checked for this number, so the server refuses the login.
        OpenBizActivity.startActivity(from, "13012345678", 0, 0, 9, 32, "");
        // Created before the activity is built, so the event cannot be missed. It is closed in
        // finally so it stops collecting even if an assertion fails.
        Accounts.Events events = new Accounts.Events();
        try {
            Robolectric.buildActivity(OpenBizActivity.class, shadowOf(from).getNextStartedActivity()).setup();
            StandIn.waitFor(() -> events.last() != null);
            OpenEvent event = events.last();
            assertEquals(1, event.getOperateType());
            assertEquals(0, event.getOperateResult());
        } finally {
            events.close();
        }
        // The refusal toast is checked only after the listener is closed.
        assertEquals("请先校验短信验证码", ShadowToast.getTextOfLatestToast());
    }
}
