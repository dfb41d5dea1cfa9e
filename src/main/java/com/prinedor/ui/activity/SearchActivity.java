/*
 * Hosts a search screen that switches among three states: a default page with history and
 * hot-search panels, a no-result page, and a result list. Typed input, hot-tag clicks and history
 * clicks all set key and call presenter.doSearch. The presenter answers through the ISearchView
 * methods, which choose the page state and fill the list. key is kept so that onLoadMore asks for
 * further pages of the same query, and isNoResult lets showHistoryData keep the history panel
 * hidden while the no-result page is shown. The presenter is created and started only after every
 * view and holder it may update exists.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.holder.HistorySearchHolder;
import com.prinedor.holder.HotSearchHolder;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.holder.MiniPlayerHolder;
import com.prinedor.holder.SearchInputHolder;
import com.prinedor.iview.ISearchView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.presenter.SearchPresenter;
import com.prinedor.ui.view.listview.HistorySearchListView;
import com.prinedor.ui.view.listview.SearchResultListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;
import com.prinedor.util.StatueBarUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class SearchActivity extends BaseLoadDataActivity implements HotSearchHolder.OnTagClickListener, LoadMoreHolder
        .OnLoadMoreListener, SearchInputHolder.OnSearchViewClickListener, ISearchView, HistorySearchListView
        .OnHistoryOperateListener {

    private FrameLayout fl_search_input;
    private FrameLayout fl_history_search;
    private FrameLayout fl_hot_search;
    private ScrollView sl_search;
    private LinearLayout ll_no_search_result;
    private RelativeLayout rl_search_result;
    private LinearLayout ll_feedback;
    private RelativeLayout iv_player_background;
    private SearchResultListView lv_search_result_list;
    private TextView tv_cancel;
    private TextView tv_feed_back;

    private HotSearchHolder hotSearchHolder;
    private SearchInputHolder searchInputHolder;
    private HistorySearchHolder historySearchHolder;
    private MiniPlayerHolder miniPlayerHolder;
    private SearchPresenter presenter;
    /**
     * Last query searched, reused by onLoadMore so that extra pages follow the same query; it
     * stays null until a first search.
     */
    private String key;
    /**
     * True only while the no-result page is shown; the three showSearch*Page methods set it and
     * showHistoryData reads it.
     */
    private boolean isNoResult;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initView2() {
        // The page goes straight to the content state, and the status bar is styled as soon as the
        // view is initialised.
        showPageByState(PageContainer.PageState.SUCCESS);
        StatueBarUtils.setStatusBar(this, false, false);
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected View createContentView() {
        View rootView = View.inflate(this, R.layout.frag_search_view, null);
        sl_search = (ScrollView) findView(rootView, R.id.sl_search);
        fl_search_input = (FrameLayout) findView(rootView, R.id.fl_search_input);
        fl_hot_search = (FrameLayout) findView(rootView, R.id.fl_hot_search);
        tv_feed_back = (TextView) findView(rootView, R.id.tv_feed_back);
        fl_history_search = (FrameLayout) findView(rootView, R.id.fl_history_search);
        ll_no_search_result = (LinearLayout) findView(rootView, R.id.ll_no_search_result);
        lv_search_result_list = (SearchResultListView) findView(rootView, R.id.lv_search_result_list);
        rl_search_result = (RelativeLayout) findView(rootView, R.id.rl_search_result);
        ll_feedback = (LinearLayout) findView(rootView, R.id.ll_feedback);
        iv_player_background = (RelativeLayout) findView(rootView, R.id.iv_player_background);
        miniPlayerHolder = new MiniPlayerHolder(iv_player_background);
        // The base title bar is hidden because the search input holder supplies the top bar and
        // its cancel button.
        titleBar.setVisibility(View.GONE);

        // The result list calls onLoadMore when it needs more items, and onLoadMore forwards key
        // to the presenter.
        lv_search_result_list.setOnLoadMoreDataListener(this);

        tv_feed_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, FeedBackActvity.class);
                startActivity(intent);
                LogReportManager.getInstance().reportLog("click_tell_editer");
            }
        });

        View searchInputView = View.inflate(this, R.layout.holder_search_input_view, null);
        searchInputHolder = new SearchInputHolder(searchInputView, this);
        fl_search_input.addView(searchInputView);
        tv_cancel = searchInputView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // peekDecorView can return null before the window has a decor view, so the
                // keyboard is hidden only when a window token is available; finish runs in either
                // case.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) (getSystemService(Context
                            .INPUT_METHOD_SERVICE));
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
            }
        });

        View hotSearchView = View.inflate(this, R.layout.holder_search_hot_view, null);
        hotSearchHolder = new HotSearchHolder(hotSearchView, this);
        fl_hot_search.addView(hotSearchView);

        View historyView = View.inflate(this, R.layout.holder_search_history, null);
        historySearchHolder = new HistorySearchHolder(historyView, this, this);
        fl_history_search.addView(historyView);

        presenter = new SearchPresenter(this, this);

        // The default state is set before presenter.onStart, so later history and hot-data
        // callbacks only switch their own panels.
        showSearchNormalPage();
        presenter.onStart();
        return rootView;
    }

    @Override
    public void onSearchViewClicked(String key) {
        // key is stored before searching so that later onLoadMore calls page through this query.
        this.key = key;
        presenter.doSearch(key);
    }

    @Override
    public void onClearViewClicked() {
        // After the presenter clears, the default page returns and isNoResult is reset, so history
        // can show again.
        presenter.doClear();
        showSearchNormalPage();
    }

    @Override
    public void onTagClicked(String key) {
        // The tag is copied into the input box so the box matches the query being run.
        searchInputHolder.setSearchKey(key);
        this.key = key;
        presenter.doSearch(key);
    }

    @Override
    public void showHistoryData(List<String> data) {
        // A null or empty list hides the panel, but setData still receives it; isNoResult then
        // wins, so a history update that arrives while the no-result page is up leaves the panel
        // GONE.
        if (data == null || data.size() == 0) {
            fl_history_search.setVisibility(View.GONE);
        } else {
            fl_history_search.setVisibility(View.VISIBLE);
        }
        historySearchHolder.setData(data);
        if (isNoResult) {
            fl_history_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadSearchDataComplete(List<RingEntity> data) {
        // Null or empty results are treated the same as a failure; otherwise the list is replaced
        // and scrolled to the top, so a new query does not keep the old scroll position.
        if (data == null || data.size() == 0) {
            showSearchNoResultPage();
        } else {
            showSearchResultPage();
            lv_search_result_list.setData(data);
            lv_search_result_list.notifyDataSetChanged();
            lv_search_result_list.setSelection(0);
        }
    }

    @Override
    public void loadSearchDataFail(String errorStr) {
        showSearchNoResultPage();
    }

    @Override
    public void loadMoreSearchDataComplete(List<RingEntity> data) {
        // Further pages go through updateData instead of setData; a failed load-more is only
        // logged and the list is left as it is.
        lv_search_result_list.updateData(data);
    }

    @Override
    public void loadMoreSearchDataFail(String errStr) {
        LogUtil.e("loadMoreSearchDataFail===>" + errStr);
    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("数据加载中，请稍后");
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        presenter.loadMoreData(holder, key);
    }

    /**
     * Default state: the scroll view is shown with history and hot panels and scrolled back to the
     * top, while the result list and feedback entry are hidden.
     */
    private void showSearchNormalPage() {
        isNoResult = false;
        sl_search.setVisibility(View.VISIBLE);
        sl_search.smoothScrollTo(0, 0);
        fl_history_search.setVisibility(View.VISIBLE);
        fl_hot_search.setVisibility(View.VISIBLE);
        ll_no_search_result.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.GONE);
        ll_feedback.setVisibility(View.GONE);
    }

    /**
     * No-result state keeps the hot tags and the feedback entry visible but hides history, and it
     * is the only state that sets isNoResult to true.
     */
    private void showSearchNoResultPage() {
        isNoResult = true;
        sl_search.setVisibility(View.VISIBLE);
        fl_hot_search.setVisibility(View.VISIBLE);
        ll_no_search_result.setVisibility(View.VISIBLE);
        fl_history_search.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.GONE);
        ll_feedback.setVisibility(View.VISIBLE);
    }

    /**
     * Result state hides the whole scroll view and shows only the result list and the feedback
     * entry.
     */
    private void showSearchResultPage() {
        isNoResult = false;
        sl_search.setVisibility(View.GONE);
        fl_hot_search.setVisibility(View.GONE);
        ll_no_search_result.setVisibility(View.GONE);
        fl_history_search.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.VISIBLE);
        ll_feedback.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClicked(final int position, List<String> historyList) {
        // position indexes the historyList passed in by the history view; that entry becomes key
        // and is copied into the input box before searching.
        key = historyList.get(position);
        searchInputHolder.setSearchKey(key);
        presenter.doSearch(key);
    }

    @Override
    public void onDeleteClicked(final int position, final String content) {
        // Empty content takes a confirmation path whose prompt is the delete-all-history string,
        // and deletion happens only on the right button; non-empty content is deleted at once with
        // no prompt.
        if (TextUtils.isEmpty(content)) {
            PromptDialog.Builder builder = new PromptDialog.Builder(this);
            builder.setContent(R.string.search_history_delete_all_ask);
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View view) {
                    presenter.deleteHistory(position, content);
                }
            });
            builder.build().show();
        } else {
            presenter.deleteHistory(position, content);
        }
    }

    @Override
    public void loadDataComplete(List<RecommendEntity> data) {
        // Null or empty hot data hides the hot panel, but setData still receives the value; a load
        // failure also hides the panel.
        if (data == null || data.size() == 0) {
            fl_hot_search.setVisibility(View.GONE);
        } else {
            fl_hot_search.setVisibility(View.VISIBLE);
        }

        hotSearchHolder.setData(data);
    }

    @Override
    public void loadDataFail(String errorStr) {
        fl_hot_search.setVisibility(View.GONE);
    }
}
