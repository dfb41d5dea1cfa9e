/*
 * Drives a list footer through a status value held in data, showing either an error row, a loading
 * row that asks the listener for more items, or an end-of-list row. refreshView picks the visible
 * rows from that status. Only its HAVE_DATA_STATUS branch calls onLoadMore, and it passes this
 * holder so the listener can later hand back another status. Tapping the error row sets
 * HAVE_DATA_STATUS again to retry the load.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class LoadMoreHolder extends BaseHolder<Integer>{
    public static final int HAVE_DATA_STATUS = 1;
    public static final int NO_DATA_STATUS = 2;
    public static final int ERROR = 3;
    public static final int ERROR_STATUS = 0;
    /**
     * Set to this in initViews, so getMoreHoder returns null before initViews has run.
     */
    private LoadMoreHolder mMoreHodler;
    private OnLoadMoreListener loadMoreListener;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_load_error;
    private ImageView pb_loading;
    private TextView tv_load_msg;

    public LoadMoreHolder(View itemView, OnLoadMoreListener loadMoreListener) {
        super(itemView);
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    protected void initViews() {
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        rl_load_error = (RelativeLayout) findViewById(R.id.rl_load_error);
        pb_loading = (ImageView) findViewById(R.id.pb_loading);
        tv_load_msg = (TextView) findViewById(R.id.tv_load_msg);
        // The loading row starts hidden, and the spinner animation is loaded into pb_loading once
        // here; the NO_DATA_STATUS branch later loads a different image into the same view.
        rl_loading.setVisibility(View.GONE);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(UIUtils.getContext()).load(R.drawable.img_anim_loading).apply(options).into(pb_loading);
        mMoreHodler = this;
        rl_load_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is only acted on when a listener exists; the status goes back to
                // HAVE_DATA_STATUS and is passed through setData.
                if (loadMoreListener != null) {
                    data = LoadMoreHolder.HAVE_DATA_STATUS;
                    setData(data);
                }
            }
        });
    }

    @Override
    protected void refreshView() {
        if (data == ERROR_STATUS) {
            //错误，没有数据
            rl_loading.setVisibility(View.GONE);
            rl_load_error.setVisibility(View.VISIBLE);
        } else if (data == HAVE_DATA_STATUS) {
            //表示有数据的状态
            rl_loading.setVisibility(View.VISIBLE);
            rl_load_error.setVisibility(View.GONE);
            tv_load_msg.setText("别着急,努力加载ing");

            // Each refresh in this status repeats the onLoadMore call, so rebinding the footer
            // while it is loading calls the listener again.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else if (data == NO_DATA_STATUS) {
            //表示没有更多数据了
            rl_loading.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(UIUtils.getContext()).load(R.drawable.ima_anim_no_data).apply(options).into(pb_loading);
            tv_load_msg.setText("哎呀！别扯了！没有更多了…");
        } else {
            rl_loading.setVisibility(View.GONE);
            rl_load_error.setVisibility(View.GONE);
        }
    }

    public LoadMoreHolder getMoreHoder() {
        return mMoreHodler;
    }
    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreHolder moreHolder);
    }
}
