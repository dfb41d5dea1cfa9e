/*
 * Shows a list of ranked rings loaded through DetailPresenter with the fixed rank id "1124", and
 * asks for further pages when the list requests more. onActivityCreated looks up the
 * pull-to-refresh frame and the list in the host activity's view tree, not in this fragment's
 * inflated view. It then sets this fragment as the scroll and load-more listener and starts the
 * presenter and the first load. Results come back through IDetailView callbacks: the first page
 * replaces the list data, and later pages go to updateData, while the other callbacks of that
 * interface have empty bodies here. Destroying the view stops any ring that is playing.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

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
import com.prinedor.ui.view.listview.RingDetailListView;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HotRingFragment extends Fragment implements AbsListView.OnScrollListener,
        LoadMoreHolder.OnLoadMoreListener, IDetailView {
    private PtrClassicFrameLayout ptr_frame;
    private RingDetailListView lv_ring_list;
    private DetailPresenter detailPresenter;
    private List<RingEntity> list;

    /**
     * The list starts out empty, so the field is not null before the first result arrives.
     */
    public HotRingFragment() {
        this.list = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holder_new_ring, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are found through getActivity(), so these ids must exist in the activity's
        // layout once it has been created; the view returned by onCreateView is not searched.
        ptr_frame = (PtrClassicFrameLayout)getActivity().findViewById(R.id.ptr_frame);
        lv_ring_list = (RingDetailListView)getActivity().findViewById(R.id.lv_ring_list);
        lv_ring_list.setOnScrollListener(this);
        lv_ring_list.setOnLoadMoreDataListener(this);
        // showPageByState has an empty body in this class, so this call changes nothing on screen.
        showPageByState(PageContainer.PageState.LOADING);
        detailPresenter = new DetailPresenter(getActivity(), this);
        // The presenter is started before the first rank request is made.
        detailPresenter.onStart();
        detailPresenter.loadRankData("1124");
    }

    @Override
    public void showPageByState(PageContainer.PageState state) {

    }

    @Override
    public void loadRankDataComplete(RingListDataEntity ringListDataEntity) {
        // The field is replaced by the entity's list rather than merged with it, and that same
        // list is handed to the list view.
        list = ringListDataEntity.getList();
        lv_ring_list.setData(list);
    }

    @Override
    public void loadRankDataFail(String message) {

    }

    @Override
    public void loadRefreshRankDataComplete(RingListDataEntity data) {

    }

    @Override
    public void loadRefreshRankDataFail(String message) {

    }

    @Override
    public void loadMoreRankDataComplete(List<RingEntity> list) {
        lv_ring_list.updateData(list);
    }

    @Override
    public void loadMoreRankDataFail(String message) {

    }

    @Override
    public void showDayRecommendView(DayRecommendDataEntity data) {

    }

    @Override
    public void loadConstellationDataComplete(ConstellationContentDataEntity data) {

    }

    @Override
    public void loadConstellationDataFail(String message) {

    }

    @Override
    public void loadClassifyDataComplete(RingListDataEntity data) {

    }

    @Override
    public void loadClassifyDataFail(String message) {

    }

    @Override
    public void loadRefreshClassifyDataComplete(RingListDataEntity data) {

    }

    @Override
    public void loadRefreshClassifyDataFail(String message) {

    }

    @Override
    public void loadMoreClassifyDataComplete(List<RingEntity> list) {

    }

    @Override
    public void loadMoreClassifyDataFail(String message) {

    }

    @Override
    public void loadSubjectDataComplete(RingListDataEntity ringListDataEntity, boolean flag) {

    }

    @Override
    public void loadSubjectDataFail(String message) {

    }

    @Override
    public void loadMoreSubjectDataComplete(List<RingEntity> list, boolean flag) {

    }

    @Override
    public void loadMoreSubjectDataFail(String message) {

    }

    @Override
    public void loadCommentDataComplete(List<CommentEntity> list) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback is stopped only if it is running, so an idle player is left untouched.
        if(PlayerManager.getInstance().isPlaying()){
            PlayerManager.getInstance().stop();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        // The same rank id as the first load is used, and the holder is passed along so that the
        // presenter can report the result back to it.
        detailPresenter.loadMoreRankData("1124", loadMoreHolder);

    }
}
