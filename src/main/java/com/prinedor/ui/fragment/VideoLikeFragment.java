/*
 * Shows the user's collected videos in the same frag_video list layout, with autoplay on scroll
 * and a ring-play button on each item. loadData asks a CollectPresenter in COLLECT_VIDEO mode for
 * the list, and loadDataComplete builds the adapter and the ring-play handler when the result is a
 * DataEntity. Unlike the category list, there is no load-more trigger and no VideoEvent
 * subscription, and the refresh and load-more callbacks are empty.
 */
package com.prinedor.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.VideoListAdapter;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.iview.ICollectView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.CollectPresenter;
import com.prinedor.usecase.GetRingInfo;
import com.prinedor.util.AutoPlayVideoUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

//收藏列表fragment
public class VideoLikeFragment extends BaseLoadDataFragment implements ICollectView {

    private RecyclerView rl_video_list;

    private CollectPresenter collectPresenter;

    private VideoListAdapter videoListAdapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Receives each scroll state change and the visible range so it can decide which item's player
     * runs.
     */
    public AutoPlayVideoUtil autoPlayVideoUtil;

    /**
     * Written on every scroll callback before being passed to autoPlayVideoUtil.
     */
    public int firstVisibleItem, lastVisibleItem,visibleCount;

    @Override
    protected void retryLoad() {

    }

    @Override
    protected void loadData() {
        // COLLECT_VIDEO selects the video collection for this presenter; results come back through
        // the ICollectView callbacks below.
        collectPresenter = new CollectPresenter(getContext(),this,CollectPresenter.COLLECT_VIDEO);
        collectPresenter.loadData();
    }

    @Override
    protected void onPullRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected View createContentView() {

        View view = View.inflate(getContext(), R.layout.frag_video, null);
        rl_video_list = findView(view,R.id.rl_video_list);

        linearLayoutManager = new LinearLayoutManager(getContext());
        rl_video_list.setLayoutManager(linearLayoutManager);
        rl_video_list.setHasFixedSize(true);

        autoPlayVideoUtil = new AutoPlayVideoUtil(R.id.video_player);

        // Releases the global player if the recycled holder owns it, so a reused item view cannot
        // keep playing content from its previous position.
        rl_video_list.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof VideoListAdapter.myHolder){
                    VideoPlayer videoPlayer = ((VideoListAdapter.myHolder)holder).video_player;
                    if (videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                        VideoPlayerManager.instance().releaseVideoPlayer();
                    }
                }
            }
        });

        rl_video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only scroll state is forwarded here; there is no bottom-of-list check, so this
                // list loads a single page.
                autoPlayVideoUtil.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                autoPlayVideoUtil.onScrolled(firstVisibleItem, lastVisibleItem);
            }
        });

        return view;
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadDataComplete(Object obj) {
        // Results of any other type are ignored and no adapter is created, so the list stays
        // empty.
        if(obj instanceof DataEntity){
            DataEntity entity = (DataEntity) obj;
            // A new adapter is built from the collected list on each successful load.
            videoListAdapter = new VideoListAdapter(getContext(),entity.getList());
            rl_video_list.setAdapter(videoListAdapter);
            videoListAdapter.setOnClickRingPlayListener(new VideoListAdapter.onClickRingPlayListener() {
                @Override
                public void clickRingPlayListener(String reringid) {
                    // The tapped item's reringid is resolved to a full RingEntity before playback
                    // is decided.
                    new GetRingInfo().execute(new DisposableObserver<RingEntity>() {
                        @Override
                        public void onNext(RingEntity entity) {
                            LogReportManager.getInstance().reportLog("click_play_ring","mvList",entity.getRingid()+"|"+entity.getName()+"|"
                                    +entity.getSonger()+"|"+entity.getReringid()+"||");
                            //相同铃声播放时直接销毁
                            if(PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(entity.getRingid())){

                                // A second tap on the ring that is already playing stops it, and
                                // the return skips the broadcast below.
                                PlayerManager.getInstance().stop();
                                return;

                            }
                            // Starts the new ring, records it with state 1 in RingInfoManager and
                            // only then installs the download listener.
                            PlayerManager.getInstance().play(entity);
                            RingInfoManager.getInstance().setEntity(entity);
                            RingInfoManager.getInstance().setPlayState(1);
                            PlayerManager.getInstance().setDownListener(new OnDownListener() {
                                @Override
                                public void inProgress(float progress, long total, int id) {
                                    // State 6 is reported while progress is below 1.0 and state 7
                                    // once it reaches 1.0, each followed by a broadcast.
                                    if(progress < 1.0){ //下载中
                                        RingInfoManager.getInstance().setPlayState(6);
                                        RxBus.getInstance().send(RingInfoManager.getInstance());
                                    }else{  //下载完成
                                        RingInfoManager.getInstance().setPlayState(7);
                                        RxBus.getInstance().send(RingInfoManager.getInstance());
                                    }
                                }
                            });
                            // Tells RxBus subscribers that a new ring is playing so they read the
                            // updated RingInfoManager.
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    },GetRingInfo.Params.params(reringid));
                }
            });
        }
    }

    @Override
    public void refreshDataFail(String msg) {

    }

    @Override
    public void refreshDataComplete(Object obj) {

    }

    @Override
    public void loadMoreDataFail(String msg) {

    }

    @Override
    public void loadMoreDataComplete(Object obj) {

    }
}
