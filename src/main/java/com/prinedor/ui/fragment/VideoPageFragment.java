/*
 * Hosts a tabbed pager of video pages: loadData asks a RecomendVideoPresenter for the tab list,
 * and loadDataComplete builds one page per entry in a ViewPager with a matching MagicIndicator tab
 * strip. The shared video player is released when the fragment is shown again and when it stops,
 * so playback does not continue off-screen.
 */
package com.prinedor.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.NavigatorAdapter;
import com.prinedor.adapter.VideoPageAdapter;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.iview.IRecommendView;
import com.prinedor.presenter.RecomendVideoPresenter;
import com.prinedor.ui.widget.PageContainer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

public class VideoPageFragment extends BaseFragment implements IRecommendView {

    private MagicIndicator tab_layout;

    private ViewPager vp_video;

    private RecomendVideoPresenter recomendVideoPresenter;

    @Override
    protected void retryLoad() {
        // Retry only switches the container to the SUCCESS page and does not call loadData again.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void loadData() {
        recomendVideoPresenter = new RecomendVideoPresenter(getContext(), this);
        recomendVideoPresenter.loadData();
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(getContext(), R.layout.video_page, null);
        tab_layout = findView(view,R.id.tab_layout);
        vp_video = findView(view,R.id.vp_video);
        return view;
    }

    @Override
    public void loadDataComplete(Object obj) {
        if (obj instanceof DataEntity) {
            DataEntity entity = (DataEntity) obj;
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            // The pages are child fragments under getChildFragmentManager(), so they belong to
            // this fragment rather than the activity.
            vp_video.setAdapter(new VideoPageAdapter(getChildFragmentManager(), entity.getList()));
            tab_layout.setNavigator(commonNavigator);
            // The navigator adapter gets the same list as the pager and the pager itself, keeping
            // tab count and page count equal.
            commonNavigator.setAdapter(new NavigatorAdapter(entity.getList(),vp_video));
            // Binds the indicator to the pager so the tab highlight follows page swipes.
            ViewPagerHelper.bind(tab_layout, vp_video);
        }
    }

    @Override
    public void loadRefreshDataComplete(RecommendPage recommendPage) {

    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadRefreshDataFail(String msg) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VideoPlayerManager.instance().releaseVideoPlayer();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Releasing here stops any playing video when the fragment leaves the screen.
        VideoPlayerManager.instance().releaseVideoPlayer();
    }
}
