/*
 * The owning list's scroll listener feeds this class: onScrolled stores the visible position
 * range, and onScrollStateChanged runs a check once scrolling goes idle. The check runs only on
 * wifi. It walks the range in order, looks up the player by playerId in each item, and starts the
 * first fully visible one muted. A player that is already current and playing is left alone, and a
 * different current player is released first.
 */
package com.prinedor.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * 列表停止滑动时，在wifi下静音自动播放第一个完整可见的视频
 */
public class AutoPlayVideoUtil {
    private final int playerId;
    /**
     * Inclusive range as last reported by onScrolled. Both fields start at 0, so an idle state
     * before any scroll checks only position 0.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;

    /**
     * @param playerId 列表项中VideoPlayer的id
     */
    public AutoPlayVideoUtil(int playerId) {
        this.playerId = playerId;
    }

    public void onScrolled(int firstVisibleItem, int lastVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = lastVisibleItem;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            autoPlayVideo(recyclerView);
        }
    }

    private void autoPlayVideo(RecyclerView recyclerView) {
        // On any other network type, playback is left as it is.
        if (NetWorkUtils.getNetworkType() != NetWorkUtils.NETWORK_WIFI) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        Rect rect = new Rect();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // Positions that have no laid-out view are skipped.
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView == null) {
                continue;
            }
            View view = itemView.findViewById(playerId);
            if (!(view instanceof VideoPlayer)) {
                continue;
            }
            // 只播放完整显示的视频
            if (view.getLocalVisibleRect(rect) && rect.top == 0 && rect.height() == view.getHeight()) {
                VideoPlayer videoPlayer = (VideoPlayer) view;
                VideoPlayer current = VideoPlayerManager.instance().getCurrentVideoPlayer();
                if (current == videoPlayer && videoPlayer.isPlaying()) {
                    // Returning here also ends the search, so no later visible player is started.
                    return;
                }
                if (current != null && current != videoPlayer) {
                    VideoPlayerManager.instance().releaseVideoPlayer();
                }
                videoPlayer.start();
                videoPlayer.setSilencePattern(true);
                return;
            }
        }
    }
}
