package com.prinedor.holder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserLikeEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.VideoDetailActivity;
import com.prinedor.ui.fragment.RingFragment;
import com.prinedor.ui.view.MyTextView;
import com.prinedor.ui.view.listview.RingListView;
import com.prinedor.usecase.MobSetDufRing;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.GlideRoundTransform;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

public class RingItemHolder extends BaseHolder<RingEntity> implements View.OnClickListener {
    private ImageView iv_background;
    private ImageView iv_ishot;
    private ImageView iv_isnew;
    private TextView tv_system_presented;
    private RingListView listView;
    private ImageView iv_diy_add;//增加按钮
    private ImageView iv_delete;//删除按钮
    private ImageView iv_play;
    private ImageView iv_fire;//特别热门图标
    private TextView tv_set_edit;
    private TextView tv_share;
    private RelativeLayout cl_set_crbt;
    private RelativeLayout cl_set_ring_tong;
    private TextView tv_video;
    private TextView tv_update_ring;
    private TextView tv_select_ring;
    private TextView tv_set_default;
    private TextView tv_ring_singer;
    private TextView tv_ring_name;
    /**
     * Built again on every refreshView; the Glide calls that draw the playing GIF, including those
     * in the RxBus consumer, reuse it, so it also applies the rounded-corner transform and
     * placeholder to that GIF.
     */
    RequestOptions requestOptions;
    private RelativeLayout cl_collect;
    private SpinKitView sloading;
    /**
     * List kinds passed to the three-argument constructor. TYPE_USER_DIY and TYPE_RING_TONG_LIST
     * have no case in the constructor switch, so rows of those kinds keep the defaults set by
     * initViews.
     */
    public static final int TYPE_NORMAL_LIST = 0;
    public static final int TYPE_USER_CRBT_LIST = 1;
    public static final int TYPE_DIY_LIST = 2;
    public static final int TYPE_CALL_LIST = 3;
    public static final int TYPE_USER_LIKE_LIST = 4;
    public static final int TYPE_USER_DIY = 5;
    public static final int TYPE_SELECT_LIST = 6;
    public static final int TYPE_RANK_LIST = 7;
    public static final int TYPE_RANK_LIST_NOT_CRBT = 8;
    public static final int TYPE_SUBJECT_LIST = 9;
    public static final int TYPE_RING_TONG_LIST = 10;
    private LinearLayout in_play_menu;
    private MyTextView tv_collect_size;
    private TextView tv_hot_size;
    /**
     * Stays TYPE_NORMAL_LIST when the two-argument constructor is used. updatePlayState reads it
     * to keep the play menu hidden for select and call lists.
     */
    private int type = TYPE_NORMAL_LIST;
    private TextView tv_collect_state;

    /**
     * Shared by every confirm of the default-ring prompt; each mobile-number confirm overwrites it
     * with a new progress dialog, and that request's callbacks dismiss whichever dialog the field
     * holds at that moment.
     */
    private ProgressDialog dialog;
    private ImageView iv_collect_icon;

    private TextView tv_more;

    /**
     * Holds the RxBus subscription from the latest refreshView, so the next bind can dispose it
     * before subscribing again.
     */
    private Disposable ringInfoDisposable;

    /**
     * Leaves the list type at TYPE_NORMAL_LIST and changes no visibility beyond what initViews
     * sets.
     */
    public RingItemHolder(View itemView, RingListView listView) {
        super(itemView);
        this.listView = listView;
    }

