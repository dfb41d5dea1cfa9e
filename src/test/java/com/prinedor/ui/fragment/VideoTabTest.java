/*
 * Drives the home screen's video tab under Robolectric and checks what it shows and what each tap
 * starts. openVideoTab sets the shadow network type, builds HomeActivity, taps the bottom video
 * button and polls with StandIn.waitFor until the "video_tag" fragment's pager and the visible
 * category's list both have adapters. Each test then reads rows through row, which scrolls first
 * so the holder exists. The tab's data come from the StandIn rule's server, so stopping it makes a
 * later category fail, and the "first_show" preference set before opening decides whether the
 * guidance dialog appears.
 */
package com.prinedor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.dialog.GuidanceDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.Screens;
import com.prinedor.ui.activity.AllVideoActivity;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.VideoDetailActivity;
import com.prinedor.ui.view.MyTextView;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The video tab, reached from the home screen's bottom bar: categories, the list with load more,
 * muted autoplay on wifi only, the first-run guide, like, share, author and the video's ring.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The home screen with its video tab opened; returns the shown category's list. */
    public static RecyclerView openVideoTab(boolean wifi, HomeActivity[] home) {
        // The active network is set before the activity is built, so the tab sees wifi or mobile
        // from its first read; noAutoplayOffWifi depends on the mobile case.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        // setup() drives the activity through create, start and resume, so its views exist and can
        // be clicked.
        home[0] = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The video tab's fragment is added by this click rather than by setup, so the wait below
        // looks it up by tag until its pager has an adapter.
        home[0].findViewById(R.id.bottom_video).performClick();
        StandIn.waitFor(() -> {
            Fragment f = home[0].getSupportFragmentManager().findFragmentByTag("video_tag");
            ViewPager pager = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.vp_video);
            return pager != null && pager.getAdapter() != null;
        });
        // home is a one-element array so the caller gets the activity back next to the returned
        // list, and lambdas can read it.
        VideoPageFragment page = (VideoPageFragment) home[0].getSupportFragmentManager().findFragmentByTag("video_tag");
        ViewPager pager = page.getView().findViewById(R.id.vp_video);
        // The three category pages are checked here, and page 0 is the one whose list is searched
        // below.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        RecyclerView[] list = {null};
        StandIn.waitFor(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                // The pager may already have built neighbouring VideoFragments; getUserVisibleHint
                // picks the page actually shown.
                if (f instanceof VideoFragment && f.getUserVisibleHint() && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rl_video_list);
                }
            }
            // A holder at position 0 means the first page of videos has been bound, not just that
            // an adapter is attached.
            return list[0] != null && list[0].getAdapter() != null && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        return list[0];
    }

    /**
     * scrollToPosition only requests a layout, and the holder appears after that pass, hence the
     * wait. The view is looked up afresh on every call, so a rebound holder is always read as it
     * is now.
     */
    public static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static float volume(VideoPlayer player) throws Exception {
        // Reads VideoPlayer's private field by name; renaming it makes this throw
        // NoSuchFieldException and fails the tests that call it.
        Field f = VideoPlayer.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        // The cast lets shadowOf return the MediaPlayer's shadow, whose left volume is 0 when the
        // player was muted.
        return shadowOf((android.media.MediaPlayer) f.get(player)).getLeftVolume();
    }

    @Test
    public void listGuideAutoplayAndLoadMore() throws Exception {
        SPUtils.putStringValue("first_show", "");
        HomeActivity[] home = {null};
        RecyclerView list = openVideoTab(true, home);
        // 11 items: the 10 videos of the first page plus one more item at the end of the adapter.
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // the first-run guide shows the first video's ring, once
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuidanceDialog);
        assertEquals("1", SPUtils.getStringValue("first_show"));

        // on wifi the first video starts muted after a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VideoPlayer first = (VideoPlayer) row(list, 0, R.id.video_player);
        StandIn.waitFor(first::isPlaying);
        assertEquals(0f, volume(first), 0f);

        // reaching the end loads the next page (12 videos in the category), then the end
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The category holds 12 videos, so one more page adds 2, and the single extra item stays:
        // 12 + 1 = 13.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 12 + 1);
    }

    @Test
    public void noAutoplayOffWifi() {
        // "1" is the value the guide stores after showing, so no guide dialog appears in this
        // test.
        SPUtils.putStringValue("first_show", "1");
        HomeActivity[] home = {null};
        RecyclerView list = openVideoTab(false, home);
        // Two seconds is past the one-second delay that starts playback on wifi, yet nothing plays
        // on mobile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(((VideoPlayer) row(list, 0, R.id.video_player)).isPlaying());
    }

    @Test
    public void likeShareAuthorAndRing() {
        SPUtils.putStringValue("first_show", "1");
        // With no user entity, the first like tap opens login instead of liking.
        UserManager.getInstance().setUserEntity(null);
        HomeActivity[] home = {null};
        RecyclerView list = openVideoTab(false, home);

        // logged out, like leads to login
        row(list, 0, R.id.rl_collect).performClick();
        // getNextStartedActivity removes the intent it returns, so later checks see only later
        // starts.
        assertEquals(LoginActivity.class.getName(), shadowOf(home[0]).getNextStartedActivity().getComponent().getClassName());

        // logged in, like and unlike move the count and the icon
        PhoneUser.signIn(standIn, "13312345601");
        View icon = row(list, 0, R.id.iv_collect_icon);
        MyTextView count = (MyTextView) row(list, 0, R.id.tv_collect_size);
        // The count may be empty text for no likes, which the next check treats as 0.
        String before = count.getTextView().getText().toString();
        row(list, 0, R.id.rl_collect).performClick();
        // The icon's selection changes only after the like request answers, hence the wait.
        StandIn.waitFor(icon::isSelected);
        assertEquals((before.isEmpty() ? 0 : Integer.parseInt(before)) + 1, Integer.parseInt(count.getTextView().getText().toString()));
        row(list, 0, R.id.rl_collect).performClick();
        StandIn.waitFor(() -> !icon.isSelected());
        // Unliking restores the exact text, an empty one included.
        assertEquals(before, count.getTextView().getText().toString());

        // share
        row(list, 0, R.id.rl_share).performClick();
        // The share dialog is shown during the click itself, so no wait is needed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // the author's videos
        row(list, 0, R.id.ll_author).performClick();
        Intent author = shadowOf(home[0]).getNextStartedActivity();
        assertEquals(AllVideoActivity.class.getName(), author.getComponent().getClassName());
        // The author's name from row 0 reaches AllVideoActivity under the "songer" extra.
        assertEquals("创作者A", author.getStringExtra("songer"));

        // the video's ring plays (video 900001 comes with ring 100001)
        row(list, 0, R.id.rl_video_ring).performClick();
        // The ring entity is set only once the ring request answers, so the test polls for the
        // expected ring id.
        StandIn.waitFor(() -> PlayerManager.getInstance().getRingEntity() != null
                && "100001".equals(PlayerManager.getInstance().getRingEntity().getRingid()));

        // the title opens the video's own page
        row(list, 0, R.id.tv_video_title).performClick();
        Intent detail = shadowOf(home[0]).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("900001", detail.getStringExtra("vid"));
    }

    @Test
    public void aCategoryThatCannotLoadShowsTheErrorPage() {
        SPUtils.putStringValue("first_show", "1");
        HomeActivity[] home = {null};
        openVideoTab(false, home);
        // The server stops after the first category has loaded, so only data asked for afterwards
        // fail.
        standIn.server.stop();
        VideoPageFragment page = (VideoPageFragment) home[0].getSupportFragmentManager().findFragmentByTag("video_tag");
        ((ViewPager) page.getView().findViewById(R.id.vp_video)).setCurrentItem(1);
        StandIn.waitFor(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof VideoFragment && f.getUserVisibleHint() && f.getView() != null
                        && Screens.text(f.getView(), "加载失败，点击重试") != null) {
                    return true;
                }
            }
            return false;
        });
    }
}
