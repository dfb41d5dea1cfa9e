/*
 * Plays one ring tone from a local path or an http URL and reports progress to optional buffer,
 * play and download listeners. play() sets both states to STARTED and builds a player right away
 * when playUrl names an existing file. Otherwise a background check thread polls the shared buffer
 * and play states while the download, run on a three-thread pool, saves the file and builds the
 * player; the check thread starts that player once buffering reports COMPLETE. The two state
 * fields are written by the caller's thread, the check thread, the download callbacks and the
 * MediaPlayer listeners. The URL, ring entity and listeners are set before play() runs.
 */
package com.prinedor.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.data.okhttp.callback.FileCallBack;
import com.prinedor.player.audioinfo.AudioInfo;
import com.prinedor.player.audioinfo.Mp3Info;
import com.prinedor.player.audioinfo.WavInfo;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

public class PlayerEngieImpl implements PlayerEngie {
    /**
     * Buffer state for the current request, moving from STARTED through PREPARED to COMPLETE, or
     * to ERROR. The check thread reads it on every poll.
     */
    private BufferState currentBufferState = BufferState.RESET;
    /**
     * Play state that decides which steps may still act: startPlay builds a player only in
     * STARTED, and the check thread quits in ERROR, STOP or PAUSE.
     */
    private PlayState currentPlayState = PlayState.RESET;
    private MediaPlayer mediaPlayer;
    private Thread checkThread;
    private Thread downloadThread;
    private String playUrl;
    private String fileName;
    /**
     * Counts the passes of the current check thread's loop and is set back to zero each time a new
     * check thread starts.
     */
    private int checkThreadRunCount = 0;
    /**
     * Set in parseResponse from the AudioInfo estimate, logged by the check thread and cleared by
     * reset().
     */
    private float bufferedDuration;
    private RingEntity ringEntity;
    private OnBufferListener bufferListener;
    private OnPlayListener playListener;
    private OnDownListener downListener;
    /**
     * Guessed from the URL text before a download. parseResponse sets it to UNKNOWN once no
     * duration can be estimated.
     */
    private AudioType audioType = AudioType.UNKNOWN;
    /**
     * Directory prefix joined to the file name with no separator added, so it must end with one.
     */
    private String cachePath;
    //创建一个固定大小的线程池
    private static ExecutorService mFixedThreadExecutor;

    /**
     * Each new instance replaces the static executor with a new pool of three threads, which all
     * instances then share.
     */
    public PlayerEngieImpl(String cachePath) {
        this.cachePath = cachePath;
        mFixedThreadExecutor = Executors.newFixedThreadPool(3);
    }

    /**
     * Download progress of the current ring. play() sets STARTED, runDownloadThread sets PREPARED,
     * writing chunks sets BUFFERING, a finished file sets COMPLETE, a failed download sets ERROR,
     * and reset() sets RESET.
     */
    public enum BufferState {
        //开始
        STARTED,
        //准备
        PREPARED,
        //缓存中
        BUFFERING,
        //缓存完成
        COMPLETE,
        //重置
        RESET,
        //出错
        ERROR;
    }

    public enum PlayState {
        //开始
        STARTED,
        //准备
        PREPARING,
        //准备就绪
        PREPARED,
        //开始播放
        PLAYING,
        //暂停
        PAUSE,
        //停止
        STOP,
        //播放完成
        COMPLETE,
        //重置
        RESET,
        //出错
        ERROR;
    }

    /**
     * Selects which AudioInfo reader estimates the playable duration of a partly downloaded file.
     */
    public enum AudioType {
        WAV, MP3, UNKNOWN;
    }

