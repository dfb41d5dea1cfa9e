// Stand-in for YCVideoPlayer (org.yczbj.ycvideoplayerlib), written for this project from its
// callers: a player on Android's MediaPlayer and a TextureView.
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnVideoControlListener {

    /**
     * @param controlCode which control was tapped: 2007 share, 2011 collect
     */
    void onVideoControlClick(int controlCode);
}
