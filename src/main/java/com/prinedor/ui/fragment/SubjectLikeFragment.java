/*
 * Shows the subjects the user has liked, with an empty-state link to the subject page when there
 * are none. UserListListPresenter, created in loadData with COLLECT_SUB, delivers the list to
 * loadDataComplete, which builds a fresh adapter and row click handler. An RxBus UserLikeEvent
 * subscription is opened in createContentView and disposed in onDestroy. It restarts the
 * presenter, so the list reloads when likes change.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.UerlikeAdapter;
import com.prinedor.data.entity.TEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserLikeEvent;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.UserListListPresenter;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.activity.SubjectActivity;
import com.prinedor.presenter.CollectPresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 专题点赞页
 */
public class SubjectLikeFragment extends BaseLoadDataFragment implements LoadMoreHolder.OnLoadMoreListener, IBaseLoadRefreshAndMoreDataView<List<TEntity>> {

    private TextView tv_to_sub;
    public int pos;
    private LinearLayout ll_to_sub;

    @Override
    protected void onPullRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void loadMoreDataComplete(List<TEntity> data) {

    }

    @Override
    public void loadMoreDataFail(String msg) {

    }

    @Override
    public void refreshDataComplete(List<TEntity> data) {

    }

    @Override
    public void refreshDataFail(String msg) {

    }

    @Override
    protected void retryLoad() {

    }
    private BaseLoadRefreshAndMoreDataPresenter presenter;
    @Override
    protected void loadData() {
        presenter = new UserListListPresenter(this,getActivity(),CollectPresenter.COLLECT_SUB);
        presenter.onStart();
    }

    private ListView userlike;
    /**
     * Held so onDestroy can dispose the UserLikeEvent subscription.
     */
    private Disposable userLikeDisposable;
    @Override
    protected View createContentView() {
        View view = View.inflate(getContext(), R.layout.activity_userlike, null);
        userlike = (ListView) findView(view, R.id.userlike);
        ll_to_sub = (LinearLayout) findView(view,R.id.ll_to_sub);
        tv_to_sub = (TextView) findView(view,R.id.tv_to_sub);
        tv_to_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button opens the subject page and logs the same event name and
                // page label as the ring-like page.
                Intent intent = new Intent(getActivity(), SubjectActivity.class);
                startActivity(intent);
                LogReportManager.getInstance().reportLog("click_to_like", "我的点赞页");
            }
        });
        userLikeDisposable = RxBus.getInstance().toObservable(UserLikeEvent.class).subscribe(new Consumer<UserLikeEvent>() {
            @Override
            public void accept(UserLikeEvent userLikeEvent) throws Exception {
                // The presenter is assigned in loadData, and this reload depends on that having
                // run.
                presenter.onStart();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // The subscription is disposed before the base class teardown runs.
        if (userLikeDisposable != null) {
            userLikeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadDataComplete(final List<TEntity> data) {
        // Empty data swaps the list for the empty-state panel. The adapter is still set
        // afterwards, so the list is bound in either case.
        if(data.size() == 0 ){
            ll_to_sub.setVisibility(View.VISIBLE);
            userlike.setVisibility(View.GONE);
        }else {
            userlike.setVisibility(View.VISIBLE);
            ll_to_sub.setVisibility(View.GONE);
        }
        // Each load replaces the adapter and click listener. The listener closes over this call's
        // data, so the position indexes the list currently shown.
        UerlikeAdapter adapter = new UerlikeAdapter(data, getActivity());
        userlike.setAdapter(adapter);
        userlike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),DetailActivity.class);
                // The detail screen receives the item's lid and editer values as extras under
                // those keys.
                intent.putExtra("lid", data.get(position).getRul_lid());
                intent.putExtra("editer", data.get(position).getPartediter());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        presenter.loadMoreData(loadMoreHolder);
    }
}