    @Override
    public void play() {
        // STARTED allows startPlay to build exactly one player for this request, and it keeps the
        // check thread polling.
        currentPlayState = PlayState.STARTED;
        currentBufferState = BufferState.STARTED;
        if (bufferListener != null) {
            bufferListener.onStart();
        }
        if (playListener != null) {
            playListener.onStart();
        }
        // With an empty URL, both listeners get onError right after onStart, and both states stay
        // STARTED.
        if (TextUtils.isEmpty(playUrl)) {
            if (bufferListener != null) {
                bufferListener.onError(new Throwable("playUrl is null"));
            }
            if (playListener != null) {
                playListener.onError(new Throwable("playUrl is null"));
            }
            return;
        }
        File file = new File(playUrl);
        // A local file gets a player at once. The later startPlay call in runDownloadThread finds
        // the state already PREPARING and does nothing.
        if (file.isFile() && file.exists()) {
            startPlay(playUrl);
        }

        if (playUrl.startsWith("http")) {
            // For example, cachePath "/cache/" and fileName "42" give "/cache/42.temp". This path
            // is what the player's error listener deletes, and it is stored as the entity's
            // playUrl after the download.
            fileName = cachePath + fileName + ".temp";
        }
        // The check thread is started before buffering can finish, so it is already polling when
        // COMPLETE is set.
        runCheckThread();
        runDownloadThread();
    }

