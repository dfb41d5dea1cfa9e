/*
 * A single Robolectric test that sets up a host media store, a local song and an old ring in the
 * music folder, and a history entry. It then opens RingFragment from the Mine tab's ringtone row.
 * After each confirmation, dataOf resolves the system default ringtone URI back to a file path,
 * and the test waits for the shown name to change. The order matters: the history replacement runs
 * before the scan, and the scan then also lists the ring just set.
 */
package com.prinedor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.HostMediaStore;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.TestUsers;
import com.prinedor.data.db.RingHistoryDao;
import com.prinedor.data.cache.FileManager;
import com.prinedor.ui.activity.BaseActivity;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The Mine tab's ringtone row opens RingFragment with type 1; it shows the current ringtone,
 * replaces it with a ring from the history after the prompt, and sets a scanned local song after
 * the prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class RingFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static String dataOf(android.content.Context activity, Uri uri) {
        Uri table = uri.buildUpon().path(uri.getPath().replaceAll("/\\d+$", "")).build();
        try (Cursor row = activity.getContentResolver().query(table, new String[]{"_data"}, "_id=?",
                new String[]{uri.getLastPathSegment()}, null)) {
            assertTrue(row.moveToFirst());
            return row.getString(0);
        }
    }

    /**
     * Confirms the prompt that the preceding tap opened, through its right button.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
    }

    @Test
    public void showsReplacesFromHistoryAndSetsALocalSong() throws Exception {
        HostMediaStore store = HostMediaStore.install();
        File song = new File(FileManager.getInstance().getMusicPath(), "local-song.wav");
        // Zero-filled files give the song and the old ring real paths under the music folder.
        Files.write(song.toPath(), new byte[4096]);
        store.addSong("local-song", "singer", song.getPath());
        File old = new File(FileManager.getInstance().getMusicPath(), "old-ring.mp3");
        Files.write(old.toPath(), new byte[4096]);
        BaseActivity home = Robolectric.setupActivity(BaseActivity.class);
        // Allows the WRITE_SETTINGS app op, so the screen may write the system ringtone.
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The history holds the old ring's path, and the "RINGTONE" preference holds the name
        // shown as the current ringtone.
        new RingHistoryDao(home).insert(old.getPath());
        SPUtils.putStringValue("RINGTONE", "first.mp3");
        TestUsers.device();

        NewMineFragment mine = new NewMineFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        StandIn.waitFor(() -> home.findViewById(R.id.rl_ring_tong) != null);
        home.findViewById(R.id.rl_ring_tong).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built from the intent the ringtone row started; with that intent the title reads 来电铃声.
        RingFragment screen = Robolectric.buildActivity(RingFragment.class, open).setup().get();
        assertEquals("来电铃声", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        TextView current = screen.findViewById(R.id.tv_ring);
        assertEquals("first.mp3", current.getText().toString());

        ListView history = screen.findViewById(R.id.lv_history_ring);
        StandIn.waitFor(() -> history.getChildCount() > 0);
        history.getChildAt(0).findViewById(R.id.tv_update_ring).performClick();
        confirm();
        // The system default now points at the old ring's file, while the shown name updates
        // asynchronously.
        assertEquals(old.getPath(), dataOf(screen, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE)));
        StandIn.waitFor(() -> "old-ring.mp3".contentEquals(current.getText()));

        screen.findViewById(R.id.tv_scan).performClick();
        ListView local = screen.findViewById(R.id.lv_native_ringlist);
        // The device's songs: this one and the ring just set, which the media store now lists too.
        StandIn.waitFor(() -> local.getChildCount() == 2);
        // Taps update only on the row named local-song, since the test does not depend on the
        // order of the two rows.
        for (int i = 0; i < local.getChildCount(); i++) {
            if ("local-song".contentEquals(((TextView) local.getChildAt(i).findViewById(R.id.tv_ring_name)).getText())) {
                local.getChildAt(i).findViewById(R.id.tv_update_ring).performClick();
            }
        }
        confirm();
        // The default now resolves to the local song's path, and the label shows its file name.
        assertEquals(song.getPath(), dataOf(screen, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE)));
        StandIn.waitFor(() -> "local-song.wav".contentEquals(current.getText()));
    }
}
