/*
 * The test signs the number in and clicks set-CRBT on a row built by RingItemHolderCrbtTest inside
 * a bare activity. It checks the order dialog's title, its six perk texts and the hint image. It
 * then confirms and builds OpenBizActivity from the intent the confirm started. An Accounts.Events
 * listener records the open result, and the test checks that result, the failure toast, and that
 * the user is still not VIP.
 */
package com.prinedor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prinedor.Accounts;
import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.holder.RingItemHolderCrbtTest;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.Screens;
import com.prinedor.ui.activity.BaseActivity;
import com.prinedor.ui.activity.OpenBizActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Open VIP from the order dialog. An unpaid China Unicom user setting a ring as CRBT from its
 * row gets OpenOrderDialog with its perks; its confirm opens OpenBizActivity, whose
 * OpenBizPresenter.openBiz meets the unpaid answer, which the screen shows as the failure message.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenOrderDialogTest {
    private static final String UNICOM = "13012345678";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void anUnpaidUnicomUserSeesThePerksAndTheOpeningFails() {
        PhoneUser.signIn(standIn, UNICOM);
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);

        RingItemHolderCrbtTest.rowOf(activity).getContentView().findViewById(R.id.cl_set_crbt).performClick();
        RingItemHolderCrbtTest.waitForDialog(OpenOrderDialog.class);
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("升级VIP会员", ((TextView) order.findViewById(R.id.tv_title_text)).getText().toString());
        View perks = order.getWindow().getDecorView();
        // Each perk is looked up by its text anywhere in the dialog's view tree; the assert
        // message names the perk that is missing.
        for (String perk : new String[]{"0元彩铃", "百万高清彩铃", "0元振铃", "百万高清振铃", "免费抽奖", "话费流量红包"}) {
            assertNotNull(perk, Screens.text(perks, perk));
        }
        assertEquals(View.VISIBLE, order.findViewById(R.id.hv_hint3).findViewById(R.id.imageView9).getVisibility());

        order.findViewById(R.id.tv_confirm).performClick();
        // Created before OpenBizActivity starts so its result is not missed, and closed in finally
        // so a failed assertion still releases it.
        Accounts.Events events = new Accounts.Events();
        try {
            Robolectric.buildActivity(OpenBizActivity.class, Screens.nextStarted(activity)).setup();
            StandIn.waitFor(() -> events.last() != null);
            // An operate result of 0 is what the unpaid answer is expected to produce.
            assertEquals(0, events.last().getOperateResult());
        } finally {
            events.close();
        }
        assertEquals("开通失败：计费服务不可用，未开通", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isVIP());
    }
}
