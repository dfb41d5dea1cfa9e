/*
 * Repeats BaseFragment's lazy-loading page setup with its own container and flags. Unlike
 * BaseFragment, it clears the loaded flag when the view is destroyed, so data is fetched again
 * after the view is rebuilt. Its onCreateView never calls super, so BaseFragment's container and
 * flags stay unused and all page-state changes go to dataPageContainer. Subclasses must implement
 * onPullRefresh, and setupPtrLayout installs either the handler it is given or a CustomPtrHandler
 * that calls canDoRefresh and onPullRefresh.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseLoadDataFragment extends BaseFragment {

    /**
     * Takes the role of BaseFragment.pageContainer, which stays null for subclasses of this class.
     */
    protected PageContainer dataPageContainer;
    protected boolean contentCreated = false;
    /**
     * Starts true so a fragment given no visibility hint loads once its view exists.
     */
    protected boolean isVisible = true;
    /**
     * Cleared in onDestroyView so a rebuilt view loads its data again.
     */
    protected boolean isDataLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("===onCreate==" + getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super also runs BaseFragment's own lazy check, which never fires here because
        // BaseFragment.viewCreated is set only in the overridden onCreateView.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("===setUserVisibleHint==" + getClass().getSimpleName() + " isCreated=" + contentCreated
                + "isVisibleToUser=" + isVisibleToUser);
        this.isVisible = isVisibleToUser;
        lazyLoadData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e("===onCreateView==" + getClass().getSimpleName() + " isVisibleToUser=" + isVisible);
        contentCreated = true;
        // Arguments are read before loadData can be triggered below.
        initArguments();
        // On a recreated view the container is reused and this block is skipped, so the reload
        // waits for the next setUserVisibleHint(true).
        if (dataPageContainer == null) {
            dataPageContainer = new PageContainer(getActivity()) {
                @Override
                protected View createSuccessPage() {
                    return BaseLoadDataFragment.this.createContentView();
                }

                @Override
                protected void onRetry() {
                    BaseLoadDataFragment.this.retryLoad();
                }
            };
            dataPageContainer.show(PageContainer.PageState.LOADING);
            lazyLoadData();
        }
        return dataPageContainer;
    }

    @Override
    protected abstract void loadData();

    @Override
    protected abstract void onPullRefresh(PtrFrameLayout frame);

    @Override
    protected void initArguments() {

    }

    @Override
    protected abstract View createContentView();


    @Override
    protected void setupPtrLayout(PtrFrameLayout ptrFrameLayout,PtrHandler ptrHandler) {
        if(ptrFrameLayout == null){
            return;
        }
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(3000);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        PtrClassicDefaultHeader defaultHeader = new PtrClassicDefaultHeader(getActivity());
        ptrFrameLayout.setHeaderView(defaultHeader);
        ptrFrameLayout.addPtrUIHandler(defaultHeader);
        // A supplied handler is installed as is; null falls back to CustomPtrHandler.
        ptrFrameLayout.setPtrHandler(ptrHandler == null ? new CustomPtrHandler() : ptrHandler);
    }

    /**
     * Used by subclasses that want the fragment's own canDoRefresh and onPullRefresh hooks to
     * drive pulling.
     */
    protected void setupDefaultPtr(PtrFrameLayout ptrFrameLayout) {
        setupPtrLayout(ptrFrameLayout, null);
    }

    class CustomPtrHandler implements PtrHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return canDoRefresh(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            onPullRefresh(frame);
        }

    }

    /**
     * Subclasses override this three-argument form to restrict pulling, for example to a list at
     * its top; CustomPtrHandler here calls only this form.
     */
    protected boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * The same three-way gate as in BaseFragment: the fragment is visible, its view is created and
     * its data is not yet loaded.
     */
    private void lazyLoadData() {
        LogUtil.e("===lazyLoadData==" + "isVisibleToUser=" + isVisible + " isCreated=" + contentCreated
                + " isLoadedData=" + isDataLoaded + getClass().getSimpleName());
        if (isVisible && contentCreated && !isDataLoaded) {
            LogUtil.e("===loadData==" + "isVisibleToUser=" + isVisible + " isCreated=" + contentCreated
                    + " isLoadedData=" + isDataLoaded + getClass().getSimpleName());
            isDataLoaded = true;
            loadData();
        }
    }

    @Override
    public void showPageByState(PageContainer.PageState state) {
        if (dataPageContainer != null)
            dataPageContainer.show(state);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentCreated = false;
        // For example, a ViewPager page destroyed two tabs away gets its view rebuilt on return,
        // and its next setUserVisibleHint(true) finds the flags cleared and loads again.
        isDataLoaded = false;
        // The container outlives the view and must leave its old parent before onCreateView
        // returns it again.
        ViewParent viewParent = dataPageContainer.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(dataPageContainer);
        }
        LogUtil.e("===onDestroyView==" + getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("===onDestroy==" + getClass().getSimpleName());
        this.contentCreated = false;
    }

}
