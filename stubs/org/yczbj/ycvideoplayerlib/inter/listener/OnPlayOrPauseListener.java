// Stand-in for YCVideoPlayer (org.yczbj.ycvideoplayerlib), written for this project from its
// callers: a player on Android's MediaPlayer and a TextureView.
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnPlayOrPauseListener {

    /**
     * @param isPlay true when the tap started the video, false when it paused it
     */
    void onPlayOrPauseClick(boolean isPlay);
}
