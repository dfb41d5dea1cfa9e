/*
 * Shows a vertical list of video items for the id passed in the "pid" argument, with autoplay
 * while scrolling, paged loading and ring playback from each item. createContentView builds the
 * RecyclerView and attaches the recycle, scroll and event-bus listeners. loadData starts the
 * presenter, which reports the first page through LoadDataCompile and later pages through
 * LoadMoreDataCompile. The adapter is created only in LoadDataCompile, so the scroll and event
 * callbacks that use videoListAdapter assume the first page has already arrived. Those callbacks
 * share pid, the adapter's load state and the global VideoPlayerManager and PlayerManager
 * singletons.
 */
package com.prinedor.ui.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.VideoListAdapter;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.GuidanceDialog;
import com.prinedor.event.RxBus;
import com.prinedor.event.VideoEvent;
import com.prinedor.iview.IVideoView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.VideoListPresenter;
import com.prinedor.ui.widget.ItemDecoration;
import com.prinedor.usecase.GetRingInfo;
import com.prinedor.util.AutoPlayVideoUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.SPUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class VideoFragment extends BaseLoadDataFragment implements IVideoView{

    private RecyclerView rl_video_list;

    private LinearLayoutManager linearLayoutManager;

    private VideoListPresenter presenter;

    private VideoListAdapter videoListAdapter;
    /**
     * Subscription to VideoEvent on the RxBus, made in createContentView and disposed in onDestroy
     * so the bus stops calling into this fragment once it is gone.
     */
    private Disposable videoEventDisposable;

    /**
     * Read once in loadData and reused by every loadMoreData call, so all pages come from the same
     * id.
     */
    private String pid;

    private GuidanceDialog guidanceDialog;

    /**
     * Tracks the visible range and is handed each scroll state change, using R.id.video_player to
     * find the player view inside each item.
     */
    public AutoPlayVideoUtil autoPlayVideoUtil;

    public int firstVisibleItem, lastVisibleItem,visibleCount;

    @Override
    protected void retryLoad() {

    }

    @Override
    protected void loadData() {
        presenter = new VideoListPresenter(getContext(),this);
        // getArguments() must contain a "pid" string; without arguments this line throws, and a
        // missing key passes null to the presenter.
        pid = getArguments().getString("pid");
        presenter.loadData(pid);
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

        // Only the view id is passed here; the visible range is fed to it later from onScrolled
        // and onScrollStateChanged.
        autoPlayVideoUtil = new AutoPlayVideoUtil(R.id.video_player);

        // When a holder goes back to the pool, its VideoPlayer is reused for another position, so
        // a player still registered as current must be released first or playback would carry over
        // to the wrong item.
        rl_video_list.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof VideoListAdapter.myHolder){
                    VideoPlayer videoPlayer = ((VideoListAdapter.myHolder)holder).video_player;
                    // Reference comparison: only the one player VideoPlayerManager treats as
                    // current is released, and other recycled players are left alone.
                    if (videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                        VideoPlayerManager.instance().releaseVideoPlayer();
                    }
                }
            }
        });

        rl_video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set from the sign of the last scroll delta; load-more fires only when the user was
            // moving toward the end of the list.
            private boolean isSlidingUpward = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                autoPlayVideoUtil.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load-more condition: the list is idle and the last item is fully shown, e.g.
                // with 20 items the last completely visible position must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    if (isSlidingUpward) {

                        // Load state 1 is set before the request and replaced only in
                        // LoadMoreDataCompile, so repeated idle events at the bottom do not start
                        // duplicate requests.
                        if (videoListAdapter.getLoadState() != 1){
                            videoListAdapter.setLoadState(1);
                            presenter.loadMoreData(pid);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The visible range is recomputed on every scroll callback and stored in the
                // public fields before autoplay sees it.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                autoPlayVideoUtil.onScrolled(firstVisibleItem, lastVisibleItem);
                // dy > 0 means the content moved toward later items; a scroll back up (dy < 0) or
                // a zero delta clears the flag and blocks load-more.
                isSlidingUpward = dy > 0;
            }
        });

        // Updates the like state of a single item by its vid when another screen posts a
        // VideoEvent.
        videoEventDisposable = RxBus.getInstance().toObservable(VideoEvent.class).subscribe(new Consumer<VideoEvent>() {
            @Override
            public void accept(VideoEvent videoEvent) throws Exception {
                videoListAdapter.notifyData(videoEvent.getVid(),videoEvent.getIsLike());
            }
        });

        return view;
    }

    @Override
    public void LoadDataError(String error) {

    }

    @Override
    public void LoadDataCompile(final List<RingEntity> list) {
        // A new adapter is built from the first page; later pages are added through update() on
        // this same adapter.
        videoListAdapter = new VideoListAdapter(getContext(),list);
        rl_video_list.addItemDecoration(new ItemDecoration(10));
        rl_video_list.setAdapter(videoListAdapter);

        // Delayed by 1000 ms so the RecyclerView has laid out its children after setAdapter; new
        // Handler() binds to the calling thread's looper, so this method must run on a thread that
        // has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Autoplay of the first item happens only when NetWorkUtils.getNetworkType()
                // returns 0.
                if(NetWorkUtils.getNetworkType() == 0) {
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    if (linearLayoutManager != null && linearLayoutManager.getChildAt(position) != null) {
                        // The first visible position is used as a child index of the layout
                        // manager, and the player is found by R.id.video_player inside that child.
                        VideoPlayer videoPlayer = (VideoPlayer) linearLayoutManager.getChildAt(position).findViewById(R.id.video_player);
                        if (videoPlayer != null) {
                            videoPlayer.start();
                            videoPlayer.setSilencePattern(true);
                        }
                    }
                }
            }
        },1000);

        // The guidance dialog is shown until "first_show" has been stored as "1"; an empty or
        // different value shows it again.
        if(TextUtils.isEmpty(SPUtils.getStringValue("first_show")) || !SPUtils.getStringValue("first_show").equals("1")){
            new GetRingInfo().execute(new DisposableObserver<RingEntity>() {
                @Override
                public void onNext(RingEntity entity) {
                    // The ring fetched for the first list item fills the dialog; the flag is
                    // written only after a successful fetch, so a failed request leaves it unset
                    // for the next load.
                    guidanceDialog = new GuidanceDialog(getContext(),entity);
                    guidanceDialog.show();
                    SPUtils.putStringValue("first_show", "1");
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            },GetRingInfo.Params.params(list.get(0).getReringid()));
        }

        // Each item's ring button resolves the full ring by reringid and then either toggles
        // playback off or starts it.
        videoListAdapter.setOnClickRingPlayListener(new VideoListAdapter.onClickRingPlayListener() {
            @Override
            public void clickRingPlayListener(String reringid) {
                new GetRingInfo().execute(new DisposableObserver<RingEntity>() {
                    @Override
                    public void onNext(RingEntity entity) {
                        // The report value joins ringid, name, songer and reringid with "|" and
                        // ends with "||".
                        LogReportManager.getInstance().reportLog("click_play_ring", "mvList", entity.getRingid() + "|" + entity.getName() + "|"
                                + entity.getSonger() + "|" + entity.getReringid() + "||");
                        //相同铃声播放时直接销毁
                        if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(entity.getRingid())) {
                            // Tapping the ring that is already playing stops it; the return also
                            // skips the broadcast at the end, so this path sends no RxBus update.
                            PlayerManager.getInstance().stop();
                            return;
                        } else {
                            // A different ring starts playing and RingInfoManager is set to this
                            // entity with state 1 before listeners are told.
                            PlayerManager.getInstance().play(entity);

                            RingInfoManager.getInstance().setEntity(entity);
                            RingInfoManager.getInstance().setPlayState(1);
                            // Download progress maps to play state 6 while progress is below 1.0
                            // and to 7 once it reaches 1.0, and each change is broadcast.
                            PlayerManager.getInstance().setDownListener(new OnDownListener() {
                                @Override
                                public void inProgress(float progress, long total, int id) {
                                    if (progress < 1.0) { //下载中
                                        RingInfoManager.getInstance().setPlayState(6);
                                        RxBus.getInstance().send(RingInfoManager.getInstance());
                                    } else {  //下载完成
                                        RingInfoManager.getInstance().setPlayState(7);
                                        RxBus.getInstance().send(RingInfoManager.getInstance());
                                    }
                                }
                            });
                        }
                        // Broadcasts RingInfoManager after a new ring starts so other screens pick
                        // up the entity and state 1.
                        RxBus.getInstance().send(RingInfoManager.getInstance());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }, GetRingInfo.Params.params(reringid));
            }
        });
    }

    @Override
    public void LoadMoreDataCompile(List<RingEntity> list, int loadState) {
        // Appends or merges the next page, then applies the presenter's load state, which replaces
        // the 1 set at request time and lets the scroll trigger fire again unless the presenter
        // passes 1.
        videoListAdapter.update(list);
        videoListAdapter.setLoadState(loadState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Releases the shared video player whenever this fragment becomes visible again.
        if (!hidden) {
            VideoPlayerManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Null check covers the case where createContentView never ran, so no subscription exists.
        if (videoEventDisposable != null) {
            videoEventDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
