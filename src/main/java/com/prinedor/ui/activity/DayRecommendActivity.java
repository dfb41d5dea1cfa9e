/*
 * Shows one recommended ring passed in through the launching intent, and lets the user play it,
 * share it, like it, set it as a ring or open ordering dialogs for it. getIntentData reads the
 * Parcelable "data" extra into dataEntity. createContentView binds the views from that entity,
 * loads images, fetches three random avatar heads and decodes an SVGA animation. onClick then
 * sends each button to the player, a dialog, a login screen or a server call. Every path reads
 * dataEntity, and the like paths write the new like state back to it and post a UserlikeRingEvent
 * of type 1 on the default EventBus.
 */
package com.prinedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.HeadEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.view.MyTextView;
import com.prinedor.ui.widget.MarqueenTextView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetRandomHeadData;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideRoundTransform;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DayRecommendActivity extends BaseLoadDataActivity implements View.OnClickListener {
    
    /**
     * The one piece of state shared by every handler, filled from the intent extra; oneislike is
     * rewritten in place by the like request and by every MoreDialog result, so later clicks see
     * the updated value.
     */
    private DayRecommendDataEntity dataEntity;
    private ImageView iv_play_background, btn_back, btn_share, iv_ishot,
            iv_isnew;
    private TextView tv_desc, tv_singer,
            tv_hot_size;
    private MarqueenTextView tv_ring_name;
    private MyTextView tv_year, tv_day;
    private ImageView btn_play, btn_set_ring, btn_download, btn_collect;
    private ImageView rl_background;
    private ImageView iv_randomHead1, iv_randomHead2, iv_randomHead3;
    private SVGAImageView svga_action;


    @Override
    protected View createContentView() {
        // Reads dataEntity straight away, so getIntentData must have filled it before this method
        // runs, or the first getter call fails.
        View contentView = View.inflate(this, R.layout.activity_day_recommend, null);

        btn_back = (ImageView) findView(contentView, R.id.btn_back);
        btn_share = (ImageView) findView(contentView, R.id.btn_share);

        tv_desc = (TextView) findView(contentView, R.id.tv_desc);
        tv_ring_name = (MarqueenTextView) findView(contentView, R.id.tv_ring_name);
        tv_singer = (TextView) findView(contentView, R.id.tv_singer);

        btn_play = (ImageView) findView(contentView, R.id.btn_play);
        btn_set_ring = (ImageView) findView(contentView, R.id.btn_set_ring);
        btn_download = (ImageView) findView(contentView, R.id.btn_download);

        rl_background = (ImageView) findView(contentView, R.id.rl_background);
        tv_day = (MyTextView) findView(contentView, R.id.tv_day);
        tv_year = (MyTextView) findView(contentView, R.id.tv_year);
        iv_ishot = (ImageView) findView(contentView, R.id.iv_ishot);
        iv_isnew = (ImageView) findView(contentView, R.id.iv_isnew);
        tv_hot_size = (TextView) findView(contentView, R.id.tv_hot_size);

        iv_randomHead1 = (ImageView) findView(contentView, R.id.iv_randomHead1);
        iv_randomHead2 = (ImageView) findView(contentView, R.id.iv_randomHead2);
        iv_randomHead3 = (ImageView) findView(contentView, R.id.iv_randomHead3);

        btn_collect = (ImageView) findView(contentView, R.id.btn_collect);

        iv_play_background = (ImageView) findView(contentView,R.id.iv_play_background);
        svga_action = (SVGAImageView) findView(contentView, R.id.svga_action);

        String day = DateUtil.getDateDay();
        tv_day.getTextView().setText(day);

        String dateMMYY = DateUtil.getDateMMYY();
        tv_year.getTextView().setText(dateMMYY);
        tv_desc.setText(dataEntity.getOnetitle());
        tv_ring_name.setText(dataEntity.getOneringname());
        tv_singer.setText(dataEntity.getOneringer());

        iv_ishot.setVisibility(View.GONE);
        iv_isnew.setVisibility(View.GONE);
        // onepreview must be an integer string, or parseInt throws; the count is scaled by 9/10
        // and shown in units of ten thousand, so "25000" gives 25000 * 9.0 / 10000 = 22.5 and the
        // label reads "22.5w".
        double hotSize = Integer.parseInt(dataEntity.getOnepreview()) * 9.0 / 10000;
        tv_hot_size.setText(String.format("%.1f", hotSize) + "w");

        // Rounded-corner options with radius 8 and a fixed placeholder, used only for the share
        // picture below; the background goes through GlideUtils without them.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(this, 8))
                .placeholder(R.drawable.pic_210_210);
        

        GlideUtils.displayImage(this,dataEntity.getOnehpicpath(), rl_background);
        Glide.with(this)
                .load(dataEntity.getOnesharepic())
                .thumbnail(GlideUtils.loadTransform(this, R.drawable.pic_defau, 8))
                .apply(options)
                .into(iv_play_background);

        // An order type that begins with "9" swaps the download button for the collect button; for
        // any other type the layout's own visibility is kept.
        if (dataEntity.getOnezordertype().startsWith("9")) {
            btn_collect.setVisibility(View.VISIBLE);
            btn_download.setVisibility(View.GONE);
        }
        // The collect button's selected state mirrors oneislike, where 1 means liked and any other
        // value shows as not liked.
        btn_collect.setSelected(dataEntity.getOneislike() == 1);

        btn_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_set_ring.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        btn_collect.setOnClickListener(this);


        // The avatar handler reads indexes 0 to 2 with no size check, so a list shorter than three
        // would throw inside onNext; errors are ignored and the heads keep whatever the layout
        // shows.
        new GetRandomHeadData().execute(new DisposableObserver<DataEntity<HeadEntity>>() {
            @Override
            public void onNext(DataEntity<HeadEntity> dataEntity) {
                List<HeadEntity> list = dataEntity.getList();
                GlideUtils.displayImage(DayRecommendActivity.this, list.get(0).getUrl(), iv_randomHead1);
                GlideUtils.displayImage(DayRecommendActivity.this, list.get(1).getUrl(), iv_randomHead2);
                GlideUtils.displayImage(DayRecommendActivity.this, list.get(2).getUrl(), iv_randomHead3);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        }, null);

        // The animation is only decoded and attached here; it is started later, from the collect
        // click, when the ring is not yet liked.
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets("test2.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svga_action.setImageDrawable(drawable);

            }

        });

        // Stores this ring's id in shared preferences under "recommendRingid", replacing any
        // earlier value each time the page is built.
        SPUtils.putStringValue("recommendRingid", dataEntity.getOneringid());

        return contentView;
    }

    /**
     * Decodes a fixed asset image into the given view; an IOException is only printed and the view
     * is left unchanged.
     */
    private void setImageAsset(final ImageView image_view) {
        InputStream asset = null;
        try {
            asset = getAssets().open("wx_koudai.jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(asset);
            image_view.setImageBitmap(bitmap);
            // The stream is closed only after a successful decode; if open or decode throws,
            // control goes straight to the catch.
            asset.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The page has no title bar, and it switches to the success state at once because all its
     * content comes from the intent rather than from a load.
     */
    @Override
    protected void initView2() {
        titleBar.setVisibility(View.GONE);
        showPageByState(PageContainer.PageState.SUCCESS);
    }


    @Override
    protected void getIntentData() {
        super.getIntentData();

        // Translucent status bar is requested only on API 19 (KITKAT) and newer, where that flag
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        // A missing "data" extra leaves dataEntity null, which createContentView does not guard
        // against.
        dataEntity = getIntent().getParcelableExtra("data");
    }


    /**
     * The page has nothing to refresh or reload, since its data is fixed by the intent.
     */
    @Override
    protected void onRefresh(PtrFrameLayout frameLayout) {
    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_back:
                // Playback is stopped before leaving so the ring does not keep playing after this
                // page closes.
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().stop();

                }
                finish();

                break;
            case R.id.btn_share:
                // Calendar.MONTH is zero-based, hence the +1: on March 5 MONTH is 2, so the title
                // shows 3 and 5 as month and day; the share log content is built from the ring id,
                // name and singer.
                ShareDialog  dialog = new ShareDialog(this, dataEntity.getOneshare(),
                        "每日铃声推荐（" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "日）",
                         UIUtils.getString(R.string.share_desc_day_recommend,
                                dataEntity.getOneringname(), dataEntity.getOneringer()),
                        dataEntity.getOnesharepic(), "日推一首详情页",
                         dataEntity.getOneringid(), "click_single_share",
                        LogReportManager.getContent("", dataEntity.getOneringid(), dataEntity.getOneringname(),
                                dataEntity.getOneringer(), "", ""));
                dialog.show();

                break;
            case R.id.btn_collect:
                UserManager.getInstance().getUserEntity(true).getMobile();
                // Liking needs a logged-in user; otherwise the login screen opens and no request
                // is sent.
                if (!UserManager.getInstance().isLogin()) {
                    intent = new Intent();
                    intent.setClass(DayRecommendActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // The animation plays only when the ring is currently not liked, that is, only on
                // a like and never on an unlike.
                if (dataEntity.getOneislike() == 0) {
                    svga_action.startAnimation();
                }
                // The target state is worked out from oneislike at click time: 0 sends 1, anything
                // else sends 0. Only a successful response flips the local flag and button; on
                // error both stay as they were.
                new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        UserlikeRingEvent userlikeRingEvent = new UserlikeRingEvent();
                        userlikeRingEvent.setType(1);
                        EventBus.getDefault().post(userlikeRingEvent);

                        dataEntity.setOneislike(dataEntity.getOneislike() == 0 ? 1 : 0);
                        btn_collect.setSelected(dataEntity.getOneislike() == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                }, setSingleLikeData.params(dataEntity.getOneringid(), "", dataEntity.getOneislike() == 0 ? 1 : 0));
                break;
            case R.id.btn_download:
                // For an order type starting with "9", a bjshow of "0" blocks this action with a
                // toast before the player is touched.
                if (dataEntity.getOnezordertype().startsWith("9") && "0".equals(dataEntity.getBjshow())) {
                    UIUtils.showToast("更多功能敬请期待");
                    return;
                }
                // Any playing ring is stopped before a dialog can open.
                PlayerManager.getInstance().stop();

                String zhiHui = dataEntity.getOnezordertype();
                // The branch depends on the phone type from UserManager, read against the first or
                // last character of the order type; a phone type outside -1, 0, 1 and 2 does
                // nothing after the stop. Example: order type "190" with phone type 0 ends with
                // "0" and opens the MoreDialog, while with phone type 2 it starts with "1" and
                // takes the VIP branch.
                switch (UserManager.getInstance().getPhoneType()) {
                    case -1:
                        // For phone type -1 the MoreDialog opens only when the type starts with
                        // "0", but the binding dialog opens in every case.
                        if (zhiHui.startsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        }
                        openRingingDialog(this, dataEntity.getOnespringid());

                        break;
                    case 0:
                        if (zhiHui.endsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        } else if (zhiHui.substring(1, 2).equals("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 1:
                        if (zhiHui.endsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        } else if (zhiHui.endsWith("9") ) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 2:
                        // This is the only branch that passes the spring id and type "1"; users
                        // who are not VIP get the order dialog first, and only a successful open
                        // leads on to the MoreDialog.
                        if (zhiHui.startsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        } else if (zhiHui.startsWith("1")) {

                            if (UserManager.getInstance().isVIP()) {
                                setEditRing("1", dataEntity.getOnespringid());
                            } else {
                                openRingVIP(this, dataEntity.getOnespringid());
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                }
                break;
            case R.id.btn_play:
                // Source 1 tags the entity handed to the player; only id, name and source are set.
                RingEntity ringEntity = new RingEntity();
                ringEntity.setRingid(dataEntity.getOneringid());
                ringEntity.setName(dataEntity.getOneringname());
                ringEntity.setSource(1);
                // A fresh listener is installed on the shared player at each play click, so button
                // icons follow whatever the player reports next. onStart shows topring_btn_play;
                // stop, reset and complete show topring_btn_stop; an error goes back to
                // topring_btn_play and shows a toast.
                PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
                    @Override
                    public void onStart() {
                        LogUtil.e("DayRecommendOneActivity onStart==");

                        btn_play.setImageResource(R.drawable.topring_btn_play);
                    }

                    @Override
                    public void onPrepared(RingEntity ringEntity) {
                        LogUtil.e("DayRecommendOneActivity onPrepared==" + ringEntity.getName());

                    }

                    @Override
                    public void onStop() {
                        LogUtil.e("DayRecommendOneActivity onStop==");
                        btn_play.setImageResource(R.drawable.topring_btn_stop);

                    }

                    @Override
                    public void inProgress(float percent, long currentPosition, int duration) {

                    }

                    @Override
                    public void onReset() {
                        LogUtil.e("DayRecommendOneActivity onReset==");
                        btn_play.setImageResource(R.drawable.topring_btn_stop);

                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e("DayRecommendOneActivity onComplete==");
                        btn_play.setImageResource(R.drawable.topring_btn_stop);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("DayRecommendOneActivity onError == throwable=" + throwable);
                        btn_play.setImageResource(R.drawable.topring_btn_play);
                        UIUtils.showToast("铃音播放失败");

                    }
                });
                // Clicking while this same ring is playing acts as a stop, with reset then stop;
                // otherwise the ring is played, replacing whatever was playing, and the click is
                // logged.
                if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(ringEntity.getRingid())) {

                    PlayerManager.getInstance().reset();
                    PlayerManager.getInstance().stop();

                } else {

                    PlayerManager.getInstance().play(ringEntity);

                    LogReportManager.getInstance().reportLog("click_play_ring", "日推一首详情页");

                }
                break;
            case R.id.btn_set_ring:

                // Setting a ring passes three gates in order: login (the login screen opens with
                // action "login"), a usable user account, and WebJsAPI being available. Failing
                // the second or third returns without any message from this method.
                if (!UserManager.getInstance().isLogin()) {
                    intent = new Intent();
                    intent.setAction("login");
                    intent.setClass(DayRecommendActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if(!UserManager.getInstance().isAvaliableUser(true)){
                    return;
                }

                if (!WebJsAPI.getInstance(null).isAvailable()) {
                    return;
                }

                // The user's mobile number is passed to RingManager together with both the ring id
                // and the spring id.
                String mobile2 = UserManager.getInstance().getUserEntity(true).getMobile();

                RingManager.getInstance().setRing(this, dataEntity.getOneringid(), dataEntity.getOnespringid(), dataEntity.getOneringer(), mobile2, "日推一首详情页", dataEntity.getOneringname());

                break;
            case R.id.btn_subscribe:
                // Logs the click, copies the text to the clipboard and tells the user in a toast
                // that it was copied.
                LogReportManager.getInstance().reportLog("click_subscribe_wechat", "日推一首详情页");
                SPUtils.copyToClipboard(this, "示例账号");
                UIUtils.showToast("已复制示例账号微信号，去打开微信搜索关注吧");
                break;
        }
    }

    /**
     * Opens the MoreDialog for a ring key with the given type, using the current like state.
     * Whatever like value the dialog reports is stored in dataEntity and broadcast as a type 1
     * event. The listener is attached after show() and only takes effect for results delivered
     * after that point.
     */
    private void setEditRing(String type, String ringKey) {
        MoreDialog moreDialog = new MoreDialog(this, ringKey, dataEntity.getOneringname(), "日推一首详情页", dataEntity.getOneislike(), dataEntity.getOneshare(),
                dataEntity.getOneringer(), type, "null", R.layout.dialog_more);
        moreDialog.show();
        moreDialog.setOnResultListener(new MoreDialog.OnReciveResultListener() {
            @Override
            public void onRecivedResult(int result) {
                dataEntity.setOneislike(result);
                UserlikeRingEvent userlikeRingEvent = new UserlikeRingEvent();
                userlikeRingEvent.setType(1);
                EventBus.getDefault().post(userlikeRingEvent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share API so sharing started from ShareDialog can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Opens the order dialog with the values 35 and the page name. Only a result whose operate
     * type is 14 goes on; it logs "open_success" with id, name and singer joined by "|" and then
     * opens the MoreDialog for the spring id with type "1".
     */
    public void openRingVIP(final Context context, final String springid) {
        final OpenOrderDialog dialog = new OpenOrderDialog(context, 35, "日推一首详情页");

        dialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onRecivedResult(OpenEvent result) {
                if (result.getOperateType() != 14) {
                    return;
                }
                LogReportManager.getInstance().reportLog("open_success", "日推一首详情页", dataEntity.getOneringid()+ "|" + dataEntity.getOneringname()+"|" + dataEntity.getOneringer());

                MoreDialog moreDialog = new MoreDialog(context, springid, dataEntity.getOneringname(), "日推一首详情页", dataEntity.getOneislike(), dataEntity.getOneshare(),
                        dataEntity.getOneringer(), "1", "null", R.layout.dialog_more);
                moreDialog.show();
                moreDialog.setOnResultListener(new MoreDialog.OnReciveResultListener() {
                    @Override
                    public void onRecivedResult(int result) {
                        // Same like-state write-back and event as in setEditRing, so every dialog
                        // path keeps dataEntity in step.
                        dataEntity.setOneislike(result);
                        UserlikeRingEvent userlikeRingEvent = new UserlikeRingEvent();
                        userlikeRingEvent.setType(1);
                        EventBus.getDefault().post(userlikeRingEvent);
                    }
                });
            }
        });

        dialog.show();

    }


    /**
     * Opens the binding dialog for the spring id (passed in twice) with the values 1 and 35. On
     * operate type 14 it logs "open_success" with id and name followed by a trailing "|", with no
     * singer, and then opens the same type "1" MoreDialog as openRingVIP.
     */
    public void openRingingDialog(final Context context, final String springid) {

        BindingDialog bindingDialog = new BindingDialog(context, springid, springid, dataEntity.getOneringname(),
                dataEntity.getOneringer(), 1, 35);
        bindingDialog.setOnReciveResultListener(new BindingDialog.OnReciveResultListener() {
            @Override
            public void onRecivedResult(OpenEvent result) {
                if (result.getOperateType() != 14) {
                    return;
                }
                LogReportManager.getInstance().reportLog("open_success", "日推一首详情页", dataEntity.getOneringid()+ "|" + dataEntity.getOneringname()+"|");

                MoreDialog moreDialog = new MoreDialog(context, springid, dataEntity.getOneringname(), "日推一首详情页", dataEntity.getOneislike(), dataEntity.getOneshare(),
                        dataEntity.getOneringer(), "1", "null", R.layout.dialog_more);
                moreDialog.show();
                moreDialog.setOnResultListener(new MoreDialog.OnReciveResultListener() {
                    @Override
                    public void onRecivedResult(int result) {
                        // Stores the dialog's like result and posts the type 1 event, as the other
                        // MoreDialog listeners do.
                        dataEntity.setOneislike(result);
                        UserlikeRingEvent userlikeRingEvent = new UserlikeRingEvent();
                        userlikeRingEvent.setType(1);
                        EventBus.getDefault().post(userlikeRingEvent);
                    }
                });
            }
        });

        bindingDialog.show();

    }


}
