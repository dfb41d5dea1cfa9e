/*
 * Shows a scrolling page with two sections, boutique categories and hot singers, each drawn by a
 * holder inside its own frame, plus a mini player bar. ClassifyPresenter loads a ClassifyPage and
 * calls back into loadDataComplete, or into loadLatestDataComplete for pull-to-refresh. Both
 * callbacks hand each non-null section list to its holder and scroll back to the top.
 */
package com.prinedor.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.prinedor.R;
import com.prinedor.data.entity.ClassifyPage;
import com.prinedor.holder.BoutiqueClassHolder;
import com.prinedor.holder.HotSingerHolder;
import com.prinedor.holder.MiniPlayerHolder;
import com.prinedor.iview.IClassifyView;
import com.prinedor.presenter.ClassifyPresenter;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ClassifyActivity extends BaseLoadDataActivity implements IClassifyView {

    private ScrollView scroll_view;
    private FrameLayout fl_boutique;
    private FrameLayout fl_hot;
    private RelativeLayout iv_player_background;

    private BoutiqueClassHolder boutiqueClassHolder;
    private HotSingerHolder hotSingerHolder;
    private ClassifyPresenter presenter;


    @Override
    protected void initView2() {
        // The presenter is created and started here, so the first load begins only once initView2
        // runs. onReload and onRefresh need it to exist.
        titleBar.setBackgroundColor(Color.WHITE);
        presenter = new ClassifyPresenter(this,this);
        presenter.onStart();
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.frag_classify, null);


        leftIcon.setImageResource(R.drawable.nav_btn_black_back);
        leftIcon.setVisibility(View.VISIBLE);

        iv_player_background = findView(view,R.id.iv_player_background);

        titleText.setText("热门分类");
        titleText.setTextSize(18);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setVisibility(View.VISIBLE);


        fl_boutique = findView(view,R.id.fl_boutique);
        fl_hot = findView(view,R.id.fl_hot);
        scroll_view = findView(view, R.id.scroll_view);


        //精品分类
        View boutiqueView = View.inflate(this, R.layout.boutique_holder_view, null);
        boutiqueClassHolder = new BoutiqueClassHolder(boutiqueView);
        fl_boutique.addView(boutiqueView);


        //热门歌手
        View hotRecommend = View.inflate(this, R.layout.boutique_holder_view, null);
        // Each holder gets its own inflation of boutique_holder_view, so the two sections share
        // the layout but not the views.
        hotSingerHolder = new HotSingerHolder(hotRecommend);
        fl_hot.addView(hotRecommend);


        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return view;
    }

    @Override
    protected void onReload() {
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {
        presenter.loadLatestData(ptrFrameLayout);
    }


    private MiniPlayerHolder miniPlayerHolder;
    @Override
    public void loadDataComplete(ClassifyPage classifyPage) {
        // A new MiniPlayerHolder wraps the player bar on every full load. Until the first load
        // succeeds, onResume has nothing to refresh.
        miniPlayerHolder = new MiniPlayerHolder(iv_player_background);

        // A section is made visible only when its list is non-null. A null list leaves the frame
        // as it was, and earlier holder data is not cleared.
        if (classifyPage.getPartEntities() != null) {
            fl_boutique.setVisibility(View.VISIBLE);
            boutiqueClassHolder.setData(classifyPage.getPartEntities());
        }
        if (classifyPage.getTagEntities() != null) {
            fl_hot.setVisibility(View.VISIBLE);
            hotSingerHolder.setData(classifyPage.getTagEntities());
        }
        scroll_view.smoothScrollTo(0, 0);
    }

    /**
     * Both failure callbacks leave the page unchanged.
     */
    @Override
    public void loadDataFail(String msg) {}


    /**
     * Same updates as a full load, except that the mini player holder is kept rather than rebuilt.
     */
    @Override
    public void loadLatestDataComplete(ClassifyPage classifyPage) {
        if (classifyPage.getPartEntities() != null) {
            fl_boutique.setVisibility(View.VISIBLE);
            boutiqueClassHolder.setData(classifyPage.getPartEntities());
        }
        if (classifyPage.getTagEntities() != null) {
            fl_hot.setVisibility(View.VISIBLE);
            hotSingerHolder.setData(classifyPage.getTagEntities());
        }
        scroll_view.smoothScrollTo(0, 0);

    }

    @Override
    public void loadLatestDataFail(String msg) {}

    @Override
    protected void onResume() {
        super.onResume();
        if (miniPlayerHolder != null) {
            miniPlayerHolder.refreshView();
        }
    }
}
