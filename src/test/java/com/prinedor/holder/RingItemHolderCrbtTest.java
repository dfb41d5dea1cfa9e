package com.prinedor.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RxBus;
import com.prinedor.ui.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Set a ring as CRBT from a ring row's CRBT button. A paid VIP with CRBT confirms, SetCRBT
 * sets it on the server, the success prompt offers sharing; an unpaid user is sent to the
 * binding / opening dialogs and nothing is set.
 */
@RunWith(RobolectricTestRunner.class)
public class RingItemHolderCrbtTest {
    private static final String TELECOM = "13312345678";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Builds a holder that belongs to no list: the view is inflated with no parent and null is
     * passed as the constructor's second argument. setData fills it with the catalogue ring from
     * RingItemHolderCrbtTestData.
     */
    public static RingItemHolder rowOf(BaseActivity activity) {
        RingItemHolder holder = new RingItemHolder(View.inflate(activity, R.layout.holder_ring_item_view, null), null);
        holder.setData(RingItemHolderCrbtTestData.ring());
        return holder;
    }

    public static void waitForDialog(Class<? extends Dialog> type) {
        // Requiring isShowing as well as the type keeps an earlier, already dismissed dialog of
        // the same class from passing.
        StandIn.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPaidVipSetsTheRingAndIsOfferedSharing() {
        standIn.server.setPaid(TELECOM, true);
        PhoneUser.signIn(standIn, TELECOM);
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        List<RingEvent> events = new ArrayList<>();
        // Subscribed before the click so the RingEvent sent on success is caught.
        RxBus.getInstance().toObservable(RingEvent.class).subscribe(events::add);

        rowOf(activity).getContentView().findViewById(R.id.cl_set_crbt).performClick();
        waitForDialog(PromptDialog.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_right).performClick();

        // Both prompts are PromptDialogs, so success is recognised as a newer latest dialog than
        // the confirm prompt.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog() instanceof PromptDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("最亲爱的VIP会员", ((TextView) success.findViewById(R.id.tv_prompt_dialog_title)).getText().toString());
        assertEquals("晨风练习曲", events.get(0).getName());
        // The share dialog is checked right after the click with no wait, so it must open
        // synchronously.
        success.findViewById(R.id.btn_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void anUnpaidTelecomUserIsSentToBinding() {
        standIn.server.setPaid(TELECOM, false);
        PhoneUser.signIn(standIn, TELECOM);
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);

        rowOf(activity).getContentView().findViewById(R.id.cl_set_crbt).performClick();
        // The test ends once binding shows; it checks no RingEvent and no server call.
        waitForDialog(BindingDialog.class);
    }
}
