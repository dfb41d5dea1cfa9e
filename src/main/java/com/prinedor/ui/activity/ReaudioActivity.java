/*
 * Keeps one recording at a time in fixed files: raw PCM at rawFile, then a WAV at wavFile. A
 * recording starts from startRecord, where a worker thread reads the microphone, writes bytes,
 * stores one peak per read in peaks and redraws the wave; stopRecord, reached from the button, the
 * timer or the byte limit, joins that thread and builds the WAV. The duration field gates play and
 * save, and it is -1 from the start of a recording until stopRecord writes the WAV. save moves the
 * WAV, which the handler triggers with the name SaveDialog returns.
 */
package com.prinedor.ui.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.db.DiyDao;
import com.prinedor.dialog.SaveDialog;
import com.prinedor.manager.LogReportManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.view.WaveSurfaceView;
import com.prinedor.util.Constant;
import com.prinedor.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a DIY ring: 16-bit mono PCM from the microphone into DEFAULT_DATA_MIXING_RECORD, at most
 * Constant.DOWN_TIMER_RECORD_START ms, with the wave drawn on WaveSurfaceView. Stopping wraps the
 * samples into a WAV file in DEFAULT_DATA_MIXING, which can be played back and, once named in
 * SaveDialog, is moved to DEFAULT_DATA_DIY and saved in DiyDao as a recording (type "1", the list
 * MyReadFragment shows).
 */
public class ReaudioActivity extends BaseActivity implements View.OnClickListener {

    public static final int SAMPLE_RATE = 16000;
    private static final String SOURCE = "我的DIY-录制";
    /**
     * Bytes of 16-bit mono samples that fit the time limit; e.g. a 60000 ms limit would give 16000
     * * 2 * 60 = 1,920,000 bytes.
     */
    private static final long MAX_BYTES = (long) SAMPLE_RATE * 2 * Constant.DOWN_TIMER_RECORD_START / Constant.SECOND_MS;

    private ImageView iv_back;
    private WaveSurfaceView sv_wave;
    private TextView tv_time, tv_record, tv_play, tv_save;

