/*
 * Shows a boutique category block and a hot tag block in one scroll view wrapped by a
 * pull-to-refresh layout. A ClassifyPresenter created on the first lazy load fetches a
 * ClassifyPage. The first load and a pull refresh both fill each section whose list is non-null
 * and then scroll back to the top. Every visibility change also scrolls to the top once the view
 * exists.
 */
package com.prinedor.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.prinedor.R;
import com.prinedor.data.entity.ClassifyPage;
import com.prinedor.holder.BoutiqueClassHolder;
import com.prinedor.holder.HotSingerHolder;
import com.prinedor.iview.IClassifyView;
import com.prinedor.presenter.ClassifyPresenter;
import com.prinedor.ui.widget.PageContainer;

import com.prinedor.ui.widget.MPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 精品、热门分类界面
 */
public class ClassifyFragment extends BaseLoadDataFragment implements IClassifyView {

    private FrameLayout fl_boutique, fl_hot;
    private ScrollView scroll_view;
    private BoutiqueClassHolder boutiqueClassHolder;
    private HotSingerHolder hotSingerHolder;
    private ClassifyPresenter presenter;


    @Override
    protected void loadData() {
        // Retry and pull-to-refresh both use this presenter, so they depend on the first load
        // having run.
        presenter = new ClassifyPresenter(getActivity(), this);
        presenter.onStart();
    }

    @Override
    protected View createContentView() {
        View createView = View.inflate(getActivity(), R.layout.frag_classify, null);
        MPtrClassicFrameLayout ptrFrameLayout = new MPtrClassicFrameLayout(getActivity());
        // Installs the default handler, so pulling is allowed whenever the scroll content is at
        // its top, and a completed pull calls onPullRefresh.
        setupDefaultPtr(ptrFrameLayout);
        fl_boutique = (FrameLayout) findView(createView, R.id.fl_boutique);
        fl_hot = (FrameLayout) findView(createView, R.id.fl_hot);
        scroll_view = (ScrollView) findView(createView, R.id.scroll_view);
        //精品
        View boutiqueClass = View.inflate(getActivity(), R.layout.boutique_holder_view, null);
        boutiqueClassHolder = new BoutiqueClassHolder(boutiqueClass);
        fl_boutique.addView(boutiqueClass);
        //热门
        View hotSinger = View.inflate(getActivity(), R.layout.boutique_holder_view, null);
        hotSingerHolder = new HotSingerHolder(hotSinger);
        fl_hot.addView(hotSinger);

        // The pull layout wraps the inflated content and is what the page container shows as the
        // content page.
        ptrFrameLayout.setContentView(createView);
        return ptrFrameLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // May run before the view exists, while scroll_view is still null, hence the check.
        super.setUserVisibleHint(isVisibleToUser);
        if (scroll_view != null) {
            scroll_view.smoothScrollTo(0, 0);
        }
    }

    @Override
    protected void retryLoad() {
        // Shows LOADING again before asking the presenter to reload.
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    protected void onPullRefresh(PtrFrameLayout frame) {
        presenter.loadLatestData(frame);
    }

    @Override
    public void loadDataComplete(ClassifyPage data) {
        // A null list leaves that section's visibility and content untouched.
        if (data.getPartEntities() != null) {
            fl_boutique.setVisibility(View.VISIBLE);
            boutiqueClassHolder.setData(data.getPartEntities());
        }
        if (data.getTagEntities() != null) {
            fl_hot.setVisibility(View.VISIBLE);
            hotSingerHolder.setData(data.getTagEntities());
        }
        // Scrolls back to the top so the newly filled sections are seen from their start.
        scroll_view.smoothScrollTo(0, 0);
    }

    @Override
    public void loadLatestDataComplete(ClassifyPage data) {
        // Refresh results are applied the same way as a first load, replacing each section whose
        // list is non-null.
        if (data.getPartEntities() != null) {
            fl_boutique.setVisibility(View.VISIBLE);
            boutiqueClassHolder.setData(data.getPartEntities());
        }
        if (data.getTagEntities() != null) {
            fl_hot.setVisibility(View.VISIBLE);
            hotSingerHolder.setData(data.getTagEntities());
        }
        scroll_view.smoothScrollTo(0, 0);
    }

    @Override
    public void loadDataFail(String message) {


    }

    @Override
    public void loadLatestDataFail(String msg) {

    }
}
