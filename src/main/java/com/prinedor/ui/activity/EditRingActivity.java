/*
 * Holds the song path, its whole-second length and the chosen part (start, end) as shared state,
 * which the seek bars, the play button and saving all read. BaseActivity.onCreate calls
 * getIntentData to set path before onCreate here opens it in a MediaPlayer just to learn the
 * length. Each drag of a seek bar goes through fitPart and then setPart, so start and end stay
 * consistent. Saving passes through SaveDialog and the handler to save, which decodes on a worker
 * thread and returns to the main thread to write DiyDao and finish.
 */
package com.prinedor.ui.activity;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.db.DiyDao;
import com.prinedor.dialog.SaveDialog;
import com.prinedor.util.Constant;
import com.prinedor.util.UIUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Cuts a DIY ring from a song. Started with ACTION_EDIT and the file's path as data. The user picks
 * a start and an end second, at most Constant.CLIPPING_LENGTH_S apart, can hear that part, and
 * saves it under a name from SaveDialog: the part is decoded to a WAV file in DEFAULT_DATA_DIY and
 * saved in DiyDao as a cut (type "0", the list MyCutFragment shows).
 */
public class EditRingActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Label handed to SaveDialog with each save.
     */
    private static final String SOURCE = "我的DIY-剪辑";

    private ImageView iv_back;
    private TextView tv_name, tv_start, tv_end, tv_length, tv_play, tv_save;
    private SeekBar sb_start, sb_end;

    private String path;
    /** Length of the song in whole seconds. */
    private int duration;
    private int start, end;
    private MediaPlayer mediaPlayer;

    /**
     * Runs on the main thread and treats msg.obj as the chosen ring name, so save starts from the
     * main thread after the dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            save((String) msg.obj);
        }
    };

    /**
     * Posted for the length of the part when playback starts, so the preview pauses at the end of
     * the part; stopPlay removes it again.
     */
    private final Runnable stopPart = new Runnable() {
        @Override
        public void run() {
            stopPlay();
        }
    };

    @Override
    protected void getIntentData() {
        // A missing data URI leaves path null; the MediaPlayer setup in onCreate then ends in the
        // duration 0 branch.
        path = getIntent().getData() == null ? null : getIntent().getData().toString();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ring);
        iv_back = findView(R.id.iv_back);
        tv_name = findView(R.id.tv_name);
        tv_start = findView(R.id.tv_start);
        tv_end = findView(R.id.tv_end);
        tv_length = findView(R.id.tv_length);
        tv_play = findView(R.id.tv_play);
        tv_save = findView(R.id.tv_save);
        sb_start = findView(R.id.sb_start);
        sb_end = findView(R.id.sb_end);
        iv_back.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // The player is prepared here only to read the song length and later to play the preview;
        // any failure to open or prepare it counts as length 0.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration() / Constant.SECOND_MS;
        } catch (Exception e) {
            duration = 0;
        }
        // Whole-second division means a song shorter than one second also ends up here, so fitPart
        // never sees a duration below 1.
        if (duration < 1) {
            UIUtils.showToast("该铃声无法剪辑,换一首试试吧!");
            finish();
            return;
        }
        tv_name.setText(new File(path).getName());
        sb_start.setMax(duration);
        sb_end.setMax(duration);
        // The first part starts at 0 and is the whole song when it is shorter than the clip limit.
        setPart(0, Math.min(duration, Constant.CLIPPING_LENGTH_S));
        sb_start.setOnSeekBarChangeListener(this);
        sb_end.setOnSeekBarChangeListener(this);
    }

    /**
     * The part from start to end, in seconds, moved to fit the song and the clip limit.
     */
    private void setPart(int newStart, int newEnd) {
        start = newStart;
        end = newEnd;
        // Callers pass values already fitted; setProgress from code reaches onProgressChanged with
        // fromUser false, which is why that method returns early.
        sb_start.setProgress(start);
        sb_end.setProgress(end);
        tv_start.setText(format(start));
        tv_end.setText(format(end));
        tv_length.setText((end - start) + "秒");
    }

    /**
     * When one end of the part moves, the other follows so that the part keeps at least one second
     * and at most Constant.CLIPPING_LENGTH_S seconds of the song of the given length: returns
     * {start, end}.
     */
    public static int[] fitPart(int start, int end, boolean startMoved, int duration) {
        // Example with duration 60 and end 40: dragging start to 50 gives start 50, and since end
        // <= start, end becomes min(50 + limit, 60). Dragging start past the end clamps it to 59,
        // so at least one second remains.
        if (startMoved) {
            start = Math.max(0, Math.min(start, duration - 1));
            if (end <= start || end - start > Constant.CLIPPING_LENGTH_S) {
                end = Math.min(start + Constant.CLIPPING_LENGTH_S, duration);
            }
        } else {
            // Mirror case: end is clamped to 1..duration, and when it falls to or below start, or
            // leaves a part longer than the limit, start is pulled to end minus the limit, but not
            // below 0.
            end = Math.max(1, Math.min(end, duration));
            if (end <= start || end - start > Constant.CLIPPING_LENGTH_S) {
                start = Math.max(end - Constant.CLIPPING_LENGTH_S, 0);
            }
        }
        return new int[]{start, end};
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores changes made by setPart, which would otherwise feed back into fitPart.
        if (!fromUser) {
            return;
        }
        stopPlay();
        // The bar that moved decides which end fitPart keeps fixed.
        int[] part = seekBar == sb_start ? fitPart(progress, end, true, duration) : fitPart(start, progress, false, duration);
        setPart(part[0], part[1]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_play:
                if (mediaPlayer.isPlaying()) {
                    stopPlay();
                } else {
                    // Plays from the start of the part and stops at its end.
                    mediaPlayer.seekTo(start * Constant.SECOND_MS);
                    mediaPlayer.start();
                    tv_play.setText("停止");
                    // Delay in ms equals the part length; e.g. a part from 10 to 25 s stops after
                    // 15000 ms.
                    handler.postDelayed(stopPart, (end - start) * Constant.SECOND_MS);
                }
                break;
            case R.id.tv_save:
                stopPlay();
                String title = new File(path).getName();
                // Strips only the last extension and keeps names whose only dot is the first
                // character, e.g. "a.b.mp3" becomes "a.b".
                if (title.lastIndexOf(".") > 0) {
                    title = title.substring(0, title.lastIndexOf("."));
                }
                new SaveDialog(this, handler.obtainMessage(), title, SOURCE).show();
                break;
            default:
                break;
        }
    }

    private void stopPlay() {
        // Removing the pending stop first keeps a later preview from being cut short by an earlier
        // one.
        handler.removeCallbacks(stopPart);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        tv_play.setText("试听");
    }

    /**
     * Decodes the part into DEFAULT_DATA_DIY/name.wav off the main thread and saves it as type "0".
     */
    private void save(final String name) {
        // Start, end and length are read here on the main thread, so moving the bars during the
        // export does not change what is cut.
        final String target = ReaudioActivity.initPathName(name, Constant.Path.DEFAULT_DATA_DIY);
        final long startUs = start * 1000000L, endUs = end * 1000000L;
        final String length = (end - start) + "";
        // Disabled until the worker reports back, so a second tap cannot start a second export.
        tv_save.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = cut(path, target, startUs, endUs);
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean saved = ok;
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_save.setEnabled(true);
                        if (!saved) {
                            // A failed export may leave a partial file, which is removed before
                            // the toast.
                            new File(target).delete();
                            UIUtils.showToast("铃声导出失败,换一首试试");
                            return;
                        }
                        // Length is stored as the part length in seconds, as a string, with type
                        // "0".
                        new DiyDao(EditRingActivity.this).add(name, target, length, "0");
                        UIUtils.showToast("保存成功");
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Decodes the audio track of source from its beginning and keeps the 16-bit PCM frames from
     * startUs to endUs, counted from the decoded frames, in a WAV file at target. False when the
     * source has no audio track or no frames in the part.
     */
    static boolean cut(String source, String target, long startUs, long endUs) throws IOException {
        // Uses the first track whose MIME type starts with "audio/"; without one the method
        // returns false before any file is created.
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(source);
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                format = f;
                extractor.selectTrack(i);
                break;
            }
        }
        if (format == null) {
            extractor.release();
            return false;
        }
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // The decoder is chosen by the track's MIME type and configured with the track's own
        // format.
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();

        // The file is emptied and 44 placeholder bytes are written; the real header can only be
        // written once the number of kept bytes is known.
        new File(target).getParentFile().mkdirs();
        RandomAccessFile out = new RandomAccessFile(target, "rw");
        out.setLength(0);
        out.write(new byte[44]);
        long frames = 0;
        long written = 0;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        while (!outputDone) {
            if (!inputDone) {
                // Waits up to 10 ms for an input buffer; when none is free, the loop goes on to
                // drain output so the decoder does not stall.
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    if (size < 0) {
                        // An empty buffer with the end-of-stream flag tells the decoder that the
                        // source has no more samples.
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int outIndex = codec.dequeueOutputBuffer(info, 10000);
            // The decoder may report a different sample rate or channel count than the track, and
            // those values are used for both the frame math and the header.
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outFormat = codec.getOutputFormat();
                if (outFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    rate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                }
            } else if (outIndex >= 0) {
                // Only the frames of this buffer that fall inside the part are kept.
                int frame = channels * 2;
                long count = info.size / frame;
                long startFrame = startUs * rate / 1000000L;
                long endFrame = endUs * rate / 1000000L;
                // Clamping to 0..count covers buffers that lie wholly before the part (both 0) or
                // wholly after it (both count).
                long from = Math.max(0, Math.min(count, startFrame - frames));
                long to = Math.max(0, Math.min(count, endFrame - frames));
                if (to > from) {
                    ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                    byte[] bytes = new byte[(int) ((to - from) * frame)];
                    buffer.position(info.offset + (int) (from * frame));
                    buffer.get(bytes);
                    out.write(bytes);
                    written += bytes.length;
                }
                // Position is counted from decoded frames, not from presentation times, so it
                // assumes decoding starts at the beginning of the track.
                frames += count;
                codec.releaseOutputBuffer(outIndex, false);
                // Decoding stops as soon as the end frame is passed, so the rest of the song is
                // never decoded.
                outputDone = frames >= endFrame || (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
        codec.stop();
        codec.release();
        extractor.release();
        // The placeholder is overwritten with the real header built from the kept byte count and
        // the final rate and channel count.
        out.seek(0);
        out.write(ReaudioActivity.wavHeader(written, rate, channels));
        out.close();
        return written > 0;
    }

    /**
     * Minutes and seconds with two digits each; e.g. 125 gives "02:05".
     */
    private static String format(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending stopPart so it cannot touch the player after release.
        handler.removeCallbacks(stopPart);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
