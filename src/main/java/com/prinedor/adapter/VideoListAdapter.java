/*
 * Feeds a RecyclerView with a list of video entries followed by exactly one footer row whose
 * content reflects a load-more state. Each entry row gets a fresh VideoPlayerController, is filled
 * from its RingEntity, and wires taps that pause inline playback, stop the separate audio player,
 * report a log event and open detail, login, author or share screens. The like button toggles
 * through setSingleLikeData and updates the entity and row in place once a response arrives, while
 * notifyData applies the same toggle for a change reported from elsewhere. The host supplies data
 * through update, drives the footer through setLoadState and receives ring-play taps through
 * onClickRingPlayListener.
 */
package com.prinedor.adapter;

import android.app.ProgressDialog;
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
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.RxBus;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.AllVideoActivity;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.VideoDetailActivity;
import com.prinedor.ui.view.MyTextView;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RingEntity> list;

    /**
     * View type constants only need to differ from each other; getItemViewType returns one and
     * onCreateViewHolder branches on it.
     */
    private final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Allowed values of loadState, read by the footer switch in onBindViewHolder.
     */
    public static final int LOADING = 1;
    // 加载完成
    public static final int LOADING_COMPLETE = 2;
    // 加载到底
    public static final int LOADING_END = 3;
    /**
     * Being static, this state is shared by every instance of the adapter; it starts at 2
     * (LOADING_COMPLETE), so the footer starts hidden, and a value outside 1 to 3 leaves the
     * footer views exactly as they were last bound.
     */
    public static int loadState = 2;
    private onClickRingPlayListener clickRingPlayListener;
    /**
     * Replaced on every entry bind; bindRing reads this adapter-level field rather than the
     * holder's copy, so it relies on onBindViewHolder having just assigned the controller made for
     * the same holder.
     */
    private VideoPlayerController controller;
    /**
     * One progress dialog shared by all rows; it is shown before a share call and handed to
     * UmenManager along with the request.
     */
    private ProgressDialog dialog;


    public VideoListAdapter(Context context, List<RingEntity> list) {
        this.mContext = context;
        this.list = list;
        dialog = new ProgressDialog(context);
        dialog.setMessage("数据加载中，请稍后");
        dialog.setCancelable(false);

    }

    @Override
    public int getItemViewType(int position) {
        // Because getItemCount adds one, the last position is always the footer: with 5 entries,
        // positions 0 to 4 are items and 5 is the footer, and with an empty list position 0 alone
        // is the footer.
        if (position + 1 == getItemCount()) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.test_item, parent, false);
            return new myHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.default_loadmore_view, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof myHolder) {
            myHolder myholder = (myHolder) holder;
            //实例化视频播放控制器
            controller = new VideoPlayerController(mContext);
            // bindPlayer must come before bindRing, because bindRing uses both the holder's
            // mController and the adapter's controller field assigned just above.
            myholder.bindPlayer(controller);
            myholder.bindRing(list.get(position));
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Footer views are recycled, so each case sets the visibility of every view it touches
            // instead of relying on the previous state.
            switch (loadState) {
                case LOADING: // 正在加载中
                    footViewHolder.rl_loading.setVisibility(View.VISIBLE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setText("别着急,努力加载ing");
                    footViewHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    Glide.with(UIUtils.getContext()).load(R.drawable.img_anim_loading)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(footViewHolder.pb_loading);
                    break;

                case LOADING_COMPLETE: // 加载完成
                    footViewHolder.rl_loading.setVisibility(View.GONE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setVisibility(View.GONE);
                    break;

                case LOADING_END: // 加载到底
                    footViewHolder.rl_loading.setVisibility(View.GONE);
                    footViewHolder.rl_load_error.setVisibility(View.GONE);
                    footViewHolder.tv_load_msg.setVisibility(View.GONE);
                    // After hiding everything, the end state shows rl_loading again, this time
                    // with the no-data animation and the end message in place of the loading
                    // spinner.
                    footViewHolder.rl_loading.setVisibility(View.VISIBLE);
                    Glide.with(UIUtils.getContext()).load(R.drawable.ima_anim_no_data)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(footViewHolder.pb_loading);
                    footViewHolder.tv_load_msg.setText("哎呀！别扯了！没有更多了…");
                    footViewHolder.tv_load_msg.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra count is the footer row, so this never returns less than 1.
        return list.size() + 1;
    }

    /**
     * Holds one entry row: the inline VideoPlayer, its controller and the title, author, like and
     * share views.
     */
    public class myHolder extends RecyclerView.ViewHolder {

        /**
         * 视频播放的控件
         */
        public VideoPlayer video_player;
        private TextView tv_video_title;
        private TextView tv_songer;
        private RelativeLayout rl_video_ring;
        private RelativeLayout rl_collect;
        private MyTextView tv_collect_size;
        private RelativeLayout rl_share;
        private ImageView iv_collect_icon;

        private ImageView iv_videoring_pic;
        private ImageView iv_video_author_pic;
        //视频播放的逻辑控制类
        public VideoPlayerController mController;
        private LinearLayout ll_author;


        public myHolder(View itemView) {
            super(itemView);
            video_player = (VideoPlayer) itemView.findViewById(R.id.video_player);
            tv_video_title = (TextView) itemView.findViewById(R.id.tv_video_title);
            tv_songer = (TextView) itemView.findViewById(R.id.tv_songer);
            rl_video_ring = (RelativeLayout) itemView.findViewById(R.id.rl_video_ring);
            rl_collect = (RelativeLayout) itemView.findViewById(R.id.rl_collect);
            tv_collect_size = (MyTextView) itemView.findViewById(R.id.tv_collect_size);
            rl_share = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            iv_collect_icon = (ImageView) itemView.findViewById(R.id.iv_collect_icon);
            iv_videoring_pic = (ImageView) itemView.findViewById(R.id.iv_videoring_pic);
            iv_video_author_pic = (ImageView) itemView.findViewById(R.id.iv_video_author_pic);
            ll_author = (LinearLayout) itemView.findViewById(R.id.ll_author);
        }

        /**
         * Sets up the player for list use without resuming from a saved position and attaches the
         * given controller, keeping it in mController for listeners set later.
         */
        void bindPlayer(VideoPlayerController mController) {
            this.mController = mController;
            mController.setOnListViewPlay(true);
            video_player.continueFromLastPosition(false);
            video_player.setPlayerType(111);
            video_player.setController(mController);
        }

        /**
         * Fills texts and images from the entry and re-attaches every click listener with closures
         * over this ring, so a recycled holder always acts on the entry it currently shows.
         */
        void bindRing(final RingEntity ring) {
            GlideUtils.getInstance().displayImage(mContext, ring.getPicpath(), controller.imageView());
            // The numeric play time is turned into a string before DateUtil.TimeCode formats it as
            // the length shown on the controller.
            controller.setLength(DateUtil.TimeCode("" + ring.getPlaytime()));
            video_player.setUp(ring.getPlayurl(), null);
            video_player.setSilencePattern(true);
            tv_video_title.setText(ring.getName());
            tv_songer.setText(ring.getVideoer());
            GlideUtils.getInstance().displayCricleImage(mContext, ring.getVideoerpic(), iv_video_author_pic);
            GlideUtils.getInstance().displayImage(mContext, ring.getRepicpath(), iv_videoring_pic);

            // A like count of zero shows empty text rather than "0"; the same rule is repeated
            // after a like toggle.
            if (ring.getLikenum() != 0) {
                tv_collect_size.getTextView().setText(ring.getLikenum() + "");
            } else {
                tv_collect_size.getTextView().setText("");
            }
            // An islike value of 1 means liked; any other value is treated as not liked for both
            // the icon and the count colour.
            iv_collect_icon.setSelected(ring.getIslike() == 1 ? true : false);
            if (ring.getIslike() == 1) {
                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.collect_size));
            } else {
                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.vip_hint));
            }

            // Tapping the cover image pauses inline playback, stops the audio player so two
            // sources never play together, logs the tap and opens VideoDetailActivity with this
            // entry's fields.
            controller.imageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (video_player.isPlaying() || video_player.isBufferingPlaying()) {
                        video_player.pause();
                    }

                    if (PlayerManager.getInstance().isPlaying()) {//如果音频正在播放，就停止
                        PlayerManager.getInstance().stop();
                    }
                    // The four keys pair positionally with the four values that follow, so rname
                    // is always sent empty.
                    LogReportManager.getInstance().reportLog("doPlayMv", "mvList", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, ring.getName(), ring.getRingid()
                            , ring.getReringid(), "").toString());
                    VideoDetailActivity.startActivity(mContext, ring.getRingid(), ring.getReringid(), ring.getName(), ring.getVideoer(), ring.getVideoerpic(), ring.getPlayurl(),ring.getIslike());
                }

            });

            // The controller's own play action follows the same pause, stop, log and open-detail
            // sequence as the cover tap.
            controller.setOnlickVideoPlayListtener(new VideoPlayerController.OnClickVideoPlayListener() {
                @Override
                public void ClickVideoPlayListener() {
                    if (video_player.isPlaying() || video_player.isBufferingPlaying()) {
                        video_player.pause();
                    }

                    if (PlayerManager.getInstance().isPlaying()) {//如果音频正在播放，就停止
                        PlayerManager.getInstance().stop();
                    }
                    LogReportManager.getInstance().reportLog("doPlayMv", "mvList", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, ring.getName(), ring.getRingid()
                            , ring.getReringid(), "").toString());

                    VideoDetailActivity.startActivity(mContext, ring.getRingid(), ring.getReringid(), ring.getName(), ring.getVideoer(), ring.getVideoerpic(), ring.getPlayurl(),ring.getIslike());
                }
            });

            // Each of the four share view ids maps to one SHARE_MEDIA target; the progress dialog
            // is shown first unless already showing and is passed to shareWithWeb, and any other
            // id does nothing.
            controller.setOnClickShareListener(new VideoPlayerController.OnClickShareListener() {
                @Override
                public void onClickShareListener(View v) {
                    switch (v.getId()) {
                        case R.id.ll_qq:
                            if (dialog != null && !dialog.isShowing())
                                dialog.show();
                            UmenManager.getInstance().shareWithWeb(mContext, "https://m.mediashare.example/m/vdetail&00000600831.html?vid=" + ring.getRingid(), ring.getName(), ring.getSonger(), ring.getRepicpath(), "", SHARE_MEDIA.QQ, "", dialog);
                            break;
                        case R.id.ll_sina:
                            if (dialog != null && !dialog.isShowing())
                                dialog.show();
                            UmenManager.getInstance().shareWithWeb(mContext, "https://m.mediashare.example/m/vdetail&00000600831.html?vid=" + ring.getRingid(), ring.getName(), ring.getSonger(), ring.getRepicpath(), "", SHARE_MEDIA.SINA, "", dialog);
                            break;
                        case R.id.ll_weicircle:
                            if (dialog != null && !dialog.isShowing())
                                dialog.show();
                            UmenManager.getInstance().shareWithWeb(mContext, "https://m.mediashare.example/m/vdetail&00000600831.html?vid=" + ring.getRingid(), ring.getName(), ring.getSonger(), ring.getRepicpath(), "", SHARE_MEDIA.WEIXIN_CIRCLE, "", dialog);
                            break;
                        case R.id.ll_weixin:
                            if (dialog != null && !dialog.isShowing())
                                dialog.show();
                            UmenManager.getInstance().shareWithWeb(mContext, "https://m.mediashare.example/m/vdetail&00000600831.html?vid=" + ring.getRingid(), ring.getName(), ring.getSonger(), ring.getRepicpath(), "", SHARE_MEDIA.WEIXIN, "", dialog);
                            break;
                    }
                }
            });

            // Tapping the ring area toggles audio for the related ring: if the audio player is
            // playing the entry whose ringid equals this video's reringid, it resets the player,
            // records play state 3, broadcasts RingInfoManager over RxBus and returns; otherwise
            // the reringid is handed to the host listener.
            rl_video_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other handlers, only plain playing is checked here, not
                    // buffering.
                    if (video_player.isPlaying()) {
                        video_player.pause();
                    }
                    if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(ring.getReringid())) {
                        PlayerManager.getInstance().reset();
                        RingInfoManager.getInstance().setPlayState(3);
                        RxBus.getInstance().send(RingInfoManager.getInstance());
                        return;
                    }
                    if (clickRingPlayListener != null) {
                        clickRingPlayListener.clickRingPlayListener(ring.getReringid());
                    }
                }
            });
            rl_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogReportManager.getInstance().reportLog("LikeMv", "mvList", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, ring.getName(), ring.getRingid()
                            , ring.getReringid(), "").toString());

                    // The mobile number identifies the user in the like request; when no user is
                    // logged in, LoginActivity is opened and no request is sent.
                    String phone = UserManager.getInstance().getUserEntity(true).getMobile();
                    if (!UserManager.getInstance().isLogin()) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(mIntent);
                        return;
                    }
                    // The requested value is the opposite of the current state: islike 0 sends 1,
                    // any other value sends 0. onError and onComplete do nothing, so on failure
                    // the entity and row stay unchanged.
                    setSingleLikeData mSingleLikeData = new setSingleLikeData();
                    mSingleLikeData.execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ResponseEntity responseEntity) {

                            // The local state flips on any response without inspecting it; for
                            // example likenum 4 with islike 0 becomes islike 1 and likenum 5,
                            // shows the animation dialog and switches the count to the liked
                            // colour.
                            if (ring.getIslike()==0) {
                                new AnimationDialog(mContext).show();
                                ring.setIslike(1);
                                ring.setLikenum(ring.getLikenum()+1);
                                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.collect_size));
                            } else {
                                ring.setIslike(0);
                                ring.setLikenum(ring.getLikenum()-1);
                                tv_collect_size.getTextView().setTextColor(mContext.getResources().getColor(R.color.vip_hint));
                            }
                            iv_collect_icon.setSelected(ring.getIslike() == 1 ? true : false);

                            if (ring.getLikenum() != 0) {
                                tv_collect_size.getTextView().setText(ring.getLikenum() + "");
                            } else {
                                tv_collect_size.getTextView().setText("");
                            }
                        }
                    }, setSingleLikeData.params(ring.getRingid(), phone, ring.getIslike() == 0 ? 1 : 0));
                }
            });

            // Logs the share tap and opens ShareDialog with the entry's link, name, singer, cover
            // and ringid.
            rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogReportManager.getInstance().reportLog("ShareMv", "mvList", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, ring.getName(), ring.getRingid(), ring.getReringid(), "").toString());

                    new ShareDialog(mContext, "https://m.mediashare.example/m/vdetail&00000600831.html?vid=" + ring.getRingid(), ring.getName(), ring.getSonger(), ring.getRepicpath(), "", ring.getRingid(), "", "").show();
                }
            });

            // Logs the tap and opens AllVideoActivity, passing the video author's name under the
            // "songer" extra.
            ll_author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	
					LogReportManager.getInstance().reportLog("clickAuthor", "mvList",
							LogReportManager.params(new String[] { "mvname", "mvid", "rid", "rname" }, ring.getName(),
									ring.getRingid(), ring.getReringid(), "")
									.toString());
                	

                    Intent mIntent = new Intent(mContext, AllVideoActivity.class);
                    mIntent.putExtra("songer", ring.getVideoer());
                    mContext.startActivity(mIntent);
                }
            });

            // The controller's centre start action pauses, stops audio and opens the detail screen
            // like the cover tap, but without a log report.
            mController.setOnCenterStarListener(new VideoPlayerController.onCenterStarListener() {
                @Override
                public void onCenterListener() {
                    if (video_player.isPlaying() || video_player.isBufferingPlaying()) {
                        video_player.pause();
                    }
                    if (PlayerManager.getInstance().isPlaying()) {//如果音频正在播放，就停止
                        PlayerManager.getInstance().stop();
                    }
                    VideoDetailActivity.startActivity(mContext, ring.getRingid(), ring.getReringid(), ring.getName(), ring.getVideoer(), ring.getVideoerpic(), ring.getPlayurl(),ring.getIslike());

                }
            });

            // Tapping the title opens the detail screen with the same pause and stop steps, also
            // without a log report.
            tv_video_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (video_player.isPlaying() || video_player.isBufferingPlaying()) {
                        video_player.pause();
                    }
                    if (PlayerManager.getInstance().isPlaying()) {//如果音频正在播放，就停止
                        PlayerManager.getInstance().stop();
                    }
                    VideoDetailActivity.startActivity(mContext, ring.getRingid(), ring.getReringid(), ring.getName(), ring.getVideoer(), ring.getVideoerpic(), ring.getPlayurl(),ring.getIslike());
                }
            });
        }
    }

    /**
     * Holds the footer row views whose visibility and content onBindViewHolder sets from
     * loadState.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

        //最初显示视图
        private RelativeLayout rl_loading;

        //加载错误显示
        private RelativeLayout rl_load_error;

        //显示文字提示
        private TextView tv_load_msg;

        //显示对应的动画
        private ImageView pb_loading;


        public FootViewHolder(View view) {
            super(view);

            rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
            pb_loading = (ImageView) view.findViewById(R.id.pb_loading);
            rl_load_error = (RelativeLayout) view.findViewById(R.id.rl_load_error);
            tv_load_msg = (TextView) view.findViewById(R.id.tv_load_msg);
        }
    }

    /**
     * The listener receives the reringid of the tapped ring area; with none set, such taps that
     * don't reset audio do nothing.
     */
    public void setOnClickRingPlayListener(onClickRingPlayListener clickRingPlayListener) {
        this.clickRingPlayListener = clickRingPlayListener;
    }

    /**
     * Stores the shared state and rebinds the whole list, which is how the footer gets redrawn.
     */
    public void setLoadState(int state) {
        loadState = state;
        notifyDataSetChanged();
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Replaces the list reference wholesale and rebinds everything; positions and the footer index
     * follow the new size.
     */
    public void update(List<RingEntity> ringEntities) {
        list = ringEntities;
        notifyDataSetChanged();
    }

    /**
     * Applies a like change made elsewhere to every entry whose ringid matches: islike is set,
     * likenum goes up by one when islike is 1 and down by one otherwise, e.g. a count of 3 with
     * islike 0 becomes 2. The list is rebound once per match.
     */
    public void notifyData(String ringid, int islike) {
        for (int i = 0; i < list.size(); i++) {
            if (ringid.equals(list.get(i).getRingid())) {
                list.get(i).setIslike(islike);
                if (islike==1){
                    list.get(i).setLikenum(list.get(i).getLikenum()+1);
                }else {
                    list.get(i).setLikenum(list.get(i).getLikenum()-1);
                }

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Callback for the ring area tap, receiving the entry's reringid.
     */
    public interface onClickRingPlayListener {
        void clickRingPlayListener(String ringid);
    }
}
