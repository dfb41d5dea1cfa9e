/*
 * Search screen that switches among three layouts: a start page with the search input, hot tags
 * and history, a no-result page, and a result list. Actions from the input, hot-tag and history
 * holders set the current key and hand it to SearchPresenter. The presenter is built with this
 * fragment as its ISearchView, and its callbacks fill the panels and pick the layout. Two fields
 * are shared state: the key drives later load-more pages, and isNoResult keeps history hidden
 * while the no-result page shows.
 */
package com.prinedor.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.prinedor.holder.SearchInputHolder;
import com.prinedor.iview.ISearchView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.presenter.SearchPresenter;
import com.prinedor.ui.activity.FeedBackActvity;
import com.prinedor.ui.view.listview.HistorySearchListView;
import com.prinedor.ui.view.listview.SearchResultListView;
import com.prinedor.ui.widget.PageContainer;

import java.util.List;

/**
 * 搜索页
 */
public class SearchFragment extends BaseFragment implements HotSearchHolder.OnTagClickListener, LoadMoreHolder.OnLoadMoreListener,
        SearchInputHolder.OnSearchViewClickListener,ISearchView, HistorySearchListView.OnHistoryOperateListener {
    private SearchResultListView lv_search_result_list;
    private FrameLayout fl_search_input,fl_hot_search,fl_history_search;
    private SearchInputHolder searchInputHolder;
    private HotSearchHolder hotSearchHolder;
    private ProgressDialog progressDialog;
    private HistorySearchHolder historySearchHolder;
    private SearchPresenter presenter;
    private TextView tv_feed_back;
    private LinearLayout ll_feedback,ll_no_search_result;
    private ScrollView sl_search;
    /**
     * Last query sent to the presenter. onLoadMore reuses it, so extra pages belong to the same
     * search. It stays null until the first search.
     */
    private String key;
    /**
     * True only while the no-result page is showing. showHistoryData checks it, so a history
     * update arriving then cannot show the history panel again.
     */
    private boolean isNoResult;
    private RelativeLayout rl_search_result;

    @Override
    protected void loadData() {
        // The page content is built in createContentView and needs no remote load, so the
        // container goes straight to its success state.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or reshowing the fragment clears the no-result flag, so the next history update
        // may show the panel again.
        isNoResult = false;
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(getActivity(), R.layout.frag_search_view, null);
        sl_search = (ScrollView) findView(view, R.id.sl_search);
        fl_search_input = (FrameLayout) findView(view, R.id.fl_search_input);
        fl_hot_search = (FrameLayout) findView(view, R.id.fl_hot_search);
        tv_feed_back = (TextView) findView(view, R.id.tv_feed_back);
        fl_history_search = (FrameLayout) findView(view, R.id.fl_history_search);
        ll_no_search_result = (LinearLayout) findView(view,R.id.ll_no_search_result);
        lv_search_result_list = (SearchResultListView) findView(view, R.id.lv_search_result_list);
        rl_search_result = (RelativeLayout) findView(view, R.id.rl_search_result);
        ll_feedback = (LinearLayout) findView(view,R.id.ll_feedback);
        lv_search_result_list.setOnLoadMoreDataListener(this);
        tv_feed_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedBackActvity.class);
                getActivity().startActivity(intent);
                LogReportManager.getInstance().reportLog("click_tell_editer");
            }
        });

        // Each holder inflates its own layout, which is added into its placeholder FrameLayout.
        // The fragment is passed as the listener for search, tag, history item and delete events.
        View search_input_view = View.inflate(getActivity(), R.layout.holder_search_input_view, null);
        searchInputHolder = new SearchInputHolder(search_input_view, this);
        fl_search_input.addView(search_input_view);

        View hot_search_view = View.inflate(getActivity(), R.layout.holder_search_hot_view, null);
        hotSearchHolder = new HotSearchHolder(hot_search_view, this);
        fl_hot_search.addView(hot_search_view);

        View history_search_view = View.inflate(getActivity(), R.layout.holder_search_history, null);
        historySearchHolder = new HistorySearchHolder(history_search_view, this, this);
        fl_history_search.addView(history_search_view);

        // The presenter is created after the holders exist. The default layout is applied before
        // onStart, so panel visibility set by the presenter's callbacks is not overwritten by
        // showSearchNormalPage afterwards.
        presenter = new SearchPresenter(getActivity(), this);
        showSearchNormalPage();
        presenter.onStart();

        return view;
    }

    @Override
    public void onSearchViewClicked(String string) {
        key = string;
        // The key is stored before searching, so load-more uses the typed term.
        presenter.doSearch(string);
    }

    @Override
    public void onClearViewClicked() {
        // Clearing the input resets the screen to the start layout, with the hot and history
        // panels visible.
        presenter.doClear();
        showSearchNormalPage();
    }

    @Override
    public void onTagClicked(String tag) {
        // A tag tap writes the tag into the input box so it shows what was searched, then searches
        // it like typed text.
        searchInputHolder.setSearchKey(tag);
        key = tag;
        presenter.doSearch(tag);
    }

    @Override
    public void showHistoryData(List<String> data) {
        // Example: a search for "abc" finds nothing, so isNoResult is true. If history then
        // arrives as ["abc"], the first branch makes the panel visible, the holder gets the list,
        // and the final check hides it again. Null or empty history hides the panel in any state.
        if (data != null && data.size() != 0) {
            fl_history_search.setVisibility(View.VISIBLE);
        } else {
            fl_history_search.setVisibility(View.GONE);
        }
        historySearchHolder.setData(data);
        if(isNoResult){
            fl_history_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadSearchDataComplete(List<RingEntity> data) {
        // Null and empty results both lead to the no-result page, which also shows the hot tags
        // and the feedback link.
        if (data == null || data.size() == 0) {
            showSearchNoResultPage();
        } else {
            showSearchResultPage();
            lv_search_result_list.setData(data);
            lv_search_result_list.notifyDataSetChanged();
            // Jumps back to the first row, so a new query's results start at the top rather than
            // at the previous scroll position.
            lv_search_result_list.setSelection(0);
        }
    }

    @Override
    public void loadSearchDataFail(String msg) {
        showSearchNoResultPage();
    }

    @Override
    public void loadMoreSearchDataComplete(List<RingEntity> data) {
        // The next page requested through onLoadMore goes to the list's updateData, and the layout
        // stays as it is.
        lv_search_result_list.updateData(data);
    }

    @Override
    public void loadMoreSearchDataFail(String msg) {

    }

    @Override
    public void showLoading() {
        // The dialog is created once on first use and reused by later calls. hideLoading dismisses
        // that same instance.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("数据加载中，请稍后");
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        presenter.loadMoreData(loadMoreHolder,key);
    }

    /**
     * Start layout: the scroll area is reset to the top and shows the history and hot panels. The
     * no-result message, result list and feedback bar are hidden.
     */
    private void showSearchNormalPage(){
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
     * Hot tags stay visible to suggest other terms. History is hidden and the flag is set, so
     * showHistoryData keeps it hidden.
     */
    private void showSearchNoResultPage(){
        isNoResult = true;
        sl_search.setVisibility(View.VISIBLE);
        fl_hot_search.setVisibility(View.VISIBLE);
        ll_no_search_result.setVisibility(View.VISIBLE);
        fl_history_search.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.GONE);
        ll_feedback.setVisibility(View.VISIBLE);
    }

    /**
     * Results replace the whole scroll area; only the result list and feedback bar are visible.
     */
    private void showSearchResultPage(){
        isNoResult = false;
        sl_search.setVisibility(View.GONE);
        fl_hot_search.setVisibility(View.GONE);
        ll_no_search_result.setVisibility(View.GONE);
        fl_history_search.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.VISIBLE);
        ll_feedback.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClicked(int position, List<String> data) {
        // A history entry is handled like a tag tap: it is written back to the input, stored as
        // the key and searched.
        key = data.get(position);
        searchInputHolder.setSearchKey(key);
        presenter.doSearch(key);
    }

    @Override
    public void onDeleteClicked(final int position, final String data) {
        // An empty entry string goes through a confirmation prompt (search_history_delete_all_ask)
        // and deletes only when the right button is pressed. A non-empty entry is deleted at once.
        // Both paths pass the position and string to the presenter unchanged.
        if (TextUtils.isEmpty(data)) {
            PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
            builder.setContent(R.string.search_history_delete_all_ask);
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View v) {
                    presenter.deleteHistory(position, data);
                }
            });
            builder.build().show();

        } else {
            presenter.deleteHistory(position, data);
        }
    }

    @Override
    public void loadDataComplete(List<RecommendEntity> data) {
        // Hot-search recommendations: the panel is shown only for a non-empty list, and a load
        // failure hides it.
        if(data != null && data.size() != 0){
            fl_hot_search.setVisibility(View.VISIBLE);
        }else {
            fl_hot_search.setVisibility(View.GONE);
        }
        hotSearchHolder.setData(data);
    }

    @Override
    public void loadDataFail(String msg) {
        fl_hot_search.setVisibility(View.GONE);
    }

    @Override
    protected void retryLoad() {

    }
}
