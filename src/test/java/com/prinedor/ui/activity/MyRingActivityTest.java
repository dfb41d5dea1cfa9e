/*
 * Tests MyRingActivity for a phone user whose rings are set beforehand through the SetCRBT use
 * case rather than through the UI. setCrbt blocks until the use case completes or fails. confirm
 * presses the right button of the next showing PromptDialog, so each row action is followed by its
 * prompt. A second case stops the server before opening the screen, to check that the loading
 * dialog still closes.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.usecase.SetCRBT;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.DisposableObserver;

/**
 * My CRBT. A VIP (made paid by the test) with two rings set sees both, makes the older one the
 * default after the prompt, and deletes the other after the prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRingActivityTest {
    private static final String TELECOM = "13312345678";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The flag is set by both onComplete and onError, so a failed set ends the wait silently and
     * shows only in the later list checks.
     */
    private static void setCrbt(String ringId) {
        boolean[] done = {false};
        new SetCRBT().execute(new DisposableObserver<ResultEntity>() {
            @Override public void onNext(ResultEntity r) { }
            @Override public void onError(Throwable e) { done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, SetCRBT.Params.params(TELECOM, ringId, 1));
        StandIn.waitFor(() -> done[0]);
    }

    private static void confirm() {
        // Waiting covers a prompt that is shown after the click has returned.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
    }

    @Test
    public void aListThatCannotLoadClosesItsDialog() {
        PhoneUser.signIn(standIn, TELECOM);
        // With the server stopped the list request fails, and the loading dialog must still be
        // dismissed.
        standIn.server.stop();
        Robolectric.setupActivity(BaseActivity.class);
        Robolectric.setupActivity(MyRingActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void listSetDefaultAndDelete() {
        standIn.server.setPaid(TELECOM, true);
        PhoneUser.signIn(standIn, TELECOM);
        setCrbt("100001");
        setCrbt("100002");
        Robolectric.setupActivity(BaseActivity.class);   // the home screen under it (MyRingActivity is no BaseActivity)
        MyRingActivity mine = Robolectric.setupActivity(MyRingActivity.class);
        RecyclerView list = mine.findViewById(R.id.lv_crbt_list1);
        // The two rings set above must come back as two rows; the name of row 1 is kept as the
        // older ring.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        TextView defaultRing = mine.findViewById(R.id.tv_default_ring);
        String older = ((TextView) list.getChildAt(1).findViewById(R.id.tv_ring_name)).getText().toString();

        // Making row 1 the default and confirming must change the default-ring text to its name.
        list.getChildAt(1).findViewById(R.id.tv_set_default).performClick();
        confirm();
        StandIn.waitFor(() -> older.equals(defaultRing.getText().toString()));

        // Deleting row 0 must leave one row, which is the older ring just made default.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        confirm();
        StandIn.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.waitFor(() -> list.getChildCount() == 1);
        assertEquals(older, ((TextView) list.getChildAt(0).findViewById(R.id.tv_ring_name)).getText().toString());
    }
}
