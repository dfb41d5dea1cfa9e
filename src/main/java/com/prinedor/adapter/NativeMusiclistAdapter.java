/*
 * Lists local music entries with rank, title and singer in one of two modes chosen by isCut: a
 * button that sets the file as a tone through RingManager after a PromptDialog, or a button that
 * opens EditRingActivity to cut the file. A single isPlay flag set by updataView drives the
 * playing indicator for whichever rows have state "1", and notifyData switches mode. Both setters
 * rebind visible rows through notifyDataSetChanged.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.RxBus;
import com.prinedor.manager.RingManager;
import com.prinedor.ui.activity.EditRingActivity;
import com.prinedor.ui.fragment.LocalMusicFragment;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

public class NativeMusiclistAdapter extends android.widget.BaseAdapter {
    private List<MusicEntity> list;
    public Context context;
    /**
     * Selects the confirmation text (1 and 4 have their own strings, any other value uses the SMS
     * one) and is passed to RingManager.setRingtone.
     */
    private int type;
    /**
     * Shared by all rows; only rows whose state is "1" react to it.
     */
    private Boolean isPlay = false;
    /**
     * Boxed Boolean unboxed in setData, so a null passed to the constructor or notifyData throws
     * NullPointerException at bind time.
     */
    private Boolean isCut;

    public NativeMusiclistAdapter(Context context, List<MusicEntity> list, int type, Boolean isCut) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.isCut = isCut;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHodler hodler;
        if (view == null) {
            hodler = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.holder_music_item_view, viewGroup, false);
            hodler.tv_rank = view.findViewById(R.id.tv_rank);
            hodler.tv_ring_name = view.findViewById(R.id.tv_ring_name);
            hodler.tv_ring_singer = view.findViewById(R.id.tv_ring_singer);
            hodler.tv_update_ring = view.findViewById(R.id.tv_update_ring);
            hodler.iv_play = view.findViewById(R.id.iv_play);
            hodler.tv_select_ring = view.findViewById(R.id.tv_select_ring);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        // Reads the adapter-wide isPlay at bind time, so a change only shows after a rebind.
        setData(hodler, i, isPlay);

        return view;
    }

    private void setData(final ViewHodler holder, final int position, final Boolean play) {
        // Rank is the 1-based position, e.g. position 0 shows "1".
        holder.tv_rank.setText((position + 1) + "");
        holder.tv_ring_name.setText(list.get(position).getSong());
        holder.tv_ring_singer.setText(list.get(position).getSinger());
        if (isCut) {
            holder.tv_select_ring.setVisibility(View.VISIBLE);
            holder.tv_update_ring.setVisibility(View.GONE);
        } else {
            holder.tv_select_ring.setVisibility(View.GONE);
            holder.tv_update_ring.setVisibility(View.VISIBLE);
        }
        // A row with state "1" shows either the btn_playing image loaded by Glide (play true) or
        // its rank; every other row resets to rank and the static play icon so a recycled row
        // loses a stale indicator.
        if (!TextUtils.isEmpty(list.get(position).getState()) && list.get(position).getState().equals("1")) {
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (play) {
                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.tv_rank.setVisibility(View.GONE);
                        RequestOptions options=new RequestOptions();
                        // RESOURCE keeps the decoded resource in Glide's disk cache rather than
                        // the source data.
                        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        Glide.with(UIUtils.getContext()).load(R.drawable.btn_playing).apply(options).into(holder.iv_play);
                    } else {
                        holder.iv_play.setVisibility(View.GONE);
                        holder.tv_rank.setVisibility(View.VISIBLE);
                        holder.iv_play.setImageResource(R.drawable.btn_play);
                    }
                }
            });
        } else {
            holder.iv_play.setVisibility(View.GONE);
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.iv_play.setImageResource(R.drawable.btn_play);
        }
        holder.tv_update_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.Builder builder = new PromptDialog.Builder(context);
                builder.setContent(type == 1 ? R.string.change_ringtone : type == 4 ? R.string.change_alarm : R.string.change_sms);
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View v) {
                        // The entry's path is used as is; a missing file only produces a toast and
                        // no RingManager call.
                        final File file = new File(list.get(position).getPath());
                        if (file.exists()) {
                            RingManager.getInstance().setRingtone((file), context, type);
                        } else {
                            UIUtils.showToast("设置铃声失败,此铃声不存在");
                        }
                    }
                });
                builder.build().show();
            }
        });
        holder.tv_select_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = list.get(position).getPath();
                // Takes the text after the last dot, e.g. "/sdcard/a.flac" gives "flac"; with no
                // dot, lastIndexOf returns -1 and the whole path is compared. The match is
                // case-sensitive.
                String name = path.substring(path.lastIndexOf(".") + 1);
                if (name.equals("flac")) {
                    UIUtils.showToast("目前暂不支持该格式的剪辑");
                    return;
                }
                // Posts a new LocalMusicFragment instance as an event on RxBus before the editor
                // starts.
                RxBus.getInstance().send(new LocalMusicFragment());
                // An ACTION_EDIT intent with the file path as its data URI, aimed explicitly at
                // EditRingActivity.
                Intent intent = new Intent(
                        "android.intent.action.EDIT",
                        Uri.parse(list.get(position).getPath()));
                intent.setClass(context, EditRingActivity.class);
                context.startActivity(intent);
                // Resets this row to its non-playing look at once, without waiting for updataView.
                holder.iv_play.setVisibility(View.GONE);
                holder.tv_rank.setVisibility(View.VISIBLE);
                holder.iv_play.setImageResource(R.drawable.btn_play);
            }
        });
    }

    /**
     * Sets the shared playing flag and rebinds all rows.
     */
    public void updataView(Boolean isPlay) {
        this.isPlay = isPlay;
        notifyDataSetChanged();
    }

    /**
     * Switches every row between the set-tone button and the cut button.
     */
    public void notifyData(Boolean isCut) {
        this.isCut = isCut;
        notifyDataSetChanged();
    }


    public class ViewHodler {
        private TextView tv_rank;
        private TextView tv_ring_name;
        private TextView tv_ring_singer;
        private TextView tv_update_ring;
        private ImageView iv_play;
        private TextView tv_select_ring;
    }
}
