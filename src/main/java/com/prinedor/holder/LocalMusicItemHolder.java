/*
 * Shows one row of a local music list with its rank, song title and singer, plus a playing
 * indicator that takes the rank's place. Whether a row counts as playing depends on two values
 * together: the global PlayerManager state and the static mMusicEntity shared by every row. A row
 * only changes its indicator when refreshView or updatePlayState runs on it.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class LocalMusicItemHolder extends BaseHolder<MusicEntity> implements View.OnClickListener {

    public static final int TYPE_SELECT_RING = 0;//选择铃声
    public static final int TYPE_CHANGE_RING = 1;//更换铃声
    public ImageView iv_play;
    public TextView tv_rank;
    public TextView tv_ring_name;
    public TextView tv_ring_singer;
    public TextView tv_select_ring;
    public TextView tv_update_ring;
    /**
     * The song LocalMusicListView last started; every row compares itself with it.
     */
    public static MusicEntity mMusicEntity;

    public LocalMusicItemHolder(View itemView, int type) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        iv_play = (ImageView) findViewById(R.id.iv_play);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        tv_ring_name = (TextView) findViewById(R.id.tv_ring_name);
        tv_ring_singer = (TextView) findViewById(R.id.tv_ring_singer);
        tv_select_ring = (TextView) findViewById(R.id.tv_select_ring);
        tv_update_ring = (TextView) findViewById(R.id.tv_update_ring);
    }

    @Override
    protected void refreshView() {
        // The rank is one-based, so position 4 shows "5". The addition happens first, and the
        // trailing empty string then turns the sum into text.
        tv_rank.setText(position + 1 + "");
        tv_ring_name.setText(data.getSong());
        tv_ring_singer.setText(data.getSinger());
        // Matching is by song title, so every row with an equal title shows as playing.
        if (PlayerManager.getInstance().isPlaying()) {
            // The null check covers the time before any song has been started; while the player is
            // idle, every row shows its rank.
            updatePlayState((mMusicEntity != null && mMusicEntity.getSong().equals(data.getSong())));
        } else {
            updatePlayState(false);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The view changes are posted through UIUtils.runOnMainThread, and playing is final because
     * the Runnable captures it. When playing, the animated btn_playing image is shown and the rank
     * is hidden. Otherwise the icon is hidden, the rank is shown again, and the icon is reset to
     * btn_play.
     */
    public void updatePlayState(final boolean playing) {
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    iv_play.setVisibility(View.VISIBLE);
                    tv_rank.setVisibility(View.GONE);
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(UIUtils.getContext()).load(R.drawable.btn_playing).apply(options).into(iv_play);
                } else {
                    iv_play.setVisibility(View.GONE);
                    tv_rank.setVisibility(View.VISIBLE);
                    iv_play.setImageResource(R.drawable.btn_play);
                }
            }
        });
    }


}
