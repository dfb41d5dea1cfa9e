/*
 * Pages ring entries for one pid through the GetRingListData use case and hands each result to the
 * IVideoView. Each loadData call asks for ten items starting at offset. The first page replaces
 * the held list and later pages append to it. Then offset grows by the count that the response
 * reports. loadMoreData sends the same request, so paging rests only on the shared offset and list
 * fields.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.iview.IVideoView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetRingListData;

import java.util.List;

public class VideoListPresenter extends BaseLoadDataPresenter {

    IVideoView iVideoView;

    /**
     * This is the start position of the next request. It stays 0 until a response arrives, and
     * onNext and onError test it to tell a first page from a later one.
     */
    int offset;
    int lastListCount;
    List<RingEntity> list;

    public VideoListPresenter(Context context, IVideoView iVideoView) {
        super(context, new GetRingListData());
        this.iVideoView = iVideoView;
    }


    public void loadData(String pid) {
        requestLoad();
        useCase.execute(new DefaultDisposableObserver<RingListDataEntity>() {

            @Override
            public void onNext(RingListDataEntity entity) {
                iVideoView.showPageByState(PageContainer.PageState.SUCCESS);
                lastListCount = entity.getList_count();
                if (offset > 0) {
                    list.addAll(entity.getList());
                    // Appending keeps list as the whole accumulated list. For example, at offset
                    // 10 a response with count 0 passes state 3, and one with count 10 passes 2.
                    LoadMoreDataCompile(list,entity.getList_count() == 0 ? 3 : 2);
                } else {
                    list = entity.getList();
                    LoadDataCompile(list);
                }
                // Uses the reported count, not the list size, so after two pages of 10 the offset
                // is 20.
                offset = offset + lastListCount;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a first page that fails turns the page to the error state.
                if (offset == 0) {
                    iVideoView.showPageByState(PageContainer.PageState.ERROR);
                }
                iVideoView.LoadDataError(e.getMessage());
            }
        }, GetRingListData.Params.params(pid, offset, 10));

    }


    public void loadMoreData(String pid) {
        loadData(pid);
    }


    public void LoadDataCompile(List<RingEntity> list) {
        iVideoView.LoadDataCompile(list);
    }

    public void LoadDataError(String e) {

    }

    public void LoadMoreDataCompile(List<RingEntity> list, int state) {
        iVideoView.LoadMoreDataCompile(list, state);
    }

}
