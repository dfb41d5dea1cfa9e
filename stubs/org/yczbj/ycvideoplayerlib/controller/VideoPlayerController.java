// Stand-in for YCVideoPlayer (org.yczbj.ycvideoplayerlib), written for this project from its
// callers: a player on Android's MediaPlayer and a TextureView.
package org.yczbj.ycvideoplayerlib.controller;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoControlListener;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * The buttons laid over a VideoPlayer: a cover with the video's length, a play button, a
 * spinner while loading, and a share row when the video ends. Outside a list it also has a top
 * bar with back, title, share and collect.
 *
 * In a list, taps on the video and on the play button go to the listeners the list sets (which
 * open the video's own page). Outside a list they play and pause.
 */
public class VideoPlayerController extends FrameLayout {
    // The codes OnVideoControlListener hears.
    private static final int CONTROL_SHARE = 2007;
    private static final int CONTROL_COLLECT = 2011;

    public interface OnClickShareListener {
        void onClickShareListener(View v);
    }

    public interface OnClickVideoPlayListener {
        void ClickVideoPlayListener();
    }

    public interface onCenterStarListener {
        void onCenterListener();
    }

    private VideoPlayer videoPlayer;
    private boolean listViewPlay;
    private final ImageView cover;
    private final TextView length;
    private final ProgressBar loading;
    private final ImageView center;
    private final LinearLayout topBar;
    private final TextView title;
    private final ImageView collect;
    private final LinearLayout shareRow;
    private OnVideoBackListener videoBackListener;
    private OnVideoControlListener videoControlListener;
    private OnPlayOrPauseListener playOrPauseListener;
    private OnClickShareListener clickShareListener;
    private OnClickVideoPlayListener clickVideoPlayListener;
    private onCenterStarListener centerStarListener;

    public VideoPlayerController(Context context) {
        super(context);
        int padding = dp(8);

        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The share buttons carry the app's ids of the same names, which the listener tells apart.
        shareRow = new LinearLayout(context);
        shareRow.setGravity(Gravity.CENTER);
        shareRow.setBackgroundColor(0x99000000);
        String[][] targets = {{"ll_weixin", "微信"}, {"ll_weicircle", "朋友圈"}, {"ll_qq", "QQ"}, {"ll_sina", "微博"}};
        for (String[] target : targets) {
            TextView button = whiteText(target[1], 14);
            int id = getResources().getIdentifier(target[0], "id", context.getPackageName());
            if (id != 0) {
                button.setId(id);
            }
            button.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickShareListener != null) {
                        clickShareListener.onClickShareListener(v);
                    }
                }
            });
            shareRow.addView(button);
        }
        addView(shareRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        center = new ImageView(context);
        center.setImageResource(android.R.drawable.ic_media_play);
        center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listViewPlay && centerStarListener != null) {
                    centerStarListener.onCenterListener();
                } else {
                    togglePlay();
                }
            }
        });
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // A length label is the only progress shown: unlike YCVideoPlayer's controller, this one
        // has no seek bar, no elapsed time and no full-screen button.
        length = whiteText("", 12);
        LayoutParams lengthParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lengthParams.setMargins(padding, padding, padding, padding);
        addView(length, lengthParams);

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(padding, padding, padding, padding);
        TextView back = whiteText("\u2190", 20);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBackListener != null) {
                    videoBackListener.onBackClick();
                }
            }
        });
        topBar.addView(back);
        title = whiteText("", 16);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(padding, 0, padding, 0);
        topBar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView share = new ImageView(context);
        share.setImageResource(android.R.drawable.ic_menu_share);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoControlListener != null) {
                    videoControlListener.onVideoControlClick(CONTROL_SHARE);
                }
            }
        });
        topBar.addView(share);
        collect = new ImageView(context);
        setCollectSelect(false);
        collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoControlListener != null) {
                    videoControlListener.onVideoControlClick(CONTROL_COLLECT);
                }
            }
        });
        topBar.addView(collect);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listViewPlay) {
                    if (clickVideoPlayListener != null) {
                        clickVideoPlayListener.ClickVideoPlayListener();
                    }
                } else {
                    togglePlay();
                }
            }
        });
        onPlayStateChanged(VideoPlayer.STATE_IDLE);
    }

    /**
     * Called by the VideoPlayer this controller is set on.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Shows the controls for the player's state (VideoPlayer.STATE_*).
     */
    public void onPlayStateChanged(int state) {
        boolean running = state == VideoPlayer.STATE_PLAYING || state == VideoPlayer.STATE_PAUSED
                || state == VideoPlayer.STATE_BUFFERING_PLAYING || state == VideoPlayer.STATE_BUFFERING_PAUSED;
        boolean waiting = state == VideoPlayer.STATE_PREPARING || state == VideoPlayer.STATE_BUFFERING_PLAYING
                || state == VideoPlayer.STATE_BUFFERING_PAUSED;
        cover.setVisibility(running ? GONE : VISIBLE);
        length.setVisibility(state == VideoPlayer.STATE_IDLE ? VISIBLE : GONE);
        loading.setVisibility(waiting ? VISIBLE : GONE);
        center.setVisibility(waiting || state == VideoPlayer.STATE_PLAYING ? GONE : VISIBLE);
        shareRow.setVisibility(state == VideoPlayer.STATE_COMPLETED && clickShareListener != null ? VISIBLE : GONE);
    }

    /**
     * true inside a list; false on the video's own page, which adds the top bar.
     */
    public void setOnListViewPlay(boolean listViewPlay) {
        this.listViewPlay = listViewPlay;
        topBar.setVisibility(listViewPlay ? GONE : VISIBLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    // One spinner serves every loading type.
    public void setLoadingType(int loadingType) {
    }

    public void setLength(String text) {
        length.setText(text);
    }

    /**
     * The cover shown before playing, for the caller to load a picture into.
     */
    public ImageView imageView() {
        return cover;
    }

    public void setCollectSelect(boolean selected) {
        collect.setSelected(selected);
        collect.setImageResource(selected ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        videoBackListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        videoControlListener = listener;
    }

    public void setOnPlayOrPauseListener(OnPlayOrPauseListener listener) {
        playOrPauseListener = listener;
    }

    public void setOnClickShareListener(OnClickShareListener listener) {
        clickShareListener = listener;
    }

    public void setOnlickVideoPlayListtener(OnClickVideoPlayListener listener) {
        clickVideoPlayListener = listener;
    }

    public void setOnCenterStarListener(onCenterStarListener listener) {
        centerStarListener = listener;
    }

    private void togglePlay() {
        if (videoPlayer == null) {
            return;
        }
        boolean play = !(videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying());
        if (play) {
            videoPlayer.start();
        } else {
            videoPlayer.pause();
        }
        if (playOrPauseListener != null) {
            playOrPauseListener.onPlayOrPauseClick(play);
        }
    }

    private TextView whiteText(String text, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
