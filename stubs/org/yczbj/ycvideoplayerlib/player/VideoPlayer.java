// Stand-in for YCVideoPlayer (org.yczbj.ycvideoplayerlib), written for this project from its
// callers: a player on Android's MediaPlayer and a TextureView.
package org.yczbj.ycvideoplayerlib.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays one video address with a MediaPlayer into a TextureView, under the controller's
 * buttons. Starting it stops whichever other player was playing.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    /**
     * There is no prepared state between preparing and playing here, because onPrepared starts at
     * once; YCVideoPlayer reports a separate prepared state.
     */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_BUFFERING_PLAYING = 4;
    public static final int STATE_BUFFERING_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;

    // Where each address was left when its player was released, for continueFromLastPosition.
    private static final Map<String, Integer> lastPositions = new HashMap<>();

    private final FrameLayout videoContainer;
    private TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private VideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    private int state = STATE_IDLE;
    private boolean continueFromLastPosition;
    private boolean silent;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Every player type plays on Android's MediaPlayer here.
    public void setPlayerType(int playerType) {
    }

    public void setController(VideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayStateChanged(state);
    }

    /**
     * When on, a video started again begins where it was left when its player was released.
     */
    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    /**
     * Sets the address to play (and request headers, or null). A player already in use is
     * released first.
     */
    public void setUp(String url, Map<String, String> headers) {
        if (state != STATE_IDLE) {
            release();
        }
        this.url = url;
        this.headers = headers;
    }

    /**
     * Mutes the sound (true) or plays it (false).
     */
    public void setSilencePattern(boolean silent) {
        this.silent = silent;
        if (mediaPlayer != null) {
            float volume = silent ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Opens and plays the address, goes on after a pause, or plays again after the end.
     */
    public void start() {
        // This also resumes a paused, buffering-paused or finished video and reopens after an
        // error; in YCVideoPlayer, start acts only from the idle state and restart does the
        // resuming.
        switch (state) {
            case STATE_IDLE:
            case STATE_ERROR:
                open();
                break;
            case STATE_PAUSED:
            case STATE_COMPLETED:
                mediaPlayer.start();
                setState(STATE_PLAYING);
                break;
            case STATE_BUFFERING_PAUSED:
                mediaPlayer.start();
                setState(STATE_BUFFERING_PLAYING);
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (state == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return state == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return state == STATE_BUFFERING_PAUSED;
    }

    /**
     * Stops playing, frees the MediaPlayer and goes back to the idle state with the same
     * address.
     */
    public void release() {
        VideoPlayerManager manager = VideoPlayerManager.instance();
        if (manager.getCurrentVideoPlayer() == this) {
            manager.setCurrentVideoPlayer(null);
        }
        if (mediaPlayer != null) {
            // Playing, paused or buffering: a position worth coming back to.
            if (continueFromLastPosition && url != null && state >= STATE_PLAYING && state <= STATE_BUFFERING_PAUSED) {
                // The position is held in a static map for the life of the process only;
                // YCVideoPlayer saves it in SharedPreferences, where it outlasts a restart of the
                // app.
                lastPositions.put(url, mediaPlayer.getCurrentPosition());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureView != null) {
            videoContainer.removeView(textureView);
            textureView = null;
        }
        setState(STATE_IDLE);
    }

    private void open() {
        VideoPlayerManager manager = VideoPlayerManager.instance();
        VideoPlayer other = manager.getCurrentVideoPlayer();
        if (other != null && other != this) {
            other.release();
        }
        manager.setCurrentVideoPlayer(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setSilencePattern(silent);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Integer position = lastPositions.get(url);
                if (continueFromLastPosition && position != null) {
                    mp.seekTo(position);
                }
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                lastPositions.remove(url);
                setState(STATE_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (state == STATE_PLAYING) {
                        setState(STATE_BUFFERING_PLAYING);
                    } else if (state == STATE_PAUSED) {
                        setState(STATE_BUFFERING_PAUSED);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (state == STATE_BUFFERING_PLAYING) {
                        setState(STATE_PLAYING);
                    } else if (state == STATE_BUFFERING_PAUSED) {
                        setState(STATE_PAUSED);
                    }
                }
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                fitVideo(width, height);
            }
        });
        // The picture joins when the TextureView's surface is ready; sound does not wait for it.
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            videoContainer.addView(textureView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            setState(STATE_ERROR);
        }
    }

    /**
     * Sizes the picture to fit inside the player with the video's proportions.
     */
    private void fitVideo(int videoWidth, int videoHeight) {
        if (textureView == null || videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        textureView.setLayoutParams(new LayoutParams(
                (int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER));
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
