/*
 * Fills a RecyclerView with inline video-ring players and adds one footer row that shows loading
 * progress or an end-of-list message. For each item row, onBindViewHolder builds a new
 * VideoPlayerController and passes it to bindPlayer, then calls bindData, which fills text and
 * images and installs the click handlers. Those handlers work with the shared PlayerManager audio
 * player: they pause or stop playback before opening the detail screen, and they either stop the
 * tapped ring or pass its id to the registered listener. Like and share actions send use-case
 * requests whose results update the row. The footer's look comes from loadState, which
 * setLoadState changes.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.RxBus;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.VideoDetailActivity;
import com.prinedor.ui.view.MyTextView;
import com.prinedor.usecase.GetRingInfo;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * @describe： 视频彩铃列表的适配器
 */

public class AllVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * These are the footer states that setLoadState accepts. LOADING shows the animated image and
     * a wait message, LOADING_COMPLETE hides all footer content, and LOADING_END shows the no-data
     * image with an end message.
     */
    public static final int LOADING = 1;

    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;

    /**
     * onBindViewHolder reads this footer state. It is static, so every instance of this adapter
     * shares one value. It starts at 2, which is LOADING_COMPLETE, so the footer stays blank until
     * setLoadState sets another state.
     */
    private static int loadState = 2;


    private Context mContext;
    private List<VideoRingEntity> list;

    /**
     * Holds the controller most recently built in onBindViewHolder. bindData reads it for the
     * cover image and the length label, and relies on bindPlayer having just received this same
     * object.
     */
    private VideoPlayerController controller;
    /**
     * Receives ring-area taps and may stay null, in which case a tap on a ring that is not playing
     * only pauses the video.
     */
    private onClickRingPlayLitener clickRingPlayLitener;

    public AllVideoListAdapter(Context mContext, List<VideoRingEntity> list) {
        this.mContext = mContext;
        this.list = list;


    }


    /**
     * The footer takes the last position, one past the data. With 3 entries getItemCount is 4, so
     * positions 0 to 2 are items and 3 is the footer. With an empty list, position 0 is the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    private final int TYPE_ITEM = 1;// 普通Item View
    private final int TYPE_FOOTER = 2;// 底部FootView


    /**
     * Picks the layout from the type given by getItemViewType: test_item for item rows,
     * default_loadmore_view for the footer row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 进行判断显示类型，来创建返回不同的View
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.test_item, parent, false);
            return new myHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.default_loadmore_view, parent, false);
            return new FootViewHolder(view);
        }
    }

    /**
     * 初始化布局View
     */
    public class myHolder extends RecyclerView.ViewHolder {

        /**
         * bindPlayer replaces this on each bind, and the center-button listener in bindData
         * registers on it.
         */
        public VideoPlayerController mController;
        public VideoPlayer video_player;

        /**
         * 视频彩铃的布局
         */
        private RelativeLayout rl_video_ring;
        private TextView tv_video_title;
        private TextView tv_songer;
        /**
         * 分享布局
         */
        private RelativeLayout rl_share;
        /**
         * 收藏布局
         */
        private RelativeLayout rl_collect;
        private ImageView iv_collect_icon;
        private MyTextView tv_collect_size;
        private ImageView iv_video_author_pic;

        private ImageView iv_videoring_pic;

        private LinearLayout ll_author;

        /**
         * Looks up each child view once, when the holder is created. Later binds only set content
         * and listeners on these references.
         */
        public myHolder(View view) {
            super(view);
            video_player = (VideoPlayer) view.findViewById(R.id.video_player);
            tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
            rl_video_ring = (RelativeLayout) view.findViewById(R.id.rl_video_ring);
            rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
            tv_songer = (TextView) view.findViewById(R.id.tv_songer);

            rl_collect = (RelativeLayout) view.findViewById(R.id.rl_collect);

            iv_collect_icon = (ImageView) view.findViewById(R.id.iv_collect_icon);
            tv_collect_size = (MyTextView) view.findViewById(R.id.tv_collect_size);

            iv_videoring_pic = (ImageView) view.findViewById(R.id.iv_videoring_pic);

            iv_video_author_pic = (ImageView) view.findViewById(R.id.iv_video_author_pic);
            ll_author = (LinearLayout) view.findViewById(R.id.ll_author);
        }


        /**
         * 绑定控制器
         *
         * @param controller
         */
        void bindPlayer(VideoPlayerController controller) {

            // Attaches the given controller to video_player and sets the player's list-playback
            // flags. This must run before bindData, which reads the outer controller field for the
            // same object.
            this.mController = controller;
            mController.setOnListViewPlay(true);
            video_player.continueFromLastPosition(false);
            video_player.setPlayerType(111);
            video_player.setController(this.mController);
        }

        /**
         * 绑定播放地址等数据并在监听里面执行相关的操作
         *
         * @param ring
         */
        void bindData(final VideoRingEntity ring) {
            // The cover image and the duration go into the controller rather than the row. The
            // playtime is turned into a string and formatted by DateUtil.TimeCode.
            GlideUtils.getInstance().displayImage(mContext, ring.getPicpath(), controller.imageView());
            controller.setLength(DateUtil.TimeCode("" + ring.getPlaytime()));
            video_player.setUp(ring.getPlaypath(), null);
            video_player.setSilencePattern(false);
            tv_video_title.setText(ring.getName());
            tv_songer.setText(ring.getSinger());
            GlideUtils.getInstance().displayCricleImage(mContext, ring.getSingerpic(),
                    iv_video_author_pic);
            GlideUtils.getInstance().displayImage(mContext, ring.getRepicpath(), iv_videoring_pic);
            // A liked row (islike 1) gets the collect_size colour and a selected icon, and any
            // other value gets vip_hint. A like count of zero shows as empty text instead of "0".
            if (ring.getIslike() == 1) {//收藏了
                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.collect_size));
            } else {
                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.vip_hint));
            }
            if (ring.getLikenum() != 0) {
                tv_collect_size.getTextView().setText(ring.getLikenum() + "");
            } else {
                tv_collect_size.getTextView().setText("");
            }
            iv_collect_icon.setSelected(ring.getIslike() == 1);

            //---------------设置视频播放中的监听-------------()
            controller.setOnlickVideoPlayListtener(new VideoPlayerController.OnClickVideoPlayListener() {
                @Override
                public void ClickVideoPlayListener() {
                    // Tapping the video opens VideoDetailActivity. The inline player is paused and
                    // any PlayerManager audio is stopped first, so neither keeps playing behind
                    // the new screen. The center button and the title repeat these steps with the
                    // same seven values.
                    if (video_player.isPlaying() || video_player.isBufferingPlaying())
                        video_player.pause();
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().stop();
                    }
                    //视频ID、铃音ID、视频名称、主播名称、主播图像、视频地址、是否收藏
                    VideoDetailActivity.startActivity(mContext, ring.getVid(),
                            ring.getRingid(), ring.getName(),
                            ring.getSinger(),
                            ring.getSingerpic(), ring.getPlaypath(), ring.getIslike());
                }
            });

            //点击彩铃布局
            rl_video_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video_player.isPlaying()) video_player.pause();
                    if (clickRingPlayLitener != null) {
                        clickRingPlayLitener.clickRingPlayListener(ring.getRingid());
                    }
                }
            });
            //点击彩铃布局：正在播放同一铃音时停止，否则交给监听播放
            rl_video_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video_player.isPlaying()) video_player.pause();
                    // Stops playback only when PlayerManager is playing and its current ring has
                    // this row's ring id. It then sets play state 3 and sends the RingInfoManager
                    // through RxBus so that subscribers get the new state. When another ring is
                    // playing, or nothing is, the tap goes to the listener instead.
                    if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity()
                            .getRingid().equals(ring.getRingid())) {
                        PlayerManager.getInstance().stop();
                        RingInfoManager.getInstance().setPlayState(3);
                        RxBus.getInstance().send(RingInfoManager.getInstance());
                    } else {
                        if (clickRingPlayLitener != null) {
                            clickRingPlayLitener.clickRingPlayListener(ring.getRingid());
                        }
                    }
                }
            });
            //点击收藏布局
            rl_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone number is read before the login check and sent with the like
                    // request. Logged-out users are sent to LoginActivity and no request is made.
                    String phone = UserManager.getInstance().getUserEntity(true).getMobile();
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // Requests the opposite of the current state: islike 0 sends 1, and islike
                        // 1 sends 0. The row changes only in onNext, after the response arrives.
                        new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity responseEntity) {

                                // Mirrors the request on the entity itself. With islike 0 and
                                // likenum 5, the entity becomes islike 1 with likenum 6 and the
                                // animation dialog shows; undoing goes from 6 back to 5. Because
                                // the list's own entity is changed, later rebinds show the new
                                // state.
                                if (ring.getIslike() == 0) {
                                    new AnimationDialog(mContext).show();
                                    ring.setIslike(1);
                                    ring.setLikenum(ring.getLikenum() + 1);
                                    tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.collect_size));
                                } else {
                                    ring.setIslike(0);
                                    ring.setLikenum(ring.getLikenum() - 1);
                                    tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.vip_hint));
                                }
                                iv_collect_icon.setSelected(ring.getIslike() == 1);
                                if (ring.getLikenum() != 0) {
                                    tv_collect_size.getTextView().setText(ring.getLikenum() + "");
                                } else {
                                    tv_collect_size.getTextView().setText("");
                                }
                            }

                            // An error leaves both the row and the entity as they were.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }, setSingleLikeData.params(ring.getVid(), phone, ring.getIslike() == 0 ? 1 : 0));
                    }
                }
            });

            //点击分享
            rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing first fetches the ring by id, because the ringer passed to the
                    // dialog comes from that response. The dialog's other values come from the
                    // list item. If the request fails, no dialog appears.
                    new GetRingInfo().execute(new DisposableObserver<RingEntity>() {
                        @Override
                        public void onNext(RingEntity ringEntity) {
                            //获得铃音信息
                            new ShareDialog(mContext, ring.getShareurl(), ring.getName(),
                                    ringEntity.getRinger(), ring.getRepicpath(), "",
                                    ring.getRingid(), "", "").show();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }, GetRingInfo.Params.params(ring.getRingid()));
                }
            });


            //---------------设置中间按钮的监听-------------()
            mController.setOnCenterStarListener(new VideoPlayerController.onCenterStarListener() {
                @Override
                public void onCenterListener() {
                    // The center play button follows the same steps as a tap on the video: it
                    // pauses, stops the audio, and opens the detail screen.
                    if (video_player.isPlaying() || video_player.isBufferingPlaying())
                        video_player.pause();
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().stop();
                    }
                    VideoDetailActivity.startActivity(mContext, ring.getVid(),
                            ring.getRingid(), ring.getName(),
                            ring.getSinger(),
                            ring.getSingerpic(), ring.getPlaypath(), ring.getIslike());

                }
            });
            //设置标题点击监听
            tv_video_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the title also opens the detail screen, after the same pause and
                    // stop.
                    if (video_player.isPlaying() || video_player.isBufferingPlaying())
                        video_player.pause();
                    if (PlayerManager.getInstance().isPlaying()) {
                        PlayerManager.getInstance().stop();
                    }
                    VideoDetailActivity.startActivity(mContext, ring.getVid(),
                            ring.getRingid(), ring.getName(),
                            ring.getSinger(),
                            ring.getSingerpic(), ring.getPlaypath(), ring.getIslike());
                }
            });
        }

    }


    /**
     * 设置点击铃音播放的监听
     *
     * @param clickRingPlayLitener
     */
    public void setOnClickRingPlayListener(onClickRingPlayLitener clickRingPlayLitener) {
        // Replaces any earlier listener. Rows bound before the call still reach it, because they
        // read the field when tapped.
        this.clickRingPlayLitener = clickRingPlayLitener;
    }

    /**
     * Called with the tapped row's ring id when the ring area is tapped and PlayerManager is not
     * playing that ring.
     */
    public interface onClickRingPlayLitener {
        void clickRingPlayListener(String ringId);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Builds a new controller on every item bind, recycled holders included, and stores it in
        // the controller field before bindData reads it.
        if (holder instanceof myHolder) {
            myHolder myhHolder = (myHolder) holder;
            //绑定控制器
            controller = new VideoPlayerController(mContext);
            myhHolder.bindPlayer(controller);
            //加载数据
            myhHolder.bindData(list.get(position));
        }//下边是尾部Holder
        else if (holder instanceof FootViewHolder) {
            //普通的footer
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The switch sets the footer from the shared loadState. LOADING loads the animated
            // drawable through Glide with the application context.
            switch (loadState) {
                case LOADING:
                    footViewHolder.rl_loading.setVisibility(View.VISIBLE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setText("别着急,努力加载ing");
                    footViewHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    Glide.with(UIUtils.getContext())
                            .load(R.drawable.img_anim_loading)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(footViewHolder.pb_loading);
                    //加载中...
                    break;
                case LOADING_COMPLETE:
                    footViewHolder.rl_loading.setVisibility(View.GONE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setVisibility(View.GONE);
                    //加载完成
                    //什么都不显示
                    break;
                case LOADING_END:
                    footViewHolder.rl_loading.setVisibility(View.GONE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setVisibility(View.GONE);
                    // rl_loading is hidden and then shown again, so the end state shows the
                    // loading area with the no-data image and the end message.
                    footViewHolder.rl_loading.setVisibility(View.VISIBLE);
                    Glide.with(UIUtils.getContext())
                            .load(R.drawable.ima_anim_no_data)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(footViewHolder.pb_loading);
                    footViewHolder.tv_load_msg.setText("哎呀！别扯了！没有更多了…");
                    //没有更多数据
                    footViewHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    break;
                // Any other value leaves the footer views as they were set by their last bind.
                default:
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // Adds one to the data size for the footer row, so an empty list still shows the footer.
        return list.size() + 1;
    }

    //尾部加载更多的Holder
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled once in the constructor. onBindViewHolder toggles them for each
         * load state.
         */
        private RelativeLayout rl_loading;

        private ImageView pb_loading;
        private RelativeLayout rl_load_error;
        private TextView tv_load_msg;

        public FootViewHolder(View view) {
            super(view);

            rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
            pb_loading = (ImageView) view.findViewById(R.id.pb_loading);
            rl_load_error = (RelativeLayout) view.findViewById(R.id.rl_load_error);
            tv_load_msg = (TextView) view.findViewById(R.id.tv_load_msg);
        }
    }

    /**
     * Changes the footer state and rebinds every row, which also gives each visible item a new
     * controller through onBindViewHolder.
     */
    public void setLoadState(int state) {
        loadState = state;
        notifyDataSetChanged();
    }


    //重新刷新数据
    public void update(List<VideoRingEntity> noticelist) {
        // Keeps the passed list itself, so changes the caller later makes to it show up on the
        // next bind.
        this.list = noticelist;
        notifyDataSetChanged();
    }

    /**
     * ringId (the vid a VideoEvent carries) must be non-null. Every entry with that vid gets type
     * as its islike, and the like count is left unchanged. The adapter is notified once per match.
     */
    public void notifyData(String ringId, int type) {
        for (int i = 0; i < list.size(); i++) {
            if (ringId.equals(list.get(i).getVid())) {
                list.get(i).setIslike(type);
                notifyDataSetChanged();
            }
        }

    }
}