    private AudioRecord audioRecord;
    /**
     * Volatile because the worker loop reads it while the main thread clears it to stop recording.
     */
    private volatile boolean isRecording;
    private Thread recordThread;
    private CountDownTimer timer;
    private File rawFile, wavFile;
    /** Seconds of the last recording, -1 while there is none. */
    private int duration = -1;
    /**
     * One absolute peak per 0.1 s read. The worker adds to it and the main thread clears it, so
     * every access locks the list.
     */
    private final List<Integer> peaks = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            save((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reaudio);
        iv_back = findView(R.id.iv_back);
        sv_wave = findView(R.id.sv_wave);
        tv_time = findView(R.id.tv_time);
        tv_record = findView(R.id.tv_record);
        tv_play = findView(R.id.tv_play);
        tv_save = findView(R.id.tv_save);
        sv_wave.setLine_off(40);
        iv_back.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // The same two file names are reused on each take, so a new recording overwrites the last
        // one.
        rawFile = new File(Constant.Path.DEFAULT_DATA_MIXING_RECORD, "record" + Constant.RAW_SUFFIX);
        wavFile = new File(initPathName("record", Constant.Path.DEFAULT_DATA_MIXING));
        showTime(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_record:
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
                break;
            case R.id.tv_play:
                // Play does nothing until a finished recording exists.
                if (duration < 0 || isRecording) {
                    return;
                }
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().stop();
                } else {
                    PlayerManager.getInstance().play(wavFile.getAbsolutePath());
                }
                break;
            case R.id.tv_save:
                if (duration < 0 || isRecording) {
                    UIUtils.showToast("请先录制一段铃声");
                    return;
                }
                new SaveDialog(this, handler.obtainMessage(), "", SOURCE).show();
                break;
            default:
                break;
        }
    }

    private void startRecord() {
        // Stops any preview so playback and recording do not overlap.
        PlayerManager.getInstance().stop();
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLE_RATE / 5));
        // An AudioRecord that is not initialized, for example without the record permission, is
        // released and nothing else changes.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            UIUtils.showToast("录音失败,请检查录音权限");
            return;
        }
        rawFile.getParentFile().mkdirs();
        final OutputStream out;
        try {
            out = new FileOutputStream(rawFile);
        } catch (IOException e) {
            audioRecord.release();
            audioRecord = null;
            UIUtils.showToast("录音失败");
            return;
        }
        synchronized (peaks) {
            peaks.clear();
        }
        // Set before the thread starts, so play and save stay blocked until stopRecord sets a new
        // length.
        duration = -1;
        audioRecord.startRecording();
        isRecording = true;
        tv_record.setText("停止");
        LogReportManager.getInstance().reportLog("click_start_record", SOURCE);
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 1600 samples per read is 0.1 s at 16000 Hz, which sets the spacing of the wave
                // bars.
                short[] buffer = new short[SAMPLE_RATE / 10];
                byte[] bytes = new byte[buffer.length * 2];
                long written = 0;
                try {
                    // Stops by itself once the time limit's worth of samples is written.
                    while (isRecording && written < MAX_BYTES) {
                        // The read is shortened near the limit so that the raw file never grows
                        // past MAX_BYTES.
                        int n = audioRecord.read(buffer, 0, (int) Math.min(buffer.length, (MAX_BYTES - written) / 2));
                        // A zero or negative count, such as an error code, writes nothing, and the
                        // loop tries again while recording is still on.
                        if (n <= 0) {
                            continue;
                        }
                        int peak = 0;
                        for (int i = 0; i < n; i++) {
                            // Each sample is written low byte first, the little-endian order WAV
                            // expects.
                            bytes[i * 2] = (byte) buffer[i];
                            bytes[i * 2 + 1] = (byte) (buffer[i] >> 8);
                            peak = Math.max(peak, Math.abs((int) buffer[i]));
                        }
                        out.write(bytes, 0, n * 2);
                        written += n * 2;
                        synchronized (peaks) {
                            peaks.add(peak);
                        }
                        // Drawing runs on this worker thread through the SurfaceView holder, not
                        // on the main thread.
                        drawWave();
                    }
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Hitting the byte limit stops the recording on the main thread. The timer can
                // also call stopRecord, but the second call returns early because audioRecord is
                // then null.
                if (written >= MAX_BYTES) {
                    UIUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            stopRecord();
                        }
                    });
                }
            }
        });
        recordThread.start();
        timer = new CountDownTimer(Constant.DOWN_TIMER_RECORD_START, Constant.SECOND_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed whole seconds; e.g. 3000 ms after the start the label shows 00:03.
                showTime((int) ((Constant.DOWN_TIMER_RECORD_START - millisUntilFinished) / Constant.SECOND_MS));
            }

            @Override
            public void onFinish() {
                stopRecord();
            }
        }.start();
    }

    /**
     * Ends the recording and writes the WAV file; its length in whole seconds becomes duration.
     */
    private void stopRecord() {
        // Guards repeat calls from the timer, the worker and onDestroy.
        if (audioRecord == null) {
            return;
        }
        // Cleared before the join so the worker loop ends, closes the raw file and lets the join
        // return.
        isRecording = false;
        timer.cancel();
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        tv_record.setText("重录");
        try {
            writeWav(rawFile, wavFile);
            // Whole seconds from the raw byte count; e.g. 48000 bytes / 32000 per second gives 1.
            duration = (int) (rawFile.length() / (SAMPLE_RATE * 2));
            showTime(duration);
        } catch (IOException e) {
            UIUtils.showToast("录音失败");
        }
    }

    /**
     * The named recording is moved into the DIY folder and saved as type "1".
     */
    private void save(String name) {
        PlayerManager.getInstance().stop();
        File target = new File(initPathName(name, Constant.Path.DEFAULT_DATA_DIY));
        // When renameTo fails, the recording stays in place and nothing is written to the
        // database.
        if (!wavFile.renameTo(target)) {
            UIUtils.showToast("保存失败");
            return;
        }
        new DiyDao(this).add(name, target.getAbsolutePath(), duration + "", "1");
        // Reset so the moved file cannot be played or saved again from this screen.
        duration = -1;
        UIUtils.showToast("保存成功");
        finish();
    }

    private void showTime(int seconds) {
        tv_time.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    /**
     * Draws the peaks recorded so far as bars around the baseline of WaveSurfaceView.
     */
    private void drawWave() {
        // Returns null while the surface is not ready, and that frame is skipped.
        Canvas c = sv_wave.getHolder().lockCanvas();
        if (c == null) {
            return;
        }
        int lineOff = sv_wave.getLine_off();
        int width = sv_wave.getWidth();
        // Example: height 240 and line offset 40 give half 100 and base 120, so a full-scale peak
        // spans 20 to 220.
        float half = (sv_wave.getHeight() - lineOff) * 0.5f;
        float base = half + lineOff / 2;
        c.drawARGB(255, 239, 239, 239);
        Paint p = new Paint();
        p.setColor(Color.rgb(39, 199, 175));
        c.drawLine(0, base, width, base, p);
        synchronized (peaks) {
            // One bar per tenth of a second, the newest at the right edge.
            int x = width;
            // Bars are 3 px apart going leftwards from the newest, and drawing stops at the left
            // edge, so older peaks drop out of view.
            for (int i = peaks.size() - 1; i >= 0 && x >= 0; i--, x -= 3) {
                // A peak of 16383 gives about half of half, i.e. a bar of about 50 px each way in
                // the example above.
                float h = half * peaks.get(i) / Short.MAX_VALUE;
                c.drawLine(x, base - h, x, base + h, p);
            }
        }
        sv_wave.getHolder().unlockCanvasAndPost(c);
    }

    /**
     * A 44-byte RIFF header for 16-bit mono PCM at SAMPLE_RATE, then the samples of raw.
     */
    private static void writeWav(File raw, File wav) throws IOException {
        // The length is taken before copying so the header matches the raw samples.
        long dataLen = raw.length();
        wav.getParentFile().mkdirs();
        InputStream in = new FileInputStream(raw);
        OutputStream out = new FileOutputStream(wav);
        out.write(wavHeader(dataLen, SAMPLE_RATE, 1));
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }

    /**
     * The RIFF/WAVE header of 16-bit PCM with dataLen bytes of samples.
     */
    public static byte[] wavHeader(long dataLen, int sampleRate, int channels) {
        long byteRate = (long) sampleRate * channels * 2;
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        // RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the data.
        putInt(h, 4, dataLen + 36);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        // Format 1 is PCM; bytes 21, 23, 33 and 35 stay 0 as the high bytes of these little-endian
        // shorts.
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        // Block align: bytes per frame, 2 for mono and 4 for stereo.
        h[32] = (byte) (channels * 2);
        h[34] = 16;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, dataLen);
        return h;
    }

    private static void putInt(byte[] h, int at, long v) {
        // Writes the low 32 bits, least significant byte first; e.g. 36 becomes 36, 0, 0, 0.
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }

    /**
     * The path of titleName in dir, the directory made if missing. The extension follows the
     * directory as in SaveDialog: .wav in the mixing, decode and DIY folders, .mp3 in the encode
     * folder, none elsewhere.
     */
    public static String initPathName(String titleName, String dir) {
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String type = "";
        // Matching is by exact string, so a dir spelled differently from the constants gets no
        // extension.
        if (dir.equals(Constant.Path.DEFAULT_DATA_MIXING_DECODE) || dir.equals(Constant.Path.DEFAULT_DATA_MIXING)
                || dir.equals(Constant.Path.DEFAULT_DATA_DIY)) {
            type = Constant.WAVE_SUFFIX;
        } else if (dir.equals(Constant.Path.DEFAULT_DATA_MIXING_ENCORD)) {
            type = Constant.MP3_SUFFIX;
        }
        return dir + "/" + titleName + type;
    }

    @Override
    protected void onDestroy() {
        // Ends an active recording so the worker thread and the AudioRecord do not outlive the
        // screen.
        if (isRecording) {
            stopRecord();
        }
        PlayerManager.getInstance().stop();
        super.onDestroy();
    }
}
