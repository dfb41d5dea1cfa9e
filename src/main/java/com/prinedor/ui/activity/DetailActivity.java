/*
 * Shows one detail screen whose content kind comes from the "type" intent extra: a daily
 * recommendation, a constellation, a rank, a subject or a classification ring list. initView2
 * chooses a branch by type and either builds the list directly or asks DetailPresenter to load it.
 * The presenter reports back through the IDetailView callbacks, which inflate a kind-specific
 * header, fill the list and put the matching list container into fl_ring_list. Share fields, the
 * title and the like state are shared by the intent branch, setShareParams and an RxBus
 * subscription. Scrolling fades the custom top bar in. Subject pages also support likes, a comment
 * preview and posting a comment.
 */
package com.prinedor.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserLikeEvent;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.holder.MiniPlayerHolder;
import com.prinedor.holder.detail.ClassifyHeaderHolder;
import com.prinedor.holder.detail.DayRecommendHolder;
import com.prinedor.holder.detail.RankHeaderHolder;
import com.prinedor.holder.detail.SubjectHeaderHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.ToastManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.CommentListView;
import com.prinedor.ui.view.listview.DetailRingListView;
import com.prinedor.ui.view.listview.SubjectRingListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.SetPartlike;
import com.prinedor.usecase.UpdateUserCommentData;
import com.prinedor.usecase.UseCase;
import com.prinedor.util.ImageLoader;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.UIUtils;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * 详情界面列表
 */
public class DetailActivity extends BaseLoadDataActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, LoadMoreHolder.OnLoadMoreListener, IDetailView {

    /**
     * Values of the "type" extra. They are compared in initView2, getPageNameString, canPullDown,
     * onRefresh, onScroll and onLoadMore; TYPE_USER_LIKE only gets a page name here, and initView2
     * has no branch for it.
     */
    public static final int TYPE_DAY_RECOMMEND = 0;
    public static final int TYPE_CONSTELLATION = 1;
    public static final int TYPE_RANK = 2;
    public static final int TYPE_SUBJECT = 3;
    public static final int TYPE_CLASSIFY_BOUTIQUE = 4;
    public static final int TYPE_CLASSIFY_SINGER = 5;
    public static final int TYPE_USER_LIKE = 6;
    private View view_top_bar_transparent;
    private View view_top_bar_white;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_share;
    private ImageView iv_like;
    private DetailRingListView lv_ring_list;
    private TextView tv_load_data;
    private RelativeLayout ll_player;
    /**
     * Defaults to -1 when the extra is missing, which matches no case, so initView2 then starts no
     * load.
     */
    private int type;
    /**
     * The parcelable "data" extra; cast to DayRecommendDataEntity for the daily type and to
     * PartEntity for rank, subject and classify types.
     */
    private Object intentData;
    private View headerView;
    /**
     * Constellation key, used both as the request argument and as the share and page title.
     */
    private String key;
    private FrameLayout fl_top_bar;
    private CommentListView lv_comment_list;
    private TextView tv_comment_null;
    private TextView tv_more_comment;
    private ImageView iv_comment_delete;
    private FrameLayout fl_ring_list;
    private SubjectRingListView lv_subring_list;
    /**
     * listView holds the pull-to-refresh frame with lv_ring_list and serves the daily, rank and
     * classify types; subListView holds the subject list and the comment input. The callbacks add
     * only one of them to fl_ring_list.
     */
    private View listView;
    private View subListView;
    /**
     * Comes from the "lid" extra and is replaced by the subject PartEntity pid in initView2; it
     * keys comments, likes and log reports.
     */
    private String pid;
    /**
     * Like state of the subject: 1 means liked, 0 not liked; set from RxBus data and flipped after
     * a successful like request.
     */
    private int islike;
    private View rl_top_bar;
    private PtrClassicFrameLayout ptr_frame;
    protected UseCase useCase;