    /**
     * Its switch changes view fields right after super(itemView), so those views must already have
     * been found by initViews by then, or the first setVisibility call fails with a null
     * reference.
     */
    public RingItemHolder(View itemView, int type, RingListView listView) {
        super(itemView);
        this.listView = listView;
        this.type = type;
        // Only changes visibility and text width, and refreshView does not reset the views touched
        // here. For a call list, the update button shown here stays visible for the life of the
        // row.
        switch (type) {
            case TYPE_NORMAL_LIST:
                iv_diy_add.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                break;
            case TYPE_USER_CRBT_LIST:
                iv_delete.setVisibility(View.VISIBLE);
                iv_diy_add.setVisibility(View.GONE);
                tv_ring_singer.setVisibility(View.GONE);
                tv_system_presented.setVisibility(View.GONE);
                tv_set_default.setVisibility(View.VISIBLE);
                break;
            case TYPE_DIY_LIST:
                iv_diy_add.setVisibility(View.VISIBLE);
                break;
            case TYPE_CALL_LIST:
                tv_update_ring.setVisibility(View.VISIBLE);
                iv_isnew.setVisibility(View.GONE);
                break;
            case TYPE_USER_LIKE_LIST:
                iv_diy_add.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                break;
            case TYPE_SELECT_LIST:
                tv_update_ring.setVisibility(View.GONE);
                tv_select_ring.setVisibility(View.VISIBLE);
                iv_isnew.setVisibility(View.GONE);
                tv_ring_name.setMaxEms(13);
                tv_ring_singer.setMaxEms(13);
                break;
            case TYPE_RANK_LIST:
                // Expects "screenSize" to hold "<width>x<height>" with an integer width. The name
                // is capped at three quarters of the width, using integer division first: a width
                // of 1080 gives 1080/4 = 270, then 270*3 = 810 pixels.
                String screenSize = SPUtils.getStringValue("screenSize");
                String[] split = screenSize.split("x");
                int width = Integer.parseInt(split[0]);
                int maxWidth = width/4*3;
                tv_ring_name.setMaxWidth(maxWidth);
                break;
            case TYPE_RANK_LIST_NOT_CRBT:
                String screenSize1 = SPUtils.getStringValue("screenSize");
                String[] split1 = screenSize1.split("x");
                int width1 = Integer.parseInt(split1[0]);
                int maxWidth1 = width1/4*3;
                tv_ring_name.setMaxWidth(maxWidth1);
                break;
            // Subject rows hide the same two buttons that initViews already hides. The normal and
            // like lists do the same.
            case TYPE_SUBJECT_LIST:
                iv_diy_add.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Looks up every child view once per holder and sends all taps on the action views to onClick.
     * Both add and delete start hidden; only the user ringback and DIY list types make one of them
     * visible again.
     */
    @Override
    protected void initViews() {
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_isnew = (ImageView) findViewById(R.id.iv_isnew);
        iv_ishot = (ImageView) findViewById(R.id.iv_ishot);
        cl_collect = (RelativeLayout) findViewById(R.id.cl_collect);
        cl_set_crbt = (RelativeLayout) findViewById(R.id.cl_set_crbt);
        cl_set_ring_tong = (RelativeLayout) findViewById(R.id.cl_set_ring_tong);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_set_edit = (TextView) findViewById(R.id.tv_set_edit);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_diy_add = (ImageView) findViewById(R.id.iv_diy_add);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        tv_ring_singer = (TextView) findViewById(R.id.tv_ring_singer);
        tv_ring_name = (TextView) findViewById(R.id.tv_ring_name);
        tv_system_presented = (TextView) findViewById(R.id.tv_system_presented);
        tv_set_default = (TextView) findViewById(R.id.tv_set_default);
        tv_update_ring = (TextView) findViewById(R.id.tv_update_ring);
        tv_select_ring = (TextView) findViewById(R.id.tv_select_ring);
        in_play_menu = (LinearLayout) findViewById(R.id.in_play_menu);
        sloading = (SpinKitView) findViewById(R.id.sloading);
        tv_collect_size = (MyTextView) findViewById(R.id.tv_collect_size);
        tv_hot_size = (TextView) findViewById(R.id.tv_hot_size);
        iv_fire = (ImageView) findViewById(R.id.iv_fire);
        tv_collect_state = (TextView) findViewById(R.id.tv_collect_state);
        iv_collect_icon = (ImageView) findViewById(R.id.iv_collect_icon);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_video = (TextView) findViewById(R.id.tv_video);
        cl_set_crbt.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_diy_add.setOnClickListener(this);
        tv_set_default.setOnClickListener(this);
        tv_update_ring.setOnClickListener(this);
        tv_select_ring.setOnClickListener(this);
        cl_collect.setOnClickListener(this);
        cl_set_ring_tong.setOnClickListener(this);
        tv_set_edit.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        iv_diy_add.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
    }

    @Override
    protected void refreshView() {
        //设置背景
        requestOptions = new RequestOptions();
        // Caches the decoded resource on disk and rounds corners with radius 8. The placeholder
        // shows until the cover loads.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(getContext(), 8))
                .placeholder(R.drawable.pic_210_210);
        // The thumbnail request draws the rounded default picture while the real cover from
        // getPicpath is loading.
        Glide.with(getContext())
                .load(data.getPicpath())
                .thumbnail(GlideUtils.loadTransform(getContext(), R.drawable.pic_defau, 8))
                .apply(requestOptions)
                .into(iv_background);
        // trim() is called on the name, so the record must carry a non-null name.
        tv_ring_name.setText(data.getName().trim());
        tv_ring_singer.setText(data.getSonger());
        iv_ishot.setVisibility(data.getIshot() == 1 ? View.VISIBLE : View.GONE);
        iv_isnew.setVisibility(data.getIsnew() == 1 ? View.VISIBLE : View.GONE);
        // Like count shown with a unit. Above 10000 it is divided by 10000 with one decimal and
        // "w" added (12345 gives "1.2w"). Strictly between 1000 and 10000 it uses "k" (2500 gives
        // "2.5k"). Zero shows blank, and anything else, including exactly 1000 and exactly 10000,
        // shows the raw number.
        TextView textView = tv_collect_size.getTextView();
        if (data.getLikenum() > 10000) {
            textView.setText(String.format("%.1f", data.getLikenum() / 10000.0) +"w");
        } else if (data.getLikenum() < 10000 && data.getLikenum() > 1000) {
            textView.setText(String.format("%.1f", data.getLikenum() / 1000.0) +"k");
        } else if (data.getLikenum() == 0) {
            textView.setText("");
        } else {
            textView.setText(""+ data.getLikenum());
        }
            // The select button is greyed when the order type starts with "9" or bjshow is "0". A
            // bjshow of any other value, such as null, keeps the normal colours here but still
            // falls into the final else branch of the next block.
            if (data.getCoprinfo().getZordertype().startsWith("9") || "0".equals(data.getCoprinfo().getBjshow())) {
                tv_select_ring.setTextColor(getContext().getResources().getColor(R.color.gray));
                tv_select_ring.setBackgroundResource(R.drawable.set_default_unselect_shape);
            } else {
                tv_select_ring.setTextColor(getContext().getResources().getColor(R.color.mine_tab_color));
                tv_select_ring.setBackgroundResource(R.drawable.set_default_shape);
            }
            // Share shows in both branches. When the ring is not "9"-typed and bjshow is exactly
            // "1", a phone-pay user also gets the ringtone button. A non-empty linked video id
            // shows "more" in place of edit and collect. Without a linked video id, edit shows
            // only for phone-pay users and collect shows for everyone.
            if (!data.getCoprinfo().getZordertype().startsWith("9") && "1".equals(data.getCoprinfo().getBjshow())) {
                tv_share.setVisibility(View.VISIBLE);
                if (UserManager.getInstance().isPhonePay()) {
                    cl_set_ring_tong.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.getReringid())) {
                        tv_more.setVisibility(View.VISIBLE);
                        tv_set_edit.setVisibility(View.GONE);
                        cl_collect.setVisibility(View.GONE);
                    } else {
                        tv_set_edit.setVisibility(View.VISIBLE);
                        tv_more.setVisibility(View.GONE);
                        cl_collect.setVisibility(View.VISIBLE);
                    }
                } else {
                    cl_set_ring_tong.setVisibility(View.GONE);
                    // Without phone pay, edit stays hidden in both cases; only "more" or collect
                    // can appear.
                    if (!TextUtils.isEmpty(data.getReringid())) {
                        tv_more.setVisibility(View.VISIBLE);
                        tv_set_edit.setVisibility(View.GONE);
                        cl_collect.setVisibility(View.GONE);
                    } else {
                        tv_set_edit.setVisibility(View.GONE);
                        tv_more.setVisibility(View.GONE);
                        cl_collect.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // Restricted rows (order type starting with "9", or bjshow not "1") keep only
                // share and collect.
                cl_set_ring_tong.setVisibility(View.GONE);
                tv_set_edit.setVisibility(View.GONE);
                tv_share.setVisibility(View.VISIBLE);
                cl_collect.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.GONE);
            }
        // Clears the playback views first, because a recycled row may still show a previous ring's
        // indicators.
        sloading.setVisibility(View.GONE);
        in_play_menu.setVisibility(View.GONE);
        iv_play.setVisibility(View.GONE);
        iv_collect_icon.setSelected(data.getIslike() == 1);
        tv_collect_state.setText(data.getIslike() == 1 ? "已收藏": "收藏");
        // The row shows as playing only while the player runs and the player's current ringid
        // equals this record's. The spinner is not shown in this case.
        if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(data.getRingid())) {
            in_play_menu.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);
                Glide.with(UIUtils.getContext())
                        .asGif()
                        .load(R.drawable.ringlist_icon_playing)
                        .apply(requestOptions)
                        .into(iv_play);

        } else {
            sloading.setVisibility(View.GONE);
            in_play_menu.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
        }
        // The fire icon needs the whole order type to equal "000". The other checks in this class
        // look only at its first character.
        if (data.getCoprinfo().getZordertype().equals("000")) {
            iv_fire.setVisibility(View.VISIBLE);
        } else {
            iv_fire.setVisibility(View.GONE);
        }
        // The displayed play count is the preview count times 9, and the unit starts at 10000
        // inclusive, unlike the like count. A preview of 1200 gives 10800, shown as "1.1w". Below
        // 10000 the raw product is shown, including 0.
        int playSize = data.getPreview()*9;
        if (playSize >= 10000) {
            tv_hot_size.setText(String.format("%.1f", playSize / 10000.0) +"w");
        } else {
            tv_hot_size.setText(""+ playSize);
        }

