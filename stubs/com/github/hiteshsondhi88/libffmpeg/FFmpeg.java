// Stand-in for FFmpegAndroid (com.writingminds:FFmpegAndroid, package
// com.github.hiteshsondhi88.libffmpeg), written for this project from its callers. The library runs
// an Android ffmpeg binary, which cannot execute on this host; here execute does what the app's
// command asks (-i, -ss, -t, -ar, -ac, -acodec pcm_alaw, the output file) on WAV files with the
// JDK's javax.sound.sampled, on a thread of its own, and answers the handler on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class FFmpeg {

    private static FFmpeg instance;
    private boolean running;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * There is no binary to unpack: answers started, then loaded on the main thread.
     */
    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess();
                handler.onFinish();
            }
        });
    }

    /**
     * Runs one command at a time: onStart now, then onSuccess or onFailure with the message, and
     * onFinish, on the main thread.
     */
    public synchronized void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        handler.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                boolean done = false;
                try {
                    message = convert(cmd);
                    done = true;
                } catch (Exception e) {
                    message = e.toString();
                }
                synchronized (FFmpeg.this) {
                    running = false;
                }
                final String answer = message;
                final boolean success = done;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(answer);
                        } else {
                            handler.onFailure(answer);
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg").start();
    }

    /**
     * Reads the input, mixes and resamples it to 16-bit PCM at -ac channels and -ar Hz, keeps -t
     * seconds from -ss, and writes them A-law encoded as a WAV file.
     */
    private static String convert(String[] cmd) throws Exception {
        Map<String, String> opt = new HashMap<>();
        String output = null;
        for (int i = 0; i < cmd.length; i++) {
            if (cmd[i].equals("-vn")) {
                continue;
            }
            if (cmd[i].startsWith("-")) {
                opt.put(cmd[i], cmd[++i]);
            } else {
                output = cmd[i];
            }
        }
        if (!"pcm_alaw".equals(opt.get("-acodec"))) {
            throw new IllegalArgumentException("Unknown encoder '" + opt.get("-acodec") + "'");
        }
        AudioInputStream in = AudioSystem.getAudioInputStream(new File(opt.get("-i")));
        float rate = opt.containsKey("-ar") ? Float.parseFloat(opt.get("-ar")) : in.getFormat().getSampleRate();
        int channels = opt.containsKey("-ac") ? Integer.parseInt(opt.get("-ac")) : in.getFormat().getChannels();
        AudioFormat pcm = new AudioFormat(rate, 16, channels, true, false);
        AudioInputStream converted = AudioSystem.getAudioInputStream(pcm, in);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = converted.read(buf)) > 0) {
            all.write(buf, 0, n);
        }
        converted.close();
        int frame = pcm.getFrameSize();
        int size = all.size();
        int from = (int) Math.min(size, frames(opt.get("-ss"), rate) * frame);
        int to = opt.containsKey("-t") ? (int) Math.min(size, from + frames(opt.get("-t"), rate) * frame) : size;
        AudioInputStream kept = new AudioInputStream(new ByteArrayInputStream(all.toByteArray(), from, to - from), pcm, (to - from) / frame);
        AudioFormat alaw = new AudioFormat(AudioFormat.Encoding.ALAW, rate, 8, channels, channels, rate, false);
        AudioSystem.write(AudioSystem.getAudioInputStream(alaw, kept), AudioFileFormat.Type.WAVE, new File(output));
        return "Output to '" + output + "': " + alaw + ", " + (to - from) / frame + " frames";
    }

    private static long frames(String seconds, float rate) {
        return seconds == null ? 0 : (long) (Double.parseDouble(seconds) * rate);
    }
}
