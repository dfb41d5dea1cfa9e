package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.Screens;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An author's videos (AllVideoActivity, opened with extra "songer" from a video's author): the
 * list with load more, like, share and the video's ring.
 */
@RunWith(RobolectricTestRunner.class)
public class AllVideoActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static AllVideoActivity open(String songer) {
        AllVideoActivity screen = Robolectric.buildActivity(AllVideoActivity.class,
                new Intent().putExtra("songer", songer)).setup().get();
        StandIn.waitFor(() -> {
            RecyclerView list = screen.findViewById(R.id.rl_VideoList); // there once the first page has loaded
            return list != null && list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        return screen;
    }

    private static View row(AllVideoActivity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.rl_VideoList);
        list.scrollToPosition(position);
        StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listLikeShareAndRing() {
        PhoneUser.signIn(standIn, "13312345602");
        AllVideoActivity screen = open("创作者B");
        RecyclerView list = screen.findViewById(R.id.rl_VideoList);
        assertEquals(4 + 1, list.getAdapter().getItemCount());

        // load more at the end: nothing more from this author, the footer says so
        list.smoothScrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(() -> {
            list.scrollToPosition(4);
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(4);
            return footer != null && "哎呀！别扯了！没有更多了…".equals(
                    ((TextView) footer.itemView.findViewById(R.id.tv_load_msg)).getText().toString());
        });
        assertEquals(4 + 1, list.getAdapter().getItemCount());

        // like: the server keeps it, so the list opened again shows it liked
        View icon = row(screen, 0, R.id.iv_collect_icon);
        row(screen, 0, R.id.rl_collect).performClick();
        StandIn.waitFor(icon::isSelected);
        AllVideoActivity again = open("创作者B");
        assertTrue(row(again, 0, R.id.iv_collect_icon).isSelected());

        // share opens once the ring's details arrive
        row(screen, 0, R.id.rl_share).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // the video's ring plays (900002 comes with ring 100004)
        row(screen, 0, R.id.rl_video_ring).performClick();
        StandIn.waitFor(() -> PlayerManager.getInstance().getRingEntity() != null
                && "100004".equals(PlayerManager.getInstance().getRingEntity().getRingid()));

        // the title opens the video's page
        row(screen, 0, R.id.tv_video_title).performClick();
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aListThatCannotLoadShowsTheErrorPage() {
        standIn.server.stop();
        AllVideoActivity screen = Robolectric.buildActivity(AllVideoActivity.class,
                new Intent().putExtra("songer", "创作者B")).setup().get();
        Screens.waitForText(screen, "加载失败，点击重试");
    }
}
