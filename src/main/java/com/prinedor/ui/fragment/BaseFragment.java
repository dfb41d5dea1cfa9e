/*
 * Base for fragments that show a loading, error or content page and fetch their data lazily.
 * onCreateView wraps the subclass content in a PageContainer that starts in LOADING. loadData runs
 * only once both the view exists and the fragment is visible, and setUserVisibleHint and
 * onCreateView each re-check that condition. The container is kept across view recreation and
 * detached from its old parent in onDestroyView. The class also reports page start and end to
 * MobclickAgent and offers a pull-to-refresh setup whose handler calls canDoRefresh and
 * onPullRefresh.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseFragment extends Fragment {

    /**
     * Created once per fragment instance and returned again each time the view is recreated.
     */
    protected PageContainer pageContainer;
    protected boolean viewCreated = false;
    /**
     * Starts true so a fragment that never receives a visibility hint, such as one not hosted in a
     * ViewPager, loads as soon as its view is created.
     */
    protected boolean userVisible = true;
    /**
     * Set before loadData runs and never reset in this class, so loadData runs at most once per
     * instance; later reloads go through retryLoad.
     */
    protected boolean dataLoaded = false;

    @Override
    @Nullable
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("===onCreate==" + getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager may call this before the view exists; lazyLoadData then waits because
        // viewCreated is still false.
        this.userVisible = isVisibleToUser;
        lazyLoadData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e("===onCreateView==" + getClass().getSimpleName() + " isVisibleToUser=" + userVisible);
        viewCreated = true;
        // Runs before loadData can be triggered, so subclasses can read their arguments here and
        // use them in loadData.
        initArguments();
        // Only the first creation builds the container and may trigger loading; a recreated view
        // reuses the container as it was.
        if (pageContainer == null) {
            // The container obtains its content page from createContentView and forwards its retry
            // action to retryLoad.
            pageContainer = new PageContainer(getActivity()) {
                @Override
                protected View createSuccessPage() {
                    return BaseFragment.this.createContentView();
                }

                @Override
                protected void onRetry() {
                    BaseFragment.this.retryLoad();
                }
            };
            pageContainer.show(PageContainer.PageState.LOADING);
            lazyLoadData();
        }
        return pageContainer;
    }

    /**
     * For example, an offscreen ViewPager page gets setUserVisibleHint(false), and then
     * onCreateView sets viewCreated but skips loading. When the user swipes to it,
     * setUserVisibleHint(true) finds all three conditions met and calls loadData once.
     */
    private void lazyLoadData() {
        if (userVisible && viewCreated && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    protected abstract void loadData();

    protected abstract void retryLoad();

    protected void initArguments(){}

    protected abstract View createContentView();

    /**
     * Does nothing before onCreateView has built the container.
     */
    public void showPageByState(PageContainer.PageState state) {
        if (pageContainer != null)
            pageContainer.show(state);
    }

    protected <T extends View> T findView(View parentView, int res) {
        return parentView.findViewById(res);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        if (pageContainer != null) {
            ViewParent viewParent = pageContainer.getParent();
            // A View may have only one parent, so the kept container must leave its old parent
            // before a recreated view can return it again.
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(pageContainer);
            }
        }
        LogUtil.e("===onDestroyView==" + getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("===onDestroy==" + getClass().getSimpleName());
        this.viewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the concrete class name, so each subclass is reported as its own
        // page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected void setupPtrLayout(PtrFrameLayout ptrFrameLayout,PtrHandler ptrHandler) {
        if(ptrFrameLayout == null){
            return;
        }
        // Resistance 1.7 makes the header move slower than the finger, and a refresh needs a pull
        // of 1.2 times the header height. Closing takes 3000 ms and the header 1000 ms. With
        // pull-to-refresh off, refresh starts on release rather than as soon as the distance is
        // reached, and the header stays shown while refreshing.
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(3000);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        PtrClassicDefaultHeader defaultHeader = new PtrClassicDefaultHeader(getActivity());
        ptrFrameLayout.setHeaderView(defaultHeader);
        // The default header is both the header view and a UI handler, so it reacts to the
        // layout's pull state changes.
        ptrFrameLayout.addPtrUIHandler(defaultHeader);
        // With no handler given, CustomPtrHandler routes the library's check and refresh callbacks
        // to canDoRefresh and onPullRefresh.
        if(ptrHandler == null){
            ptrFrameLayout.setPtrHandler(new CustomPtrHandler());
        }
    }

    class CustomPtrHandler implements PtrHandler{

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return canDoRefresh(frame,content,header,this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            onPullRefresh(frame);
        }

        public boolean isListViewReachTopEdge(ListView listView) {
            return listView.getFirstVisiblePosition() == 0 && listView
                    .getChildAt(0).getTop() == 0;
        }
    }

    /**
     * By default the header can be pulled whenever the library judges the content scrolled to its
     * top; subclasses override this for their own rule.
     */
    protected boolean canDoRefresh(PtrFrameLayout frame, View content, View header,CustomPtrHandler customPtrHandler) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Empty by default; subclasses that use pull-to-refresh start their reload here.
     */
    protected void onPullRefresh(PtrFrameLayout frame){

    }
}
