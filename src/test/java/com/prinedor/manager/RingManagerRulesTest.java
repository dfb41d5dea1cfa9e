package com.prinedor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MobilePayDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.ui.activity.BaseActivity;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.util.UIUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules setting a CRBT rests on: RingManager's choice by carrier and by VIP / CRBT state,
 * UserManager's VIP and CRBT checks, and SetCRBT's result codes as RingManager reports them.
 */
@RunWith(RobolectricTestRunner.class)
public class RingManagerRulesTest {
    private static final String TELECOM = "13312345678";
    private static final String UNICOM = "13012345678";
    private static final String RING = "100001";
    private static final String SPRING = "600000100001";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Records the latest dialog before the call, then waits for a different one that is not a
     * ProgressDialog. That skips progress shown during the check and returns the dialog that
     * carries the decision.
     */
    private static Dialog setRing(BaseActivity activity, String phone) {
        Dialog before = ShadowDialog.getLatestDialog();
        RingManager.getInstance().setRing(activity, RING, SPRING, "", phone, "设铃页", "晨风练习曲");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds a CRBT state holding only the iscrbt value; "1" counts as on, while "0" and "2" count
     * as off, as the tests below show.
     */
    private static CrbtStateEntity crbt(String iscrbt) {
        CrbtStateEntity state = new CrbtStateEntity();
        state.setIscrbt(iscrbt);
        return state;
    }

    @Test
    public void theChoiceFollowsCarrierAndState() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);

        // unpaid: telecom is sent to binding, unicom to the order dialog
        PhoneUser.signIn(standIn, TELECOM);
        assertTrue(setRing(activity, TELECOM) instanceof BindingDialog);
        // Signing in the second number replaces the telecom user, so the next call takes the
        // unicom branch.
        PhoneUser.signIn(standIn, UNICOM);
        assertTrue(setRing(activity, UNICOM) instanceof OpenOrderDialog);

        // CRBT on at the carrier but not VIP: the pay dialog
        UserManager.getInstance().setCrbtStateEntity(crbt("1"));
        assertTrue(setRing(activity, UNICOM) instanceof MobilePayDialog);

        // VIP (made paid by the test) without CRBT: asked to open CRBT, which leads to OpenBizActivity
        standIn.server.setPaid(TELECOM, true);
        PhoneUser.signIn(standIn, TELECOM);
        UserManager.getInstance().setCrbtStateEntity(crbt("0"));
        Dialog prompt = setRing(activity, TELECOM);
        assertTrue(prompt instanceof PromptDialog);
        // Confirming the prompt starts OpenBizActivity, read from the activity's shadow.
        prompt.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenBizActivity.class.getName(), next.getComponent().getClassName());

        // logged out (a device user with no phone): binding first
        UserEntity device = new UserEntity();
        // Only the current uid is copied, so the new user has no phone and counts as logged out.
        device.setUid(UserManager.getInstance().getUserEntity(false).getUid());
        UserManager.getInstance().setUserEntity(device);
        assertTrue(setRing(activity, "") instanceof BindingDialog);
    }

    @Test
    public void vipAndCrbtChecks() {
        UserManager users = UserManager.getInstance();
        PhoneUser.signIn(standIn, TELECOM);
        // Unpaid at sign-in, so neither check passes.
        assertFalse(users.isVIP());
        assertFalse(users.isCrbt());
        standIn.server.setPaid(TELECOM, true);
        // The paid flag is only seen after the state is reloaded; then VIP and CRBT both pass.
        PhoneUser.loadState(TELECOM);
        assertTrue(users.isVIP());
        assertTrue(users.isCrbt());

        OrderStateEntity order = new OrderStateEntity();
        // With order state 4, VIP depends on the end time: -1 fails, one minute ahead passes, one
        // minute past fails.
        order.setOrderendtime(-1L);
        order.setOrderstate(4);
        users.setOrderStateEntity(order);
        assertFalse(users.isVIP());
        order.setOrderendtime(System.currentTimeMillis() + 60000);
        assertTrue(users.isVIP());
        order.setOrderendtime(System.currentTimeMillis() - 60000);
        assertFalse(users.isVIP());
        users.setCrbtStateEntity(crbt("2"));
        assertFalse(users.isCrbt());
    }

    @Test
    public void aRingWithNoFileClosesTheDownloadDialog() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        RingManager.getInstance().downloadRing(activity, "999999", "无此铃音", "", 1, false);
        Dialog progress = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> !progress.isShowing());
        // The failure toast shows once the download dialog has closed.
        assertEquals("设置失败,换一首试试", ShadowToast.getTextOfLatestToast());
    }

    private static String setCrbt(BaseActivity activity, String phone, String ringId) {
        // Resets toasts so a toast left from an earlier call cannot be returned.
        ShadowToast.reset();
        ProgressDialog progress = new ProgressDialog(activity);
        progress.show();
        // setCrbt is handed this dialog and closes it when the answer arrives, which is what the
        // wait below watches.
        RingManager.getInstance().setCrbt(activity, progress, phone, ringId, "晨风练习曲", 1);
        StandIn.waitFor(() -> !progress.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void setCrbtResultCodesEachHaveTheirMessage() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        PhoneUser.signIn(standIn, TELECOM);
        assertEquals(UIUtils.getString(R.string.set_crbt_dgsb), setCrbt(activity, TELECOM, RING));       // 1004: not opened
        assertEquals(UIUtils.getString(R.string.set_crbt_bcz), setCrbt(activity, TELECOM, "999999"));   // 1008: no such ring
        assertEquals(UIUtils.getString(R.string.set_crbt_buzhichi), setCrbt(activity, "10086", RING));   // 1003: not supported
    }
}
