/*
 * Checks AboutActivity against the rule's server: the shown version, the update click, and the two
 * protocol rows. The update click either reports the app as current or offers a newer version in a
 * PromptDialog. The protocol rows start ProtocolActivity with a title and URL. The stored
 * CAN_UPDATE flag links the check to the hint. Each hint is therefore read from a new activity
 * built after the check has changed the flag.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * About: the version, the update check against check_in's answer (kept as "can_update", which
 * the hint follows), and the two protocol pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static String text(AboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void versionUpdateCheckAndProtocols() {
        // Starts from true, so the check can be seen clearing the flag.
        SPUtils.putBooleanValue(SPUtils.CAN_UPDATE, true);
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Version4.0", text(activity, R.id.tv_current_version));

        activity.findViewById(R.id.ll_update_version).performClick();
        // The check answers asynchronously, so the toast text is polled.
        StandIn.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.getBooleanValue(SPUtils.CAN_UPDATE));
        // A fresh activity reads the flag when it is created, so its hint reflects the cleared
        // value.
        assertEquals("已是最新版本", text(Robolectric.setupActivity(AboutActivity.class), R.id.tv_update_hint));

        activity.findViewById(R.id.ll_service_protocol).performClick();
        // Each getNextStartedActivity call removes one start from the queue, so the privacy and
        // VIP starts are read in click order.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("口袋铃声隐私协议", privacy.getStringExtra("title"));
        activity.findViewById(R.id.ll_vip_protocol).performClick();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals("口袋铃声VIP会员服务协议", vip.getStringExtra("title"));
        assertEquals("http://m.vendor.example/VIPServiceProtocal.html", vip.getStringExtra("url"));
    }

    @Test
    public void aNewerVersionIsOfferedAndTheHintFollows() {
        // Lowers the installed versionName below the server's version, so the check offers an
        // update instead of reporting the app as current.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.ll_update_version).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        PromptDialog offer = (PromptDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.0", ((TextView) offer.findViewById(R.id.tv_prompt_dialog_title)).getText().toString());
        assertTrue(SPUtils.getBooleanValue(SPUtils.CAN_UPDATE));
        // The right button starts an ACTION_VIEW intent for the download page under the server's
        // base URL.
        offer.findViewById(R.id.btn_right).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(standIn.server.baseUrl() + "/web/app/download.html", download.getDataString());
        assertEquals("发现新版本", text(Robolectric.setupActivity(AboutActivity.class), R.id.tv_update_hint));
    }
}
