/*
 * Exercises MyDiyActivity, opened from NewMineFragment's DIY row, against WAV files and DiyDao
 * rows the test writes itself. seed makes zero-filled 8 kHz, 2-byte, mono files of a chosen
 * length, so one case can exceed the 48-second CRBT limit. The recording case instead goes through
 * ReaudioActivity with an AudioRecord source that reports every read as full. A CRBT success is
 * recognised only by the latest dialog's title. The uploaded file is then fetched from its upload
 * URL and inspected with javax.sound.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.media.RingtoneManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.HostMediaStore;
import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.TestUsers;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.fragment.NewMineFragment;
import com.prinedor.util.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

/**
 * My DIY from the Mine tab. The cuts list shows the newest first, plays and stops a ring,
 * sets one as the alarm, and deletes the selected rings after the prompt; set as CRBT checks the
 * bound phone and the 48 s limit, then uploads the cut and sets it for a paid user; a recording is
 * uploaded converted to 8 kHz mono A-law.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDiyActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Writes a WAV file into the DIY folder and records it in DiyDao under a name made unique by
     * nanoTime. The data is 8000 × 2 bytes per second after a 44-byte header, so 10 s gives 44 +
     * 160000 = 160044 bytes. The header comes from wavHeader, given the 160000-byte data length,
     * 8000 and 1, and is copied over the first 44 bytes.
     */
    private String seed(BaseActivity activity, String type, int seconds) throws Exception {
        String name = "diy" + System.nanoTime();
        File file = new File(ReaudioActivity.initPathName(name, Constant.Path.DEFAULT_DATA_DIY));
        byte[] wav = new byte[44 + 8000 * 2 * seconds];
        System.arraycopy(ReaudioActivity.wavHeader(wav.length - 44, 8000, 1), 0, wav, 0, 44);
        Files.write(file.toPath(), wav);
        new DiyDao(activity).add(name, file.getPath(), seconds + "", type);
        return name;
    }

    /**
     * Builds MyDiyActivity from the intent the DIY row's click started, so the screen opens as it
     * does from the Mine tab.
     */
    private MyDiyActivity openFromMineTab(BaseActivity home) {
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewMineFragment()).commitNow();
        StandIn.waitFor(() -> home.findViewById(R.id.rl_diy) != null);
        home.findViewById(R.id.rl_diy).performClick();
        return Robolectric.buildActivity(MyDiyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * A missing dialog or title simply keeps the wait going, until the VIP title appears.
     */
    private static void waitForCrbtSuccess() {
        StandIn.waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView title = shown == null ? null : shown.findViewById(R.id.tv_prompt_dialog_title);
            return title != null && "最亲爱的VIP会员".contentEquals(title.getText());
        });
    }

    /**
     * Only rows already laid out are searched, after at least one exists, and a name with no row
     * throws an AssertionError.
     */
    private static View row(MyDiyActivity screen, String name) {
        ListView list = screen.findViewById(R.id.lv_cut_list);
        StandIn.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_ring_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsNewestFirstPlaysSetsAndDeletesAfterThePrompt() throws Exception {
        HostMediaStore.install();
        BaseActivity home = Robolectric.setupActivity(BaseActivity.class);
        // Allowing WRITE_SETTINGS for this app lets the set-as-alarm step write the default alarm
        // ring.
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Removing earlier type "0" rows leaves only the two seeded cuts in the list.
        for (SaveRingEntity old : new DiyDao(home).getList("0")) {
            new DiyDao(home).remove(old.getName());
        }
        seed(home, "0", 10);
        String newest = seed(home, "0", 12);
        TestUsers.device();
        MyDiyActivity screen = openFromMineTab(home);

        ListView list = screen.findViewById(R.id.lv_cut_list);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertEquals(newest, ((TextView) list.getChildAt(0).findViewById(R.id.tv_ring_name)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The player's check thread starts the prepared player on one of its 100 ms polls.
        Object engine = ReflectionHelpers.getField(PlayerManager.getInstance(), "playerEngie");
        // Waiting on the engine's currentPlayState field gives that poll time to start playback; a
        // second tap on the same row must then stop it.
        StandIn.waitFor(() -> "PLAYING".equals(String.valueOf((Object) ReflectionHelpers.getField(engine, "currentPlayState"))));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(PlayerManager.getInstance().isPlaying());

        row(screen, newest).findViewById(R.id.tv_set_alarm).performClick();
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));

        // Edit mode shows the selection bar. Select-all and delete only open a prompt, so both
        // rows remain until its right button confirms; then the rows and the file are gone and the
        // empty view shows.
        screen.findViewById(R.id.tv_editer).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_cut_select).getVisibility());
        screen.findViewById(R.id.tv_ctu_select).performClick();
        screen.findViewById(R.id.tv_cut_delete).performClick();
        assertEquals(2, new DiyDao(screen).getList("0").size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(new DiyDao(screen).getList("0").isEmpty());
        assertFalse(new File(ReaudioActivity.initPathName(newest, Constant.Path.DEFAULT_DATA_DIY)).exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_null).getVisibility());
    }

    @Test
    public void setAsCrbtChecksThePhoneAndLengthThenUploadsTheCut() throws Exception {
        BaseActivity home = Robolectric.setupActivity(BaseActivity.class);
        // The 50 s cut is over the 48 s limit and the 10 s one is within it.
        String tooLong = seed(home, "0", 50);
        String cut = seed(home, "0", 10);
        TestUsers.device();
        MyDiyActivity screen = openFromMineTab(home);
        row(screen, cut).findViewById(R.id.cl_set_crbt).performClick();
        // Under a device account, set as CRBT first asks to bind a phone.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindingDialog);

        // For a non-negative nanoTime the suffix runs from 1000 to 9999, giving an 11-digit
        // number; for example, 123456789 % 9000 = 3789, plus 1000 gives 13355554789.
        String phone = "1335555" + (System.nanoTime() % 9000 + 1000);
        standIn.server.setPaid(phone, true);
        TestUsers.phone(standIn, phone);
        row(screen, tooLong).findViewById(R.id.cl_set_crbt).performClick();
        assertEquals("超过48秒无法设置彩铃哦", ShadowToast.getTextOfLatestToast());

        row(screen, cut).findViewById(R.id.cl_set_crbt).performClick();
        waitForCrbtSuccess();
        SaveRingEntity uploaded = null;
        for (SaveRingEntity e : new DiyDao(screen).getList("0")) {
            if (e.getName().equals(cut)) {
                uploaded = e;
            }
        }
        // The saved upload URL points at the test server and a DIY ring id was stored, so the
        // upload result was written back to the row.
        assertTrue(uploaded.getUploadurl().startsWith(standIn.server.baseUrl()));
        assertNotNull(uploaded.getDiyringid());
    }

    @Test
    public void anUnpaidPhoneUserSettingCrbtGetsTheOrderDialog() throws Exception {
        BaseActivity home = Robolectric.setupActivity(BaseActivity.class);
        String cut = seed(home, "0", 10);
        // A phone user signed in without setPaid gets the order dialog instead of an upload.
        PhoneUser.signIn(standIn, "13355550000");
        row(openFromMineTab(home), cut).findViewById(R.id.cl_set_crbt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenOrderDialog);
    }

    @Test
    public void setAsCrbtOnARecordingUploadsItAsEightKilohertzMonoALaw() throws Exception {
        // Each read reports the full requested size without writing to the buffer, so the
        // recorder's clock advances as if audio arrived.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
                return size;
            }
        });
        ReaudioActivity recorder = Robolectric.buildActivity(ReaudioActivity.class).setup().get();
        recorder.findViewById(R.id.tv_record).performClick();
        StandIn.waitFor(() -> "00:40".contentEquals(((TextView) recorder.findViewById(R.id.tv_time)).getText()));
        recorder.findViewById(R.id.tv_save).performClick();
        String name = "rec" + System.nanoTime();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_title)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        StandIn.waitFor(recorder::isFinishing);
        // Clearing the source keeps it from reaching later tests.
        ShadowAudioRecord.clearSource();

        String phone = "1335557" + (System.nanoTime() % 9000 + 1000);
        standIn.server.setPaid(phone, true);
        TestUsers.phone(standIn, phone);
        MyDiyActivity screen = openFromMineTab(Robolectric.setupActivity(BaseActivity.class));
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView list = screen.findViewById(R.id.lv_read_list);
        StandIn.waitFor(() -> list.getChildCount() > 0);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.tv_ring_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.cl_set_crbt).performClick();
        waitForCrbtSuccess();

        List<SaveRingEntity> recordings = new DiyDao(screen).getList("1");
        // The last type "1" row is taken as the recording just saved.
        SaveRingEntity recording = recordings.get(recordings.size() - 1);
        assertNotNull(recording.getDiyringid());
        AudioFileFormat uploaded = AudioSystem.getAudioFileFormat(new URL(recording.getUploadurl()));
        assertEquals(AudioFormat.Encoding.ALAW, uploaded.getFormat().getEncoding());
        assertEquals(8000f, uploaded.getFormat().getSampleRate(), 0);
        assertEquals(1, uploaded.getFormat().getChannels());
        // Forty seconds at 8000 frames per second gives 320000 frames, matching the 00:40 the
        // timer reached.
        assertEquals(8000 * 40, uploaded.getFrameLength());
    }
}
