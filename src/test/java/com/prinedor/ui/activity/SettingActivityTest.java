/*
 * Checks the settings screen opened through MineTab.tap after MineTab.deviceUser. The first test
 * seeds the wifi preference and a 3 × 1024-character cache entry. It then walks the switch, the
 * two clear-cache prompts and the about, share and music rows. The second test turns the switch
 * and uses network to report mobile and then wifi. It taps a home ranking row under each to show
 * playback refused and then allowed.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinedor.StandIn;
import com.prinedor.MineTab;
import com.prinedor.R;
import com.prinedor.data.cache.CacheManager;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.RankRingListView;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings, from the Mine tab: the wifi-only switch is kept in the preferences; the cache size is shown and cleared
 * after the prompt; the about, share-the-app and music page rows go where they should.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    // the screens log user actions: the log server is the stand-in, never the code's own address
    @Rule
    public StandIn standIn = new StandIn();


    @Test
    public void switchCacheAboutShareAndMusicPage() {
        // The preference starts off, yet the box below is expected checked, so it shows the
        // opposite of the stored value, and a click stores true.
        SPUtils.putBooleanValue(SPUtils.ONLY_USE_WIFI_NETWORK, false);
        // The char array starts as 3 × 1024 = 3072 NULs, which replace turns into letters; the
        // screen shows that entry as (3k).
        CacheManager.getInstance().put("settings-test", new String(new char[3 * 1024]).replace('\0', 'a'));
        MineTab.deviceUser();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, MineTab.tap(R.id.rl_setting)).setup().get();

        CheckBox wifi = activity.findViewById(R.id.cb_change_network);
        assertTrue(wifi.isChecked());
        wifi.performClick();
        assertTrue(SPUtils.getBooleanValue(SPUtils.ONLY_USE_WIFI_NETWORK));

        TextView size = activity.findViewById(R.id.tv_cache_size);
        assertEquals("(3k)", size.getText().toString());
        activity.findViewById(R.id.ll_clear_cache).performClick();
        PromptDialog ask = (PromptDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", ((TextView) ask.findViewById(R.id.tv_prompt_dialog_content)).getText().toString());
        // The prompt alone clears nothing, so the size stays (3k) until btn_right is tapped.
        assertEquals("(3k)", size.getText().toString());
        ask.findViewById(R.id.btn_right).performClick();
        // Runs the work posted by the confirmation, so the cache and label are updated before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertEquals(0, CacheManager.getInstance().size());
        assertEquals("(0k)", size.getText().toString());
        // A second PromptDialog follows the clearing, and its btn_right closes it.
        PromptDialog done = (PromptDialog) ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_right).performClick();
        assertFalse(done.isShowing());

        activity.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_recommend_app).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.ll_music).performClick();
        // The music row opens its page as an ACTION_VIEW intent with the page address as data.
        Intent music = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, music.getAction());
        assertEquals("https://m.tonehub.example/migu/index.html", music.getDataString());
    }

    /** Makes the active network this type (ConnectivityManager.TYPE_*) and subtype. */
    public static void network(int type, int subtype) {
        // Gives the shadow ConnectivityManager a connected NetworkInfo of the given type and
        // subtype; below, wifi is passed with subtype 0.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void withMobilePlayingOffARingPlaysOnlyOnWifi() throws InterruptedException {
        // Every source reports 600000 ms of media, so the shadow player can prepare and play any
        // ring.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        MineTab.deviceUser();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, MineTab.tap(R.id.rl_setting)).setup().get();
        // The switch is flipped before the network is set, so the tap on mobile below is refused.
        settings.findViewById(R.id.cb_change_network).performClick();
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        // The first RankRingListView found under the pager is the list that gets tapped.
        RankRingListView list = Screens.all(home.findViewById(R.id.view_pager), RankRingListView.class).get(0);

        // On mobile, row 1 gives the traffic warning toast and leaves the player stopped.
        Screens.tapRow(list, 1);
        assertEquals("当前非Wi-Fi环境，继续播放会消耗流量", ShadowToast.getTextOfLatestToast());
        assertFalse(PlayerManager.getInstance().isPlaying());

        // Only the network changes before the second tap, so wifi alone must let the same row
        // play.
        network(ConnectivityManager.TYPE_WIFI, 0);
        Thread.sleep(750); // a list drops a tap within 700 ms of the last
        Screens.tapRow(list, 1);
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        // PlayerManager is reached through getInstance, so it is reset to keep this playback out
        // of later tests.
        PlayerManager.getInstance().reset();
    }
}
