/*
 * Drives ring preview playback through PlayerManager. A row tap in a DetailRingListView downloads
 * the ring to a cache file and plays it, a later tap stops it, and a third plays again. The other
 * two tests call play and stop directly on a hand-built RingEntity that is also set as
 * RingInfoManager's current entity. One checks that a stop during the download keeps playback off
 * once the file arrives. The other checks that a URL the server cannot serve ends playback. All
 * three tests share the PlayerManager and RingInfoManager singletons.
 */
package com.prinedor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.ui.Screens;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.usecase.GetPartListData;
import com.prinedor.ui.view.listview.DetailRingListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** A tap on a ring row plays the file downloaded from get_fileurllist, a second tap stops it, a third plays it from the cache. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPlayTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Keeps consecutive taps further apart than the list's guard window. An interrupt is rethrown
     * as an AssertionError, so the test fails instead of tapping early.
     */
    private static void pause() {
        try {
            Thread.sleep(750); // the list drops a second tap within 700 ms
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTapPlaysTheDownloadedFileAndASecondTapStopsIt() {
        // rings long enough not to end while the test taps
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        DetailActivity detail = Screens.openPart(GetPartListData.TYPE_RANK, "3001", DetailActivity.TYPE_RANK);
        DetailRingListView list = Screens.ringList(detail);
        RingEntity ring = list.getListData().get(1);
        // The cache file name is the cache path, then the ring id, then ".temp". Deleting it first
        // forces a fresh download, so the later length check shows that this run fetched the file.
        File cached = new File(FileManager.getInstance().getCachePath() + ring.getRingid() + ".temp");
        cached.delete();

        Screens.tapRow(list, 1);
        // Both conditions are needed: play reports playing before the file arrives (the last test
        // relies on this), so waiting on isPlaying alone could pass before the download.
        StandIn.waitFor(() -> cached.length() > 0 && PlayerManager.getInstance().isPlaying());
        assertEquals(ring.getRingid(), PlayerManager.getInstance().getRingEntity().getRingid());
        assertEquals(ring.getRingid(), RingInfoManager.getInstance().getEntity().getRingid());
        // Maps the data position to a child index the same way Screens.tapRow does: add the header
        // count, subtract the first visible position. For example, position 1 with one header and
        // no scrolling is child 2.
        assertEquals(View.VISIBLE, list.getChildAt(1 + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.iv_play).getVisibility());

        pause();
        Screens.tapRow(list, 1);
        assertFalse(PlayerManager.getInstance().isPlaying());

        pause();
        // The cache file from the first tap is still there, so this play does not need a new
        // download.
        Screens.tapRow(list, 1);
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        // Leaves the shared player idle for the next test.
        PlayerManager.getInstance().reset();
    }

    @Test
    public void aRingStoppedWhileItDownloadsDoesNotStartOnceItArrives() {
        RingEntity ring = new RingEntity();
        ring.setRingid("100002");
        ring.setPlayUrl(standIn.server.baseUrl() + "/audio/100002.wav");
        RingInfoManager.getInstance().setEntity(ring);
        // Stops at once, while the download started by play is still in flight.
        PlayerManager.getInstance().play(ring);
        PlayerManager.getInstance().stop();
        assertFalse(PlayerManager.getInstance().isPlaying());
        // The play URL ending in ".temp" shows that the download finished and was handed to the
        // ring.
        StandIn.waitFor(() -> ring.getPlayUrl().endsWith(".temp"));
        // Gives any start that the file's arrival might trigger time to happen before the final
        // check.
        pause();
        StandIn.waitFor(() -> true);
        assertFalse(PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void aRingWhoseFileCannotBeFetchedStopsPlaying() {
        RingEntity ring = new RingEntity();
        ring.setRingid("999999");
        ring.setPlayUrl(standIn.server.baseUrl() + "/files/missing.wav");
        RingInfoManager.getInstance().setEntity(ring);
        PlayerManager.getInstance().play(ring);
        // Playing is reported at once, before the fetch; only the failed fetch turns it off.
        assertTrue(PlayerManager.getInstance().isPlaying());
        StandIn.waitFor(() -> !PlayerManager.getInstance().isPlaying());
    }
}
