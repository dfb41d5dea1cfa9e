/*
 * Runs OpenBizActivity twice for one signed-in phone user: first while the server treats the
 * number as unpaid, then after setPaid marks it paid. open starts the activity through its
 * startActivity helper, then waits for the OpenEvent it posts. Both runs carry operate type 3 and
 * differ only in the result and in UserManager.isVIP.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prinedor.Accounts;
import com.prinedor.StandIn;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * OpenBizPresenter.openBiz from OpenBizActivity (as OpenOrderDialog's confirm starts it): the
 * unpaid answer ends as the failure the screen shows; a user the stand-in was told is paid is
 * opened, and the OpenEvent says so.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenBizActivityTest {
    private static final String PHONE = "13312345678"; // China Telecom

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Events is opened before the activity is built so the event from its setup is caught, and
     * closed in finally even when the wait fails.
     */
    private OpenEvent open() {
        BaseActivity from = Robolectric.setupActivity(BaseActivity.class);
        OpenBizActivity.startActivity(from, PHONE, 6, 1, -1, 32, "");
        Accounts.Events events = new Accounts.Events();
        try {
            Robolectric.buildActivity(OpenBizActivity.class, shadowOf(from).getNextStartedActivity()).setup();
            StandIn.waitFor(() -> events.last() != null);
            return events.last();
        } finally {
            events.close();
        }
    }

    @Test
    public void unpaidFailsWithTheServersMessagePaidIsOpened() {
        Accounts.start();
        Accounts.signIn(standIn.server, PHONE);

        OpenEvent refused = open();
        assertEquals(3, refused.getOperateType());
        assertEquals(0, refused.getOperateResult());
        // A refusal shows as a toast with the failure text and leaves the user non-VIP.
        assertEquals("开通失败：计费服务不可用，未开通", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isVIP());

        standIn.server.setPaid(PHONE, true);
        OpenEvent opened = open();
        assertEquals(3, opened.getOperateType());
        assertEquals(1, opened.getOperateResult());
        assertTrue(UserManager.getInstance().isVIP());
    }
}
