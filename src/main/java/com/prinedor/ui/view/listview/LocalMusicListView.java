/*
 * Lists local music files and previews one on tap through the shared PlayerManager: tapping a row
 * plays its path, and tapping the song already playing stops it. handleItemClick takes the holder
 * from the row's tag, selectItem switches playback and records the current entity, and the list is
 * redrawn right after the tap and again on player start, reset, completion or error so rows can
 * show the state. Subclasses only choose the item type handed to each holder.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.LocalMusicItemHolder;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import java.util.List;

/**
 * 本地音乐列表，点击条目试听或停止试听
 */
public abstract class LocalMusicListView extends BaseListView<MusicEntity> {
    /**
     * Both are filled on the first accepted tap and replaced whenever a new song starts; stopping
     * playback leaves them unchanged.
     */
    MusicEntity selectedEntity;  //当前选择的数据
    LocalMusicItemHolder selectedHolder;  //当前选择的holder
    /**
     * Song last started by this list, compared with the tapped entry to choose between stopping
     * and playing.
     */
    private MusicEntity mMusicEntity;
    /**
     * Time of the last tap in milliseconds, moved even by taps that are ignored.
     */
    private long lastClickTime;
    public LocalMusicListView(Context context) {
        super(context);
    }

    public LocalMusicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        this.setDivider(new ColorDrawable(UIUtils.getCoclor(R.color.ring_item_line)));
        this.setDividerHeight(UIUtils.dip2px(0.6f));
    }

    @Override
    public void setData(List<MusicEntity> list){
        super.setData(list);
    }

    protected abstract int getRingItemType();

    @Override
    protected void handleItemClick(View v, int position, List<MusicEntity> data) {
        Object obj = v.getTag();
        // Rows whose tag is not a LocalMusicItemHolder are ignored and the list is not redrawn.
        if (obj != null && obj instanceof LocalMusicItemHolder) {
            LocalMusicItemHolder holder = (LocalMusicItemHolder) obj;
            selectItem(holder, data.get(position));
            adapter.notifyDataSetChanged();
        }
    }

    public void selectItem(final LocalMusicItemHolder holder, final MusicEntity entity) {
        //防止快速点击
        long curTime = System.currentTimeMillis();
        // Taps under 500 ms after the previous one are dropped but still move lastClickTime, so
        // taps at 0, 400 and 800 ms leave only the first accepted.
        if (curTime - lastClickTime < 500) {
            lastClickTime = curTime;
            return;
        }
        lastClickTime = curTime;
        if (selectedHolder == null) {
            selectedHolder = holder;
        }
        if (selectedEntity == null) {
            selectedEntity = entity;
        }
        // A new listener is handed to the player on every accepted tap; its callbacks only log and
        // redraw the list.
        PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared(RingEntity ringEntity) {

            }

            @Override
            public void onStart() {
                LogUtil.e("ringlistview onStart==");
                notifyDataSetChanged();

            }

            @Override
            public void inProgress(float rate, long position, int state) {
            }

            @Override
            public void onStop() {
                LogUtil.e("ringlistview onStop==");
            }

            @Override
            public void onReset() {
                LogUtil.e("ringlistview onReset==");
                notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                LogUtil.e("ringlistview onComplete==");
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("ringlistview onError == throwable=" + throwable);
                UIUtils.showToast("铃音播放失败");
                notifyDataSetChanged();
            }
        });
        // Entries are matched by getSong() equality, so two rows with the same song value count as
        // the same entry here.
        if (PlayerManager.getInstance().isPlaying() && mMusicEntity != null && mMusicEntity.getSong().equals(entity.getSong())) {
            PlayerManager.getInstance().reset();
        } else {
            PlayerManager.getInstance().play(entity.getPath());
            mMusicEntity = entity;
            // Static field on the holder class, so every row holder can see which entity was last
            // started.
            LocalMusicItemHolder.mMusicEntity = entity;
            selectedHolder = holder;
            selectedEntity = entity;
        }

    }

    @Override
    protected BaseHolder<MusicEntity> getItemViewHolder() {
        LocalMusicItemHolder holder = new LocalMusicItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.holder_music_item_view, null), getRingItemType());
        return holder;
    }
}
