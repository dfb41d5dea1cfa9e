/*
 * Recommendation home page: a header with shortcut links and a banner, above a tab indicator and a
 * view pager of category pages. loadData registers with EventBus and starts a RecommendPresenter,
 * which calls back into loadDataComplete with a RecommendPage. That callback rebuilds the banner,
 * the pager adapter and the indicator navigator from the page's banner list and class infos. The
 * retry path and a "like" event of type 1 both ask the presenter to load again. An RxBus signal
 * keyed by RankRingFragment resets the header offsets, and onDestroy removes both the EventBus
 * registration and the RxBus subscription.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.HomeFragmentAdapter;
import com.prinedor.adapter.NavigatorAdapter;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.holder.recommend.BannerHolder;
import com.prinedor.iview.IRecommendView;
import com.prinedor.presenter.RecommendPresenter;
import com.prinedor.ui.activity.ClassifyActivity;
import com.prinedor.ui.activity.DayRecommendActivity;
import com.prinedor.ui.activity.SearchActivity;
import com.prinedor.ui.activity.SubjectActivity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.StatueBarUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseLoadDataFragment implements View.OnClickListener, IRecommendView {
    private TextView tv_classify, tv_day_recommend, tv_subject, tv_video_crbt;
    private LinearLayout ll_search, fl_banner;
    private NestedScrollView scrolling_header;
    private RelativeLayout ll_tab_layout;
    private ViewPager view_pager;
    private RecommendPage recommendPage;
    private RecommendPresenter presenter;
    private BannerHolder bannerHolder;
    private Disposable backTopDisposable;
    private MagicIndicator tab_layout;
    private FrameLayout fl_top_bar;
    private View view_top_bar_transparent, view_top_bar_white;

    @Override
    protected void retryLoad() {
        // The loading page is shown first, so the user sees progress until the presenter reports
        // back.
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    protected void onPullRefresh(PtrFrameLayout frame) {
        presenter.pullToRefresh(frame);
        // The current banner holder is stopped while the refresh runs; loadDataComplete creates a
        // new holder when data arrives.
        bannerHolder.stop();
    }

    @Override
    protected void loadData() {
        // This registration is paired with the unregister in onDestroy, so loadData is expected to
        // run once per instance, because EventBus rejects a second registration of the same
        // subscriber.
        EventBus.getDefault().register(this);
        presenter = new RecommendPresenter(this, getActivity());
        presenter.onStart();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected View createContentView() {
        StatueBarUtils.setStatusBar(getActivity(), false, false);
        View view = View.inflate(getContext(), R.layout.home_page_fra, null);
        fl_banner = (LinearLayout) findView(view, R.id.fl_banner);
        tab_layout = (MagicIndicator) findView(view, R.id.tab_layout);
        view_pager = (ViewPager) findView(view, R.id.view_pager);
        ll_search = (LinearLayout) findView(view, R.id.ll_search);
        tv_classify = (TextView) findView(view, R.id.tv_classify);
        tv_day_recommend = (TextView) findView(view, R.id.tv_day_recommend);
        tv_subject = (TextView) findView(view, R.id.tv_subject);
        tv_video_crbt = (TextView) findView(view, R.id.tv_video_crbt);
        scrolling_header = (NestedScrollView) findView(view, R.id.scrolling_header);
        ll_tab_layout = (RelativeLayout) findView(view, R.id.ll_tab_layout);
        fl_top_bar = (FrameLayout) findView(view, R.id.fl_top_bar);
        view_top_bar_transparent = findView(view, R.id.view_top_bar_transparent);
        view_top_bar_white = findView(view, R.id.view_top_bar_white);
        ViewGroup.LayoutParams params = fl_top_bar.getLayoutParams();
        // The top bar is given the status bar height measured at runtime, so it covers exactly the
        // strip behind the status bar; the params object is changed in place before layout.
        params.height = StatueBarUtils.getStatusBarHeight(getActivity());
        ll_search.setOnClickListener(this);
        tv_classify.setOnClickListener(this);
        tv_day_recommend.setOnClickListener(this);
        tv_subject.setOnClickListener(this);
        tv_video_crbt.setOnClickListener(this);
        view_top_bar_white.setAlpha(0);
        // Math.min(0, 0.4f) evaluates to 0, so both top-bar overlays start fully transparent.
        view_top_bar_transparent.setAlpha(Math.min(0, 0.4f));

        // Any RankRingFragment object posted on RxBus triggers setView; the posted object itself
        // is not used.
        backTopDisposable = RxBus.getInstance().toObservable(RankRingFragment.class).subscribe(new Consumer<RankRingFragment>() {
            @Override
            public void accept(RankRingFragment rankRingFragment) {
                setView();
            }
        });
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseLikeEvent(UserlikeRingEvent event){
        // Only type 1 events reload, and only once the presenter exists, which means after
        // loadData has run.
        if(event.getType() == 1 && presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void loadDataComplete(Object dataBean) {
        // Results of any other type are ignored.
        if(dataBean instanceof RecommendPage){
            View view = View.inflate(getActivity(), R.layout.recommend_banner_view, null);
            bannerHolder = new BannerHolder(view);
            recommendPage = (RecommendPage)dataBean;
            bannerHolder.setData(recommendPage.getBannerlist());
            // Each successful load inflates a new banner view that replaces any old one in fl_banner.
            fl_banner.removeAllViews();
            fl_banner.addView(view);
            List<PartEntity> classInfos = recommendPage.getClassInfos();
            // The pager and the navigator are built from the same classInfos list, so tab titles
            // and pages line up by index; ViewPagerHelper.bind then keeps the indicator in step
            // with paging.
            view_pager.setAdapter(new HomeFragmentAdapter(this.getChildFragmentManager(), classInfos));
            CommonNavigator navigator = new CommonNavigator(getContext());
            tab_layout.setNavigator(navigator);
            navigator.setAdapter(new NavigatorAdapter(classInfos, view_pager));
            ViewPagerHelper.bind(tab_layout, view_pager);
        }
    }

    @Override
    public void loadDataFail(String message) {

    }

    @Override
    public void loadRefreshDataComplete(RecommendPage recommendPage) {

    }

    @Override
    public void loadRefreshDataFail(String message) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.tv_classify:
                startActivity(new Intent(getContext(), ClassifyActivity.class));
                break;
            case R.id.tv_day_recommend:
                // Day recommendations come from the loaded page, so this tap does nothing until
                // the first load has completed.
                if(recommendPage != null) {
                    Intent intent = new Intent(getContext(), DayRecommendActivity.class);
                    intent.putExtra("data", recommendPage.getRecommendDay());
                    startActivity(intent);
                }
                break;
            case R.id.tv_subject:
                startActivity(new Intent(getContext(), SubjectActivity.class));
                break;
            case R.id.tv_video_crbt:
                // Opens a fixed web address through the system VIEW action, so whatever app
                // handles that URL shows it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://m.vendor.example/m/astro/index.html");
                intent.setData(content_url);
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void setView(){
        // The header returns to its resting position, and the tab bar moves down by the header's
        // current height so that it sits just below it. If the header has not been laid out yet,
        // its height is 0 and the tab bar stays at the top.
        scrolling_header.setTranslationY(0f);
        ll_tab_layout.setTranslationY(scrolling_header.getHeight());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in loadData.
        EventBus.getDefault().unregister(this);
        if (backTopDisposable != null) {
            backTopDisposable.dispose();
        }
    }
}
