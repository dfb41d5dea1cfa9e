/*
 * Shows a list of subject collections with pull-to-refresh and paging. The presenter is created
 * and started in initView2, and it reports back through the view callbacks. The first page goes to
 * setData, while refreshed data and later pages go to updateData. Failure callbacks do nothing, so
 * the list keeps its current content.
 */
package com.prinedor.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.holder.MiniPlayerHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.SubjectPresenter;
import com.prinedor.ui.view.listview.SubjectListView;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 专题界面
 */
public class SubjectActivity extends BaseLoadDataActivity implements LoadMoreHolder.OnLoadMoreListener,
        IBaseLoadRefreshAndMoreDataView<List<PartEntity>> {


    private SubjectListView lv_subject;
    private BaseLoadRefreshAndMoreDataPresenter presenter;
    private RelativeLayout iv_player_background;

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        presenter.loadRefreshData(frame);
    }

    @Override
    protected void onReload() {
        // Reload shows the loading state before asking the presenter for the first page again.
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    protected void initView2() {
        titleBar.setBackgroundColor(Color.WHITE);
        presenter = new SubjectPresenter(this, this);
        presenter.onStart();
    }

    @Override
    protected View createContentView() {

        View convertView = View.inflate(this, R.layout.activity_subject, null);
        // A classic pull-to-refresh frame is installed; a pull calls onRefresh, which hands that
        // frame to the presenter.
        initPtrLayout(new PtrClassicFrameLayout(this));

        leftIcon.setImageResource(R.drawable.nav_btn_black_back);
        leftIcon.setVisibility(View.VISIBLE);
        titleText.setText("精选合辑");
        titleText.setTextSize(18);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setVisibility(View.VISIBLE);

        lv_subject = (SubjectListView) findView(convertView, R.id.lv_subject);
        iv_player_background = (RelativeLayout) findView(convertView, R.id.iv_player_background);

        lv_subject.setOnLoadMoreDataListener(this);
        lv_subject.setDividerHeight(0);
        // The mini player holder is built over the player bar view but is not kept in a field.
        new MiniPlayerHolder(iv_player_background);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return convertView;
    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        presenter.loadMoreData(holder);
    }

    @Override
    public void loadDataComplete(List<PartEntity> data) {
        lv_subject.setData(data);
    }

    @Override
    public void loadDataFail(String errStr) {

    }

    @Override
    public void refreshDataComplete(List<PartEntity> data) {
        // Refreshed data goes through updateData, the same as more pages, not through setData.
        lv_subject.updateData(data);
    }

    @Override
    public void refreshDataFail(String errStr) {

    }

    @Override
    public void loadMoreDataComplete(List<PartEntity> data) {
        lv_subject.updateData(data);
    }

    @Override
    public void loadMoreDataFail(String errStr) {

    }
}
