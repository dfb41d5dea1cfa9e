/*
 * Robolectric tests of the video detail screen, always opened the way a user gets there. open()
 * forces a connected wifi network, builds AllVideoActivity for author 创作者A, taps the first video's
 * title, and builds the detail screen from the intent that tap started. The player's top-bar
 * buttons are held in a private field of the player library's controller, so topBarButton reaches
 * them by reflection and picks one by index. The tests then tap through like, share, ring preview,
 * CRBT, ringtone and author. They poll StandIn.waitFor for asynchronous results and read dialogs
 * through ShadowDialog.getLatestDialog.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.RxBus;
import com.prinedor.event.VideoEvent;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.fragment.VideoTabTest;
import com.prinedor.ui.view.MyTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Video detail, opened from a list (VideoDetailActivity.startActivity): the player, like, share,
 * ring preview, set as CRBT or as ringtone, the author, and the recommended videos.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    /**
     * The signed-in number in the like and list tests; likeShareRingSetAndAuthor marks it paid
     * before signing in.
     */
    private static final String TELECOM = "13312345678";

    @Rule
    public StandIn standIn = new StandIn();

    /** Opens video 900001 (ring 100001) from its author's list, on wifi. */
    static VideoDetailActivity open() {
        // Passes a throwaway array, for callers that do not need the author list back.
        return open(new AllVideoActivity[1]);
    }

    /**
     * Returns the author list through from[0], so a test can later check whether a like made on
     * the detail screen reached that list.
     */
    static VideoDetailActivity open(AllVideoActivity[] from) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected wifi network as active before any screen is built, so both screens find
        // wifi from the start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The "songer" extra names the author whose videos the list loads.
        AllVideoActivity author = Robolectric.buildActivity(AllVideoActivity.class, new Intent().putExtra("songer", "创作者A")).setup().get();
        from[0] = author;
        // Waits until the first row is bound; clicking its title before then would find no view
        // holder.
        StandIn.waitFor(() -> {
            RecyclerView list = author.findViewById(R.id.rl_VideoList);
            return list != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) author.findViewById(R.id.rl_VideoList)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_video_title).performClick();
        // The intent started by the title click carries the chosen video into the detail screen.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(author).getNextStartedActivity()).setup().get();
        // Returns only once the recommended list has bound its first row, so callers can use that
        // list at once.
        StandIn.waitFor(() -> {
            RecyclerView list = detail.findViewById(R.id.rl_recommend_video);
            return list != null && list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        return detail;
    }

    /** The player's top bar buttons: back, title, share, collect. */
    static final int SHARE = 2, COLLECT = 3;

    /**
     * Walks the player's children to find the attached controller, then reads its private topBar
     * field and returns the child at the given index. Index 2 is the share button and 3 the
     * collect button. If no controller is attached, the test fails with an AssertionError.
     */
    static View topBarButton(VideoDetailActivity detail, int index) throws Exception {
        VideoPlayer player = detail.findViewById(R.id.video_player);
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof VideoPlayerController) {
                Field f = VideoPlayerController.class.getDeclaredField("topBar");
                f.setAccessible(true);
                return ((ViewGroup) f.get(player.getChildAt(i))).getChildAt(index);
            }
        }
        throw new AssertionError("no controller");
    }

    /**
     * Matches only when the most recent dialog is of the given type and is showing, so an earlier
     * dialog of another type never satisfies the wait.
     */
    static void waitForDialog(Class<? extends Dialog> type) {
        StandIn.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playsWithSoundAndOpensARecommendedVideo() {
        VideoDetailActivity detail = open();
        VideoPlayer player = detail.findViewById(R.id.video_player);
        // Playback starts asynchronously, so the test polls isPlaying instead of checking it once.
        StandIn.waitFor(player::isPlaying);
        assertEquals("晨风练习曲", ((TextView) detail.findViewById(R.id.tv_video_detail_ring_name)).getText().toString());

        RecyclerView recommended = detail.findViewById(R.id.rl_recommend_video);
        // Five recommended videos; tapping the first one opens video 900002.
        assertEquals(5, recommended.getAdapter().getItemCount());
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("900002", next.getStringExtra("vid"));
        // Opening a recommended video finishes the current detail screen, so the new one replaces
        // it.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void likeShareRingSetAndAuthor() throws Exception {
        // The account is marked paid before sign-in, so it is loaded as a paid VIP, which the
        // title checked in the CRBT step depends on.
        standIn.server.setPaid(TELECOM, true);
        PhoneUser.signIn(standIn, TELECOM);
        VideoDetailActivity detail = open();
        List<VideoEvent> events = new ArrayList<>();
        // Subscribes after open(), so only events from the taps below are collected.
        RxBus.getInstance().toObservable(VideoEvent.class).subscribe(events::add);

        topBarButton(detail, COLLECT).performClick();
        // A like posts its VideoEvent asynchronously. It carries vid 900001 and isLike 1, marks
        // the collect button selected and shows an AnimationDialog.
        StandIn.waitFor(() -> !events.isEmpty());
        assertEquals("900001", events.get(0).getVid());
        assertEquals(1, events.get(0).getIsLike());
        assertTrue(topBarButton(detail, COLLECT).isSelected());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnimationDialog);

        topBarButton(detail, SHARE).performClick();
        // The share dialog opens synchronously on the tap, so no wait is needed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // the ring preview plays ring 100001 and pauses the video
        detail.findViewById(R.id.iv_video_detail_ring_icon).performClick();
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying()
                && "100001".equals(PlayerManager.getInstance().getRingEntity().getRingid()));
        // Starting the ring preview pauses the video player.
        assertTrue(!((VideoPlayer) detail.findViewById(R.id.video_player)).isPlaying());

        // as CRBT, through RingManager: a paid VIP confirms and the server sets it
        detail.findViewById(R.id.iv_video_detail_ring_crbt).performClick();
        // The first PromptDialog asks for confirmation; its right button confirms.
        waitForDialog(PromptDialog.class);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_right).performClick();
        // The comparison with confirm ensures the wait ends on a second PromptDialog, the server's
        // result, and not on the confirmation still on top.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof PromptDialog);
        assertEquals("最亲爱的VIP会员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_dialog_title)).getText().toString());

        // as ringtone
        View ringtone = detail.findViewById(R.id.iv_video_detail_ring_ring);
        // For this signed-in user the ringtone button is visible, and tapping it opens a
        // MoreDialog.
        assertEquals(View.VISIBLE, ringtone.getVisibility());
        ringtone.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreDialog);

        detail.findViewById(R.id.ll_author).performClick();
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(AllVideoActivity.class.getName(), author.getComponent().getClassName());
        // The author row opens that author's list with the same "songer" extra the list was opened
        // with.
        assertEquals("创作者A", author.getStringExtra("songer"));
    }

    @Test
    public void loggedOutLikeLeadsToLoginAndSettingToBinding() throws Exception {
        // the app's start-up signs the device in, without a phone
        UserManager.getInstance().setUserEntity(null);
        AppManager.init(null);
        StandIn.waitFor(() -> UserManager.getInstance().isInitSuccess() && UserManager.getInstance().getUserEntity(false) != null);
        VideoDetailActivity detail = open();
        topBarButton(detail, COLLECT).performClick();
        // A like from the device user starts LoginActivity, and the CRBT button shows a
        // BindingDialog instead of the VIP prompt.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.iv_video_detail_ring_crbt).performClick();
        waitForDialog(BindingDialog.class);
    }

    @Test
    public void aLikeOnTheDetailReachesTheLists() throws Exception {
        PhoneUser.signIn(standIn, TELECOM);
        HomeActivity[] home = {null};
        // Opens the home video tab first, so its row 0 is on screen when the like is made on the
        // detail screen.
        RecyclerView tab = VideoTabTest.openVideoTab(true, home);
        MyTextView count = (MyTextView) VideoTabTest.row(tab, 0, R.id.tv_collect_size);
        String before = count.getTextView().getText().toString();
        AllVideoActivity[] author = {null};
        VideoDetailActivity detail = open(author);
        View collect = topBarButton(detail, COLLECT);
        collect.performClick();
        // Waits for the detail's own button; the lists below are updated from the same like.
        StandIn.waitFor(collect::isSelected);
        // The home tab's row changes without being reopened, and so does its like count.
        assertTrue(VideoTabTest.row(tab, 0, R.id.iv_collect_icon).isSelected());
        assertEquals((before.isEmpty() ? 0 : Integer.parseInt(before)) + 1, Integer.parseInt(count.getTextView().getText().toString()));
        RecyclerView authorList = author[0].findViewById(R.id.rl_VideoList);
        // The author list updates asynchronously, so its first row's like icon is polled.
        StandIn.waitFor(() -> authorList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_collect_icon).isSelected());
    }
}
