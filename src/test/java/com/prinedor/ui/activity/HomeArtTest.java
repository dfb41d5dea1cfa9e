/*
 * Checks, with native graphics so views really paint, that the mini player's buttons, its
 * play-state icon, two bottom tabs and the login back button each draw something at their centre.
 * A paying phone user is signed in and a ring from the first home list is started, because the
 * player bar's icons are only read while a ring plays. The centre helper renders a view into a
 * fresh bitmap and reads its middle pixel. A change of state therefore shows up as a different
 * colour at that point.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.RankRingListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The mini player's buttons, the bottom tabs and the login screen's back button
 * draw their pictures, one per state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeArtTest {
    private static final String PHONE = "13312345678";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theMiniPlayerAndTheTabsShowTheirPictures() {
        // Every media source reports a duration of 600000 ms (ten minutes) and no preparation
        // delay, so the tapped ring prepares at once and is still playing when the icons are
        // sampled.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        standIn.server.setPaid(PHONE, true); // the ring button shows for a paying user only
        PhoneUser.signIn(standIn, PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        RankRingListView list = Screens.all(home.findViewById(R.id.view_pager), RankRingListView.class).get(0);
        Screens.tapRow(list, 1);
        // Sampling waits for real playback, so the first state icon read is the playing picture.
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());

        for (int id : new int[]{R.id.iv_player_ring, R.id.iv_player_crbt, R.id.iv_player_more}) {
            assertNotEquals(0, centre(home.findViewById(id)));
        }
        int playing = centre(home.findViewById(R.id.iv_player_state_icon));
        assertNotEquals(0, playing);
        // Tapping the player icon is expected to change the play state, so the icon read next must
        // still draw something but in a different colour from the playing one.
        home.findViewById(R.id.iv_player_icon).performClick();
        int stopped = centre(home.findViewById(R.id.iv_player_state_icon));
        assertNotEquals(0, stopped);
        assertNotEquals(playing, stopped);

        // The first child of each bottom tab is sampled: home is the selected tab on start and
        // video is not, so the two must differ.
        int selected = centre(((ViewGroup) home.findViewById(R.id.bottom_home)).getChildAt(0));
        int other = centre(((ViewGroup) home.findViewById(R.id.bottom_video)).getChildAt(0));
        assertNotEquals(0, selected);
        assertNotEquals(0, other);
        assertNotEquals(selected, other);

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertNotEquals(0, centre(login.findViewById(R.id.iv_back)));
    }

    /** The colour the view draws at its centre, 0 where it draws nothing. */
    private static int centre(View view) {
        // A new ARGB_8888 bitmap starts fully transparent, so reading back 0 means nothing was
        // painted at the centre; a 96×48 view, for example, is sampled at (48, 24). The view must
        // already be laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
