/*
 * Lists the videos for the singer named in the "songer" extra, with paging as the list scrolls,
 * inline video playback, and a ring-audio play button on each row. The presenter delivers the
 * first page to loadDataCompile and later pages to loadMoreDataCompile. Like events arriving on
 * RxBus update the matching row. Ring playback goes through PlayerManager and RingInfoManager, and
 * each state change is broadcast on RxBus for the mini player. Lifecycle callbacks suspend, resume
 * and release the shared video player.
 */
package com.prinedor.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.adapter.AllVideoListAdapter;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.VideoEvent;
import com.prinedor.holder.MiniPlayerHolder;
import com.prinedor.holder.RecycleViewScrollListener;
import com.prinedor.iview.IVideoListView;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.AllVideoPresenter;
import com.prinedor.usecase.GetRingInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * 所有与作者相关的视频列表
 */
public class AllVideoActivity extends BaseLoadDataActivity implements IVideoListView {

    private RecyclerView rl_VideoList;
    private AllVideoListAdapter videoListAdapter;
    private RelativeLayout iv_player_background;
    private MiniPlayerHolder miniPlayerHolder;
    private AllVideoPresenter allVideoPresenter;
    /**
     * Filled from the intent in getIntentData. The title and every presenter request use it.
     */
    private String songer;
    /**
     * Holds the like-event subscription so it can be disposed in onDestroy.
     */
    private Disposable videoEventDisposable;

    @Override
    protected void initView2() {
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        allVideoPresenter = new AllVideoPresenter(this,this);
        // The empty first argument goes to the presenter unchanged. Paging uses the same value.
        allVideoPresenter.loadData("",songer);

    }

    /**
     * Relies on songer already being set, since the title is built from it here.
     */
    @Override
    protected View createContentView() {
        View view = View.inflate(this,R.layout.activity_allvideo,null);
        rl_VideoList = findChildView(view,R.id.rl_VideoList);
        titleText.setTextColor(getResources().getColor(R.color.dark_black));
        titleText.setVisibility(View.VISIBLE);
        iv_player_background = findChildView(view,R.id.iv_player_background);
        miniPlayerHolder = new MiniPlayerHolder(iv_player_background);
        // Names longer than 10 characters are cut to their first 9 and followed by "...". A
        // 12-character name shows 9 characters plus "...", while a 10-character name is shown in
        // full.
        if(!TextUtils.isEmpty(songer) && songer.length()>10){
            titleText.setText(String.format("%s...的视频",songer.substring(0,9)));
        }else {
            titleText.setText(String.format("%s的视频",songer));
        }
        leftIcon.setImageResource(R.drawable.nav_btn_black_back);
        leftIcon.setVisibility(View.VISIBLE);
        // When a row is recycled while its player is the current one, the player is released so
        // playback does not continue from a view that is being reused.
        rl_VideoList.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if(holder instanceof AllVideoListAdapter.myHolder){
                    if(((AllVideoListAdapter.myHolder) holder).video_player == VideoPlayerManager.instance().getCurrentVideoPlayer()){
                        VideoPlayerManager.instance().releaseVideoPlayer();
                    }
                }
            }
        });

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the list nears its end, the adapter is marked with load state 1 and the next page
        // is requested. loadMoreDataCompile later appends the result and sets the final state.
        rl_VideoList.addOnScrollListener(new RecycleViewScrollListener() {
            @Override
            public void LoadMoreData() {
                videoListAdapter.setLoadState(1);
                allVideoPresenter.loadMoreData("",songer);
            }
        });

        // Each VideoEvent updates the like state of the row with the matching video id.
        videoEventDisposable = RxBus.getInstance().toObservable(VideoEvent.class)
                .subscribe(new Consumer<VideoEvent>() {
                    @Override
                    public void accept(VideoEvent videoEvent) throws Exception {
                        videoListAdapter.notifyData(videoEvent.getVid(),videoEvent.getIsLike());
                    }
                });
        return view;
    }

    /**
     * Reads the singer name on top of whatever the base class reads from the intent.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        songer = getIntent().getStringExtra("songer");
    }

    /**
     * Each call builds a new adapter over the given list and sets it on the RecyclerView.
     */
    @Override
    public void loadDataCompile(List<VideoRingEntity> ringDataList) {

        videoListAdapter = new AllVideoListAdapter(this,ringDataList);
        rl_VideoList.setLayoutManager(new LinearLayoutManager(this));
        rl_VideoList.setAdapter(videoListAdapter);
        // A ring play tap first fetches the full RingEntity by id, then plays it.
        videoListAdapter.setOnClickRingPlayListener(new AllVideoListAdapter.onClickRingPlayLitener() {
            @Override
            public void clickRingPlayListener(String ringId) {
                new GetRingInfo().execute(new DisposableObserver<RingEntity>() {
                    @Override
                    public void onNext(RingEntity ringEntity) {
                        // Any ring already playing is stopped so that only one plays at a time.
                        if (PlayerManager.getInstance().isPlaying()) {
                            PlayerManager.getInstance().stop();
                        }
                        PlayerManager.getInstance().play(ringEntity);
                        RingInfoManager.getInstance().setEntity(ringEntity);
                        RingInfoManager.getInstance().setPlayState(1);
                        // Download progress is reported to the mini player as state 6 while
                        // progress is below 1.0 and state 7 once it reaches 1.0. Each report
                        // broadcasts the shared RingInfoManager.
                        PlayerManager.getInstance().setDownListener(new OnDownListener() {
                            @Override
                            public void inProgress(float progress, long totalSize, int taskMark) {
                                if (progress < 1.0) {
                                    RingInfoManager.getInstance().setPlayState(6);
                                    RxBus.getInstance().send(RingInfoManager.getInstance());
                                } else {
                                    RingInfoManager.getInstance().setPlayState(7);
                                    RxBus.getInstance().send(RingInfoManager.getInstance());
                                }
                            }
                        });
                        // Broadcasts the starting state 1 right after playback begins, before any
                        // progress report arrives.
                        RxBus.getInstance().send(RingInfoManager.getInstance());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }, GetRingInfo.Params.params(ringId));
            }
        });

    }

    @Override
    public void LoadDataError(String s) {

    }

    /**
     * Appends the next page and applies the load state the presenter decided on.
     */
    @Override
    public void loadMoreDataCompile(List<VideoRingEntity> ringDataList, int state) {
        videoListAdapter.update(ringDataList);
        videoListAdapter.setLoadState(state);
    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrLayout) {

    }

    @Override
    protected void onReload() {

    }

    /**
     * Video playback is suspended while the screen is hidden and resumed in onRestart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    /**
     * Releases the video player, stops ring playback and ends the like-event subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayerManager.instance().releaseVideoPlayer();
        PlayerManager.getInstance().stop();
        if (videoEventDisposable != null) {
            videoEventDisposable.dispose();
        }
    }

    /**
     * If the video player manager handles the back press, the activity stays. Otherwise the player
     * is released before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (VideoPlayerManager.instance().onBackPressed()){
            return;
        }else {
            VideoPlayerManager.instance().releaseVideoPlayer();
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

}