    private EditText et_comment_content;
    private TextView tv_send;
    /**
     * Share values start from the intent entity; setShareParams and the RxBus subscription fill or
     * replace them later.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareImage;
    private String shareDesc;
    private TextView tv_editer;
    private String editer;
    private DetailPresenter detailPresenter;
    /**
     * Header holder of whichever header the last completed load inflated.
     */
    private BaseHolder holder;
    /**
     * Subscription made in createContentView and disposed in onDestroy.
     */
    private Disposable ringListDisposable;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatueBarUtils.setStatusBar(this, false, false);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops RxBus events from reaching this activity's views after it is destroyed.
        if (ringListDisposable != null) {
            ringListDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onReload() {
        // A reload shows the loading state and then repeats the per-type requests of initView2.
        showPageByState(PageContainer.PageState.LOADING);
        initView2();
    }

    @Override
    protected void initView2() {
        titleBar.setBackgroundColor(Color.WHITE);
        // Created lazily because getIntentData may already have created a presenter when a "lid"
        // extra was present.
        if (detailPresenter == null) {
            detailPresenter = new DetailPresenter(this, this);
        }
        switch (type) {
            case TYPE_DAY_RECOMMEND:// 日推
                // The daily type needs no request: its data came with the intent, so the page is
                // marked successful and the list is built right away.
                showPageByState(PageContainer.PageState.SUCCESS);
                DayRecommendDataEntity dayRecommendDataEntity = (DayRecommendDataEntity) intentData;
                detailPresenter.onStart();
                shareTitle = dayRecommendDataEntity.getTentitle();
                shareImage = dayRecommendDataEntity.getTenshartpic();
                shareUrl = dayRecommendDataEntity.getTenshare();
                showDayRecommendView(dayRecommendDataEntity);
                break;
            case TYPE_CONSTELLATION:// 星座
                // loadConstellationDataComplete is empty, so for this type only the failure
                // callback changes the screen.
                detailPresenter.onStart();
                detailPresenter.loadConstellationData(key);
                shareTitle = key;
                break;
            case TYPE_RANK:// 排行榜
                PartEntity partEntity = (PartEntity) intentData;
                shareTitle = partEntity.getName();
                shareImage = partEntity.getShareurlpic();
                shareUrl = partEntity.getShareurl();
                shareDesc = partEntity.getSummary();
                detailPresenter.onStart();
                detailPresenter.loadRankData(partEntity.getPid());
                break;
            case TYPE_SUBJECT:// 专题
                PartEntity subjectEntity = (PartEntity) intentData;
                shareTitle = subjectEntity.getName();
                shareImage = subjectEntity.getShareurlpic();
                shareUrl = subjectEntity.getShareurl();
                shareDesc = subjectEntity.getSummary();
                // The subject branch loads the rings and the first 10 comments at once; pid is
                // stored for later comment, like and paging calls.
                pid = subjectEntity.getPid();
                detailPresenter.onStart();
                detailPresenter.loadSubjectData(subjectEntity.getPid(), false);
                detailPresenter.loadCommentData(pid, 10);
                break;
            // Boutique and singer classifications share one branch, and type is passed on so the
            // presenter can still tell them apart.
            case TYPE_CLASSIFY_BOUTIQUE:// 精品分类
            case TYPE_CLASSIFY_SINGER:// 歌手分类
                PartEntity classifyEntity = (PartEntity) intentData;
                shareTitle = classifyEntity.getName();
                shareImage = classifyEntity.getPicpath();
                shareUrl = classifyEntity.getShareurl();
                shareDesc = classifyEntity.getSummary();
                detailPresenter.onStart();
                detailPresenter.loadClassifyData(classifyEntity, type);
                break;
        }
    }

    /**
     * 加载ListView
     *
     * @return 详情的界面的View
     */
    @Override
    @TargetApi(23)
    protected View createContentView() {
        // The base title bar is hidden while the page draws its own top bar; showFailView shows it
        // again on failure.
        hideFailView();
        View view = View.inflate(this, R.layout.activity_detail, null);
        listView = View.inflate(this, R.layout.holder_detail, null);
        subListView = View.inflate(this, R.layout.holder_subject_view, null);
        // Footer with the comment preview and the load-more button; it is attached only to the
        // subject list below.
        View view1 = View.inflate(this, R.layout.foot_view, null);
        // findViewById(parent, id) searches inside the given inflated view, so each widget comes
        // from the layout that actually contains it.
        ptr_frame = (PtrClassicFrameLayout) findViewById(listView, R.id.ptr_frame);
        lv_ring_list = (DetailRingListView) findViewById(listView, R.id.lv_ring_list);
        lv_subring_list = (SubjectRingListView) findViewById(subListView, R.id.lv_subring_list);
        lv_comment_list = (CommentListView) findViewById(view1, R.id.lv_comment_list);
        tv_comment_null = (TextView) findViewById(view1, R.id.tv_comment_null);
        tv_more_comment = (TextView) findViewById(view1, R.id.tv_more_comment);
        iv_comment_delete = (ImageView) findViewById(subListView, R.id.iv_comment_delete);
        ll_player = (RelativeLayout) findViewById(listView, R.id.iv_player_background);
        rl_top_bar = findViewById(view, R.id.rl_top_bar);
        fl_top_bar = (FrameLayout) findViewById(view, R.id.fl_top_bar);
        fl_ring_list = (FrameLayout) findViewById(view, R.id.fl_ring_list);
        tv_load_data = (TextView) findViewById(view1, R.id.tv_load_data);
        et_comment_content = (EditText) findViewById(subListView, R.id.et_comment_content);
        tv_send = (TextView) findViewById(subListView, R.id.tv_send);
        view_top_bar_transparent = findViewById(view, R.id.view_top_bar_transparent);
        view_top_bar_white = findViewById(view, R.id.view_top_bar_white);
        iv_back = (ImageView) findViewById(view, R.id.iv_back);
        tv_title = (TextView) findViewById(view, R.id.tv_title);
        iv_share = (ImageView) findViewById(view, R.id.iv_share);
        iv_like = (ImageView) findViewById(view, R.id.iv_like);
        // Shows whatever shareTitle holds at this moment; the RxBus subscription below may replace
        // the text later.
        tv_title.setText(shareTitle);
        tv_title.setVisibility(View.VISIBLE);
        lv_subring_list.addFooterView(view1);
        // The top bar frame is given exactly the status bar height so the custom bar sits under
        // the translucent status bar.
        ViewGroup.LayoutParams topBarLayoutParams = fl_top_bar.getLayoutParams();
        topBarLayoutParams.height = getStatusBarHeight(this);
        fl_top_bar.setLayoutParams(topBarLayoutParams);
        // Both lists report scrolling here so onScroll can fade the top bar whichever list is on
        // screen.
        lv_ring_list.setOnScrollListener(this);
        lv_ring_list.setOnLoadMoreDataListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        tv_load_data.setOnClickListener(this);
        lv_subring_list.setOnScrollListener(this);
        tv_send.setOnClickListener(this);
        tv_more_comment.setOnClickListener(this);
        iv_comment_delete.setOnClickListener(this);
        // The page name depends on type and shareTitle, so it reflects the title value at this
        // point.
        lv_ring_list.setPageName(getPageNameString());
        initPtrLayout(ptr_frame);

        // Every RingListDataEntity posted on RxBus overwrites the like state, share URL and image
        // and the title text; list_islike is parsed as a decimal integer where 1 marks liked.
        ringListDisposable = RxBus.getInstance().toObservable(RingListDataEntity.class).subscribe(new Consumer<RingListDataEntity>() {
            @Override
            public void accept(RingListDataEntity ringListDataEntity) throws Exception {
                islike = Integer.parseInt(ringListDataEntity.getList_islike());
                shareUrl = ringListDataEntity.getList_url();
                shareImage = ringListDataEntity.getList_urlpic();
                tv_title.setText(ringListDataEntity.getList_name());
                iv_like.setSelected(islike == 1);
            }
        });

        // On finger down while logged out the login screen opens; returning false still lets the
        // EditText take focus and show the keyboard.
        et_comment_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });
        et_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns: nothing is cut off, and the toast appears again on each change while
                // the text has 199 or more characters.
                if (s.length() >= 199) {
                    ToastManager.getInstance().showToast("字数不能超过200个,言简意赅哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button colour and the clear icon both track whether the input holds any
                // text.
                if (!TextUtils.isEmpty(s)) {
                    tv_send.setTextColor(getResources().getColor(R.color.mine_tab_color));
                    iv_comment_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_send.setTextColor(getResources().getColor(R.color.gray));
                    iv_comment_delete.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    /**
     * Returns an empty string for the singer classification and any unknown type; for the subject
     * type it also makes the like button visible as a side effect.
     */
    @NonNull
    private String getPageNameString() {
        String pageName = "";
        switch (type) {
            case TYPE_DAY_RECOMMEND:
                pageName = "日推十首详情页" + "|" + shareTitle;
                break;
            case TYPE_CONSTELLATION:
                pageName = "星座详情页" + "|" + shareTitle;
                break;
            case TYPE_RANK:
                pageName = "排行详情页" + "|" + shareTitle;
                break;
            case TYPE_SUBJECT:// 专题
                pageName = "专题详情页" + "|" + shareTitle;
                iv_like.setVisibility(View.VISIBLE);
                break;
            case TYPE_CLASSIFY_BOUTIQUE:// 精品分类
                pageName = "分类详情页" + "|" + shareTitle;
                break;
            case TYPE_USER_LIKE:// 点赞
                pageName = "我的点赞页";
                break;
        }
        return pageName;
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        // Only rank and classification pages refresh; canPullDown keeps the other types from
        // starting a pull.
        if (type == TYPE_RANK) {
            detailPresenter.loadLatestRankData(((PartEntity) intentData).getPid(), frame);
        } else if (type == TYPE_CLASSIFY_BOUTIQUE || type == TYPE_CLASSIFY_SINGER) {
            detailPresenter.loadLatestClassifyData((PartEntity) intentData, frame, type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once views exist, every resume reloads the first 10 comments with a new presenter, so
        // comments posted while away appear; this runs for every type.
        if (lv_comment_list != null) {
            new DetailPresenter(this, this).loadCommentData(pid, 10);
        }
        if (lv_ring_list != null) {
            // Redraws the ring rows with their current data when the screen returns.
            lv_ring_list.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean canPullDown(PtrFrameLayout frame, View view, View headerView, CustomPtrHandler ptrHandler) {
        // Daily, constellation and subject pages never pull down; the others may pull only when
        // lv_ring_list is scrolled to its top.
        if (type == TYPE_DAY_RECOMMEND || type == TYPE_CONSTELLATION || type == TYPE_SUBJECT) {
            return false;
        }
        return ptrHandler.isListViewReachTopEdge(lv_ring_list);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
            key = intent.getStringExtra("key");
            intentData = intent.getParcelableExtra("data");
            pid = intent.getStringExtra("lid");
            editer = intent.getStringExtra("editer");
            // Without a "lid" extra nothing more happens here; with one, subject rings and
            // comments are requested at once with that id, whatever the type.
            if (TextUtils.isEmpty(pid)) {
                return;
            }
            detailPresenter = new DetailPresenter(this, this);
            detailPresenter.onStart();
            detailPresenter.loadSubjectData(pid, false);
            detailPresenter.loadCommentData(pid, 10);
        }
    }

    /**
     * 正常日推详情
     */
    @Override
    public void showDayRecommendView(DayRecommendDataEntity entity) {
        // Called straight from initView2: bind the header, set the rings, add the header, then put
        // listView into the container.
        headerView = View.inflate(this, R.layout.holder_day_recomemnd_detail_header_view, null);
        holder = new DayRecommendHolder(headerView);
        holder.setData(entity);
        lv_ring_list.setData(entity.getList());
        lv_ring_list.addHeaderView(headerView);
        fl_ring_list.addView(listView);
    }

    /**
     * 星座数据获取失败
     *
     * @param error 错误信息
     */
    @Override
    public void loadConstellationDataFail(String error) {
        // Failure shows the base title bar with a back button and the page title, as built in
        // showFailView.
        showFailView(shareTitle);
    }

    @Override
    public void loadConstellationDataComplete(ConstellationContentDataEntity entity) {

    }

    /**
     * 排行榜请求数据完成
     *
     * @param entity 排行榜数据
     */
    @Override
    public void loadRankDataComplete(RingListDataEntity entity) {
        headerView = View.inflate(this, R.layout.holder_rank_header_view, null);
        holder = new RankHeaderHolder(headerView);
        // The rank header is bound to the intent PartEntity, not to the response entity.
        holder.setData(intentData);
        lv_ring_list.setData(entity.getList());
        lv_ring_list.addHeaderView(headerView);
        // Runs after the intent values were set, so it fills only the fields they left empty.
        setShareParams(entity);
        fl_ring_list.addView(listView);
    }

    /**
     * Each share field is filled from the response only when it is empty, so intent values win;
     * e.g. shareTitle "Top" stays, while a null shareDesc takes list_content.
     */
    private void setShareParams(RingListDataEntity entity) {
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = entity.getList_name();
        }
        if (TextUtils.isEmpty(shareImage)) {
            shareImage = entity.getList_urlpic();
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = entity.getList_url();
        }
        if (TextUtils.isEmpty(shareDesc)) {
            shareDesc = entity.getList_content();
        }
    }

    /**
     * 排行榜列表加载失败
     *
     * @param error 加载失败信息
     */
    @Override
    public void loadRankDataFail(String error) {
        // A failed rank load only shows the base title bar, without the title text or back button
        // of showFailView.
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 排行榜刷新加载完成
     *
     * @param entity 排行榜数据
     */
    @Override
    public void loadRefreshRankDataComplete(RingListDataEntity entity) {
        // Refresh results go through updateData, while the first rank load used setData.
        lv_ring_list.updateData(entity.getList());
    }

    /**
     * 排行榜刷新数据加载失败
     *
     * @param error 错误信息
     */
    @Override
    public void loadRefreshRankDataFail(String error) {

    }

    /**
     * 排行榜更多请求完成
     *
     * @param list 更多排行榜数据
     */
    @Override
    public void loadMoreRankDataComplete(List<RingEntity> list) {
        lv_ring_list.updateData(list);
    }

    /**
     * 排行榜更多请求失败
     *
     * @param error 错误信息
     */
    @Override
    public void loadMoreRankDataFail(String error) {
        showFailView(shareTitle);
    }

    @Override
    public void loadSubjectDataComplete(RingListDataEntity entity, boolean result) {
        // The subject header is inflated and its editor, description and image views are filled
        // straight from the response.
        headerView = View.inflate(this, R.layout.holder_subject_header_view, null);
        holder = new SubjectHeaderHolder(headerView);
        tv_editer = (TextView) findViewById(headerView, R.id.tv_de);
        TextView tv_detail_desc = (TextView) findViewById(headerView, R.id.tv_detail_desc);
        ImageView iv_detail_header = (ImageView) findViewById(headerView, R.id.iv_detail_header);
        tv_detail_desc.setText(entity.getList_content());
        ImageLoader.getInstance().loadDetailHeaderImage(entity.getList_pic(), iv_detail_header);
        List<RingEntity> ringList = entity.getList();
        // An empty editor name falls back to a fixed editor line.
        if (!TextUtils.isEmpty(entity.getList_editer())) {
            tv_editer.setText("一一本期小编：" + entity.getList_editer());
        } else {
            tv_editer.setText("一一本期小编：体虚小编");
        }
        iv_like.setVisibility(View.VISIBLE);
        holder.setData(intentData);
        // With 11 or more rings the last one is dropped and the load-more button shown; e.g. 11
        // rings display 10. The final visibility is then set from result on the last line.
        if (ringList.size() >= 11) {
            tv_load_data.setVisibility(View.VISIBLE);
            ringList.remove(ringList.size() - 1);
        } else {
            tv_load_data.setVisibility(View.GONE);
        }
        lv_subring_list.setData(ringList);
        lv_subring_list.addHeaderView(headerView);
        setShareParams(entity);
        // Subject pages use subListView, which carries the comment footer and input.
        fl_ring_list.addView(subListView);
        tv_load_data.setVisibility(result ? View.VISIBLE : View.GONE);
    }

    /**
     * 专题加载失败
     *
     * @param error 失败信息
     */
    @Override
    public void loadSubjectDataFail(String error) {
        showFailView(shareTitle);
    }

    @Override
    public void loadMoreSubjectDataComplete(List<RingEntity> list, boolean loadMore) {
        // Paged subject rings are passed to updateData, and loadMore decides whether the load-more
        // button stays.
        lv_subring_list.updateData(list);
        tv_load_data.setVisibility(loadMore ? View.VISIBLE : View.GONE);
    }

    /**
     * 分页加载错误信息
     *
     * @param error 错误信息
     */
    @Override
    public void loadMoreSubjectDataFail(String error) {
    }

    @Override
    public void loadClassifyDataComplete(RingListDataEntity entity) {
        // Builds the classify header from the intent PartEntity and attaches a mini player to
        // ll_player.
        headerView = View.inflate(this, R.layout.holder_classify_detail_header_view, null);
        holder = new ClassifyHeaderHolder(headerView);
        holder.setData(intentData);
        lv_ring_list.setData(entity.getList());
        lv_ring_list.addHeaderView(headerView);
        fl_ring_list.addView(listView);
        new MiniPlayerHolder(ll_player);
        // Singer classifications keep only the intent share values; boutique ones fill empty
        // fields from the response.
        if (type != TYPE_CLASSIFY_SINGER) {
            setShareParams(entity);
        }
    }

    /**
     * 分类数据加载失败
     *
     * @param error 错误信息
     */
    @Override
    public void loadClassifyDataFail(String error) {
        showFailView(shareTitle);
    }

    /**
     * 分类刷新完成
     *
     * @param entity 分类数据
     */
    @Override
    public void loadRefreshClassifyDataComplete(RingListDataEntity entity) {
        lv_ring_list.setData(entity.getList());
    }

    /**
     * 分类刷新数据加载失败
     *
     * @param error 错误信息
     */
    @Override
    public void loadRefreshClassifyDataFail(String error) {

    }

    /**
     * 分类加载更多完成
     *
     * @param list 更多数据
     */
    @Override
    public void loadMoreClassifyDataComplete(List<RingEntity> list) {
        lv_ring_list.setData(list);
    }

    /**
     * 分类加载更多失败
     *
     * @param error 错误信息
     */
    @Override
    public void loadMoreClassifyDataFail(String error) {

    }

    /**
     * 评论加载数据完成
     *
     * @param list 评论列表
     */
    @Override
    public void loadCommentDataComplete(@Nullable List<CommentEntity> list) {
        // Any comment reply marks the page successful. An empty or null list shows the
        // empty-comment text; 10 or more, the requested count, shows the "more" link and hides
        // that text; fewer shows the end-of-list text.
        showPageByState(PageContainer.PageState.SUCCESS);
        if (list == null || list.size() == 0) {
            tv_comment_null.setText("还没有评论，等你发挥");
            return;
        }
        lv_comment_list.setData(list);
        if (list.size() >= 10) {
            tv_more_comment.setVisibility(View.VISIBLE);
            tv_comment_null.setVisibility(View.GONE);
        } else {
            tv_comment_null.setText("暂时就这么多了");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Before any header is inflated there is nothing to measure, so the top bar stays as it
        // is.
        if (headerView == null) {
            return;
        }
        int scrollY;
        // While the header is the first visible item, scrollY is how far its top has moved up;
        // once it is off screen, scrollY is the full fade range.
        if (firstVisibleItem == 0) {
            View childAt = type == TYPE_SUBJECT ? lv_subring_list.getChildAt(0) : lv_ring_list.getChildAt(0);
            if (childAt != null) {
                scrollY = 0 - headerView.getTop();
            } else {
                scrollY = 0;
            }
        } else {
            scrollY = headerView.getHeight() - UIUtils.dip2px(50.0f) - getStatusBarHeight(this);
        }
        // The fade range is header height minus 50dp minus the status bar. E.g. with a 600px
        // header, 150px for 50dp and a 75px status bar the range is 375; a header top of -150
        // gives alpha 0.4.
        float alpha = (scrollY * 1.0f) / ((headerView.getHeight() - UIUtils.dip2px(50.0f) - getStatusBarHeight(this)) * 1.0f);
        // Values outside 0..1, such as a header pulled down below its start or a range of zero or
        // less giving NaN or infinity, are skipped and the bar keeps its last look.
        if (alpha >= 0 && alpha <= 1) {
            rl_top_bar.setAlpha(alpha);
            view_top_bar_white.setAlpha(alpha);
            // 取0.4和alpha中较小的值作为透明度
            view_top_bar_transparent.setAlpha(Math.min(alpha, 0.4f));
            tv_title.setAlpha(alpha);
            tv_title.setOnClickListener(null);
            // A fully opaque bar switches to black icons and otherwise to white ones; a liked
            // subject keeps the selected like state instead of the empty image.
            if (alpha >= 1.0) {
                iv_back.setBackground(getResources().getDrawable(R.drawable.nav_btn_black_back));
                iv_share.setBackground(getResources().getDrawable(R.drawable.nav_btn_black_share));
                if (islike != 1) {
                    iv_like.setImageResource(R.drawable.nav_btn_black_like_null);
                } else {
                    iv_like.setSelected(true);
                }
            } else {
                iv_back.setBackground(getResources().getDrawable(R.drawable.nav_btn_white_back));
                iv_share.setBackground(getResources().getDrawable(R.drawable.nav_btn_white_share));
                if (islike != 1) {
                    iv_like.setImageResource(R.drawable.nav_btn_white_like_null);
                } else {
                    iv_like.setSelected(true);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Daily and constellation pages make no request here; the holder gets the value 2 directly.
     * Other types page through the presenter with the intent PartEntity.
     */
    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        if (type == TYPE_DAY_RECOMMEND) {
            holder.setData(2);
        } else if (TYPE_CONSTELLATION == type) {// 星座
            holder.setData(2);
        } else if (type == TYPE_SUBJECT) {// 专题
            detailPresenter.loadMoreSubjectData(((PartEntity) intentData).getPid(), holder, false);
        } else if (type == TYPE_RANK) {// 排行榜
            detailPresenter.loadMoreRankData(((PartEntity) intentData).getPid(), holder);
        } else if (type == TYPE_CLASSIFY_BOUTIQUE || type == TYPE_CLASSIFY_SINGER) {// 分类
            detailPresenter.loadMoreClassifyData(((PartEntity) intentData), holder, type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK receives the outcome of screens it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restores the base title bar as a fallback header whose back icon closes the activity.
     */
    private void showFailView(String title) {
        titleBar.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.btn_back);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    private void hideFailView() {
        titleBar.setVisibility(View.GONE);
        leftIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // The dialog is not cancelable and gets the share values as filled at click time,
                // with the page name and pid for logging.
                ShareDialog shareDialog = new ShareDialog(DetailActivity.this, shareUrl, shareTitle, shareDesc, shareImage,
                        getPageNameString(), pid, "click_share", LogReportManager.getContent("", "", "", "", pid, shareTitle));
                shareDialog.setCancelable(false);
                shareDialog.show();
                break;
            case R.id.iv_like:// 专题页面点赞
                // The mobile number is read before the login check, and the click is logged
                // whether or not the user is logged in.
                String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                LogReportManager.getInstance().reportLog("click_subject_like", getPageNameString(), pid + "|" + shareTitle);
                if (UserManager.getInstance().isLogin()) {
                    AnimationDialog animationDialog = new AnimationDialog(DetailActivity.this);
                    // The request sends the opposite state: 1 when not liked, 0 when liked. On
                    // success the UI flips, e.g. islike 0 shows the animation, selects the button
                    // and becomes 1, and a UserLikeEvent is posted. Errors leave the state
                    // unchanged.
                    new SetPartlike().execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onNext(ResponseEntity responseEntity) {
                            if (islike == 0) {
                                animationDialog.show();
                                iv_like.setImageResource(0);
                            } else {
                                UIUtils.showToast(R.string.cancel_collect);
                            }
                            iv_like.setSelected(islike == 0);
                            islike = (islike == 0) ? 1 : 0;
                            RxBus.getInstance().send(new UserLikeEvent());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }, SetPartlike.params(mobile, pid, (islike == 0) ? 1 : 0));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_load_data:
                // When the page was opened through "lid" there is no intent PartEntity, so the
                // stored pid is used; the button path passes a null holder and true.
                if (intentData == null) {
                    detailPresenter.loadMoreSubjectData(pid, null, true);
                } else {
                    detailPresenter.loadMoreSubjectData(((PartEntity) intentData).getPid(), null, true);
                }
                LogReportManager.getInstance().reportLog("click_subject_more_ring",
                        "专题详情页", pid + "|" + shareTitle);
                break;
            case R.id.tv_more_comment:// 更多评论
                // Opens the full comment screen for this pid, titled with shareTitle.
                Intent commentIntent = new Intent(this, CommentActivity.class);
                commentIntent.putExtra("pid", pid);
                commentIntent.putExtra("title", shareTitle);
                startActivity(commentIntent);
                LogReportManager.getInstance().reportLog("click_all_comment",
                        "专题详情页", pid + "|" + shareTitle);
                break;
            case R.id.iv_comment_delete:
                et_comment_content.setText("");
                break;
            case R.id.tv_send:// 发表
                // The click is logged before any check. A logged-out user is silently ignored
                // here, since touching the input already opened login; blank or whitespace-only
                // text shows a toast.
                String trim = et_comment_content.getText().toString();
                LogReportManager.getInstance().reportLog("click_commit_button",
                        "专题详情页", pid + "|" + shareTitle);
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                if (TextUtils.isEmpty(trim.trim())) {
                    Toast.makeText(this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends the trimmed text. Success clears the input but does not reload the comment
                // list, which the next onResume does; errors show the exception message.
                new UpdateUserCommentData().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity s) {
                        UIUtils.customToast(DetailActivity.this, getString(R.string.updata_success));
                        et_comment_content.setText("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogReportManager.getInstance().reportLog("commit_comment_fail",
                                "专题详情页", pid + "|" + shareTitle);
                        ToastManager.getInstance().showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogReportManager.getInstance().reportLog("commit_comment_success",
                                "专题详情页", pid + "|" + shareTitle);

                    }
                }, UpdateUserCommentData.Params.params(pid, trim.trim()));
                break;
        }
    }
}
