// Stand-in for YCVideoPlayer (org.yczbj.ycvideoplayerlib), written for this project from its
// callers: a player on Android's MediaPlayer and a TextureView.
package org.yczbj.ycvideoplayerlib.manager;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Keeps the one player that last started, so that only one plays at a time.
 */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private VideoPlayer currentVideoPlayer;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager instance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public VideoPlayer getCurrentVideoPlayer() {
        return currentVideoPlayer;
    }

    public void setCurrentVideoPlayer(VideoPlayer videoPlayer) {
        currentVideoPlayer = videoPlayer;
    }

    /**
     * Pauses the current player if it is playing, for resumeVideoPlayer to go on.
     */
    public void suspendVideoPlayer() {
        if (currentVideoPlayer != null
                && (currentVideoPlayer.isPlaying() || currentVideoPlayer.isBufferingPlaying())) {
            currentVideoPlayer.pause();
        }
    }

    public void resumeVideoPlayer() {
        if (currentVideoPlayer != null
                && (currentVideoPlayer.isPaused() || currentVideoPlayer.isBufferingPaused())) {
            currentVideoPlayer.start();
        }
    }

    /**
     * Stops the current player and frees its MediaPlayer.
     */
    public void releaseVideoPlayer() {
        if (currentVideoPlayer != null) {
            currentVideoPlayer.release();
        }
    }

    /**
     * Whether back was used up by the player leaving a full-screen or small-window mode. This
     * player has neither, so back is always left to the screen.
     */
    public boolean onBackPressed() {
        return false;
    }
}
