package com.prinedor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.event.PayResultEvent;
import com.prinedor.holder.RingItemHolder;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.BaseActivity;
import com.prinedor.ui.activity.UnionpayActivity;
import com.prinedor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buy VIP with WeChat from the pay dialog the CRBT flow opens for a CRBT user who is not VIP:
 * goods list, WeChat chosen, the server order (GetThirdPartyOrder) handed to the WeChat SDK. The
 * WeChat app cannot answer here, so the test plays its callback (WXPayEntryActivity.onResp); from
 * there UpdateThirdPartyOrder, CheckUserState and PayResultEvent run as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilePayDialogTest {
    private static final String TELECOM = "13312345678";

    @Rule
    public StandIn standIn = new StandIn();

    private MobilePayDialog openPayDialog() {
        PhoneUser.signIn(standIn, TELECOM);
        // Set after signIn, because signIn clears the CRBT state; iscrbt "1" makes the user CRBT
        // without asking the server.
        CrbtStateEntity crbt = new CrbtStateEntity();
        crbt.setIscrbt("1");
        UserManager.getInstance().setCrbtStateEntity(crbt);
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        RingItemHolder row = new RingItemHolder(View.inflate(activity, R.layout.holder_ring_item_view, null), null);
        row.setData(com.prinedor.holder.RingItemHolderCrbtTestData.ring());
        RingInfoManager.getInstance().setEntity(row.getData());   // the ring the user was previewing
        // Clearing the serial means the wait in orderWithWechat can only be satisfied by this
        // test's order.
        PayResultEvent.getInstance().setSerialnum(null);

        row.getContentView().findViewById(R.id.cl_set_crbt).performClick();
        // A shown dialog is not enough; the wait also needs the WeChat option visible before it
        // can be clicked.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MobilePayDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.rb_wechat).getVisibility() == View.VISIBLE);
        return (MobilePayDialog) ShadowDialog.getLatestDialog();
    }

    private MobilePayDialog orderWithWechat() {
        MobilePayDialog pay = openPayDialog();
        pay.findViewById(R.id.rb_wechat).performClick();
        // Confirm is pressed only once a goods row with a tv_vip_type view exists in the list.
        StandIn.waitFor(() -> pay.findViewById(R.id.rl_good_list).findViewById(R.id.tv_vip_type) != null);
        pay.findViewById(R.id.btn_confirm).performClick();
        // A non-null serial shows the server order came back and was passed on to the WeChat SDK.
        StandIn.waitFor(() -> PayResultEvent.getInstance().getSerialnum() != null);
        return pay;
    }

    private static WXPayEntryActivity wechatAnswers(int errCode) {
        // setup runs the create, start and resume steps, so onResp arrives at a running screen as
        // it would from WeChat.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void theServerSaysUnpaidSoNothingOpens() {
        MobilePayDialog pay = orderWithWechat();
        WXPayEntryActivity entry = wechatAnswers(0);
        StandIn.waitFor(() -> !pay.isShowing());
        assertEquals("服务开通失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(UserManager.getInstance().isVIP());
    }

    @Test
    public void aPaidOrderMakesTheUserVipAndTheRingIsSet() {
        MobilePayDialog pay = orderWithWechat();
        // Marked paid before WeChat answers, so the state check run after the callback finds the
        // number paid.
        standIn.server.setPaid(TELECOM, true);
        wechatAnswers(0);
        StandIn.waitFor(() -> !pay.isShowing() && ShadowDialog.getLatestDialog() instanceof PromptDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(UserManager.getInstance().isVIP());
        assertEquals("最亲爱的VIP会员", ((TextView) success.findViewById(R.id.tv_prompt_dialog_title)).getText().toString());
    }

    @Test
    public void aFailedWechatPayClosesItsScreenAndLeavesTheDialogOpen() {
        MobilePayDialog pay = orderWithWechat();
        // The asserts come right after onResp without waiting, because on ERR_COMM the screen is
        // expected to finish at once while the dialog stays open.
        WXPayEntryActivity entry = wechatAnswers(BaseResp.ErrCode.ERR_COMM);
        assertTrue(entry.isFinishing());
        assertTrue(pay.isShowing());
    }

    @Test
    public void unionPayIsHandedTheGoodsAndAnswersUnpaid() {
        // WeChat is not clicked here; confirm is expected to start UnionpayActivity with the
        // goods.
        MobilePayDialog pay = openPayDialog();
        StandIn.waitFor(() -> pay.findViewById(R.id.rl_good_list).findViewById(R.id.tv_vip_type) != null);
        pay.findViewById(R.id.btn_confirm).performClick();
        // Pops the recorded intent, and the screen is built from it so it receives the same extras
        // the dialog sent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnionpayActivity.class.getName(), intent.getComponent().getClassName());
        UnionpayActivity unionpay = Robolectric.buildActivity(UnionpayActivity.class, intent).setup().get();
        assertEquals("会员12个月", ((TextView) unionpay.findViewById(R.id.tv_goods_name)).getText().toString());
        unionpay.findViewById(R.id.btn_confirm).performClick();
        assertTrue(unionpay.isFinishing());
        PhoneUser.loadState(TELECOM);
        assertFalse(UserManager.getInstance().isVIP());
    }
}
