/*
 * Shows one music video with its linked ring: it plays the video, lists recommended videos and
 * lets the user share, like, preview or order the ring. Intent extras are read into fields by
 * getIntentData, createContentView builds the views and player from those fields, and initView2
 * asks VideoDetailPresenter for details, which arrive in loadDataCompile. loadDataCompile fills
 * the shared entity field that the share, like, log and ring handlers read, so those handlers
 * depend on that callback having run. If no play URL was passed, loadDataCompile plays the first
 * item of the loaded video list and takes over its title, author, like flag and vid. Lifecycle
 * callbacks suspend, resume and release the shared VideoPlayerManager player.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.VideoAdapter;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.VideoDetailEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RxBus;
import com.prinedor.event.VideoEvent;
import com.prinedor.iview.IVideoDetailView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.VideoDetailPresenter;
import com.prinedor.ui.widget.ItemDecoration;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoControlListener;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class VideoDetailActivity extends BaseLoadDataActivity implements View.OnClickListener, IVideoDetailView {
    /**
     * Intent extra keys; startActivity writes them and getIntentData reads them back, so the two
     * must use the same constants.
     */
    private static final String VID = "vid";
    private static final String RINGID = "ringid";
    private static final String NAME = "name";
    private static final String AUTHOR = "author";
    private static final String AUTHOR_PIC = "author_pic";
    private static final String PLAYURL = "playurl";
    private static final String ISLIKE = "islike";
    private TextView tv_video_detail_title;
    private ImageView iv_video_detail_ring_icon;
    private TextView tv_video_detail_ring_name;
    private RecyclerView rl_recommend_video;
    private ImageView iv_video_detail_ring_ring;
    private ImageView iv_video_detail_ring_crbt;
    private LinearLayout ll_author;
    private TextView tv_ring_singer;
    private ImageView iv_ishot;
    private ImageView iv_isnew;
    private TextView tv_author;
    private ImageView iv_author_pic;
    private String author;
    private String playurl;
    private String vid;
    private String ringid;
    private String name;
    private String author_pic;
    /**
     * Like flag, 0 or 1: 1 marks the video as collected. It starts from the intent and is flipped
     * by the like request; the first-item fallback also sets it.
     */
    private int islike;
    private VideoPlayerController controller;
    /**
     * Ring details from the presenter. It is null until loadDataCompile runs, and every click
     * handler below dereferences it.
     */
    private RingEntity entity;
    private VideoAdapter videoAdapter;
    private TextView tv_hot_size;
    private VideoDetailPresenter detailPresenter;
    private VideoPlayer videoPlayer;
    private ImageView iv_play;
    private String sharePic;
    private String video_pic;
    /**
     * Progress dialog shown before a third-party share starts and passed into the share call with
     * the other arguments.
     */
    private ProgressDialog dialog;

    /**
     * Packs the video and ring identifiers, titles, singer picture, play URL and like flag into
     * extras and opens the screen. The recommended-list click uses it to reopen this activity for
     * another video.
     */
    public static void startActivity(Context context, String vid, String ringid, String name, String singer,
                                     String singerpic, String playurl, int islike) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(VID, vid);
        intent.putExtra(RINGID, ringid);
        intent.putExtra(NAME, name);
        intent.putExtra(AUTHOR, singer);
        intent.putExtra(AUTHOR_PIC, singerpic);
        intent.putExtra(PLAYURL, playurl);
        intent.putExtra(ISLIKE, islike);
        context.startActivity(intent);
    }

    /**
     * Hides the base title bar and starts the detail load. Results come back through
     * loadDataCompile or LoadDataError, since this activity is the presenter's view.
     */
    @Override
    protected void initView2() {
        titleBar.setVisibility(View.GONE);
        detailPresenter = new VideoDetailPresenter(this, this);
        detailPresenter.loadData(vid, ringid, ringid);
    }


    /**
     * Builds the layout, then sets up the player, sets the title from name and wires the click
     * listeners. It reads name and playurl, so getIntentData must fill them before this runs.
     */
    @Override
    protected View createContentView() {
        StatueBarUtils.setStatusBar(this, false, false);
        View view = initView();
        initViewPlayer();
        tv_video_detail_title.setText(name);
        iv_video_detail_ring_crbt.setOnClickListener(this);
        iv_video_detail_ring_ring.setOnClickListener(this);
        iv_video_detail_ring_icon.setOnClickListener(this);
        ll_author.setOnClickListener(this);
        //分享时显示的加载框
        dialog = new ProgressDialog(this);
        dialog.setMessage("数据加载中，请稍后");
        dialog.setCancelable(false);
        return view;
    }

    /**
     * Configures the player controller and its callbacks. If a play URL is present, it starts
     * playback at once when the network type is 0 and checks again after one second. It also wires
     * the share, like and play/pause hooks.
     */
    private void initViewPlayer() {
        controller = new VideoPlayerController(this);
        controller.setOnListViewPlay(false);
        controller.setTitle("");
        controller.setLoadingType(1);
        controller.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // initView must have run first, because videoPlayer is only found there; otherwise this
        // dereferences null.
        videoPlayer.setPlayerType(111);
        videoPlayer.setController(controller);
        videoPlayer.continueFromLastPosition(true);
        // With an empty URL nothing is set up here, and loadDataCompile later chooses the first
        // list item instead.
        if (!TextUtils.isEmpty(playurl)) {
            videoPlayer.setUp(playurl, null);
            if (NetWorkUtils.getNetworkType() == 0) {
                videoPlayer.start();
                videoPlayer.setSilencePattern(false);
            }
            // The Handler is bound to the main thread's looper, so the check runs on the UI thread
            // about 1000 ms later. It stops any ring preview in PlayerManager, then starts the
            // video on network type 0. On any other type it shows the data-usage toast and pauses
            // the video.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!videoPlayer.isBufferingPlaying() || !videoPlayer.isBufferingPaused() || !videoPlayer.isPlaying()) {
                        if (PlayerManager.getInstance().isPlaying()) {
                            PlayerManager.getInstance().stop();
                        }
                        if (NetWorkUtils.getNetworkType() == 0) {
                            videoPlayer.start();
                            videoPlayer.setSilencePattern(false);
                        } else {
                            UIUtils.showToast("当前非Wi-Fi环境，继续播放会消耗流量");
                            if (videoPlayer.isPlaying()) {
                                videoPlayer.pause();
                            }
                        }
                    }
                }
            }, 1000);
        }
        // Handles the four share targets in the controller. Each one shows the progress dialog
        // unless it is already showing, logs a ShareMv event with video and ring names, and shares
        // the same page built from vid with the matching SHARE_MEDIA value.
        controller.setOnClickShareListener(new VideoPlayerController.OnClickShareListener() {
            @Override
            public void onClickShareListener(View v) {
                switch (v.getId()) {
                    case R.id.ll_weixin:
                        // The isShowing check stops a second show call on repeated taps while a
                        // share is still pending.
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        LogReportManager.getInstance().reportLog("ShareMv",
                                "mvDetail",
                                LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"},
                                        name, vid,
                                        ringid,
                                        entity.getName()).toString());
                        UmenManager.getInstance().shareWithWeb(VideoDetailActivity.this,
                                "https://m.videoshare.example/m/vdetail&00000600831.html?vid=" + vid,
                                name, entity.getRinger(), sharePic, "mvDetail", SHARE_MEDIA.WEIXIN, "", dialog);

                        break;
                    case R.id.ll_weicircle:
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        LogReportManager.getInstance().reportLog("ShareMv",
                                "mvDetail",
                                LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"},
                                        name, vid,
                                        ringid,
                                        entity.getName()).toString());
                        UmenManager.getInstance().shareWithWeb(VideoDetailActivity.this,
                                "https://m.videoshare.example/m/vdetail&00000600831.html?vid=" + vid,
                                name, entity.getRinger(), sharePic, "mvDetail", SHARE_MEDIA.WEIXIN_CIRCLE, "", dialog);

                        break;
                    case R.id.ll_qq:
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        LogReportManager.getInstance().reportLog("ShareMv",
                                "mvDetail",
                                LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"},
                                        name, vid,
                                        ringid,
                                        entity.getName()).toString());
                        UmenManager.getInstance().shareWithWeb(VideoDetailActivity.this,
                                "https://m.videoshare.example/m/vdetail&00000600831.html?vid=" + vid,
                                name, entity.getRinger(), sharePic, "mvDetail", SHARE_MEDIA.QQ, "", dialog);

                        break;
                    case R.id.ll_sina:
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        LogReportManager.getInstance().reportLog("ShareMv",
                                "mvDetail",
                                LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"},
                                        name, vid,
                                        ringid,
                                        entity.getName()).toString());
                        UmenManager.getInstance().shareWithWeb(VideoDetailActivity.this,
                                "https://m.videoshare.example/m/vdetail&00000600831.html?vid=" + vid,
                                name, entity.getRinger(), sharePic, "mvDetail", SHARE_MEDIA.SINA, "", dialog);

                        break;
                }
            }
        });
        // Handles controller codes: 2007 logs and opens ShareDialog with the same page URL, and
        // 2011 toggles the like. Other codes do nothing.
        controller.setOnVideoControlListener(new OnVideoControlListener() {
            @Override
            public void onVideoControlClick(int controlCode) {
                switch (controlCode) {
                    // 分享
                    case 2007:
                        LogReportManager.getInstance().reportLog("ShareMv",
                                "mvDetail",
                                LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"},
                                        name, vid,
                                        ringid,
                                        entity.getName()).toString());
                        new ShareDialog(VideoDetailActivity.this, "https://m.videoshare.example/m/vdetail&00000600831.html?vid=" + vid, name,
                                entity.getRinger(), sharePic, "", "", "", "").show();
                        break;
                    // 收藏
                    case 2011:
                        // The like event is logged before the login check, so taps by users who
                        // are not logged in are logged too.
                        LogReportManager.getInstance().reportLog("LikeMv",
                                "mvDetail",
                                LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"},
                                        name,
                                        vid,
                                        ringid, entity.getName()).toString());
                        final String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                        // A user who is not logged in goes to LoginActivity and no request is
                        // sent. The mobile value read just above is then unused.
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent();
                            intent.setClass(VideoDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // Requests the opposite of the current state: islike 0 sends 1 and islike
                        // 1 sends 0. onNext flips the local flag and the collect icon to match,
                        // and the heart animation shows only when a like is added. onComplete
                        // broadcasts the new state through RxBus. On error nothing changes and no
                        // event is sent.
                        new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity entity) {
                                // Inside this observer, entity is the ResponseEntity parameter,
                                // not the ring field; it is not read here.
                                if (islike == 0) {
                                    new AnimationDialog(VideoDetailActivity.this).show();
                                    islike = 1;
                                    controller.setCollectSelect(true);
                                } else {
                                    islike = 0;
                                    controller.setCollectSelect(false);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                // The event carries vid and the already-flipped islike, so other
                                // screens listening on RxBus can update the same video.
                                VideoEvent videoEvent = new VideoEvent();
                                videoEvent.setVid(vid);
                                videoEvent.setIsLike(islike);
                                RxBus.getInstance().send(videoEvent);
                            }
                        }, setSingleLikeData.params(vid, mobile, islike == 0 ? 1 : 0));
                        break;
                }
            }
        });
        // When the user plays or pauses the video, a ring preview that is still playing is stopped
        // and its GIF marker hidden, so the two players never sound together.
        controller.setOnPlayOrPauseListener(new OnPlayOrPauseListener() {
            @Override
            public void onPlayOrPauseClick(boolean isPlay) {
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().stop();
                    iv_play.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Inflates the layout and looks up every view field. This must run before initViewPlayer and
     * any text or listener setup.
     */
    private View initView() {
        View view = View.inflate(this, R.layout.activity_videodetail, null);
        tv_video_detail_title = findView(view, R.id.tv_video_detail_title);
        iv_video_detail_ring_icon = findView(view, R.id.iv_video_detail_ring_icon);
        tv_video_detail_ring_name = findView(view, R.id.tv_video_detail_ring_name);
        rl_recommend_video = findView(view, R.id.rl_recommend_video);
        iv_video_detail_ring_ring = findView(view, R.id.iv_video_detail_ring_ring);
        iv_video_detail_ring_crbt = findView(view, R.id.iv_video_detail_ring_crbt);
        ll_author = findView(view, R.id.ll_author);
        tv_ring_singer = findView(view, R.id.tv_ring_singer);
        iv_ishot = findView(view, R.id.iv_ishot);
        iv_isnew = findView(view, R.id.iv_isnew);
        tv_author = findView(view, R.id.tv_author);
        iv_author_pic = findView(view, R.id.iv_author_pic);
        videoPlayer = findView(view, R.id.video_player);
        iv_play = findView(view, R.id.iv_play);
        tv_hot_size = findView(view, R.id.tv_hot_size);
        rl_recommend_video.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the recommended list scrolls with its parent layout
        // and not on its own.
        rl_recommend_video.setNestedScrollingEnabled(false);
        return view;
    }

    /**
     * Copies the extras into fields. A missing like flag defaults to 0, and missing strings stay
     * null.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        vid = intent.getStringExtra(VID);
        ringid = intent.getStringExtra(RINGID);
        name = intent.getStringExtra(NAME);
        author = intent.getStringExtra(AUTHOR);
        author_pic = intent.getStringExtra(AUTHOR_PIC);
        playurl = intent.getStringExtra(PLAYURL);
        islike = intent.getIntExtra(ISLIKE, 0);
    }

    @Override
    public void LoadDataError(String msg) {
    }

    /**
     * Video list from the last load, never null after loadDataCompile. The ring-order click reads
     * its first item's share URL.
     */
    private List<VideoRingEntity> list1;

    /**
     * Fills the screen from the loaded details: the ring entity, share picture, author row,
     * preview count, ring-button visibility, badges and the recommended list. It plays the first
     * listed video if no URL was passed in, then syncs the collect icon.
     */
    @Override
    public void loadDataCompile(VideoDetailEntity entity1) {
        entity = entity1.getEntity();
        sharePic = entity.getRingpic();
        // A missing video section becomes an empty list, so list1.get(0) later fails with
        // IndexOutOfBoundsException instead of a null dereference.
        list1 = entity1.getVideoEntity() == null ? new ArrayList<VideoRingEntity>() : entity1.getVideoEntity().getList();
        GlideUtils.getInstance().displayCricleImage(this, author_pic, iv_author_pic);
        tv_author.setText(author);
        // The shown count is preview times 9, written in units of ten thousand from 10000 up. For
        // example, a preview of 1000 gives 9000, shown as "9000", and a preview of 2000 gives
        // 18000, shown as "1.8w".
        int hotSize = entity.getPreview() * 9;
        if (hotSize < 10000)
            tv_hot_size.setText(hotSize + "");
        else
            tv_hot_size.setText(String.format("%.1f", hotSize / 10000.0) + "w");
        // The ring button is hidden when the order type starts with "9" or phone payment is off.
        // The order type comes from coprinfo when present, otherwise from the entity. If neither
        // exists, the layout's default visibility stays.
        if (entity.getCoprinfo() != null) {
            iv_video_detail_ring_ring.setVisibility(entity.getCoprinfo().getZordertype().startsWith("9") || !UserManager.getInstance().isPhonePay() ? View.GONE : View.VISIBLE);
        } else {
            if (entity.getZordertype() != null) {
                iv_video_detail_ring_ring.setVisibility(entity.getZordertype().startsWith("9") || !UserManager.getInstance().isPhonePay() ? View.GONE : View.VISIBLE);
            }
        }
        video_pic = entity.getVideoerpic();
        GlideUtils.displayRadiusImage(this, entity.getRingpic(), iv_video_detail_ring_icon, R.drawable.pic_defau);
        tv_video_detail_ring_name.setText(entity.getName());
        tv_ring_singer.setText(entity.getRinger());
        iv_isnew.setVisibility(entity.getIsnew() == 0 ? View.GONE : View.VISIBLE);
        iv_ishot.setVisibility(entity.getIshot() == 0 ? View.GONE : View.VISIBLE);
        // The recommended list comes from the ring section of the response, not from list1, the
        // video section.
        videoAdapter = new VideoAdapter(this, entity1.getRingEntity().getList());
        rl_recommend_video.addItemDecoration(new ItemDecoration(UIUtils.dip2px(10)));
        rl_recommend_video.setAdapter(videoAdapter);
        // A tap logs doPlayMv, opens a fresh detail screen for that item and finishes this one, so
        // tapping through recommendations does not stack screens.
        videoAdapter.setOnItemClickListener(new VideoAdapter.onItemClickListener() {
            @Override
            public void ClickListener(View v, VideoRingEntity entity) {
                LogReportManager.getInstance().reportLog("doPlayMv",
                        "mvDetail",
                        LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"},
                                entity.getName(), entity.getVid(), entity.getRingid(), "").toString());
                // Appending "" turns the item's ring id into the String the extras expect.
                startActivity(VideoDetailActivity.this, entity.getVid(), entity.getRingid() + "", entity.getName(), entity.getSinger(), entity.getSingerpic(), entity.getPlaypath(), entity.getIslike());
                finish();
            }
        });
        //playurl为空时播放列表中的第一个视频
        if (TextUtils.isEmpty(playurl)) {
            if (entity1.getVideoEntity() != null && !entity1.getVideoEntity().getList().isEmpty()) {
                List<VideoRingEntity> list = entity1.getVideoEntity().getList();
                // An empty list plays nothing. The fallback replaces name, author, islike, vid and
                // video_pic with the first item, so later share, like and log calls use that item.
                // ringid and entity keep the loaded values.
                String playpath = list.get(0).getPlaypath();
                videoPlayer.setUp(playpath, null);
                // Starts automatically unless the wifi-only preference is set while the network is
                // not NETWORK_WIFI. In that case the video is set up but waits, and a data-usage
                // toast is shown.
                if (!SPUtils.getBooleanValue(SPUtils.ONLY_USE_WIFI_NETWORK) || NetWorkUtils.getNetworkType() == NetWorkUtils.NETWORK_WIFI) {
                    videoPlayer.start();
                    videoPlayer.setSilencePattern(false);
                } else {
                    UIUtils.showToast("当前非Wi-Fi环境，继续播放会消耗流量");
                }
                name = list.get(0).getName();
                tv_video_detail_title.setText(name);
                author = list.get(0).getSinger();
                tv_author.setText(author);
                islike = list.get(0).getIslike();
                vid = list.get(0).getVid();
                video_pic = list.get(0).getPicpath();
                GlideUtils.getInstance().displayCricleImage(this, list.get(0).getSingerpic(), iv_author_pic);
            }
        }
        // This must come after the fallback block, because that block can replace islike with the
        // first item's flag.
        controller.setCollectSelect(islike == 1);
    }

    @Override
    public void loadMoreDataCompile(VideoDetailEntity entity) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    /**
     * Pausing the shared player on stop pairs with resumeVideoPlayer in onRestart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    /**
     * Releases the shared player once this screen is gone, so a new detail screen starts from a
     * fresh player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayerManager.instance().releaseVideoPlayer();
    }

    /**
     * If the player manager handles the back press itself, the activity stays open; otherwise the
     * player is released before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (VideoPlayerManager.instance().onBackPressed()) {
            return;
        }
        VideoPlayerManager.instance().releaseVideoPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    /**
     * Routes taps on the ring-order button, the ring-tone button, the ring icon and the author
     * row. All four branches read entity, so they expect loaded data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_detail_ring_crbt:
                // Records the current vid with the ring-info manager before the ordering flow
                // starts.
                OpenRingInfoManager.getInstance().setVid(vid);
                // Log payload is pipe-joined: ringid, ring name, songer, vid, video name and
                // author. For example, "12|Song|Singer|34|Clip|Author".
                LogReportManager.getInstance().reportLog("doSetRing",
                        "mvDetail",
                        ringid + "|"
                                + entity.getName() + "|"
                                + entity.getSonger() + "|"
                                + vid + "|"
                                + name + "|"
                                + author);
                // An empty list1 throws on get(0), and the catch skips all three saves, including
                // icon and singer. With a non-empty list, all three share values are saved.
                try {
                    //保存分享信息
                    SPUtils.putStringValue("shareUrl", list1.get(0).getShareurl());
                    SPUtils.putStringValue("shareIcon", sharePic);
                    SPUtils.putStringValue("shareSonger", entity.getRinger());
                } catch (IndexOutOfBoundsException exception) {

                }
                // A user who is not logged in first sees BindingDialog. A result whose operate
                // type is not 14 continues into ordering. VIP users get a progress dialog and
                // setCrbt, using springid when the phone type is 2 and ringid otherwise, and the
                // binding dialog is closed. Other users go through setRing. A logged-in user goes
                // straight to setRing.
                if (!UserManager.getInstance().isLogin()) {
                    final BindingDialog bindingDialog = new BindingDialog(this, entity.getRingid(), entity.getSpringid(),
                            "", entity.getSonger(), 1, 32);
                    bindingDialog.setOnReciveResultListener(new BindingDialog.OnReciveResultListener() {
                        @Override
                        public void onRecivedResult(OpenEvent event) {
                            // The callback parameter shadows the ring field, so the ring is
                            // reached as VideoDetailActivity.this.entity.
                            if (event.getOperateType() != 14) {
                                if (UserManager.getInstance().isVIP()) {
                                    String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                                    ProgressDialog dialog = new ProgressDialog(VideoDetailActivity.this);
                                    dialog.setMessage("数据加载中，请稍后");
                                    dialog.show();
                                    if (PhoneNumberCheck.getInstance().getPhoneType(mobile) == 2) {
                                        RingManager.getInstance().setCrbt(VideoDetailActivity.this, dialog, mobile, VideoDetailActivity.this.entity.getSpringid(), VideoDetailActivity.this.entity.getName(), 1);
                                    } else {
                                        RingManager.getInstance().setCrbt(VideoDetailActivity.this, dialog, mobile, VideoDetailActivity.this.entity.getRingid(), VideoDetailActivity.this.entity.getName(), 1);
                                    }
                                    bindingDialog.dismiss();
                                } else {
                                    String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                                    RingManager.getInstance().setRing(VideoDetailActivity.this, VideoDetailActivity.this.entity.getRingid(), VideoDetailActivity.this.entity.getSpringid(), VideoDetailActivity.this.entity.getSonger(), mobile, "mvDetail", VideoDetailActivity.this.entity.getName());
                                }
                            }
                        }
                    });
                    bindingDialog.show();
                } else {
                    String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                    //调用接口设置彩铃
                    RingManager.getInstance().setRing(this, entity.getRingid(), entity.getSpringid(), entity.getSonger(), mobile, "mvDetail", entity.getName());
                }
                break;
            case R.id.iv_video_detail_ring_ring:
                LogReportManager.getInstance().reportLog("setRingTong",
                        "mvDetail",
                        ringid + "|"
                                + entity.getName() + "|"
                                + entity.getSonger() + "|"
                                + vid + "|"
                                + name + "|"
                                + author);
                String orderType = "999";
                if (entity.getCoprinfo() != null) {
                    orderType = entity.getCoprinfo().getZordertype();
                } else {
                    if (entity.getZordertype() != null) {
                        orderType = entity.getZordertype();
                    }
                }
                if (orderType.startsWith("9")) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                // Phone type -1 opens the normal ordering dialog. Types 0 and 1 allow only order
                // types starting with "0". Type 2 also accepts "1", which needs VIP and uses
                // springid, and non-VIP users get the VIP order dialog. Any other type does
                // nothing.
                switch (UserManager.getInstance().getPhoneType()) {
                    case -1:
                        openRingingDialog(1, entity.getRingid());
                        break;
                    case 0:
                        if (orderType.startsWith("0")) {
                            setRingTong("2", entity.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 1:
                        if (orderType.startsWith("0")) {
                            setRingTong("2", entity.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 2:
                        if (orderType.startsWith("0")) {
                            setRingTong("2", entity.getRingid());
                        } else if (orderType.startsWith("1")) {
                            // Both branches log loginUser with the VIP flag read at that moment,
                            // "1" or "0".
                            if (UserManager.getInstance().isVIP()) {
                                LogReportManager.getInstance().reportLog("loginUser",
                                        "mvDetail", UserManager.getInstance().isVIP() ? "1" : "0");
                                setRingTong("1", entity.getSpringid());
                            } else {
                                openRingVIP(1, entity.getSpringid());
                                LogReportManager.getInstance().reportLog("loginUser",
                                        "mvDetail", UserManager.getInstance().isVIP() ? "1" : "0");
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                }
                break;
            case R.id.iv_video_detail_ring_icon:
                // Tapping the icon toggles a preview. If PlayerManager is already playing this
                // ring, it resets and hides the GIF. Otherwise it shows the playing GIF, plays the
                // ring and pauses the video.
                if (PlayerManager.getInstance().isPlaying() &&
                        PlayerManager.getInstance().getRingEntity().getRingid().equals(entity.getRingid())) {
                    PlayerManager.getInstance().reset();
                    iv_play.setVisibility(View.GONE);
                } else {
                    iv_play.setVisibility(View.VISIBLE);
                    // The GIF is cached on disk as the decoded resource, so repeat taps do not
                    // decode the drawable again.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(UIUtils.getContext())
                            .asGif()
                            .load(R.drawable.ringlist_icon_playing)
                            .apply(options)
                            .into(iv_play);
                    PlayerManager.getInstance().play(entity);
                    videoPlayer.pause();
                }
                break;
            case R.id.ll_author:
                // Opens the author's video list, keyed by author. After the first-item fallback,
                // that is the replacement item's singer.
                LogReportManager.getInstance().reportLog("clickAuthor",
                        "mvDetail",
                        LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, name, vid, ringid, entity.getName()).toString());
                Intent intent = new Intent(this, AllVideoActivity.class);
                intent.putExtra("songer", author);
                startActivity(intent);
                break;
        }
    }

    /**
     * 订购VIP彩铃
     */
    public void openRingVIP(int type, final String ringid) {
        // Opens the VIP order dialog. On a result with operate type 14, type 1 opens MoreDialog
        // with bizunittype "1" for the given ring id, and any other type downloads the ring. Other
        // results do nothing, and the only caller in this activity passes type 1.
        OpenOrderDialog dialog = new OpenOrderDialog(this, 35, "mvDetail");
        dialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onRecivedResult(OpenEvent entity) {
                // The OpenEvent parameter is named entity and shadows the field, hence the
                // explicit VideoDetailActivity.this.entity below.
                if (entity.getOperateType() == 14) {
                    if (type == 1) {
                        new MoreDialog(VideoDetailActivity.this, ringid, VideoDetailActivity.this.entity.getName(), "日推一首详情页", 4, VideoDetailActivity.this.entity.getShareurl(), VideoDetailActivity.this.entity.getSonger(), "1", "null", R.layout.dialog_more).show();
                    } else {
                        RingManager.getInstance().downloadRing(VideoDetailActivity.this, ringid, VideoDetailActivity.this.entity.getName(), "1", 2, true);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 设置彩铃
     */
    public void setRingTong(String bizunittype, String ringid) {
        // Opens the ring option dialog for the given id. Callers pass "2" with the ring id or "1"
        // with the VIP ring id, and name, share URL and songer come from the loaded entity.
        new MoreDialog(this, ringid, entity.getName(), "日推一首详情页", 4, entity.getShareurl(), entity.getSonger(), bizunittype, "", R.layout.dialog_more).show();
    }

    /**
     * 订购普通彩铃
     */
    public void openRingingDialog(int type, final String ringid) {
        // Opens the normal ordering dialog for ringid. On a result with operate type 14 and type
        // 1, it follows up with MoreDialog using bizunittype "1". Other results close nothing and
        // show nothing further here.
        BindingDialog bindingDialog = new BindingDialog(this, ringid, entity.getSpringid(), entity.getName(), entity.getSonger(), 1, 35);
        bindingDialog.setOnReciveResultListener(new BindingDialog.OnReciveResultListener() {
            @Override
            public void onRecivedResult(OpenEvent entity) {
                // The parameter named entity is the OpenEvent, so the ring fields are read through
                // VideoDetailActivity.this.entity.
                if (entity.getOperateType() == 14) {
                    if (type == 1) {
                        new MoreDialog(VideoDetailActivity.this, ringid, VideoDetailActivity.this.entity.getName(), "日推一首详情页", 4, VideoDetailActivity.this.entity.getShareurl(), VideoDetailActivity.this.entity.getSonger(), "1", "null", R.layout.dialog_more).show();
                    }
                }
            }
        });
        bindingDialog.show();
    }
}
