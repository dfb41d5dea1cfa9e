/*
 * Hosts the main screen: a fragment container switched by five bottom tabs, plus a mini player
 * bar. All switching goes through showFragmentByTag. It is called from onCreate with the saved or
 * default tag, from tab clicks, and from SubjectEvent messages on RxBus. It records the tag so
 * onSaveInstanceState can store it. Fragments are created lazily by tag and hidden rather than
 * removed, so each tab keeps its own state. onCreate also starts app-wide setup and stores the
 * screen size, and the back key asks for confirmation before exiting the app.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.RxBus;
import com.prinedor.event.SubjectEvent;
import com.prinedor.holder.MiniPlayerHolder;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.ui.fragment.DiyFragment;
import com.prinedor.ui.fragment.HomePageFragment;
import com.prinedor.ui.fragment.NewMineFragment;
import com.prinedor.ui.fragment.RingringFragment;
import com.prinedor.ui.fragment.VideoPageFragment;
import com.prinedor.ui.widget.BottomItemView;
import com.prinedor.util.SPUtils;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * 主页面，通过底部按钮切换视图
 **/
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These tags serve both as FragmentManager tags and as the saved-state value. HOME and DIY are
     * public so code outside this class can name them, for example in a SubjectEvent.
     */
    private static final String ACTIVITY_FRAG_TAG = "activity_tag";
    private static final String MINE_FRAG_TAG = "mine_tag";
    private static final String VIDEO_FRAG_TAG = "video_tag";
    /**
     * Bundle key under which currentFragTag is saved and restored.
     */
    private static final String CURRENT_FRAG_TAG = "current_tag";
    public static final String HOME_FRAG_TAG = "home_tag";
    public static final String DIY_FRAG_TAG = "diy_tag";

    private FrameLayout fl_container;
    private BottomItemView bottom_home, bottom_activity, bottom_mine, bottom_diy;
    /**
     * The last tag passed to showFragmentByTag; onSaveInstanceState writes it out.
     */
    private String currentFragTag;
    private BottomItemView bottom_video;
    private LinearLayout fl_miniPlayer;
    private LinearLayout ll_player;
    private RelativeLayout iv_player_background;
    private MiniPlayerHolder miniPlayerHolder;
    private ProgressDialog dialog;
    private Disposable tabEventDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // Calls WebJsAPI.getInstance with this activity before any fragment exists; the returned
        // value is discarded.
        WebJsAPI.getInstance(this);
        AppManager.init(this);
        AppManager.checkUpdate(this);
        AppManager.getTariffIndicator();
        getScreenSize();
        //通过findViewById实例化控件
        fl_container = findView(R.id.fl_container);
        bottom_home = findView(R.id.bottom_home);
        bottom_activity = findView(R.id.bottom_activity);
        bottom_mine = findView(R.id.bottom_mine);
        bottom_diy = findView(R.id.bottom_diy);
        bottom_video = findView(R.id.bottom_video);
        ll_player = findView(R.id.ll_player);
        iv_player_background = findView(R.id.iv_player_background);
        bottom_home.setOnClickListener(this);
        bottom_activity.setOnClickListener(this);
        bottom_mine.setOnClickListener(this);
        bottom_diy.setOnClickListener(this);
        bottom_video.setOnClickListener(this);
        iv_player_background.setOnClickListener(this);
        //初始化显示的Fragment
        showFragmentByTag(savedInstanceState != null && savedInstanceState.containsKey(CURRENT_FRAG_TAG) ? savedInstanceState.getString(CURRENT_FRAG_TAG) : HOME_FRAG_TAG);
        //监听切换事件，显示对应的Fragment
        tabEventDisposable = RxBus.getInstance().toObservable(SubjectEvent.class).subscribe(new Consumer<SubjectEvent>() {
            @Override
            public void accept(SubjectEvent subjectEvent) {
                showFragmentByTag(subjectEvent.getTag());
                bottom_mine.setSelected(false);

            }
        });
        // The mini player holder is built around iv_player_background, which is also the view it
        // refreshes on resume.
        initMiniPlayer();

    }

    private void initMiniPlayer() {
        miniPlayerHolder = new MiniPlayerHolder(iv_player_background);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the mini player each time the activity returns to the foreground. The guard
        // covers the case where initMiniPlayer has not run.
        if (miniPlayerHolder != null) {
            miniPlayerHolder.refreshView();
        }
    }



    @Override
    public void onClick(View view) {
        // A tap on the tab that is already selected is ignored. For example, pressing home while
        // home is shown starts no transaction.
        if (view.isSelected()) return;
        switch (view.getId()) {
            case R.id.bottom_activity:
                // Each tab case first clears all five selections. showFragmentByTag then selects
                // only the new tab through changeBottomState.
                clearSelectState();
                // The mini player rows change only when RingInfoManager has an entry: DIY hides
                // them, every other tab shows them. With no entry, their visibility stays as it
                // was.
                if (RingInfoManager.getInstance().getEntity() != null){
                    ll_player.setVisibility(View.VISIBLE);
                    iv_player_background.setVisibility(View.VISIBLE);
                }
                showFragmentByTag(ACTIVITY_FRAG_TAG);
                // Every tab except video releases the video player when it is chosen; the video
                // case leaves playback alone.
                VideoPlayerManager.instance().releaseVideoPlayer();
                break;
            case R.id.bottom_diy:
                clearSelectState();
                if (RingInfoManager.getInstance().getEntity() != null){
                    ll_player.setVisibility(View.GONE);
                    iv_player_background.setVisibility(View.GONE);
                }
                VideoPlayerManager.instance().releaseVideoPlayer();
                showFragmentByTag(DIY_FRAG_TAG);
                break;
            case R.id.bottom_home:
                clearSelectState();
                if (RingInfoManager.getInstance().getEntity() != null){
                    ll_player.setVisibility(View.VISIBLE);
                    iv_player_background.setVisibility(View.VISIBLE);
                }
                showFragmentByTag(HOME_FRAG_TAG);
                VideoPlayerManager.instance().releaseVideoPlayer();
                break;
            case R.id.bottom_mine:
                clearSelectState();
                if (RingInfoManager.getInstance().getEntity() != null){
                    ll_player.setVisibility(View.VISIBLE);
                    iv_player_background.setVisibility(View.VISIBLE);
                }
                showFragmentByTag(MINE_FRAG_TAG);
                LogReportManager.getInstance().reportLog("click_mine");
                VideoPlayerManager.instance().releaseVideoPlayer();
                break;
            case R.id.bottom_video:
                clearSelectState();
                if (RingInfoManager.getInstance().getEntity() != null){
                    ll_player.setVisibility(View.VISIBLE);
                    iv_player_background.setVisibility(View.VISIBLE);
                }
                LogReportManager.getInstance().reportLog("click_video");
                showFragmentByTag(VIDEO_FRAG_TAG);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible tab so onCreate can pass it back to showFragmentByTag after
        // recreation.
        outState.putString(CURRENT_FRAG_TAG, currentFragTag);
    }
    
    private void showFragmentByTag(String tag) {
        // The selection is set before the transaction is built, so the tab highlight changes even
        // though the commit runs asynchronously.
        changeBottomState(tag);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> list = fm.getFragments();
        // Every added fragment is hidden first, so after the commit only the requested one is
        // visible.
        if (list != null) {//隐藏所有的fragment
            for (Fragment fragment : list) {
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }
        // On recreation, super.onCreate has already restored earlier fragments, so this lookup
        // reuses them instead of adding duplicates.
        Fragment frag = fm.findFragmentByTag(tag);
        if (frag == null) {
            if (tag.equals(HOME_FRAG_TAG)) {
                frag = new HomePageFragment();
            } else if (tag.equals(VIDEO_FRAG_TAG)) {
                frag = new VideoPageFragment();
            } else if (tag.equals(ACTIVITY_FRAG_TAG)) {
                frag = new RingringFragment();
            } else if (tag.equals(MINE_FRAG_TAG)) {
                frag = new NewMineFragment();
            } else if (tag.equals(DIY_FRAG_TAG)) {
                frag = new DiyFragment();
            }
        }
        // A fragment that is already added is just shown. A new one is added to fl_container under
        // its tag, so the next lookup finds it.
        if (frag.isAdded()) {
            ft.show(frag);
        } else {
            ft.add(R.id.fl_container, frag, tag);
        }
        currentFragTag = tag;
        // commitAllowingStateLoss lets a switch happen after onSaveInstanceState, for example from
        // a bus event while the activity is stopped. The cost is that such a change may be lost if
        // the activity is recreated.
        ft.commitAllowingStateLoss();
        
    }
    
    /**
     * 根据fragment标签设置底部选中状态
     *
     * @param frag_tag
     */
    private void changeBottomState(String frag_tag) {
        // Only the matching tab is selected, and an unknown tag selects nothing. Other tabs are
        // never cleared here, so the click path calls clearSelectState first.
        switch (frag_tag) {
            case HOME_FRAG_TAG:
                bottom_home.setSelected(true);
                break;
            case ACTIVITY_FRAG_TAG:
                bottom_activity.setSelected(true);
                break;
            case VIDEO_FRAG_TAG:
                bottom_video.setSelected(true);
                break;
            case MINE_FRAG_TAG:
                bottom_mine.setSelected(true);
                break;
            case DIY_FRAG_TAG:
                bottom_diy.setSelected(true);
                break;
            default:
                break;
        }
    }
    
    /**
     * 清除底部选中状态
     */
    private void clearSelectState() {
        bottom_home.setSelected(false);
        bottom_video.setSelected(false);
        bottom_activity.setSelected(false);
        bottom_mine.setSelected(false);
        bottom_diy.setSelected(false);
    }
    
    @Override
    public void onBackPressed() {
        // The back key never finishes this activity directly. Only the prompt's right button has a
        // listener, and it exits through AppManager.exitApp.
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setContent("确认要退出应用吗？");
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                AppManager.exitApp();
            }
        });
        builder.build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share SDK so that share or login flows started from
        // this activity receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the display size in preferences as width "x" height; for example, 1080 by 1920 pixels
     * becomes "1080x1920".
     */
    public void getScreenSize(){
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //宽、高像素数
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        SPUtils.putStringValue("screenSize",widthPixels+"x"+heightPixels);
    }

    @Override
    protected void onDestroy() {
        // The bus subscription is disposed before super.onDestroy, so no later event can switch
        // fragments on a destroyed activity.
        if (tabEventDisposable != null) {
            tabEventDisposable.dispose();
        }
        super.onDestroy();
    }
}
