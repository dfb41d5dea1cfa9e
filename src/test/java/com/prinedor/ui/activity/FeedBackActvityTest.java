/*
 * Opens the feedback screen from the Mine tab and drives its confirm button. With both text and
 * contact, one entry reaches the StandIn server as the text and the contact joined by a newline,
 * and the screen finishes with a thank-you toast. Otherwise the button's enabled state follows the
 * text field, and a tap shows the matching refusal toast without sending anything.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.prinedor.MineTab;
import com.prinedor.R;
import com.prinedor.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback, from the Mine tab: what is written is sent (PostFeedback) and the stand-in keeps it; empty text or an
 * empty contact is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActvityTest {
    /**
     * A JUnit rule, so it wraps each test; its server records what is sent.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void writtenFeedbackIsSentAndKept() {
        MineTab.deviceUser();
        // MineTab.tap gives the intent the tab starts for the feedback row.
        FeedBackActvity activity = Robolectric.buildActivity(FeedBackActvity.class, MineTab.tap(R.id.rl_feedback)).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("铃声太少");
        ((EditText) activity.findViewById(R.id.et_feedback_phone)).setText("13312345678");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The send is asynchronous; the screen finishing marks it done.
        StandIn.waitFor(activity::isFinishing);
        assertEquals("铃声太少\n13312345678", standIn.server.feedbacks().get(0));
        assertEquals("反馈成功，感谢您的建议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextOrContactIsRefused() {
        FeedBackActvity activity = Robolectric.setupActivity(FeedBackActvity.class);
        Button confirm = activity.findViewById(R.id.btn_confirm);
        EditText text = activity.findViewById(R.id.et_feedback);
        // The button is enabled only while the text field holds text.
        assertFalse(confirm.isEnabled());
        text.setText("x");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The toast is read only after the main looper has run the posted work.
        ShadowLooper.idleMainLooper();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        text.setText("");
        assertFalse(confirm.isEnabled());
        // performClick runs the click listener even on a disabled view, so the empty-text check is
        // still reached.
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Neither refused tap sent anything.
        assertTrue(standIn.server.feedbacks().isEmpty());
    }
}
