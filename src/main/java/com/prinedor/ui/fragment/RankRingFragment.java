/*
 * Shows a ranked ring list for the id in the "pid" argument, loads more items on demand, and shows
 * a back-to-top button once the list has scrolled far enough. loadData passes the id to a
 * DetailPresenter, which answers through the IDetailView callbacks. Only the rank-load and
 * load-more callbacks act: the first fills the list and the second extends it. A scroll listener
 * records the height and top of each first-visible row to estimate the scroll distance. An RxBus
 * subscription made in createContentView scrolls the list to the top when the button posts an
 * event, and onDestroy disposes it.
 */
package com.prinedor.ui.fragment;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.event.RxBus;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.RankRingListView;
import com.prinedor.ui.widget.PageContainer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/* 排行榜铃声 */
public class RankRingFragment extends BaseFragment implements LoadMoreHolder.OnLoadMoreListener, IDetailView {
    private RankRingListView lv_ring_list; //铃声列表

    private DetailPresenter detailPresenter; //详细业务层

    private ImageView tv_back_top; //回到顶部按钮

    /**
     * Subscription to the back-to-top RxBus event, held so onDestroy can dispose it and stop it
     * touching the list after the fragment is gone.
     */
    private Disposable backTopDisposable;

    /**
     * Set in createContentView to two thirds of the screen height in pixels; the button shows when
     * the scroll distance is at or above this value.
     */
    private int heigth; //显示回到顶部按钮的滚动距离阈值
    /**
     * Saved by loadData so onLoadMore can request the next page of the same list.
     */
    private String pid;

    @Override
    protected void retryLoad() { //重新加载
        // The loading page is shown first, then the same load path as the first attempt runs.
        showPageByState(PageContainer.PageState.LOADING);
        loadData();
    }

    @Override
    protected void loadData() { //加载数据
        // The presenter is created once and reused by retries, but the id is reread from the
        // arguments each time, so they must contain "pid".
        if (detailPresenter == null) {
            detailPresenter = new DetailPresenter(getContext(), this);
        }
        pid = getArguments().getString("pid");
        detailPresenter.loadRankData(pid);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected View createContentView() {  //初始化视图
        View view = View.inflate(getContext(), R.layout.rank_ring_fra, null);
        lv_ring_list = (RankRingListView) findView(view, R.id.lv_ring_list);
        tv_back_top = (ImageView) findView(view, R.id.tv_back_top);
        // setNestedScrollingEnabled is an API 21 view method, which is why this method is marked
        // RequiresApi LOLLIPOP.
        lv_ring_list.setNestedScrollingEnabled(true);
        lv_ring_list.setOnLoadMoreDataListener(this);

        //获取屏幕高度，用于是否隐藏向上透明按钮
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer math divides first: a 1920-pixel screen gives 1920 / 3 = 640, and 640 * 2 =
        // 1280.
        heigth = dm.heightPixels / 3 * 2;

        lv_ring_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Maps each adapter position to the last seen height and top of that row; an entry is
            // written only while that row is the first visible one.
            private SparseArray recordSp = new SparseArray(0);  //记录数组
            private int mCurrentfirstVisibleItem = 0;   //当前滚动的列表项

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = absListView.getChildAt(0);
                // getChildAt(0) is null while the list has no children, and in that case the
                // button keeps its current visibility.
                if (null != firstView) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem); //取到当前列表项的记录
                    if (null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstView.getHeight(); //获取当前列表项的高度
                    itemRecod.top = firstView.getTop();  //获取相对原点的距离

                    // SparseArray.append replaces the value when the key already exists, so each
                    // position keeps one record with its latest size and offset.
                    recordSp.append(firstVisibleItem, itemRecod);
                    int h = getScrollY(mCurrentfirstVisibleItem, recordSp); //获取列表已滚动的距离
                    final int scrollY = h; //距离顶部的位置

                    // The estimate is checked against the threshold on every scroll callback, so
                    // the button appears and disappears as the list moves.
                    if (scrollY >= heigth) {
                        tv_back_top.setVisibility(View.VISIBLE);
                    } else {
                        tv_back_top.setVisibility(View.GONE);
                    }
                }
            }
        });

        tv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new fragment instance serves only as the event object; the subscriber below
                // matches on its class and ignores its contents.
                RxBus.getInstance().send(new RankRingFragment());
            }
        });


        // The subscription is made on each createContentView call, and the consumer jumps straight
        // to position 0 with setSelection instead of animating.
        backTopDisposable = RxBus.getInstance().toObservable(RankRingFragment.class).subscribe(new Consumer<RankRingFragment>() {
            @Override
            public void accept(RankRingFragment rankRingFragment) throws Exception {
                lv_ring_list.setSelection(0);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // The subscription is disposed before super.onDestroy and set to null, so a second call
        // does nothing.
        if (backTopDisposable != null) {
            backTopDisposable.dispose();
            backTopDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Height and top offset, in pixels, of one row, captured when it was the first visible row.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

    //获取距离顶部的高度
    private int getScrollY(int firstVisibleItem, SparseArray recordSp) {
        // Sums the recorded heights of the rows above the first visible one, then subtracts that
        // row's top, which is zero or negative once it slides up. With three 200-pixel rows above
        // and a top of -50, the result is 600 - (-50) = 650. Positions with no record add nothing.
        int height = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (null != itemRecod) {
                height += itemRecod.height;
            }
        }
        // A missing record counts as top 0, so the result is just the summed heights.
        ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;
    }

    @Override //排行榜数据加载完成
    public void loadRankDataComplete(RingListDataEntity view) {
        // The list's name comes from the "name" argument and is set before the data.
        lv_ring_list.setName(getArguments().getString("name"));
        lv_ring_list.setData(view.getList());
    }

    /**
     * This failure callback and every callback that is not rank-related have empty bodies, so they
     * leave the page state unchanged.
     */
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

    @Override //加载更多排行榜数据完成
    public void loadMoreRankDataComplete(List<RingEntity> view) {
        // Appends the next page to the rows already in the list.
        lv_ring_list.updateData(view);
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

    @Override//加载更多
    public void onLoadMore(LoadMoreHolder holder) {
        // Uses the pid saved by loadData, so loadData must have run first; the holder is passed to
        // the presenter along with the id.
        detailPresenter.loadMoreRankData(pid, holder);
    }
}