    private void runDownloadThread() {
        currentBufferState = BufferState.PREPARED;
        if (bufferListener != null) {
            bufferListener.onPrepared(ringEntity);
        }
        // Any URL that does not start with "http" counts as local. It reports buffering with -1
        // for both sizes and completes at once, on the calling thread.
        if (!playUrl.startsWith("http")) {
            currentBufferState = BufferState.BUFFERING;
            if (bufferListener != null) {
                bufferListener.onBuffering(-1, -1);
            }
            currentBufferState = BufferState.COMPLETE;
            if (bufferListener != null) {
                bufferListener.onComplete(ringEntity);
            }
            startPlay(playUrl);
            return;
        }
        audioType = getAudioType(playUrl);
        mFixedThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadMusic(playUrl, fileName, audioType, ringEntity);
            }

        });
    }

    private AudioType getAudioType(String playUrl) {
        if (playUrl.toUpperCase().contains("MP3")) {
            return AudioType.MP3;
        } else if (playUrl.toUpperCase().contains("WAV")) {
            return AudioType.WAV;
        } else {
            return AudioType.UNKNOWN;
        }
    }

    private void runCheckThread() {
        checkThreadRunCount = 0;
        checkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms until buffering is COMPLETE and a player exists, then starts
                // it and exits. It also exits as soon as the play state is ERROR, STOP or PAUSE.
                while (true) {
                    // Both states are read once per pass, so the checks in that pass use the same
                    // pair of values.
                    BufferState currentPrepared = currentBufferState;
                    PlayState currentPlay = currentPlayState;
                    LogUtil.e("player", "runCheckThread[currentBufferState=" + currentPrepared + " currentPlayState:" + currentPlay + " bufferedDuration:" + bufferedDuration + "]");
                    if (currentPlay == PlayState.ERROR || currentPlay == PlayState.STOP || currentPlay == PlayState.PAUSE) {
                        return;
                    }
                    try {
                        if (currentPrepared == BufferState.COMPLETE) {
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                                currentPlayState = PlayState.PLAYING;
                                return;
                            }
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt, such as one from reset() during the sleep, ends the thread
                        // and reports the error to the buffer listener only.
                        if (bufferListener != null) {
                            bufferListener.onError(new Throwable(e.getMessage()));
                        }
                        e.printStackTrace();
                        return;
                    } catch (IllegalStateException e) {
                    }
                    // This line is reached after a sleep, or straight after start() throws
                    // IllegalStateException. In the second case the next pass runs without
                    // sleeping.
                    checkThreadRunCount++;
                }
            }
        });
        checkThread.start();
    }

    /**
     * Fetches the URL with OkHttp into cachePath under the ring id plus ".temp". Each callback
     * compares the field's ring id with the one captured here, so a download for an older ring
     * cannot change the states once another entity has been set. filePath is used only as the
     * entity's new playUrl.
     */
    public void downloadMusic(final String playUrl, final String filePath, final AudioType audioType, final RingEntity ringEntity) {
        LogUtil.e("player downloadMusic playUrl=" + playUrl + " filePath=" + filePath + " audioType=" + audioType + " ringEntity=" + this.ringEntity);
        OkHttpUtils.get().url(playUrl).build().execute(new FileCallBack(cachePath, ringEntity.getRingid() + ".temp") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // When the ids differ the states stay as they are, but both listeners still
                // receive the error.
                if (PlayerEngieImpl.this.ringEntity.getRingid().equals(ringEntity.getRingid())) {
                    currentBufferState = BufferState.ERROR;
                    currentPlayState = PlayState.ERROR;
                }
                if (bufferListener != null) {
                    bufferListener.onError(new Throwable(e.getMessage()));
                }
                if (playListener != null) {
                    playListener.onError(new Throwable(e.getMessage()));
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                if (downListener != null) {
                    // Progress and total come straight from the HTTP callback, and the download
                    // listener is optional.
                    downListener.inProgress(progress, total, id);
                }
            }

            @Override
            public void onResponse(File response, int id) {
                if (PlayerEngieImpl.this.ringEntity.getRingid().equals(ringEntity.getRingid())) {
                    // The player is built before COMPLETE is set. When the check thread sees
                    // COMPLETE, it then usually finds mediaPlayer already set and starts it in
                    // that pass.
                    startPlay(response.getPath());
                    currentBufferState = BufferState.COMPLETE;
                    PlayerEngieImpl.this.ringEntity.setPlayUrl(filePath);
                    if (bufferListener != null) {
                        bufferListener.onComplete(PlayerEngieImpl.this.ringEntity);
                    }
                }
            }
        });
    }

    private void parseResponse(InputStream inputStream, Response response, String filePath) throws IOException {
        InputStream is = response.body().byteStream();
        final long fileSize = response.body().contentLength();
        // A content length below 1, including -1 for an unknown length, sets both states to ERROR
        // and reports "response is too small" to both listeners.
        if (fileSize < 1) {
            LogUtil.e("player", "response is too small fileSize=" + fileSize);
            if (!ringEntity.getRingid().equals(ringEntity.getRingid())) {
                return;
            }
            currentBufferState = BufferState.ERROR;
            currentPlayState = PlayState.ERROR;
            if (bufferListener != null) {
                bufferListener.onError(new Throwable("response is too small"));
            }
            if (playListener != null) {
                playListener.onError(new Throwable("response is too small"));
            }
            return;
        }
        File targetFile = new File(filePath);
        // Missing parent directories and the file itself are created before random-access writing
        // begins.
        if (!targetFile.exists()) {
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            targetFile.createNewFile();
        }

        BufferedInputStream bis = new BufferedInputStream(is);
        // Mode "rwd" writes each update to the file's content synchronously to storage, and
        // setLength sizes the file to the full content length up front.
        RandomAccessFile raf = new RandomAccessFile(filePath, "rwd");
        raf.setLength(fileSize);
        // 10 * 10 * 1024 = 102400 bytes are read per chunk at most, and each chunk triggers an
        // onBuffering call with the running and total byte counts.
        byte[] buf = new byte[10 * 10 * 1024]; // 100KB
        int byteCount = 0;
        long downSize = 0;
        AudioInfo audioInfo = null;
        if (ringEntity.getRingid().equals(ringEntity.getRingid())) {
            currentBufferState = BufferState.BUFFERING;
        }
        while ((byteCount = bis.read(buf)) != -1) {
            raf.write(buf, 0, byteCount);
            downSize += byteCount;
            if (bufferListener != null) {
                bufferListener.onBuffering(downSize, fileSize);
            }
            if (ringEntity.getRingid().equals(ringEntity.getRingid())) {
                if (audioType != AudioType.UNKNOWN) {
                    // The reader is created once, on the first chunk, with the byte count so far.
                    // Later chunks only ask it for the duration of the larger prefix.
                    if (audioInfo == null) {
                        if (audioType == AudioType.MP3) {
                            audioInfo = new Mp3Info(filePath, downSize);
                        } else if (audioType == AudioType.WAV) {
                            audioInfo = new WavInfo(filePath, downSize);
                        }
                    }
                    bufferedDuration = audioInfo.getDuration(downSize);
                    LogUtil.e("player", "downloadMusic: bufferedDuration=" + bufferedDuration);
                    if (bufferedDuration > 0) {
                        // Once the estimate passes 20000 a player is requested. Repeated calls do
                        // nothing because startPlay builds only in the STARTED state.
                        if (bufferedDuration > 20000) {
                            startPlay(filePath);
                        }
                    } else {
                        // A non-positive estimate stops estimation for the rest of the download,
                        // and the player is then built only from the finished file.
                        audioType = AudioType.UNKNOWN;
                    }
                }
            }
        }

        raf.close();
        if (audioInfo != null) {
            audioInfo.close();
        }
        if (ringEntity.getRingid().equals(ringEntity.getRingid())) {
            currentBufferState = BufferState.COMPLETE;
        }
        ringEntity.setPlayUrl(filePath);
        if (bufferListener != null) {
            bufferListener.onComplete(ringEntity);
        }
        if (ringEntity.getRingid().equals(ringEntity.getRingid())) {
            // This is the build path for types whose duration could not be estimated, which
            // happens only after the whole body has been written.
            if (audioType == AudioType.UNKNOWN) {
                startPlay(filePath);
            }
        }
    }

    /**
     * Called for existing local files, for local URLs, during partial downloads and when a
     * download finishes. The argument goes to MediaPlayer.setDataSource, so it may be a path or a
     * URL.
     */
    public void startPlay(final String filePath) {
        LogUtil.e("====>player startPlay filePath=" + filePath + " currentPlayState=" + currentPlayState);
        // Only the first call after play() builds a player. setupMediaPlayer moves the state to
        // PREPARING, so later calls do nothing. If prepare() throws, the state becomes ERROR and
        // no player is kept.
        if (currentPlayState == PlayState.STARTED) {
            mediaPlayer = buildMediaPlayer(filePath);
        }
    }

    private MediaPlayer buildMediaPlayer(String playUrl) {
        LogUtil.e("====>player buildMediaPlayer playUrl=" + playUrl + " currentPlayState=" + currentPlayState);
        // Any player already held in the field is released before a new one replaces it. The local
        // variable below hides the field.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            setupMediaPlayer(mediaPlayer, playUrl);
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            currentPlayState = PlayState.ERROR;
            if (playListener != null) {
                playListener.onError(new Throwable(e.getMessage()));
            }
            return null;
        }
        return mediaPlayer;
    }

    /**
     * Sets up the stream type, data source and listeners, then calls the blocking prepare() on the
     * caller's thread. PREPARING is set only after prepare() returns, so a failure leaves the
     * state for buildMediaPlayer to set.
     */
    public void setupMediaPlayer(final MediaPlayer mediaPlayer, final String playUrl) throws IOException {
        LogUtil.e("====>player setupMediaPlayer playUrl=" + playUrl);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(playUrl);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e("====>player setupMediaPlayer onError playUrl=" + playUrl);
                currentPlayState = PlayState.ERROR;
                // fileName is the ".temp" path built in play() for http URLs, and that file is
                // removed when playback fails.
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                if (playListener != null) {
                    playListener.onError(new Throwable("what=" + what + " extra=" + extra));
                }
                // The player URL and the what/extra codes are sent to Umeng analytics.
                MobclickAgent.reportError(UIUtils.getContext(), "player exception[mediaPlayer onError playUrl=" + playUrl + "\n" + " what:" + what + " extra:" + extra);
                // Returning false makes MediaPlayer also call the completion listener, so the
                // state goes from ERROR to COMPLETE and onComplete follows onError.
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // COMPLETE is outside isPlaying(), so pause() and stop() leave it unchanged.
                currentPlayState = PlayState.COMPLETE;
                if (playListener != null) {
                    playListener.onComplete();
                }
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The prepared event arrives on the main looper and may come after the check
                // thread has already started the player: a started player stays PLAYING.
                if (currentPlayState != PlayState.PLAYING) {
                    currentPlayState = PlayState.PREPARED;
                }
                if (playListener != null) {
                    playListener.onPrepared(ringEntity);
                }
                LogUtil.e("player", "==PREPARED==");
            }
        });

        mediaPlayer.prepare();
        currentPlayState = PlayState.PREPARING;
        LogUtil.e("player", "==re PREPARED==");
    }

    @Override
    public void pause() {
        // A player in a PLAYING or STARTED state is paused.
        if (currentPlayState == PlayState.PLAYING || currentPlayState == PlayState.STARTED) {
            if (mediaPlayer != null) {
                // PAUSE is set before pausing the player, so a check thread that is still polling
                // stops on its next pass.
                currentPlayState = PlayState.PAUSE;
                mediaPlayer.pause();
            }
        }
        // A track still downloading or preparing is not started once it is ready.
        if (isPlaying()) {
            // This covers a request in STARTED, PREPARING or PREPARED that has no player to pause
            // yet.
            currentPlayState = PlayState.PAUSE;
        }
    }

    @Override
    public void stop() {
        // PAUSE is included so that a paused player can still be stopped.
        if (currentPlayState == PlayState.PLAYING || currentPlayState == PlayState.STARTED || currentPlayState == PlayState.PAUSE) {
            if (mediaPlayer != null) {
                currentPlayState = PlayState.STOP;
                mediaPlayer.stop();
            }
        }
        // A track still downloading or preparing is not started once it is ready.
        if (isPlaying() || currentPlayState == PlayState.PAUSE) {
            currentPlayState = PlayState.STOP;
        }
        if (playListener != null) {
            // onStop is sent on every call, even when nothing was playing.
            playListener.onStop();
        }
    }

    @Override
    public void reset() {
        // The listener hears onReset before any state changes.
        if (playListener != null) {
            playListener.onReset();
        }
        currentBufferState = BufferState.RESET;
        currentPlayState = PlayState.RESET;
        bufferedDuration = 0f;
        // Interrupting a check thread that is sleeping sends it to its InterruptedException path,
        // which reports onError to the buffer listener.
        if (checkThread != null && checkThread.isAlive()) {
            checkThread.interrupt();
        }
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        }
        if (mediaPlayer != null) {
            // After release the field is set to null, so buildMediaPlayer has no old player to
            // release on the next play().
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean isPlaying() {
        // True for a request that is active or still getting ready. PAUSE, STOP, COMPLETE, RESET
        // and ERROR all give false.
        return currentPlayState == PlayState.STARTED || currentPlayState == PlayState.PREPARING || currentPlayState == PlayState.PLAYING || currentPlayState == PlayState.PREPARED;
    }


    public void setOnBufferListener(OnBufferListener bufferListener) {
        this.bufferListener = bufferListener;
    }

    public void setOnPlayListener(OnPlayListener playListener) {
        this.playListener = playListener;
    }

    public void setOnDownListener(OnDownListener downListener) {
        this.downListener = downListener;
    }

    /**
     * The base name of the temp file. play() turns it into a full cache path for http URLs.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setAudioType(AudioType audioType) {
        this.audioType = audioType;
    }

    /**
     * This entity's ring id decides whether download callbacks may change the states, and this
     * entity receives the downloaded path as its new playUrl.
     */
    public void setRingEntity(RingEntity ringEntity) {
        this.ringEntity = ringEntity;
    }

}
