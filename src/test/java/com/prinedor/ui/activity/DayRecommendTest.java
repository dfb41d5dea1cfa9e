/*
 * Drives the day recommendation from the home screen into DayRecommendActivity, and opens the ring
 * screen DayRecommendOneActivity directly with the recommend page's day entry. Both screens are
 * checked for play and stop through the shared PlayerManager singleton, their share and more
 * dialogs, and liking; the ring screen also saves its QR picture. Each test first waits for the
 * screen's text, because the screens fill in asynchronously. The like state is read back by
 * running GetRecommendPageData again, so the checks see what the server kept.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.PopupWindow;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.TestUsers;
import com.prinedor.data.cache.FileManager;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.Screens;
import com.prinedor.usecase.GetRecommendPageData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The day recommendation (home shortcut) and the day ring screen (its holder): play and stop, like, share, more, the QR picture. */
@RunWith(RobolectricTestRunner.class)
public class DayRecommendTest {
    /**
     * A JUnit rule, so it wraps each test method; the logged-in tests also pass it to
     * TestUsers.phone.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theDayRingPlaysStopsIsLikedSharedAndHasItsMoreSheet() {
        // Gives every media source a 600000 ms duration, so the shadowed MediaPlayer has media
        // info to prepare from when play is tapped.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        TestUsers.device();
        // setup() takes the activity through create, start and resume, so the home screen issues
        // its first loads here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home content has to be shown before the day recommendation entry has anything to
        // open.
        Screens.waitForText(home, "晨风练习曲");
        home.findViewById(R.id.tv_day_recommend).performClick();
        // Robolectric does not start activities, so the intent the home screen asked for is taken
        // and built by hand on the next line.
        Intent open = Screens.nextStarted(home);
        DayRecommendActivity day = Robolectric.buildActivity(DayRecommendActivity.class, open).setup().get();
        Screens.waitForText(day, "远山序曲");

        day.findViewById(R.id.btn_play).performClick();
        // Playback begins only after the player prepares, so the test polls instead of asserting
        // at once.
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        // The ring now in the player is the day recommendation's ring, id 100005.
        assertEquals("100005", PlayerManager.getInstance().getRingEntity().getRingid());
        // A second tap on the same button stops; this is asserted at once, without waiting.
        day.findViewById(R.id.btn_play).performClick();
        assertFalse(PlayerManager.getInstance().isPlaying());

        day.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Dismissed so it is not mistaken for the sheet opened next.
        ShadowDialog.getLatestDialog().dismiss();

        // the more sheet: a device user is not logged in, so its like leads to login
        day.findViewById(R.id.btn_download).performClick();
        // Keeps the last MoreDialog among all dialogs shown so far and skips other kinds; if none
        // was shown, more stays null and the next line fails.
        MoreDialog more = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            more = d instanceof MoreDialog ? (MoreDialog) d : more;
        }
        assertTrue(more.findViewById(R.id.ll_like).isShown());
        more.findViewById(R.id.ll_like).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(day).getComponent().getClassName());
    }

    @Test
    public void theDayRingIsLikedAndUnlikedFromItsMoreSheetBeforeAnythingPlayed() {
        TestUsers.phone(standIn, "13900000003");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");
        home.findViewById(R.id.tv_day_recommend).performClick();
        DayRecommendActivity day = Robolectric.buildActivity(DayRecommendActivity.class, Screens.nextStarted(home)).setup().get();
        Screens.waitForText(day, "远山序曲");
        // The like state expected after each round: 1 after the first tap, then 0 after the
        // second.
        for (int liked : new int[]{1, 0}) { // the second sheet unlikes only if the first one's listener heard the like
            day.findViewById(R.id.btn_download).performClick();
            MoreDialog more = (MoreDialog) ShadowDialog.getLatestDialog();
            more.findViewById(R.id.ll_like).performClick();
            // The sheet closes itself after the like is handled; waiting for that lets the server
            // read below see the result.
            StandIn.waitFor(() -> !more.isShowing());
            assertEquals(liked, Screens.run(new GetRecommendPageData(), null).getRecommendDay().getOneislike());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the host decodes the picture it puts in the gallery
    public void theDayRingScreenPlaysStopsIsLikedSharedAndSavesItsQrPicture() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        TestUsers.phone(standIn, "13900000002");
        // DayRecommendHolder passes the day recommendation of the recommend page under "data"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayRecommendOneActivity.class);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("data", (Parcelable) Screens.run(new GetRecommendPageData(), null).getRecommendDay());
        DayRecommendOneActivity one = Robolectric.buildActivity(DayRecommendOneActivity.class, intent).setup().get();
        Screens.waitForText(one, "远山序曲");

        one.findViewById(R.id.btn_play).performClick();
        StandIn.waitFor(() -> PlayerManager.getInstance().isPlaying());
        one.findViewById(R.id.btn_play).performClick();
        assertFalse(PlayerManager.getInstance().isPlaying());

        one.findViewById(R.id.iv_recommend_like).performClick();
        // Here the like is the screen's own icon, not the more sheet, and it is confirmed by
        // polling the server's day entry until oneislike is 1.
        StandIn.waitFor(() -> Screens.run(new GetRecommendPageData(), null).getRecommendDay().getOneislike() == 1);

        one.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();
        one.findViewById(R.id.btn_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the code picture shows a hint toast and opens a popup that holds the picture.
        one.findViewById(R.id.iv_code).performClick();
        assertEquals("长按可保存图片到本地", ShadowToast.getTextOfLatestToast());
        PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The file is deleted first, so the length check below proves that this long press wrote
        // it.
        File saved = new File(FileManager.getInstance().getImgCachePath() + "/wx_koudai.jpg");
        saved.delete();
        qr.getContentView().performLongClick();
        assertEquals("图片已保存到" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
    }
}
