/*
 * Shows a recommended ring list, filled by DetailPresenter's rank calls with the fixed id "1658",
 * and adds pages when the list asks for more. loadData builds and starts the presenter, then
 * requests the first page. The rank-complete callback fills the CutListView and the
 * load-more-complete callback extends it, while the other IDetailView callbacks do nothing. When
 * the page is hidden, setUserVisibleHint stops any playback through the shared PlayerManager.
 */
package com.prinedor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.CutListView;

import java.util.List;

/* 推荐铃声 */
public class RcommendRingFragment extends BaseFragment implements LoadMoreHolder.OnLoadMoreListener, IDetailView {
    private CutListView lv_recommend_ring; //铃声列表

    private DetailPresenter detailPresenter; //详细业务层

    /**
     * The body is empty, so a retry does not reload and the first load is the only one.
     */
    @Override
    protected void retryLoad() { //重新加载

    }

    @Override
    protected void loadData() {
        // A new presenter is built on every call, and onStart runs before any load request.
        detailPresenter = new DetailPresenter(getContext(), this);
        detailPresenter.onStart();
        // The same fixed id is used again in onLoadMore, so the two must change together.
        detailPresenter.loadRankData("1658");
    }

    @Override
    protected View createContentView() { //初始化视图
        View view = LayoutInflater.from(getContext()).inflate(R.layout.holder_recommend_ring, null);
        lv_recommend_ring = (CutListView) findView(view, R.id.lv_recommend_ring);
        // Registers this fragment as the list's load-more listener, which is how onLoadMore gets
        // called.
        lv_recommend_ring.setOnLoadMoreDataListener(this);
        return view;
    }

    @Override //排行榜数据加载完成
    public void loadRankDataComplete(RingListDataEntity view) {
        // Replaces the list contents with the first page.
        lv_recommend_ring.setData(view.getList());
    }

    @Override
    public void loadRankDataFail(String view) {

    }

    @Override //排行榜刷新数据加载完成
    public void loadRefreshRankDataComplete(RingListDataEntity view) {

    }

    @Override
    public void loadRefreshRankDataFail(String view) {

    }

    @Override
    public void loadClassifyDataComplete(RingListDataEntity view) {

    }

    @Override
    public void loadClassifyDataFail(String view) {

    }

    @Override
    public void loadRefreshClassifyDataComplete(RingListDataEntity view) {

    }

    @Override
    public void loadRefreshClassifyDataFail(String view) {

    }

    @Override
    public void loadMoreRankDataComplete(List<RingEntity> view) {
        // Appends the next page to the rows already shown.
        lv_recommend_ring.updateData(view);
    }

    @Override
    public void loadMoreRankDataFail(String view) {

    }

    @Override
    public void loadMoreClassifyDataComplete(List<RingEntity> view) {

    }

    @Override
    public void loadMoreClassifyDataFail(String view) {

    }

    @Override
    public void showDayRecommendView(DayRecommendDataEntity view) {

    }

    @Override
    public void loadConstellationDataComplete(ConstellationContentDataEntity view) {

    }

    @Override
    public void loadConstellationDataFail(String view) {

    }

    @Override
    public void loadSubjectDataComplete(RingListDataEntity view, boolean isQuestion) {

    }

    @Override
    public void loadSubjectDataFail(String view) {

    }

    @Override
    public void loadMoreSubjectDataComplete(List<RingEntity> view, boolean isQuestion) {

    }

    @Override
    public void loadMoreSubjectDataFail(String view) {

    }

    @Override
    public void loadCommentDataComplete(List<CommentEntity> view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class records the hint first; the player check below then runs on every hide,
        // including one that comes before the view exists.
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden while something plays, playback stops and the list, once created,
        // is refreshed to reflect the stopped player.
        if (!isVisibleToUser && PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().stop();
            if (lv_recommend_ring != null) {
                lv_recommend_ring.notifyDataSetChanged();
            }
        }
    }

    @Override//加载更多
    public void onLoadMore(LoadMoreHolder holder) {
        // detailPresenter is set in loadData, so load-more requires loadData to have run; the
        // holder is passed to the presenter along with the id.
        detailPresenter.loadMoreRankData("1658", holder);
    }

}
