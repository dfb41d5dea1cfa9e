/*
 * Shows search tags in a RecyclerView in one of two styles fixed by the tag passed to the
 * constructor: HOTSEARCH rows show a numbered badge colored by rank and take half the screen
 * width, other rows show only the tag text. ViewHolder is an inner class, so it reads the
 * adapter's tag and context when built. An optional OnItemClickListener receives the clicked row's
 * layout position.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;

import java.util.List;

public class SearchTagAdapter extends  RecyclerView.Adapter<SearchTagAdapter.ViewHolder> {

    public static final int HOTSEARCH = 1;
    public static final int HISTORY = 2;
    /**
     * HOTSEARCH or HISTORY; read only when ViewHolder instances are created and never changed
     * after construction.
     */
    private int tag;
    private Context context;
    private List<String> list;
    private OnItemClickListener mItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_hot_tag;
        private TextView tv_position;
        private LinearLayout ll_tag;
        private TextView tv_history_tag;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_hot_tag = itemView.findViewById(R.id.tv_hot_tag);
            tv_position = itemView.findViewById(R.id.tv_position);
            ll_tag = itemView.findViewById(R.id.ll_tag);
            tv_history_tag = itemView.findViewById(R.id.tv_history_tag);
            if (tag == HOTSEARCH) {
                tv_position.setVisibility(View.VISIBLE);
                tv_hot_tag.setVisibility(View.VISIBLE);
                //动态设置 ll_tag的params 这个就类似于 LayoutParams   parentview中取parentview.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) ll_tag.getLayoutParams();
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                // Half the display width, e.g. 1080 px gives 540 px per hot tag, so hot tags are
                // sized by the screen rather than by their text.
                int screenWidth = wm.getDefaultDisplay().getWidth();
                layoutParams.width = screenWidth / 2;
                ll_tag.setLayoutParams(layoutParams);
            } else {
                // Any tag other than HOTSEARCH takes this branch.
                tv_position.setVisibility(View.GONE);
                tv_history_tag.setVisibility(View.VISIBLE);
            }
        }
    }

    public SearchTagAdapter(Context context, List<String> list, int tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hot_tag_view, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Both text views get the item on every bind; the visibility set in the holder decides
        // which one shows.
        holder.tv_hot_tag.setText(list.get(position));
        holder.tv_history_tag.setText(list.get(position));
        holder.tv_position.setText((position + 1) + "");
        // mutate() gives this row its own copy of the background state, so recoloring one badge
        // does not recolor every badge sharing the drawable.
        GradientDrawable myGrad = (GradientDrawable) holder.tv_position.getBackground().mutate();
        // Positions 0, 1 and 2 get their own colors and every later position shares hot_tag_other;
        // the badge is hidden for non-hot rows, so the color only shows in hot search.
        if (position == 0) {
            myGrad.setColor(context.getResources().getColor(R.color.hot_tag_one));
        } else if (position == 1) {
            myGrad.setColor(context.getResources().getColor(R.color.hot_tag_two));
        } else if (position == 2) {
            myGrad.setColor(context.getResources().getColor(R.color.hot_tag_three));
        } else {
            myGrad.setColor(context.getResources().getColor(R.color.hot_tag_other));
        }
        // Only rows bound after setOnItemClickListener get a click handler; with no listener, this
        // adapter sets none.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the reported position follows
                    // the row even if items moved since binding.
                    mItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
