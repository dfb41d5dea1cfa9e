/*
 * Shows the user's liked rings, or an empty-state panel with a link back to the home page when the
 * list is empty. SingleLikePresenter is created in loadData. It is restarted whenever an EventBus
 * UserlikeRingEvent or an RxBus UserLikeEvent arrives, so the list reloads after likes change
 * elsewhere. Both subscriptions are made in createContentView and released in onDestroy.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.SubjectEvent;
import com.prinedor.event.UserLikeEvent;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.SingleLikePresenter;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.view.listview.UserLikeListView;
import com.prinedor.presenter.CollectPresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点赞页
 */
public class SingleFragment extends BaseLoadDataFragment implements LoadMoreHolder.OnLoadMoreListener, IBaseLoadRefreshAndMoreDataView<List<RingEntity>> {

    private TextView tv_to_ring;
    private SingleLikePresenter presenter;
    private LinearLayout ll_single_like;

    /**
     * 不可见且正在播放时刷新列表
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // The null check covers visibility changes that arrive before createContentView has
            // built the list.
            if (PlayerManager.getInstance().isPlaying() && lv_ring_like_list != null)
                lv_ring_like_list.notifyDataSetChanged();
        }

    }

    @Override
    protected void onPullRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    protected void retryLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseLikeEvent(UserlikeRingEvent event) {
        // Runs on the main thread because the reload updates views. The presenter is assigned in
        // loadData, which this handler depends on having run.
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on every resume. The list is null until createContentView runs.
        if (lv_ring_like_list != null)
            lv_ring_like_list.notifyDataSetChanged();
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadDataComplete(List<RingEntity> data) {
        // Initial load and refresh share this logic. An empty list shows the empty-state panel
        // instead of the list; otherwise the data replaces the list contents.
        if (data.size() == 0) {
            ll_single_like.setVisibility(View.VISIBLE);
            lv_ring_like_list.setVisibility(View.GONE);
        } else {
            lv_ring_like_list.setData(data);
            lv_ring_like_list.setVisibility(View.VISIBLE);
            ll_single_like.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in createContentView. The Rx subscription is disposed and
        // cleared, so a later pass finds nothing to dispose.
        EventBus.getDefault().unregister(this);
        if (userLikeDisposable != null) {
            userLikeDisposable.dispose();
            userLikeDisposable = null;
        }
    }

    @Override
    public void refreshDataComplete(List<RingEntity> data) {
        if (data.size() == 0) {
            ll_single_like.setVisibility(View.VISIBLE);
            lv_ring_like_list.setVisibility(View.GONE);
        } else {
            lv_ring_like_list.setData(data);
            lv_ring_like_list.setVisibility(View.VISIBLE);
            ll_single_like.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshDataFail(String msg) {

    }

    private UserLikeListView lv_ring_like_list;
    /**
     * Subscription to the RxBus UserLikeEvent made in createContentView. It is kept so onDestroy
     * can dispose it.
     */
    private Disposable userLikeDisposable;

    @Override
    protected void loadData() {
        // CollectPresenter.COLLECT_RING is passed as the item type; the subject-like page passes
        // COLLECT_SUB instead.
        presenter = new SingleLikePresenter(this, getActivity(), CollectPresenter.COLLECT_RING);
        presenter.onStart();

    }

    @Override
    protected View createContentView() {
        // Registering here pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        View view = View.inflate(getContext(), R.layout.frag_ring_like, null);
        lv_ring_like_list = (UserLikeListView) findView(view, R.id.lv_ring_like_list);
        ll_single_like = (LinearLayout) findView(view, R.id.ll_single_like);
        tv_to_ring = (TextView) findView(view, R.id.tv_to_ring);
        lv_ring_like_list.setOnLoadMoreDataListener(this);
        tv_to_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                // Besides opening HomeActivity, this sends a SubjectEvent with tag home_tag and
                // page 0 over RxBus to subscribers listening for that tag.
                SubjectEvent event = new SubjectEvent();
                event.setTag("home_tag");
                event.setPage(0);
                RxBus.getInstance().send(event);
                LogReportManager.getInstance().reportLog("click_to_like", "我的点赞页");
            }
        });
        // Any UserLikeEvent restarts the presenter, which reloads the list.
        userLikeDisposable = RxBus.getInstance().toObservable(UserLikeEvent.class).subscribe(new Consumer<UserLikeEvent>() {
            @Override
            public void accept(UserLikeEvent userLikeEvent) throws Exception {
                presenter.onStart();
            }
        });
        return view;
    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        presenter.loadMoreData(loadMoreHolder);
    }

    @Override
    public void loadMoreDataComplete(List<RingEntity> data) {

    }

    @Override
    public void loadMoreDataFail(String msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
