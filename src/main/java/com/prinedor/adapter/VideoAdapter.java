/*
 * Shows a list of VideoRingEntity items in a RecyclerView. onCreateViewHolder inflates
 * item_recommend_video, and onBindViewHolder fills the picture, play time, name and singer from
 * the entity at that position. Each bound row also gets a click that passes its view and entity to
 * the listener given to setOnItemClickListener. The adapter keeps the caller's list by reference,
 * so changes to that list appear once the caller notifies the adapter.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideUtils;

import java.util.List;

/**
 * Recommended videos on the video detail screen; a tap hands the row's video to the listener.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private Context mContext;
    private List<VideoRingEntity> list;
    /**
     * Stays null until setOnItemClickListener is called, and taps made before that are ignored.
     */
    private onItemClickListener itemClickListener;

    public VideoAdapter(Context context, List<VideoRingEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final VideoRingEntity entity = list.get(position);
        GlideUtils.displayImage(mContext, entity.getPicpath(), holder.iv_video_pic);
        // Prefixing "" turns playtime into a String whatever its type, which is the form TimeCode
        // is given here.
        holder.tv_video_time.setText(DateUtil.TimeCode("" + entity.getPlaytime()));
        holder.tv_video_name.setText(entity.getName());
        holder.tv_video_singer.setText(entity.getSinger());
        // A new listener is set on every bind, so a recycled row always reports the entity it
        // shows now, captured in the final local entity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.ClickListener(v, entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives; once the
        // count is above zero, onBindViewHolder reads the list directly.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_video_pic;
        private TextView tv_video_time;
        private TextView tv_video_name;
        private TextView tv_video_singer;

        ViewHolder(View itemView) {
            super(itemView);
            iv_video_pic = itemView.findViewById(R.id.iv_video_pic);
            tv_video_time = itemView.findViewById(R.id.tv_video_time);
            tv_video_name = itemView.findViewById(R.id.tv_video_name);
            tv_video_singer = itemView.findViewById(R.id.tv_video_singer);
        }
    }

    public interface onItemClickListener {
        void ClickListener(View v, VideoRingEntity entity);
    }
}
