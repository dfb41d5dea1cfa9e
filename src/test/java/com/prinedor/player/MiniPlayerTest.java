package com.prinedor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.ui.Screens;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.view.listview.RankRingListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * On the home screen: the mini player follows a ring played from a row, a phone call pauses
 * it and the end of the call resumes it, and the mini player's button stops it. (PlayerManager
 * listens to the phone it was created with, so this class has one test.)
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theMiniPlayerFollowsAndACallPauses() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        RankRingListView list = Screens.all(home.findViewById(R.id.view_pager), RankRingListView.class).get(0);
        RingEntity ring = list.getListData().get(1);

        Screens.tapRow(list, 1);
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_player_background).getVisibility());
        Screens.waitForText(home, ring.getName() + "——" + ring.getSonger());

        // a call pauses, its end resumes (the engine pauses only once the download is played)
        StandIn.waitFor(() -> player[0] != null && player[0].isPlaying());
        Object engine = ReflectionHelpers.getField(PlayerManager.getInstance(), "playerEngie");
        // the engine's own thread marks it playing right after MediaPlayer.start
        StandIn.waitFor(() -> "PLAYING".equals(String.valueOf((Object) ReflectionHelpers.getField(engine, "currentPlayState"))));
        TelephonyManager phone = (TelephonyManager) home.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(PlayerManager.getInstance().isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(PlayerManager.getInstance().isPlaying());

        // the mini player stops it, and the row follows
        home.findViewById(R.id.iv_player_icon).performClick();
        assertFalse(PlayerManager.getInstance().isPlaying());
        assertFalse(home.findViewById(R.id.iv_player_state_icon).isSelected());
        View row = list.getChildAt(1 + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        StandIn.waitFor(() -> row.findViewById(R.id.iv_play).getVisibility() != View.VISIBLE);
    }
}
