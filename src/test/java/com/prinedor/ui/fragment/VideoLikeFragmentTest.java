package com.prinedor.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.UserlikeFragment;
import com.prinedor.usecase.setSingleLikeData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.DisposableObserver;

/**
 * Liked videos: the likes screen's video tab (VideoLikeFragment, CollectPresenter type 2) shows
 * the liked video, and its row's ring plays (UserlikeFragmentTest counts the rows).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLikeFragmentTest {
    private static final String PHONE = "13312345603";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void listsTheLikedVideos() {
        PhoneUser.signIn(standIn, PHONE);
        boolean[] liked = {false};
        new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
            @Override public void onNext(ResponseEntity r) { liked[0] = true; }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        }, setSingleLikeData.params("900003", PHONE, 1));
        StandIn.waitFor(() -> liked[0]);

        UserlikeFragment likes = Robolectric.buildActivity(UserlikeFragment.class).setup().get();
        ((TabLayout) likes.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView[] list = {null};
        StandIn.waitFor(() -> {
            for (Fragment f : likes.getSupportFragmentManager().getFragments()) {
                if (f instanceof VideoLikeFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rl_video_list);
                }
            }
            return list[0] != null && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        TextView title = list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_title);
        assertEquals("视频·林间小调", title.getText().toString());

        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_video_ring).performClick();
        StandIn.waitFor(() -> PlayerManager.getInstance().getRingEntity() != null
                && "100007".equals(PlayerManager.getInstance().getRingEntity().getRingid()));
    }
}
