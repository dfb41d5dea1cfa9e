/*
 * Builds the recommendation home page from one RecommendPage, which feeds five sections: a banner,
 * weekly picks, daily picks, a constellation list and ring categories. Each section is shown by a
 * holder placed in its own FrameLayout. loadData creates and starts a RecommendPresenter and
 * registers with EventBus. The presenter answers through loadDataComplete, which inflates fresh
 * holder views. Pull-to-refresh ends in loadRefreshDataComplete, which gives new data to the
 * holders already built. A UserlikeRingEvent triggers a full reload, the scroll position is saved
 * in onStop and restored in onResume, and onDestroy unregisters from EventBus.
 */
package com.prinedor.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.prinedor.R;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.holder.recommend.BannerHolder;
import com.prinedor.holder.recommend.ClassRecommendHolder;
import com.prinedor.holder.recommend.ConstellationHolder;
import com.prinedor.holder.recommend.DayRecommendHolder;
import com.prinedor.holder.recommend.WeekRecommendHolder;
import com.prinedor.iview.IRecommendView;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.RecommendPresenter;
import com.prinedor.ui.widget.MPtrClassicFrameLayout;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/* 铃声推荐界面 */
public class RecommendFragment extends BaseLoadDataFragment implements IRecommendView {
    private RecommendPresenter presenter;
    private MPtrClassicFrameLayout mPtrFrame;
    private BannerHolder bannerHolder;    //banner holder
    private WeekRecommendHolder weekRecommendHolder;  //每周推荐
    private DayRecommendHolder dayRecommendHolder;  //每日推荐
    private ConstellationHolder constellationHolder; //星座
    private ClassRecommendHolder classRecommendHolder; //铃声分类

    private FrameLayout fl_banner; //banner 容器
    private FrameLayout fl_week_recommend; //周推荐容器
    private FrameLayout fl_day_recommend; //每日推荐容器
    private FrameLayout fl_constellation; //星座容器
    private FrameLayout fl_class; //铃声分类容器
    private ScrollView scroll_view; //滚动容器
    private BaseLoadRefreshAndMoreDataPresenter presenter2;

    /**
     * Saved in onStop and scrolled back to in onResume; it starts at 0.
     */
    private int scrollY; //当前app滚动的位置

    @Override
    protected void onPullRefresh(PtrFrameLayout frame) {
        // The presenter performs the refresh, and the banner holder is stopped at the same time.
        presenter.pullToRefresh(frame);
        bannerHolder.stop();
    }

