/*
 * Opens VIP for a phone user signed in by PhoneUser.signIn, once unpaid and once made paid through
 * standIn.server.setPaid. clickUpgrade taps UpGradeActivity's confirm button and builds
 * OpenBizActivity from the intent it starts. Around each test the instance is registered with
 * EventBus, collecting OpenEvents into events, which the tests wait on before checking the
 * outcome.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.dialog.ImagePromptDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Open VIP from the upgrade screen. Its button leads to OpenBizActivity, whose presenter
 * opens through the server: unpaid, the server's refusal reaches the screen and a failed
 * OpenEvent follows; made paid by the test, the success prompt shows and a successful OpenEvent
 * follows.
 */
@RunWith(RobolectricTestRunner.class)
public class UpGradeActivityTest {
    private static final String TELECOM = "13312345678";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Collects each OpenEvent posted while registered; read only after waiting for the first to
     * arrive.
     */
    public final List<OpenEvent> events = new ArrayList<>();

    /**
     * EventBus calls this for every OpenEvent posted while this instance is registered; subscriber
     * methods must be public.
     */
    @Subscribe
    public void onOpenEvent(OpenEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering keeps this finished instance from receiving events posted during the next
     * test.
     */
    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private OpenBizActivity clickUpgrade() {
        UpGradeActivity upgrade = Robolectric.setupActivity(UpGradeActivity.class);
        upgrade.findViewById(R.id.btn_confirm).performClick();
        Intent open = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(OpenBizActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(OpenBizActivity.class, open).setup().get();
    }

    @Test
    public void anUnpaidUserGetsTheRefusal() {
        PhoneUser.signIn(standIn, TELECOM);
        OpenBizActivity open = clickUpgrade();
        StandIn.waitFor(() -> !events.isEmpty());
        // Result 0 marks the failed open.
        assertEquals(0, events.get(0).getOperateResult());
        assertEquals("开通失败：计费服务不可用，未开通", ShadowToast.getTextOfLatestToast());
        assertTrue(open.isFinishing());
        // A refused open leaves the user without VIP.
        assertTrue(!UserManager.getInstance().isVIP());
    }

    @Test
    public void aPaidUserSeesSuccessThenTheOpenEvent() {
        PhoneUser.signIn(standIn, TELECOM);
        standIn.server.setPaid(TELECOM, true);
        clickUpgrade();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImagePromptDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        // The user is already VIP while the success prompt shows, before it is dismissed.
        assertTrue(UserManager.getInstance().isVIP());
        success.findViewById(R.id.btn_right).performClick();
        // The event is awaited after the prompt's btn_right is tapped and must be type 3 with
        // result 1.
        StandIn.waitFor(() -> !events.isEmpty());
        assertEquals(3, events.get(0).getOperateType());
        assertEquals(1, events.get(0).getOperateResult());
    }
}
