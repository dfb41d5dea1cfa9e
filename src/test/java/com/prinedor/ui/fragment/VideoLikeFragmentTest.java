/*
 * Tests of the likes screen's video page. Likes are stored through setSingleLikeData, then
 * UserlikeFragment is built. The list is found either by searching the fragment manager for a
 * VideoLikeFragment's view or by id once the pager is set. The scroll test switches the network
 * with SettingActivityTest.network between smooth scrolls of one row height and checks
 * VideoPlayerManager's current player. The error test stops the server and polls for the retry
 * text.
 */
package com.prinedor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinedor.MineTab;
import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.Screens;
import com.prinedor.ui.activity.SettingActivityTest;
import com.prinedor.ui.activity.UserlikeFragment;
import com.prinedor.usecase.setSingleLikeData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import io.reactivex.observers.DisposableObserver;

import java.time.Duration;

/**
 * Liked videos: the likes screen's video tab (VideoLikeFragment, CollectPresenter type 2) shows
 * the liked video, and its row's ring plays (UserlikeFragmentTest counts the rows); a scroll that
 * comes to rest plays the first fully visible video muted on wifi, and nothing off wifi.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLikeFragmentTest {
    /**
     * Number used by the first and third tests; the scroll test uses its own.
     */
    private static final String PHONE = "13312345603";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void listsTheLikedVideos() {
        PhoneUser.signIn(standIn, PHONE);
        // Set only in onNext, so a failed like never releases the wait.
        boolean[] liked = {false};
        new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
            @Override public void onNext(ResponseEntity r) { liked[0] = true; }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        }, setSingleLikeData.params("900003", PHONE, 1));
        StandIn.waitFor(() -> liked[0]);

        // Built with no intent, unlike the scroll test.
        UserlikeFragment likes = Robolectric.buildActivity(UserlikeFragment.class).setup().get();
        ((TabLayout) likes.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView[] list = {null};
        StandIn.waitFor(() -> {
            // The page's fragment and view may not exist yet, so every poll searches again.
            for (Fragment f : likes.getSupportFragmentManager().getFragments()) {
                if (f instanceof VideoLikeFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rl_video_list);
                }
            }
            return list[0] != null && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        TextView title = list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_title);
        assertEquals("视频·林间小调", title.getText().toString());

        // The row's ring area plays video 900003's ring, 100007.
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_video_ring).performClick();
        StandIn.waitFor(() -> PlayerManager.getInstance().getRingEntity() != null
                && "100007".equals(PlayerManager.getInstance().getRingEntity().getRingid()));
    }

    @Test
    public void scrollAtRestPlaysTheFirstFullyVisibleMutedOnWifiOnly() throws Exception {
        // A separate number, so its four likes do not mix with PHONE's.
        String phone = "13312345605";
        PhoneUser.signIn(standIn, phone);
        for (String vid : new String[]{"900001", "900002", "900003", "900004"}) {
            // StandIn.run blocks for each like in turn, so all four are stored before the screen
            // loads.
            StandIn.run(new setSingleLikeData(), setSingleLikeData.params(vid, phone, 1));
        }
        UserlikeFragment likes = Robolectric.buildActivity(UserlikeFragment.class, MineTab.tap(R.id.rl_like)).setup().get();
        // the 视频 page at rest (nothing draws here to run the pager's own page scroll)
        ((ViewPager) likes.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        StandIn.waitFor(() -> likes.findViewById(R.id.rl_video_list) != null
                && ((RecyclerView) likes.findViewById(R.id.rl_video_list)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView list = likes.findViewById(R.id.rl_video_list);
        // One row's height, used as the distance of each scroll below.
        int row = list.findViewHolderForAdapterPosition(0).itemView.getHeight();

        // off wifi the scroll comes to rest and nothing starts
        SettingActivityTest.network(ConnectivityManager.TYPE_MOBILE, 13);
        // The first scroll of one row ends on mobile, so no player may start.
        list.smoothScrollBy(0, row);
        StandIn.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // Runs the main looper one second ahead, so a delayed start would already have happened
        // before the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(VideoPlayerManager.instance().getCurrentVideoPlayer());

        // on wifi the first fully visible video (the third, after a second row's scroll) plays muted
        SettingActivityTest.network(ConnectivityManager.TYPE_WIFI, 0);
        list.smoothScrollBy(0, row);
        StandIn.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // After two one-row scrolls, the third row (position 2) is the first fully visible one.
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        VideoPlayer first = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_player);
        StandIn.waitFor(first::isPlaying);
        // A volume of 0 means the autoplayed video is muted.
        assertEquals(0f, VideoTabTest.volume(first), 0f);
    }

    @Test
    public void likedVideosThatCannotLoadShowTheErrorPage() {
        PhoneUser.signIn(standIn, PHONE);
        // With the server stopped, loading the liked videos fails and the page shows its retry
        // text.
        standIn.server.stop();
        UserlikeFragment likes = Robolectric.buildActivity(UserlikeFragment.class).setup().get();
        ((TabLayout) likes.findViewById(R.id.tab_layout)).getTabAt(1).select();
        StandIn.waitFor(() -> {
            for (Fragment f : likes.getSupportFragmentManager().getFragments()) {
                if (f instanceof VideoLikeFragment && f.getView() != null && Screens.text(f.getView(), "加载失败，点击重试") != null) {
                    return true;
                }
            }
            return false;
        });
    }
}
