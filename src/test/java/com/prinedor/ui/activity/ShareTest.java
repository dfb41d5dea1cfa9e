/*
 * Shares a playing ring from its row on a rank page, then a subject from its page. Both go through
 * share(), which picks a platform on the latest ShareDialog and follows the dialogs and toast that
 * result. The media provider and TestUsers.device() are set before any screen opens.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.TestUsers;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.DetailRingListView;
import com.prinedor.usecase.GetPartListData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * A ring (from its row) or a subject (from its page) goes through ShareDialog and
 * UmenManager to the share service, which has no client app here; the screen tells so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aRingAndASubjectAreSharedAndTheMissingAppIsTold() {
        // Any source lasts 600000 ms, so the tapped ring can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        TestUsers.device();
        DetailActivity rank = Screens.openPart(GetPartListData.TYPE_RANK, "3001", DetailActivity.TYPE_RANK);
        DetailRingListView list = Screens.ringList(rank);
        Screens.tapRow(list, 0);
        // The row's share button is looked for only once playback has started.
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        // Finds the child view of adapter row 0: headers come first and children start at the
        // first visible position, so one header with position 0 visible gives child 1.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertTrue(row.findViewById(R.id.tv_share).isShown());
        row.findViewById(R.id.tv_share).performClick();
        share(R.id.ll_weixin);
        // Even with the app missing, the server receives a share_success log line.
        StandIn.waitFor(() -> standIn.server.logLines().stream().anyMatch(l -> l.contains("share_success")));
        // Stops playback before the subject page opens.
        PlayerManager.getInstance().reset();

        DetailActivity subject = DetailActivityTest.open(GetPartListData.TYPE_SUBJECT, "2005", DetailActivity.TYPE_SUBJECT).get();
        subject.findViewById(R.id.iv_share).performClick();
        share(R.id.ll_sina);
    }

    /** Picks the platform on the open share sheet; the wait shows, then the answer is told. */
    private static void share(int platform) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        // Cleared so the wait below matches only a toast from this share, not an earlier one.
        ShadowToast.reset();
        sheet.findViewById(platform).performClick();
        // Picking a platform closes the sheet at once.
        assertFalse(sheet.isShowing());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        StandIn.waitFor(() -> "应用程序未安装".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is gone once the toast appears.
        assertFalse(wait.isShowing());
    }
}