    @Override
    protected void retryLoad() {
        // Shows the loading page and asks the existing presenter to load again, so loadData must
        // already have created it.
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    protected void loadData() {
        presenter = new RecommendPresenter(this, getActivity());
        presenter.onStart();
        // Registration is paired with the unregister call in onDestroy; onUseLikeEvent is
        // delivered only while the fragment is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(getActivity(), R.layout.frag_recommend_view, null);
        mPtrFrame = (MPtrClassicFrameLayout) findView(view, R.id.ptr_frame);
        // Sets up pull-to-refresh on the frame, which leads to canDoRefresh and onPullRefresh.
        setupDefaultPtr(mPtrFrame);

        fl_banner = (FrameLayout) findView(view, R.id.fl_banner);
        fl_week_recommend = (FrameLayout) findView(view, R.id.fl_week_recommend);
        fl_day_recommend = (FrameLayout) findView(view, R.id.fl_day_recommend);
        fl_constellation = (FrameLayout) findView(view, R.id.fl_constellation);

        scroll_view = (ScrollView) findView(view, R.id.scroll_view);
        fl_class = (FrameLayout) findView(view, R.id.fl_class);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseLikeEvent(UserlikeRingEvent event) {
        // Runs on the main thread; before loadData runs, the presenter is null and the event is
        // dropped.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    protected boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh is allowed only when the base check passes and the presenter is not loading,
        // so a pull cannot start a second request in the middle of a load.
        return !super.canDoRefresh(frame, content, header) ? false : !presenter.isLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns with an animated scroll to the position saved in onStop; the first resume
        // scrolls to 0.
        if (scroll_view != null) {
            scroll_view.smoothScrollTo(0, scrollY);
        }

        // The weekly holder redraws its view on every resume.
        if (weekRecommendHolder != null) {
            weekRecommendHolder.refreshView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scroll_view != null) {
            // The offset is recorded while the view still exists, so onResume can use it.
            scrollY = scroll_view.getScrollY();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens after super.onDestroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadDataFail(String view) {

    }

    @Override
    public void loadDataComplete(Object view) { //铃声推荐数据加载完成
        // Any other object type is ignored.
        if (view instanceof RecommendPage) {
            RecommendPage recommendPage = (RecommendPage) view;

            //添加banner视图
            View bannerView = View.inflate(getActivity(), R.layout.recommend_banner_view, null);
            bannerHolder = new BannerHolder(bannerView);
            bannerHolder.setData(recommendPage.getBannerlist());
            // Each container is cleared before its new view is added, so a reload replaces the
            // section instead of stacking a second copy.
            fl_banner.removeAllViews();
            fl_banner.addView(bannerView);

            //添加每周及每日推荐视图
            DayRecommendDataEntity dayRecommendDataEntity = recommendPage.getRecommendDay();
            // The weekly and daily sections are built only when the page carries daily data;
            // without it, those containers keep what they already held.
            if (dayRecommendDataEntity != null) {
                //每周推荐
                View weekRecommendView = View.inflate(getActivity(), R.layout.week_recommend_view, null);
                weekRecommendHolder = new WeekRecommendHolder(weekRecommendView);
                weekRecommendHolder.setData(dayRecommendDataEntity);
                fl_week_recommend.removeAllViews();
                fl_week_recommend.addView(weekRecommendView);

                //每日推荐
                View dayRecommendView = View.inflate(getActivity(), R.layout.day_recommend_view, null);
                dayRecommendHolder = new DayRecommendHolder(dayRecommendView);
                dayRecommendHolder.setData(dayRecommendDataEntity);
                fl_day_recommend.removeAllViews();
                fl_day_recommend.addView(dayRecommendView);
            }

            //星座推荐
            View constellationView = View.inflate(getActivity(), R.layout.n_constellation_recommend_view, null);
            constellationHolder = new ConstellationHolder(constellationView);
            constellationHolder.setData(recommendPage.getConstellationList().getList());
            fl_constellation.removeAllViews();
            fl_constellation.addView(constellationView);

            //铃声分类
            View classRecommendView = View.inflate(getActivity(), R.layout.n_class_recommend_view, null);
            classRecommendHolder = new ClassRecommendHolder(classRecommendView);
            classRecommendHolder.setData(recommendPage.getClassInfos());
            fl_class.removeAllViews();
            fl_class.addView(classRecommendView);
        }
    }


    @Override
    public void loadRefreshDataFail(String view) {

    }

    @Override
    public void loadRefreshDataComplete(RecommendPage view) { //下拉刷新数据
        // A refresh reuses the holders made by loadDataComplete, and any section whose holder was
        // never made is skipped.
        if (view != null) {
            if (bannerHolder != null) {
                bannerHolder.setData(view.getBannerlist());
                // The existing child view is removed and added back so the container lays it out
                // again with the new data.
                View bannerV = fl_banner.getChildAt(0);
                fl_banner.removeAllViews();
                fl_banner.addView(bannerV);
            }
            if (weekRecommendHolder != null) {
                weekRecommendHolder.setData(view.getRecommendDay());
                View weekV = fl_week_recommend.getChildAt(0);
                fl_week_recommend.removeAllViews();
                fl_week_recommend.addView(weekV);
                // The weekly container also gets an explicit layout request after its view is
                // added back.
                fl_week_recommend.requestLayout();
            }
            // The daily, constellation and category holders get their new data in place, without
            // their views being added again.
            if (dayRecommendHolder != null) {
                dayRecommendHolder.setData(view.getRecommendDay());
            }
            if (constellationHolder != null) {
                constellationHolder.setData(view.getConstellationList().getList());
            }
            if (classRecommendHolder != null) {
                classRecommendHolder.setData(view.getClassInfos());
            }
        }
    }
}
