/*
 * Runs the cut flow end to end on Robolectric shadows that supply the song. HostMediaStore lists
 * one song path, ShadowMediaPlayer gives it a one-minute duration, and ShadowMediaExtractor with a
 * pass-through ShadowMediaCodec make its decoded samples equal the bytes the test built. The test
 * moves the start and end seek bars, plays the part until the label returns, and saves it through
 * SaveDialog. It then compares the saved WAV body with the matching slice of those bytes.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.HostMediaStore;
import com.prinedor.StandIn;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.dialog.SaveDialog;
import com.prinedor.util.Constant;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * DiyFragment's cut -> SelectRingActivity scans the device's songs; choosing one opens
 * EditRingActivity, where the part is chosen within the clip limit, heard, and saved as a cut. The
 * host's decoder passes the song's samples through as PCM.
 */
@RunWith(RobolectricTestRunner.class)
public class EditRingActivityTest {
    /**
     * Sample rate in Hz, used for the track format and for turning seconds into byte offsets: RATE
     * * 2 = 16000 bytes per second of 16-bit mono.
     */
    private static final int RATE = 8000;

    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        // The shadows' track and codec registries are static, so they are cleared after each test
        // to leave the next one with none.
        ShadowMediaExtractor.reset();
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void cutsTheChosenPartOfALocalSong() throws Exception {
        // Only the path is used; it keys the media store entry, the extractor track and the edit
        // intent's data.
        String song = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "song.mp3").getPath();
        HostMediaStore.install().addSong("song", "singer", song);
        // The host: a one-minute song, decoded to 16-bit mono PCM at 8 kHz.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // One minute of 16-bit mono: 60 * 8000 * 2 = 960000 bytes.
        byte[] pcm = new byte[60 * RATE * 2];
        for (int i = 0; i < pcm.length; i++) {
            // The i / 2000 term breaks the 256-byte period of i * 7, so a slice taken at the wrong
            // offset would not match the check at the end.
            pcm[i] = (byte) (i * 7 + i / 2000);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song), MediaFormat.createAudioFormat("audio/mpeg", RATE, 1), pcm);
        // Input and output buffers are 4096 bytes, and each input is copied to the output
        // unchanged, so the decoded PCM equals pcm.
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));

        // A plain AppCompatActivity hosts DiyFragment; commitNow attaches it at once, so its views
        // can be found on the next line.
        android.support.v7.app.AppCompatActivity host = Robolectric.setupActivity(android.support.v7.app.AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.prinedor.ui.fragment.DiyFragment()).commitNow();
        host.findViewById(R.id.ll_cut).performClick();
        SelectRingActivity select = Robolectric.buildActivity(SelectRingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.tv_scan).performClick();
        ListView list = select.findViewById(R.id.lv_native_ringlist);
        // The scan is asynchronous; the wait ends when the adapter is set and shows exactly the
        // one added song.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tv_select_ring).performClick();
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The song path itself is passed as the intent's data.
        assertEquals(song, edit.getData().toString());

        EditRingActivity activity = Robolectric.buildActivity(EditRingActivity.class, edit).setup().get();
        SeekBar start = activity.findViewById(R.id.sb_start);
        SeekBar end = activity.findViewById(R.id.sb_end);
        assertEquals(Constant.CLIPPING_LENGTH_S, end.getProgress());
        // Moving start to 12 and then end to 57 leaves start at 17, so the part is 57 − 17 = 40
        // seconds, the time saved below.
        shadowOf(start).getOnSeekBarChangeListener().onProgressChanged(start, 12, true);
        shadowOf(end).getOnSeekBarChangeListener().onProgressChanged(end, 57, true);
        assertEquals(17, start.getProgress());
        assertEquals(57, end.getProgress());

        TextView play = activity.findViewById(R.id.tv_play);
        play.performClick();
        assertEquals("停止", play.getText().toString());
        // Idling the main looper for 40 seconds lets the 40-second preview run out, and the label
        // goes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("试听", play.getText().toString());

        activity.findViewById(R.id.tv_save).performClick();
        SaveDialog dialog = (SaveDialog) ShadowDialog.getLatestDialog();
        // nanoTime keeps the name unique, so the name check cannot match a cut saved earlier.
        String name = "cut" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.et_title)).setText(name);
        dialog.findViewById(R.id.btn_right).performClick();
        StandIn.waitFor(activity::isFinishing);

        List<SaveRingEntity> cuts = new DiyDao(activity).getList("0");
        // The newest cut is taken as the last row of the list.
        SaveRingEntity saved = cuts.get(cuts.size() - 1);
        assertEquals(name, saved.getName());
        assertEquals("40", saved.getTime());
        byte[] wav = Files.readAllBytes(new File(saved.getUrl()).toPath());
        // The first 44 bytes of the WAV are its header and are skipped. The body must equal pcm
        // from 17 * 16000 = 272000 up to 57 * 16000 = 912000.
        assertArrayEquals(Arrays.copyOfRange(pcm, 17 * RATE * 2, 57 * RATE * 2), Arrays.copyOfRange(wav, 44, wav.length));
    }
}
