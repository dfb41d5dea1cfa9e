/*
 * Base for screens whose body sits in a PageContainer below a shared title bar. onCreate builds
 * the container, inflates the shared layout, binds the title bar views, adds the container, and
 * then calls initView2. Subclasses therefore supply content through createContentView, retry
 * through onReload and refresh through onRefresh, and switch pages with showPageByState. Helpers
 * configure pull-to-refresh and paint a status-bar-height strip in a chosen colour.
 */
package com.prinedor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract  class BaseLoadDataActivity extends BaseActivity{


    /**
     * Created in onCreate, so showPageByState does nothing if it is called before that.
     */
    private PageContainer pageContainer;
    protected LinearLayout rootLayout;
    protected ImageView leftIcon, rightIcon;
    protected TextView titleText,rightText;
    protected RelativeLayout titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container asks for the success page through createContentView and routes its retry
        // action to onReload.
        pageContainer = new PageContainer(this){
            @Override
            protected View createSuccessPage() {
                return createContentView();
            }
            @Override
            protected void onRetry() {
                onReload();
            }
        };

        // setContentView must come before the findView calls below, or they would find nothing.
        setContentView(R.layout.activity_base_view);
        rootLayout = (LinearLayout) findView(R.id.ll_root);

        titleBar = (RelativeLayout) findView(R.id.rl_title_bar);
        leftIcon = (ImageView) findView(R.id.iv_left);
        rightIcon = (ImageView) findView(R.id.iv_right);
        titleText = (TextView) findView(R.id.tv_title_text);
        rightText = (TextView) findView(R.id.tv_right_text);

        // Weight 1 makes the page container fill the space left under the title bar.
        LinearLayout.LayoutParams paramse = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        rootLayout.addView(pageContainer, paramse);
        // Called last, so subclasses can use the title bar fields and the page container here.
        initView2();

    }

    /**
     * Returns 0 below API 19 or when the platform has no status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusHeight;
    }

    /**
     * Adds a strip with the status bar's height and colour bgColor on top of the activity's
     * content frame. It does nothing when the height is 0.
     */
    public static void addStatusBarBackground(Activity activity, int bgColor) {
        /// 获取状态栏的高度
        int statusBarHeight = getStatusBarHeight(activity);
        if(statusBarHeight<=0) {
            return;
        }

        /// 获取顶层父容器
        FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);

        /// 创建自己的FrameLayout容器
        FrameLayout statusBarBg = new FrameLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,statusBarHeight);
        statusBarBg.setLayoutParams(params);

        /// 读取主题主色属性后立即回收，其值未被使用
        TypedValue color = new TypedValue();
        TypedArray a = activity.obtainStyledAttributes(color.data,new int[]{R.attr.colorPrimary});
        a.recycle();

        /// 把自己的FrameLayout容器添加到顶层容器
        statusBarBg.setBackgroundColor(bgColor);
        // Added last, so the strip is drawn above the content already in the frame.
        contentView.addView(statusBarBg);
    }

    protected abstract  void onReload();

    protected abstract  void onRefresh(PtrFrameLayout ptrLayout);

    protected abstract  void initView2();

    protected abstract View createContentView();

    /**
     * Uses the default handler, which refreshes only when the content is pulled down from its top.
     */
    protected void initPtrLayout(PtrFrameLayout ptrFrameLayout){
        configPtrLayout(ptrFrameLayout, null);
    }

    /**
     * A null layout is ignored. A pull must reach 1.2 times the header height to trigger a
     * refresh. The header closes in 1000 ms and the refresh state in 3000 ms.
     */
    protected void configPtrLayout(PtrFrameLayout ptrFrameLayout,
                                   PtrHandler customPtrHandler) {
        if (ptrFrameLayout == null) return;
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(3000);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        // With pull-to-refresh off, a refresh starts when the user releases the pull, not while
        // pulling.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        PtrClassicDefaultHeader ptrClassicDefaultHeader = new PtrClassicDefaultHeader(this);
        ptrFrameLayout.setHeaderView(ptrClassicDefaultHeader);
        ptrFrameLayout.addPtrUIHandler(ptrClassicDefaultHeader);
        // The CustomPtrHandler is only installed when no handler is passed in.
        if (customPtrHandler == null) {
            ptrFrameLayout.setPtrHandler(new CustomPtrHandler());
        }
    }

    /**
     * Connects the pull-to-refresh callbacks to the activity's overridable canPullDown and
     * abstract onRefresh.
     */
    public class CustomPtrHandler implements PtrHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                         View header) {
            return canPullDown(frame, content, header, this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            onRefresh(frame);
        }

        /**
         * True only when the first item is visible and its top sits exactly at the list's top
         * edge.
         */
        public boolean isListViewReachTopEdge(final ListView listView) {
            return listView.getFirstVisiblePosition() == 0
                    && listView.getChildAt(0).getTop() == 0;
        }
    }

    public void showPageByState(PageContainer.PageState pageState) {
        if (pageContainer != null) {
            pageContainer.show(pageState);
        }
    }

    /**
     * By default a pull is allowed only when the content view cannot scroll up any further.
     */
    protected boolean canPullDown(PtrFrameLayout frame, View content,
                                  View header, CustomPtrHandler customPtrHandler) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                header);
    }

    protected View getTitleBar(){
        return titleBar;
    }
}