        // The video button exists only for records with a linked video id.
        tv_video.setVisibility(!TextUtils.isEmpty(data.getReringid())?View.VISIBLE:View.GONE);

        // Without disposing here, each rebind of a recycled row would add another live subscriber
        // for the same views.
        if (ringInfoDisposable != null) {
            ringInfoDisposable.dispose();
        }
        // Runs for every RingInfoManager event posted on RxBus, including the progress events sent
        // by updatePlayState's download listener and by the video click. The consumer reads the
        // holder's current data when the event arrives.
        ringInfoDisposable = RxBus.getInstance().toObservable(RingInfoManager.class).subscribe(new Consumer<RingInfoManager>() {
            @Override
            public void accept(RingInfoManager ringInfoManager) throws Exception {
                // Any other ring's event hides this row's indicators, so only the row for the
                // event's ring can show them.
                if (!ringInfoManager.getEntity().getRingid().equals(data.getRingid())) {
                    iv_play.setVisibility(View.GONE);
                    sloading.setVisibility(View.GONE);
                    in_play_menu.setVisibility(View.GONE);
                } else {
                    // If the matching ring is not playing, the menu stays open with the icon and
                    // spinner hidden, which is the state between download and playback.
                    if (PlayerManager.getInstance().isPlaying()) {
                        iv_play.setVisibility(View.VISIBLE);
                            Glide.with(UIUtils.getContext())
                                    .asGif()
                                    .load(R.drawable.ringlist_icon_playing)
                                    .apply(requestOptions)
                                    .into(iv_play);
                    } else {
                        sloading.setVisibility(View.GONE);
                        iv_play.setVisibility(View.GONE);
                        in_play_menu.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * 更新播放按钮转状态
     *
     * @param isPlay 是否在播放
     */
    public void updatePlayState(boolean isPlay) {
        //保证是在主线程中执行的
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread because the download listener below and its callers may
                // report from other threads. These fresh options have no rounded transform, unlike
                // the options built in refreshView.
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // With isPlay true, the GIF shows at once. The play menu also shows, except in
                // select and call lists.
                if (isPlay) {
                    if (type != TYPE_SELECT_LIST && type != TYPE_CALL_LIST) {
                        in_play_menu.setVisibility(View.VISIBLE);
                    }
                    iv_play.setVisibility(View.VISIBLE);
                        Glide.with(UIUtils.getContext())
                                .asGif()
                                .load(R.drawable.ringlist_icon_playing)
                                .apply(options)
                                .into(iv_play);

                } else {
                    iv_play.setVisibility(View.GONE);
                    in_play_menu.setVisibility(View.GONE);
                    // With isPlay false, this holder is installed as the player's download
                    // listener. refreshPlayState takes this branch for every row that is not the
                    // one playing, so each such call installs that row's listener.
                    PlayerManager.getInstance().setDownListener(new OnDownListener() {
                        @Override
                        public void inProgress(float progress, long total, int code) {
                            // Progress below 1 counts as still downloading. The spinner shows, and
                            // play state 6 is broadcast so other subscribed rows hide their
                            // indicators.
                            if (progress < 1d) {
                                sloading.setVisibility(View.VISIBLE);
                                iv_play.setVisibility(View.GONE);
                                if (type != TYPE_SELECT_LIST && type != TYPE_CALL_LIST) {
                                    in_play_menu.setVisibility(View.VISIBLE);
                                }
                                // Sending the shared RingInfoManager triggers the consumer set up
                                // in refreshView on every bound row.
                                RingInfoManager.getInstance().setPlayState(6);
                                RxBus.getInstance().send(RingInfoManager.getInstance());
                            } else {
                                sloading.setVisibility(View.GONE);
                                iv_play.setVisibility(View.VISIBLE);
                                RequestOptions options = new RequestOptions();
                                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                                    Glide.with(UIUtils.getContext())
                                            .asGif()
                                            .load(R.drawable.ringlist_icon_playing)
                                            .apply(options)
                                            .into(iv_play);
                                // Progress of 1 or more means the download is complete. The GIF
                                // replaces the spinner, and state 7 is broadcast the same way.
                                RingInfoManager.getInstance().setPlayState(7);
                                RxBus.getInstance().send(RingInfoManager.getInstance());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 刷新播放状态
     */
    @Override
    public void refreshPlayState() {
        // The player must be running and its entity's ringid must equal this row's. Only then is
        // true passed; in that branch the passed equality is always true.
        super.refreshPlayState();
        if (RingInfoManager.getInstance().getEntity().getRingid().equals(data.getRingid()) &&
                PlayerManager.getInstance().isPlaying()) {
            // The argument repeats the ringid check above, so it is always true here.
            updatePlayState(RingInfoManager.getInstance().getEntity().getRingid().
                    equals(data.getRingid()));
        } else {
            updatePlayState(false);
        }
    }
    /**
     * 重置播放状态
     *
     * @param showPop 为true时同时隐藏播放菜单
     */
    @Override
    public void restorePlayState(boolean showPop) {
        // Always hides the icon and spinner. The play menu is hidden only when showPop is true, so
        // a caller can clear the indicators and leave the menu open.
        super.restorePlayState(showPop);
        iv_play.setVisibility(View.GONE);
        sloading.setVisibility(View.GONE);
        // With showPop false, an open play menu stays visible.
        if (showPop) {
            in_play_menu.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the like count one step toward the current islike value, then redraws the count, icon
     * and label with the same unit rules as refreshView. For example, a count of 999 with islike 1
     * becomes 1000, which shows as "1000", since the "k" unit needs more than 1000.
     */
    @Override
    public void refreshData() {
        super.refreshData();
            // Any islike other than 1 subtracts one, so the count can drop below zero. A negative
            // count shows as its raw number.
            if (data.getIslike() == 1) {
                data.setLikenum(data.getLikenum()+1);
            } else {
                data.setLikenum(data.getLikenum()-1);
            }
            TextView textView = tv_collect_size.getTextView();
            if (data.getLikenum() > 10000) {
                textView.setText(String.format("%.1f", data.getLikenum() / 10000.0) +"w");
            } else if (data.getLikenum() < 10000 && data.getLikenum() > 1000) {
                textView.setText(String.format("%.1f", data.getLikenum() / 1000.0) +"k");
            } else if (data.getLikenum() == 0) {
                textView.setText("");
            } else {
                textView.setText(""+ data.getLikenum());
            }
            iv_collect_icon.setSelected(data.getIslike() == 1);
            tv_collect_state.setText(data.getIslike() == 1 ? "已收藏": "收藏");
    }

    @Override
    public void onClick(View v) {
        // Every button does nothing while the network is unavailable; no message is shown.
        if (!NetWorkUtils.isNetWorkAvailable()) return;
        switch (v.getId()) {

            // Opens the linked video. Playback is reset first and play state 4 is broadcast, so
            // every row clears its indicators before the video screen starts.
            case R.id.tv_video:
                LogReportManager.getInstance().reportLog("doPlayMv", listView.getPageName(), LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, "", data.getReringid(), data.getRingid(), data.getName()).toString());
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().reset();
                    RingInfoManager.getInstance().setPlayState(4);
                    RxBus.getInstance().send(RingInfoManager.getInstance());
                }
                    VideoDetailActivity.startActivity(getContext(), data.getReringid(), data.getRingid(), data.getName(), data
                            .getVideoer(), data.getVideoerpic(), data.getPlayurl(),
                            data.getIslike());
                break;
            case R.id.cl_collect:
                // The mobile number is read before the login check and is sent with the like
                // request.
                String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                if (UserManager.getInstance().isLogin()) {
                    // The animation plays only when adding a like. Removing one shows the cancel
                    // toast after the server replies.
                    final AnimationDialog dialog = new AnimationDialog(getContext());
                    if (data.getIslike() == 0) {
                        dialog.show();
                    }
                    LogReportManager.getInstance().reportLog("click_single_like", listView.getPageName(), data.getRingid()+"|"+data.getName()+"|"+data.getSonger());
                    // The requested like state is the inverse of the current islike. The local
                    // count and flag change only in onNext, so the row keeps its old state until
                    // the server answers.
                    new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onNext(ResponseEntity responseEntity) {
                            // The count moves by the old islike before the flip. For example, with
                            // islike 0 and 1500 likes, the count becomes 1501, islike becomes 1,
                            // and "1.5k" is shown with the collected label.
                            if (data.getIslike() == 0) {
                                data.setLikenum(data.getLikenum()+1);
                            } else {
                                UIUtils.showToast(R.string.cancel_collect);
                                data.setLikenum(data.getLikenum()-1);
                                // Only an unlike posts UserLikeEvent, so likes removed here can be
                                // dropped from any screen that listens for that event.
                                RxBus.getInstance().send(new UserLikeEvent());
                            }
                            data.setIslike(data.getIslike() == 0 ? 1 : 0);
                            TextView textView = tv_collect_size.getTextView();
                            if (data.getLikenum() > 10000) {
                                textView.setText(String.format("%.1f", data.getLikenum() / 10000.0) +"w");
                            } else if (data.getLikenum() < 10000 && data.getLikenum() > 1000) {
                                textView.setText(String.format("%.1f", data.getLikenum() / 1000.0) +"k");
                            } else if (data.getLikenum() == 0) {
                                textView.setText("");
                            } else {
                                textView.setText(""+ data.getLikenum());
                            }
                            tv_collect_state.setText(data.getIslike() == 1 ? "已收藏": "收藏");
                            iv_collect_icon.setSelected(data.getIslike() == 1 ? true: false);
                            // Stores the updated record in the shared RingInfoManager, so its
                            // current entity reflects the new like state.
                            RingInfoManager.getInstance().setEntity(data);
                        }

                        // onError and onComplete do nothing, so a failed request leaves the count
                        // and the icon as they were.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }, setSingleLikeData.params(data.getRingid(), mobile, data.getIslike() == 0 ? 1 : 0));
                } else {
                    // Users who are not logged in are sent to the login screen instead of liking.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.cl_set_crbt:
                String mobile1 = UserManager.getInstance().getUserEntity(true).getMobile();
                String ringid1 = data.getRingid();
                String springid1 = data.getSpringid();
                // Share URL, cover and singer are saved to preferences before any check, so they
                // change even when the flow stops at the availability check below.
                SPUtils.putStringValue("shareUrl", data.getShareurl());
                SPUtils.putStringValue("shareIcon", data.getPicpath());
                SPUtils.putStringValue("shareSonger", data.getSonger());
                LogReportManager.getInstance().reportLog("doSetRing", "设铃页", (ringid1 + "|" + data.getName()+"|"+data.getSonger()));
                if (!UserManager.getInstance().isAvaliableUser(true)) {
                    return;
                }

                // && binds tighter than ||, so the empty branch covers: logged in with a bound
                // mobile number, no player instance, or a player that is not playing. Playback is
                // reset only for a user without a login and bound number while something plays.
                if (UserManager.getInstance().isLogin() &&!TextUtils.isEmpty(UserManager.getInstance().getUserEntity(true).getMobile()) || PlayerManager.getInstance() == null || !PlayerManager.getInstance().isPlaying()) {
                } else {
                    PlayerManager.getInstance().reset();
                }
                // A user who is not logged in gets the binding dialog. Its last two arguments are
                // 1 and 32; openRingingDialog uses 1 and 35.
                if (!UserManager.getInstance().isLogin()) {
                    final BindingDialog dialog = new BindingDialog(getContext(), ringid1, springid1, data.getName(), data.getSonger(), 1, 32);
                    dialog.setOnReciveResultListener(new BindingDialog.OnReciveResultListener() {
                        @Override
                        public void onRecivedResult(OpenEvent event) {
                            // This callback acts on any operate type other than 14. openRingVIP
                            // and openRingingDialog act only on 14.
                            if(event.getOperateType() != 14) {
                                if (UserManager.getInstance().isVIP()) {
                                    String phone = UserManager.getInstance().getUserEntity(true).getMobile();
                                    ProgressDialog progressDialog = new ProgressDialog(getContext());
                                    progressDialog.setMessage("数据加载中，请稍后");
                                    progressDialog.show();
                                    // Phone type 2 sends the record's springid; any other type
                                    // sends the ringid. The binding dialog is dismissed after the
                                    // request starts.
                                    if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2) {
                                        //移动用户
                                        RingManager.getInstance().setCrbt(getContext(), progressDialog, phone, springid1, data.getName(), 1);
                                    } else {//非移动用户
                                        RingManager.getInstance().setCrbt(getContext(), progressDialog, phone, ringid1, data.getName(), 1);
                                    }
                                    dialog.dismiss();
                                } else {
                                    // Non-VIP users go through setRing with both ids, just as
                                    // logged-in users do.
                                    String phone = UserManager.getInstance().getUserEntity(true).getMobile();
                                    RingManager.getInstance().setRing(getContext(), ringid1, springid1, data.getSonger(), phone, "设铃页",data.getName());
                                }
                            }
                        }
                    });
                    dialog.show();
                    LogReportManager.getInstance().reportLog("unLoginUser", "设铃页");
                } else {
                    // The logged-in branch only logs whether a number is bound and whether the
                    // user is VIP. Then it calls setRing with the ringid, springid and the
                    // possibly empty mobile number.
                    if (TextUtils.isEmpty(mobile1)) {
                        LogReportManager.getInstance().reportLog("unBundingUser", "设铃页");
                    } else {
                        LogReportManager.getInstance().reportLog("loginUser", "设铃页", UserManager.getInstance().isVIP() ? "1" : "0");
                    }
                    String ringidString = ringid1;
                    RingManager.getInstance().setRing(getContext(), ringidString, springid1, data.getSonger(), mobile1, "设铃页",data.getName());
                }
                break;
            case R.id.cl_set_ring_tong:
                if (data.getCoprinfo().getZordertype().startsWith("9")) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                // The log suffix is "0" for order types starting with "0" and "1" for all others.
                String ringType = data.getCoprinfo().getZordertype();
                if (ringType.startsWith("0")) {
                    LogReportManager.getInstance().reportLog("setRingTong", listView.getPageName(), data.getRingid()+"|"+data.getName()+"|"+data.getSonger()+"|0");
                } else {
                    LogReportManager.getInstance().reportLog("setRingTong", listView.getPageName(), data.getRingid()+"|"+data.getName()+"|"+data.getSonger()+"|1");
                }
                // Phone type values handled are 2, 0, 1 and -1. Any other value does nothing after
                // the log.
                switch (UserManager.getInstance().getPhoneType()) {

                    case 2://移动
                        // For type 2, free rings ("0") use the ringid with ring type "2". Rings
                        // starting with "1" need VIP and use the springid. VIP users open the
                        // dialog directly; others go to openRingVIP with flow 1.
                        if (ringType.startsWith("0")) {
                            setRingTong("2",data.getRingid());
                        } else if (ringType.startsWith("1")) {
                            if (UserManager.getInstance().isVIP()) {
                                LogReportManager.getInstance().reportLog("loginUser", "设振铃页", UserManager.getInstance().isVIP() ? "1" : "0");
                                setRingTong("1",data.getSpringid());
                            } else {
                                openRingVIP(1, data.getSpringid());
                                LogReportManager.getInstance().reportLog("loginUser", "设铃页", UserManager.getInstance().isVIP() ? "1" : "0");
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                    // For types 0 and 1, only order types starting with "0" can be set. Everything
                    // else gets a toast.
                    case 0://其他运营商
                    case 1://其他运营商
                        if (ringType.startsWith("0")) {
                                setRingTong("2",data.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    // An unknown phone type opens the binding dialog, whose flow 1 ends in the
                    // "more" dialog.
                    case -1:// unknown
                        openRingingDialog(1,data.getRingid());

                        break;
                }
                break;
            // Same routing as the ringtone button, but it leads to setEditRing. An unknown phone
            // type uses flow 0 of openRingingDialog.
            case R.id.tv_set_edit:
                if (data.getCoprinfo().getZordertype().startsWith("9")) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                String ringType1 = data.getCoprinfo().getZordertype();
                // Cases 0 and 1 are identical: only order types starting with "0" are set.
                switch (UserManager.getInstance().getPhoneType()) {
                    case -1:// unknown
                    openRingingDialog(0,data.getRingid());

                        break;
                    case 0://其他运营商
                        if (ringType1.startsWith("0")) {
                            setEditRing("2",data.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 1://其他运营商
                        if (ringType1.startsWith("0")) {
                            setEditRing("2",data.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 2://移动
                        if (ringType1.startsWith("0")) {
                            setEditRing("2",data.getRingid());
                        } else if (ringType1.startsWith("1")){
                            if (UserManager.getInstance().isVIP()) {
                                setEditRing("1",data.getSpringid());
                            } else {
                                openRingVIP(0 , data.getSpringid());
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                }
                // Stop and the log run after the switch for every phone type, even when only a
                // toast was shown or a dialog was opened.
                PlayerManager.getInstance().stop();
                LogReportManager.getInstance().reportLog("click_single_cut", listView.getPageName(), data.getRingid()+"|"+data.getName()+"|"+data.getSonger());
                break;
            // Sets this ring as the default ringback after the user confirms the prompt. Users who
            // fail the availability check get nothing.
            case R.id.tv_set_default:
                if (!UserManager.getInstance().isAvaliableUser(true)) {
                    return;
                }
                String mobile2 = UserManager.getInstance().getUserEntity(true).getMobile();
                String ringid2 = data.getRingid();
                String springid2 = data.getSpringid();
                String sourceid2 = data.getSourceid();
                // songer2 holds the ring's name, not its singer, and that name is what the success
                // path posts in RingEvent.
                String songer2 = data.getName();
                final PromptDialog.Builder builder2 = new PromptDialog.Builder(getContext());
                builder2.setContent("确认设置为当前默认彩铃吗？");
                builder2.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // The number's carrier, not the user's stored phone type, picks the path.
                        // Type 2 calls MobSetDufRing with the ringid, and other carriers call
                        // setDefRing with springid and sourceid.
                        if (PhoneNumberCheck.getInstance().getPhoneType(mobile2) == 2) {//移动
                            //设默认彩铃
                            dialog = new ProgressDialog(getContext());
                            // The progress dialog is cancelable, so the user can close it before
                            // the request answers.
                            dialog.setCancelable(true);
                            dialog.setMessage("努力加载中，请稍后");
                            dialog.show();
                            new MobSetDufRing().execute(new DisposableObserver<ResultEntity>() {
                                @Override
                                public void onNext(ResultEntity resultEntity) {
                                    LogUtil.e("ResultEntity===>" + resultEntity);
                                    // Result 1 shows the success prompt and posts RingEvent. Codes
                                    // 1003, 1004, 1006, 1007 and 1008 each map to a toast string,
                                    // and any other code closes the dialog without a message.
                                    if (resultEntity.getRes() == 1) {
                                        final PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                                        builder.setTitle("最亲爱的VIP会员");
                                        builder.setContent("恭喜您，默认彩铃设置成功，12小时内生效，请耐心等待哈~！");
                                        builder.setOnlyShowRightButton(true);
                                        builder.setRightText("朕知道了");
                                        RxBus.getInstance().send(new RingEvent(songer2));
                                        builder.build().show();
                                    } else if (resultEntity.getRes() == 1003) {
                                        UIUtils.showToast(R.string.set_crbt_buzhichi);
                                    } else if (resultEntity.getRes() == 1004) {//订购失败
                                        UIUtils.showToast(R.string.set_crbt_dgsb);
                                    } else if (resultEntity.getRes() == 1006) {
                                        UIUtils.showToast(R.string.set_crbt_shenhe);
                                    } else if (resultEntity.getRes() == 1007) {
                                        UIUtils.showToast(R.string.set_crbt_lygq);
                                    } else if (resultEntity.getRes() == 1008) {
                                        UIUtils.showToast(R.string.set_crbt_bcz);
                                    }
                                    // The dialog is dismissed in onNext, onError and onComplete,
                                    // so a successful reply dismisses it twice.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.e("ResultEntity===>" + e.getMessage());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onComplete() {
                                    LogUtil.e("ResultEntity===>");
                                    dialog.dismiss();
                                }
                            }, MobSetDufRing.Params.params(ringid2));
                        } else {//设默认彩铃
                            // Other carriers pass the page name from the list view and the ring
                            // name to setDefRing.
                            RingManager.getInstance().setDefRing(getContext(), springid2, sourceid2, mobile2, listView.getPageName(),data.getName());
                        }
                    }
                });

                builder2.build().show();
                break;
            // Opens the share dialog with the record's share URL, name, singer and cover, plus the
            // content built for the share log.
            case R.id.tv_share:
                LogReportManager.getInstance().reportLog("click_single_share", listView.getPageName(), data.getRingid()+"|"+data.getName()+"|"+data.getSonger());
                ShareDialog shareDialog = new ShareDialog(getContext(), data.getShareurl(), data.getName(), data.getSonger(), data.getPicpath(), listView.getPageName(), data.getRingid(), "click_single_share", LogReportManager.getContent("", data.getRingid(), data.getName(), data.getSonger(), "", ""));
                shareDialog.show();
                break;
            case R.id.tv_more:
                // The more dialog likes the ring stored under "recommendRingid".
                SPUtils.putStringValue("recommendRingid", data.getRingid());
                // The like state and like count go in as they are now, the count as a string, with
                // ring type "1".
                MoreDialog moreDialog = new MoreDialog(getContext(), data.getRingid(), data.getName(), listView.getPageName(), data.getIslike(), data.getShareurl(), data.getSonger(), "1", data.getLikenum()+"", R.layout.dialog_more);
                moreDialog.show();
                break;
            case R.id.tv_update_ring:
                if (TextUtils.isEmpty(data.getCoprinfo().getType()) || data.getCoprinfo().getType().equals("0")) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                // The prompt depends on RingFragment.RING_TYPE: 1 asks about the call ringtone, 4
                // about the alarm, and any other value about the SMS tone.
                String downStr = "确认更换为当前短信铃声";
                if (RingFragment.RING_TYPE == 1) {
                    downStr = "确认更换为当前来电铃声?";
                } else if (RingFragment.RING_TYPE == 4) {
                    downStr = "确认更换为当前闹铃?";
                }
                PromptDialog.Builder builder3 = new PromptDialog.Builder(getContext());
                builder3.setContent(downStr);
                builder3.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // Unlike setEditRing, this download passes the fragment's RING_TYPE and
                        // false as the last two arguments.
                        RingManager.getInstance().downloadRing(getContext(), data.getRingid(), data.getName(), listView.getPageName(), RingFragment.RING_TYPE,false);
                    }
                });
                builder3.build().show();
                break;
            case R.id.tv_select_ring:
                if (data.getCoprinfo().getZordertype().startsWith("9")) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                // Playback stops before routing here. tv_set_edit stops it only after routing.
                PlayerManager.getInstance().stop();
                String ringType2 = data.getCoprinfo().getZordertype();
                switch (UserManager.getInstance().getPhoneType()) {
                    case -1:// unknown
                        openRingingDialog(0,data.getRingid());

                        break;
                    case 0://其他运营商
                        // For phone type 0, the second character of the order type decides: "0"
                        // sets the ring and "9" shows the toast. The order type needs at least two
                        // characters, and "100" counts as free. Any other character does nothing.
                        if (ringType2.substring(1,2).equals("0")) {
                            setEditRing("2",data.getRingid());
                        } else if (ringType2.substring(1,2).equals("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 1://其他运营商
                        // For phone type 1, the last character decides in the same way. "109" gets
                        // the toast, and a final character other than "0" or "9" does nothing.
                        if (ringType2.endsWith("0")) {
                            setEditRing("2",data.getRingid());
                        } else if (ringType2.endsWith("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 2://移动
                        // Phone type 2 uses the first character, with the same VIP rule as
                        // tv_set_edit.
                        if (ringType2.startsWith("0")) {
                            setEditRing("2",data.getRingid());
                        } else if (ringType2.startsWith("1")){
                            if (UserManager.getInstance().isVIP()) {
                                setEditRing("1",data.getSpringid());
                            } else {
                                openRingVIP(0 , data.getSpringid());
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                }

                LogReportManager.getInstance().reportLog("click_single_cut", listView.getPageName(), data.getRingid()+"|"+data.getName()+"|"+data.getSonger());
                break;
        }
    }

    /**
     * Shows the order dialog (argument 35). After a successful order, tpye 1 opens the "more"
     * dialog and any other value downloads the ring.
     */
    public void openRingVIP(final int tpye, String springid) {
        OpenOrderDialog openOrderDialog = new OpenOrderDialog(getContext(), 35, "");
        openOrderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onRecivedResult(OpenEvent event) {
                // Only operate type 14 continues. Any other result closes without action or
                // logging.
                if(event.getOperateType() != 14) return;
                LogReportManager.getInstance().reportLog("open_success", listView.getPageName(),  data.getRingid() + "|" + data.getName() + "||" + OpenRingInfoManager.getInstance().getVid());
                // Flow 1 opens the "more" dialog for the springid with ring type "1" and like
                // state 4.
                if (tpye == 1) {
                    MoreDialog moreDialog = new MoreDialog(getContext(), springid, data.getName(), "日推一首详情页", 4,data.getShareurl(), data.getSonger(), "1", "null", R.layout.dialog_more);
                    moreDialog.show();
                } else {
                    // Any other flow downloads the springid with the same arguments as
                    // setEditRing("1", springid).
                    RingManager.getInstance().downloadRing(getContext(), springid, data.getName(), "1",2,true);
                }
            }
        });
        openOrderDialog.show();
    }

    /**
     * 打开振铃设置弹窗
     */
    public void setRingTong(String ringType, String id) {
        // The given ring type ("1" or "2" from the ringtone button) takes the place of the fixed
        // "1" used by openRingVIP. The page name and like state 4 are the same.
        MoreDialog moreDialog = new MoreDialog(getContext(), id, data.getName(), "日推一首详情页", 4,data.getShareurl(), data.getSonger(), ringType, "null", R.layout.dialog_more);
        moreDialog.show();
    }


    /**
     * Binds an unknown-carrier user, then continues once binding reports operate type 14. tpye 1
     * opens the "more" dialog, and any other value calls setEditRing("1", ringid).
     */
    public void openRingingDialog(final int tpye, String ringid) {
        // The dialog is built from the record's own ringid and springid whatever id is passed in.
        // Only the follow-up action uses the ringid parameter.
        final BindingDialog openRingingDialog = new BindingDialog(getContext(), data.getRingid(), data.getSpringid(), data.getName(), data.getSonger(), 1, 35);
        openRingingDialog.setOnReciveResultListener(new BindingDialog.OnReciveResultListener() {
            @Override
            public void onRecivedResult(OpenEvent event) {
                // Binding results other than 14 close with no action.
                if (event.getOperateType() != 14) return;
                if (tpye == 1) {
                    MoreDialog moreDialog = new MoreDialog(getContext(), ringid, data.getName(), "日推一首详情页", 4,data.getShareurl(), data.getSonger(), "1", "null", R.layout.dialog_more);
                    moreDialog.show();
                } else {
                    // Every branch in this class that reaches here passes the record's ringid with
                    // ring type "1", even though the other routes use "1" only with the springid.
                    setEditRing("1", ringid);
                }
            }
        });
        openRingingDialog.show();
        // Set after show(), so back presses and outside taps cannot close the dialog.
        openRingingDialog.setCancelable(false);
    }

    /**
     * Downloads the ring with the given ring type as the fourth argument and fixed values 2 and
     * true, the same pattern openRingVIP uses for its download.
     */
    public void setEditRing(String ringType, String ringid) {
        RingManager.getInstance().downloadRing(getContext(), ringid, data.getName(), ringType,2,true);
    }
}
