/*
 * Shows the comment list for the item named by the pid extra and lets a logged-in user post a
 * comment of at most 200 characters. getIntentData starts DetailPresenter loading the list, which
 * returns through loadCommentDataComplete. Posting goes directly through UpdateUserCommentData.
 * Login is checked on each touch-down in the input box and again on send. Apart from
 * loadCommentDataComplete, every view callback here is empty, as are the load-more, reload and
 * refresh hooks.
 */
package com.prinedor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.ToastManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.CommentListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.UpdateUserCommentData;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * 描述:评论
 */

public class CommentActivity extends BaseLoadDataActivity implements View.OnClickListener, LoadMoreHolder.OnLoadMoreListener, IDetailView {


    private CommentListView lv_comment_list;
    private EditText et_comment_content;
    private TextView tv_send;
    private ImageView iv_comment_delete;
    /**
     * Item id and title from the intent. The title appears only in log reports, never on screen.
     */
    private String pid;
    private String title;

    private DetailPresenter detailPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused input stays above the soft keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initView2() {
        // The page shows SUCCESS at once, with no loading state while comments arrive.
        showPageByState(PageContainer.PageState.SUCCESS);
        titleText.setText("评论列表");
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.btn_back);
        // tv_send is assigned in createContentView, so that method must have run before this one.
        tv_send.setOnClickListener(this);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_comment_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down on the input while logged out opens LoginActivity. Returning false
                // leaves the event unconsumed, so the field still receives it.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(CommentActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });

    }

    @Override
    protected View createContentView() {

        View view = View.inflate(this, R.layout.activity_comment_list, null);
        lv_comment_list = findView(view, R.id.lv_all_comment_list);
        et_comment_content = findView(view, R.id.et_comment_content);
        tv_send = findView(view, R.id.tv_send);
        iv_comment_delete = findView(view, R.id.iv_comment_delete);


        et_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only warns. The text is not cut, and the toast repeats on every change
                // while the length is 200 or more. Send rejects only lengths above 200, so exactly
                // 200 characters warn while typing yet still post.
                if (s.length() >= 200) {
                    ToastManager.getInstance().showToast("字数不能超过200个,言简意赅哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send colour and the clear icon follow whether the box is empty.
                if (!TextUtils.isEmpty(s)) {
                    tv_send.setTextColor(getResources().getColor(R.color.mine_tab_color));
                    iv_comment_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_send.setTextColor(getResources().getColor(R.color.gray));
                    iv_comment_delete.setVisibility(View.GONE);
                }
            }
        });

        iv_comment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_comment_content.setText("");

            }
        });

        return view;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        title = intent.getStringExtra("title");
        // Without a pid no presenter is created and no comments load. The page is still shown as
        // SUCCESS.
        if (!TextUtils.isEmpty(pid)) {
            detailPresenter = new DetailPresenter(this,this);
            detailPresenter.loadCommentData(pid,20);
        }
        showPageByState(PageContainer.PageState.SUCCESS);

    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void loadCommentDataComplete(List<CommentEntity> commentEntities) {
        lv_comment_list.setData(commentEntities);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send://发表评论
                // Emptiness and length are checked on the untrimmed text. Only the uploaded value
                // is trimmed.
                final String comment = et_comment_content.getText().toString();

                // The click is reported before the login check, so taps rejected for login or
                // content are logged too.
                LogReportManager.getInstance().reportLog("click_commit_button", "专题详情页", pid + "|" + title);
                if (!UserManager.getInstance().isLogin()) {
                    UIUtils.showToast("登录以后才能评论哦");
                    return;
                }

                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (comment.length() > 200) {
                    ToastManager.getInstance().showToast("字数不能超过200个,言简意赅哦");
                    return;
                }



                new UpdateUserCommentData().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // A code of 1 counts as success. It reports, shows a toast and clears the
                        // box, which afterTextChanged turns into a grey send and a hidden clear
                        // icon. Any other code shows the server's message and keeps the text. The
                        // list is not reloaded after posting.
                        if (responseEntity.getCode() == 1) {
                            LogReportManager.getInstance().reportLog("commit_comment_success","评论列表页",pid+"|"+title);
                            UIUtils.customToast(CommentActivity.this, getString(R.string.updata_success));
                            et_comment_content.setText("");
                        } else {
                            ToastManager.getInstance().showToast(responseEntity.getMsg());
                        }
                    }

                    // A failed request reports commit_comment_fail and shows the exception
                    // message, keeping the typed text.
                    @Override
                    public void onError(Throwable e) {
                        LogReportManager.getInstance().reportLog("commit_comment_fail","评论列表页",pid+"|"+title);

                        ToastManager.getInstance().showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, UpdateUserCommentData.Params.params(pid, comment.trim()));


                break;
        }
    }

    @Override
    public void showDayRecommendView(DayRecommendDataEntity dayRecommendDataEntity) {

    }

    @Override
    public void loadRankDataComplete(RingListDataEntity rankDataEntity) {

    }


    @Override
    public void loadRankDataFail(String msg) {

    }

    @Override
    public void loadClassifyDataComplete(RingListDataEntity classifyDataEntity) {

    }

    @Override
    public void loadClassifyDataFail(String msg) {

    }


    @Override
    public void loadSubjectDataComplete(RingListDataEntity subjectDataEntity, boolean noMore) {

    }

    @Override
    public void loadSubjectDataFail(String msg) {

    }

    @Override
    public void loadConstellationDataComplete(ConstellationContentDataEntity data) {

    }

    @Override
    public void loadConstellationDataFail(String msg) {

    }


    @Override
    public void loadRefreshRankDataComplete(RingListDataEntity rankDataEntity) {

    }

    @Override
    public void loadRefreshRankDataFail(String msg) {

    }

    @Override
    public void loadRefreshClassifyDataComplete(RingListDataEntity classifyDataEntity) {

    }

    @Override
    public void loadRefreshClassifyDataFail(String msg) {

    }

    @Override
    public void loadMoreRankDataComplete(List<RingEntity> ringEntities) {

    }

    @Override
    public void loadMoreRankDataFail(String msg) {

    }

    @Override
    public void loadMoreClassifyDataComplete(List<RingEntity> ringEntities) {

    }

    @Override
    public void loadMoreClassifyDataFail(String msg) {

    }

    @Override
    public void loadMoreSubjectDataComplete(List<RingEntity> ringEntities, boolean noMore) {

    }

    @Override
    public void loadMoreSubjectDataFail(String msg) {

    }
}
