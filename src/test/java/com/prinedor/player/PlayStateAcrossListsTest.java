/*
 * Shows that only one row across lists marks itself as playing. The first test plays row 0 on the
 * home screen, opens a rank DetailActivity on top and plays a different ring there. The first
 * list's row must then drop its play icon. The second test taps row 0's video button and checks
 * that VideoDetailActivity starts, the mini player's state icon clears and the row's icon hides.
 */
package com.prinedor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.ui.Screens;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.activity.VideoDetailActivity;
import com.prinedor.ui.view.listview.RankRingListView;
import com.prinedor.ui.view.listview.RingListView;
import com.prinedor.usecase.GetPartListData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The playing state across lists: one row plays at a time, whichever list started it. */
@RunWith(RobolectricTestRunner.class)
public class PlayStateAcrossListsTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Maps a list position to its child view by adding the header count and subtracting the first
     * visible position, then reads that row's play icon.
     */
    private static int playIcon(RingListView list, int position) {
        View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return row.findViewById(R.id.iv_play).getVisibility();
    }

    @Test
    public void aRowStartedInAnotherListClearsThePlayingRow() throws InterruptedException {
        // Every source is a ten minute file with no preparation delay, so rows start playing at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        RankRingListView first = Screens.all(home.findViewById(R.id.view_pager), RankRingListView.class).get(0);
        Screens.tapRow(first, 0);
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        assertEquals(View.VISIBLE, playIcon(first, 0));

        // a rank list opened on top plays another ring
        RingListView second = Screens.ringList(Screens.openPart(GetPartListData.TYPE_RANK, "3001", DetailActivity.TYPE_RANK));

        Thread.sleep(750); // a list drops a tap within 700 ms of the last
        // The two rows must hold different rings, or a change of playing ring could not be seen.
        assertNotEquals(first.getListData().get(0).getRingid(), second.getListData().get(2).getRingid());
        Screens.tapRow(second, 2);
        // Matching the ring id tells the ring from the second list apart from the one still
        // playing from the first.
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying()
                && PlayerManager.getInstance().getRingEntity().getRingid().equals(second.getListData().get(2).getRingid()));
        assertEquals(View.VISIBLE, playIcon(second, 2));
        // The first list updates its row later, so the hidden icon is awaited rather than
        // asserted.
        StandIn.waitFor(() -> playIcon(first, 0) != View.VISIBLE);
    }

    @Test
    public void aRowsVideoButtonStopsThePlayingRingInTheRowsAndTheMiniPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        RankRingListView list = Screens.all(home.findViewById(R.id.view_pager), RankRingListView.class).get(0);
        Screens.tapRow(list, 0);
        // The mini player's state icon is selected while a ring plays.
        View miniPlaying = home.findViewById(R.id.iv_player_state_icon);
        StandIn.waitFor(() -> miniPlaying.isSelected() && playIcon(list, 0) == View.VISIBLE);

        // Child index for position 0 is the header count minus the first visible position.
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.tv_video).performClick();
        assertEquals(VideoDetailActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
        // The mini player clears at once, while the row's icon is awaited below.
        assertFalse(miniPlaying.isSelected());
        StandIn.waitFor(() -> playIcon(list, 0) != View.VISIBLE);
    }
}
