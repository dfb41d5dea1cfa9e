/*
 * Records from the shadowed microphone through ReaudioActivity and checks the saved file.
 * DiyFragment is hosted in a bare AppCompatActivity only to capture the intent its record button
 * starts. A ShadowAudioRecord source is installed before ReaudioActivity is built, so the
 * recording reads a tone. The test then waits on the timer, plays the recording, names it in
 * SaveDialog and reads it back through DiyDao.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.dialog.SaveDialog;
import com.prinedor.ui.fragment.DiyFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * DiyFragment's record opens ReaudioActivity; the microphone (fed a tone) records until the
 * 40 s limit, the recording plays back, and the name from SaveDialog saves it in the DIY folder as a
 * recording.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaudioActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The source is set on the ShadowAudioRecord class, so it is cleared after each test to keep
     * it from feeding later ones.
     */
    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsUpToTheLimitPlaysAndSavesARecording() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so ll_record exists for the click below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiyFragment()).commitNow();
        host.findViewById(R.id.ll_record).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ReaudioActivity.class.getName(), next.getComponent().getClassName());

        // t carries across reads, so consecutive buffers continue one wave. Sample t is
        // sin(t/8)·12000, with a period of 16π ≈ 50 samples and a peak well inside the short range
        // of ±32767. Returning size reports every requested sample as filled.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int t;
            @Override
            public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) {
                    a[offset + i] = (short) (Math.sin(t / 8.0) * 12000);
                }
                return size;
            }
        });
        // Built after setSource, so any AudioRecord the activity creates reads this tone.
        ReaudioActivity activity = Robolectric.buildActivity(ReaudioActivity.class, next).setup().get();
        activity.findViewById(R.id.tv_record).performClick();
        // The timer reading 00:40 marks the point where recording reached its limit.
        StandIn.waitFor(() -> "00:40".contentEquals(((android.widget.TextView) activity.findViewById(R.id.tv_time)).getText()));

        activity.findViewById(R.id.tv_play).performClick();
        // Right after the click, the shared PlayerManager must already report playing.
        assertTrue(com.prinedor.player.PlayerManager.getInstance().isPlaying());

        activity.findViewById(R.id.tv_save).performClick();
        SaveDialog dialog = (SaveDialog) ShadowDialog.getLatestDialog();
        // nanoTime makes the name unique, so the last row read below is this run's recording even
        // if older rows exist.
        String name = "rec" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.et_title)).setText(name);
        dialog.findViewById(R.id.btn_right).performClick();
        StandIn.waitFor(activity::isFinishing);

        // The "1" list is where the new recording is expected, in the last position.
        List<SaveRingEntity> recordings = new DiyDao(activity).getList("1");
        SaveRingEntity saved = recordings.get(recordings.size() - 1);
        assertEquals(name, saved.getName());
        assertEquals("40", saved.getTime());
        File file = new File(saved.getUrl());
        assertEquals(ReaudioActivity.initPathName(name, com.prinedor.util.Constant.Path.DEFAULT_DATA_DIY), file.getPath());
        // The expected length is 44 bytes plus SAMPLE_RATE × 2 × 40; a rate of 8000, for example,
        // would give 44 + 640000 = 640044 bytes.
        assertEquals(44 + ReaudioActivity.SAMPLE_RATE * 2 * 40, file.length());
    }
}
