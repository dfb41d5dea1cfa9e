/*
 * sheet logs in a device user, sets the WRITE_SETTINGS app-op for this uid and package to allowed
 * or errored, and opens MoreDialog for one ring. The first test taps the ringtone row and waits
 * for the phone's default ringtone URI. It then checks the media row's file path and size, the
 * stored name, the history entry and the toast. The second test has the op denied, taps the alarm
 * row, and expects the settings grant screen with no alarm written.
 */
package com.prinedor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import com.prinedor.ui.activity.BaseActivity;

import com.prinedor.HostMediaStore;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.TestUsers;
import com.prinedor.data.db.RingHistoryDao;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The more sheet's ringtone row downloads the ring from the server stand-in into the music
 * folder and makes it the phone's ringtone; without WRITE_SETTINGS the user is sent to grant it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreDialogSetRingTest {
    private static final String NAME = "晨风练习曲";

    @Rule
    public StandIn standIn = new StandIn();

    private MoreDialog sheet(BaseActivity activity, boolean canWrite) {
        TestUsers.device();
        // The app-op mode decides whether the app may write system settings: allowed for the
        // ringtone test, errored for the denied case.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), canWrite ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        // As a ring row's set button opens it (RingItemHolder.setRingTong).
        MoreDialog dialog = new MoreDialog(activity, "100001", NAME, "日推一首详情页", 4, "", "虚拟歌手甲", "2", "null", R.layout.dialog_more);
        dialog.show();
        return dialog;
    }

    @Test
    public void theRingtoneRowSetsTheDownloadedRing() {
        HostMediaStore.install();
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        sheet(activity, true).findViewById(R.id.ll_setring).performClick();
        // The default ringtone is only set after the download finishes, so waiting for it covers
        // the whole flow.
        StandIn.waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) != null);

        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // The ringtone URI ends in the row id, so dropping the trailing "/<digits>" gives the
        // table, and the id becomes the query argument; e.g. .../audio/media/42 becomes
        // .../audio/media with _id=42.
        try (Cursor row = activity.getContentResolver().query(uri.buildUpon().path(uri.getPath().replaceAll("/\\d+$", "")).build(),
                new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()}, null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(0).endsWith("/MUSIC/" + NAME + ".mp3"));
            // More than 1 KB shows a real body was written, not an empty or truncated file.
            assertTrue(new java.io.File(row.getString(0)).length() > 1024);
        }
        // The file name is expected both in the "RINGTONE" preference and as the newest ring
        // history entry.
        assertEquals(NAME + ".mp3", SPUtils.getStringValue("RINGTONE"));
        assertEquals(NAME + ".mp3", new RingHistoryDao(activity).getAll().get(0));
        assertEquals("设置来电铃声成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWriteSettingsTheUserIsSentToGrantIt() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        sheet(activity, false).findViewById(R.id.ll_alarm).performClick();
        // peek leaves the recorded intent in place, so getNextStartedActivity below still returns
        // it.
        StandIn.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent grant = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        // Without the permission, the alarm setting is expected to stay unset.
        assertEquals(null, Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT));
    }
}
