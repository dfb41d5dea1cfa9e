/*
 * Drives the home screen under Robolectric to set the mini player's current ring as CRBT. Both
 * tests play row 1 of the first rank list, wait for playback, then tap the mini player's CRBT
 * button. For a paid telecom user, a confirm prompt leads to a second PromptDialog and a RingEvent
 * naming the playing ring on RxBus. A device user gets the binding dialog instead. After the test
 * acts out the binding and the opening result, WebJsAPI's WebView loads a toSetRing call carrying
 * the ring's springid.
 */
package com.prinedor.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.TestUsers;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.Screens;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.view.listview.RankRingListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Set a ring as CRBT from the mini player's CRBT button on the home screen. A paid VIP with
 * CRBT (made paid by the test) confirms and the ring the mini player holds is set; the success
 * prompt follows. (The day recommendation's button takes the same path through RingManager.)
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerHolderCrbtTest {
    private static final String TELECOM = "13312345678";
    private static final String MOBILE = "13912345678";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aPaidVipSetsThePlayingRing() {
        // Robolectric's MediaInfo takes a duration and a preparation delay, so every source lasts
        // ten minutes and prepares at once; the ring is still playing while the CRBT flow runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        standIn.server.setPaid(TELECOM, true);
        PhoneUser.signIn(standIn, TELECOM);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        // The first RankRingListView found under the pager holds the catalogue rows that tapRow
        // plays.
        RankRingListView list = Screens.all(home.findViewById(R.id.view_pager), RankRingListView.class).get(0);
        Screens.tapRow(list, 1);
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        // Read now, so the later RingEvent can be compared with whatever ring the mini player
        // actually holds rather than a fixed name.
        String playing = RingInfoManager.getInstance().getEntity().getName();

        List<RingEvent> events = new ArrayList<>();
        // Subscribed before the click so the RingEvent sent on success is collected.
        RxBus.getInstance().toObservable(RingEvent.class).subscribe(events::add);

        home.findViewById(R.id.iv_player_crbt).performClick();
        RingItemHolderCrbtTest.waitForDialog(PromptDialog.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The right button confirms setting the ring.
        prompt.findViewById(R.id.btn_right).performClick();

        // The success prompt shares the confirm prompt's class, so it is told apart by being a
        // newer latest dialog.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog() instanceof PromptDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("最亲爱的VIP会员", ((TextView) success.findViewById(R.id.tv_prompt_dialog_title)).getText().toString());
        // The first collected event must name the ring captured from RingInfoManager.
        assertEquals(playing, events.get(0).getName());
    }

    @Test
    public void aChinaMobileUserBoundFromTheMiniPlayerSetsTheSpringid() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        TestUsers.device();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        Screens.tapRow(Screens.all(home.findViewById(R.id.view_pager), RankRingListView.class).get(0), 1);
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        home.findViewById(R.id.iv_player_crbt).performClick();
        // With no phone on the device user, the CRBT button leads to binding rather than a confirm
        // prompt.
        RingItemHolderCrbtTest.waitForDialog(BindingDialog.class);

        // the binding signs the number in and OpenBizActivity opens VIP, then posts its result
        standIn.server.setPaid(MOBILE, true);
        TestUsers.phone(standIn, MOBILE);
        WebJsAPI carrier = WebJsAPI.getInstance(home);
        ((WebJsAPI.JsInterface) shadowOf(carrier.getWebView()).getJavascriptInterface("CL")).notifiyState("{\"name\":\"init\"}");
        OpenEvent opened = new OpenEvent();
        opened.setOperateType(3);
        opened.setPageType(1);
        opened.setOperateResult(1);
        // Posted on the greenrobot default bus, not RxBus, where the CRBT flow picks up the
        // opening result.
        EventBus.getDefault().post(opened);

        // Only the prefix with the number and the suffix with the springid are checked; the
        // arguments between are left free.
        String sent = "javascript:toSetRing('" + MOBILE + "',";
        // Objects.toString keeps the check from failing on a null URL before anything has loaded.
        StandIn.waitFor(() -> Objects.toString(shadowOf(carrier.getWebView()).getLastLoadedUrl()).startsWith(sent));
        assertTrue(shadowOf(carrier.getWebView()).getLastLoadedUrl().endsWith(",'" + RingInfoManager.getInstance().getEntity().getSpringid() + "')"));
        // Stops the singleton player so playback does not carry into later tests.
        PlayerManager.getInstance().reset();
    }
}
