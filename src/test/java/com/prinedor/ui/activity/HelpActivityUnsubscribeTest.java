/*
 * Drives unsubscribing from the help screen through its PromptDialog. For a paid user, confirming
 * opens UnsubscribeActivity with the phone number. There an SMS code is requested, the code the
 * server recorded is typed in, and confirming ends the order. The VIP flag must then be off both
 * in memory and after the stored state is reloaded. A user who is not paid gets a refusal prompt,
 * and no screen is started.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.LoginEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.UserManager;
import com.prinedor.util.UIUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Unsubscribe VIP from the help page. A VIP (made paid by the test) confirms, proves the
 * phone with an SMS code on UnsubscribeActivity, and the server ends the order; a user who is not
 * VIP is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityUnsubscribeTest {
    /**
     * The phone number both tests sign in with; the server keys the paid flag and the SMS code by
     * it.
     */
    private static final String TELECOM = "13312345678";

    /**
     * A JUnit rule, so it wraps each test; its server holds the paid flag and the codes.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Taps the unsubscribe entry and returns the prompt's text, which tells the VIP path from the
     * refusal.
     */
    private static String prompt(HelpActivity help) {
        help.findViewById(R.id.tv_unsubscribe).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_dialog_content)).getText().toString();
    }

    @Test
    public void aVipUnsubscribesWithTheSmsCode() {
        // The paid flag is set before signing in, so the signed-in user is already VIP when the
        // prompt is asked for.
        standIn.server.setPaid(TELECOM, true);
        PhoneUser.signIn(standIn, TELECOM);
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        assertEquals(UIUtils.getString(R.string.unsubscribe_ask_content), prompt(help));
        // The left button confirms; the started intent carries the phone number under "type".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(TELECOM, intent.getStringExtra("type"));

        ActivityController<UnsubscribeActivity> controller = Robolectric.buildActivity(UnsubscribeActivity.class, intent).setup();
        UnsubscribeActivity unsubscribe = controller.get();
        List<LoginEvent> sent = new ArrayList<>();
        // The subscription is made before the code is requested, so the LoginEvent posted for that
        // request is caught; it marks the request as finished.
        RxBus.getInstance().toObservable(LoginEvent.class).subscribe(sent::add);
        unsubscribe.findViewById(R.id.tv_get_text_vcode).performClick();
        StandIn.waitFor(() -> !sent.isEmpty());
        ((EditText) unsubscribe.findViewById(R.id.et_textvcode_input)).setText(standIn.server.lastVcode(TELECOM));
        // Confirm becomes enabled only after the code is in the field.
        StandIn.waitFor(() -> unsubscribe.findViewById(R.id.btn_confirm).isEnabled());
        unsubscribe.findViewById(R.id.btn_confirm).performClick();

        StandIn.waitFor(unsubscribe::isFinishing);
        assertEquals(UIUtils.getString(R.string.unsubscribe_success), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isVIP());
        // Reloading the stored state for the phone shows that the VIP flag is also off in what was
        // saved.
        PhoneUser.loadState(TELECOM);
        assertFalse(UserManager.getInstance().isVIP());
        // Ends the activity's lifecycle after the checks.
        controller.destroy();
    }

    @Test
    public void aUserWhoIsNotVipIsRefused() {
        PhoneUser.signIn(standIn, TELECOM);
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        assertEquals(UIUtils.getString(R.string.unsubscribe_no_vip), prompt(help));
        // Refused users see only the prompt; no screen is started.
        assertTrue(shadowOf(help).getNextStartedActivity() == null);
    }
}
