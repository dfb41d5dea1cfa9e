package com.prinedor.holder;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.Screens;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.view.listview.RankRingListView;
import com.prinedor.usecase.GetRingInfo;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * On the home screen: like and unlike the playing ring from its row and from the mini
 * player's more sheet; logged out, both lead to LoginActivity. A row's own more sheet likes that
 * row's ring.
 */
@RunWith(RobolectricTestRunner.class)
public class RingLikeTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The sheet must be the latest dialog right after the click, and the exact class is compared
     * rather than instanceof.
     */
    private static MoreDialog openMore(HomeActivity home) {
        home.findViewById(R.id.iv_player_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals(MoreDialog.class, more.getClass());
        return (MoreDialog) more;
    }

    @Test
    public void likeAndUnlikeFromTheRowAndTheMoreSheet() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Playback is faked as a ten minute source that prepares at once, so the ring stays
        // playing through the test.
        Screens.logIn(standIn.server, "13100000091");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        RankRingListView list = Screens.all(home.findViewById(R.id.view_pager), RankRingListView.class).get(0);
        Screens.tapRow(list, 1);
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        // A list position becomes a child index by adding the header count and subtracting the
        // first visible position; with one header and no scrolling, position 1 is child 2.
        View row = list.getChildAt(1 + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        TextView state = row.findViewById(R.id.tv_collect_state);

        // from the row: like, then unlike
        row.findViewById(R.id.cl_collect).performClick();
        // The label changes after the like request returns, so it is awaited; the list data must
        // then hold islike 1.
        StandIn.waitFor(() -> "已收藏".contentEquals(state.getText()));
        assertEquals(1, list.getListData().get(1).getIslike());
        row.findViewById(R.id.cl_collect).performClick();
        // The second tap unlikes, and both the label and islike go back to the unliked values.
        StandIn.waitFor(() -> "收藏".contentEquals(state.getText()));
        assertEquals(0, list.getListData().get(1).getIslike());

        // from the mini player's more sheet: the row follows
        openMore(home).findViewById(R.id.ll_like).performClick();
        StandIn.waitFor(() -> "已收藏".contentEquals(state.getText()));
        assertEquals(1, RingInfoManager.getInstance().getEntity().getIslike());
        // A fresh sheet is opened for the second tap.
        openMore(home).findViewById(R.id.ll_like).performClick();
        StandIn.waitFor(() -> "收藏".contentEquals(state.getText()));

        // logged out: both lead to the login screen
        Screens.logOut();
        // Logged out, the tap starts LoginActivity at once, read through Screens.nextStarted.
        row.findViewById(R.id.cl_collect).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
        openMore(home).findViewById(R.id.ll_like).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
        // Stops the singleton player so playback does not carry into the next test.
        PlayerManager.getInstance().reset();
    }

    @Test
    public void theRowsMoreSheetLikesThatRowsRing() {
        Screens.logIn(standIn.server, "13100000092");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        RankRingListView list = Screens.all(home.findViewById(R.id.view_pager), RankRingListView.class).get(0);
        int i = 0;
        // Finds the first row with a non-empty reringid; the list must hold one, or get(i) throws
        // past the end.
        while (TextUtils.isEmpty(list.getListData().get(i).getReringid())) {
            i++;
        }
        String ring = list.getListData().get(i).getRingid();
        // The following row's ring is the one that must stay unliked, so row i+1 must exist.
        String other = list.getListData().get(i + 1).getRingid();
        SPUtils.putStringValue("recommendRingid", other); // left by a sheet opened earlier
        list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.tv_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.ll_like).performClick();
        // The sheet closing marks the like as done before the server is queried.
        StandIn.waitFor(() -> !more.isShowing());
        assertEquals(1, Screens.run(new GetRingInfo(), GetRingInfo.Params.params(ring)).getIslike());
        assertEquals(0, Screens.run(new GetRingInfo(), GetRingInfo.Params.params(other)).getIslike());
    }
}
