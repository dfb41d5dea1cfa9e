/*
 * Shows one daily-recommended ringtone in a full-screen detail page and handles every action on
 * it. getIntentData reads the DayRecommendDataEntity from the launching intent before
 * createContentView binds the views and fills them from it, so the entity must be in the intent
 * under "data". A single onClick switch covers several actions: previewing through the shared
 * PlayerManager, setting the ring through RingManager or MoreDialog, sharing, liking through
 * setSingleLikeData with an EventBus post, showing and saving a full-screen QR image, and toggling
 * day and night looks via changeStyle. The static isFirst flag is shared by all instances and
 * decides whether the guide view appears.
 */
package com.prinedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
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
import com.prinedor.ui.widget.MarqueenTextView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.GlideBlurformation;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills in the BaseLoadDataActivity hooks and acts as the click listener for every tappable view,
 * so new buttons need both a setOnClickListener call and a case in onClick.
 */
public class DayRecommendOneActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private ImageView btn_back;  //返回按钮
    private ImageView btn_share; //分享按钮
    private TextView tv_desc; //日推详情角标
    private MarqueenTextView tv_ring_name;//日推详情标题
    private TextView tv_singer; //日推详情歌手
    private ImageView iv_bg; //日推详情背景
    private ImageView btn_play;//日推详情试听按钮
    private ImageView btn_set_ring;//日推详情设铃声
    private ImageView btn_download; //日推更多按钮
    private ImageView iv_code; //日推二维码
    private DayRecommendDataEntity dataEntity; //存放日推一首数据的数据实体类
    private ImageView iv_content_bg; //内容背景
    private ImageView iv_light; //夜间模式切换图标
    private ImageView iv_cat;//指引view
    /**
     * Static, so it outlives this instance for the whole process; true means the guide was already
     * dismissed, and later openings of the page then leave iv_cat hidden.
     */
    private static boolean isFirst;//是否为第一次点击灯箱
    private View view;//蒙层背景
    private ImageView iv_recommend_like; //日推喜欢
    private ImageView iv_centre_bg; //中间背景图
    private ImageView iv_lighting; //点亮天性
    /**
     * Holds the current look, not the target; it starts false to match the day layout, and only
     * changeStyle changes it.
     */
    private boolean isNight = false; //白天夜间模式
    private View housing_view;//外装视图
    private Button btn_subscribe;
    @Override
    protected void initView2() {
        // The data arrives ready in the intent, so the base title bar is hidden and the success
        // page is shown at once without a loading state.
        titleBar.setVisibility(View.GONE);
        showPageByState(PageContainer.PageState.SUCCESS);
    }


    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Translucent status bar exists from API 19 on, so the flag is only added there and the
        // layout draws under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //获取传过来的参数
        dataEntity = getIntent().getParcelableExtra("data");//获取从日推传过来的数据

    }

    @Override
    protected View createContentView() {
        /*
        视图的初始化
         */
        View rootView = View.inflate(this, R.layout.activity_day_recommend_one,null);
        // Every lookup expects the id to exist in activity_day_recommend_one; the listeners below
        // all route to this activity's onClick.
        btn_back = findView(rootView, R.id.btn_back);
        btn_share = findView(rootView, R.id.btn_share);
        tv_desc = findView(rootView, R.id.tv_desc);
        tv_ring_name = findView(rootView, R.id.tv_ring_name);
        tv_singer = findView(rootView, R.id.tv_singer);
        btn_play = findView(rootView, R.id.btn_play);
        btn_set_ring = findView(rootView, R.id.btn_set_ring);
        btn_download = findView(rootView, R.id.btn_download);
        iv_bg = findView(rootView, R.id.iv_bg);
        iv_code = findView(rootView, R.id.iv_code);
        iv_content_bg = findView(rootView, R.id.iv_content_bg);
        iv_light = findView(rootView, R.id.iv_light);
        iv_cat = findView(rootView, R.id.iv_cat);
        view = findView(rootView, R.id.view);
        iv_recommend_like = findView(rootView, R.id.iv_recommend_like);
        iv_centre_bg = findView(rootView, R.id.iv_centre_bg);
        iv_lighting = findView(rootView, R.id.iv_lighting);
        btn_subscribe = findView(rootView, R.id.btn_subscribe);
        btn_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_set_ring.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        iv_light.setOnClickListener(this);
        iv_cat.setOnClickListener(this);
        iv_recommend_like.setOnClickListener(this);
        btn_subscribe.setOnClickListener(this);
        //视图赋值
        tv_desc.setText(dataEntity.getOnetitle());
        tv_ring_name.setText(dataEntity.getOneringname());
        tv_singer.setText(dataEntity.getOneringer());
        // Day mode starts on a plain white background; the night branch of changeStyle later loads
        // a blurred picture into this same view.
        iv_bg.setBackgroundResource(R.color.white);
        housing_view = findView(rootView, R.id.housing_view);
        GlideUtils.displayCricleImage(this, dataEntity.getOnesharepic(),iv_content_bg);
        // A like state of 1 picks the chosen icon and any other value the day default, matching
        // isNight being false at creation.
        iv_recommend_like.setImageResource(dataEntity.getOneislike()==1 ?R.drawable.white_icon_zan_chose: R.drawable.white_icon_zan_default);//设置喜欢按钮默认颜色
        setImageAsset(iv_code);
        // The guide shows only until isFirst becomes true through a tap on the guide or the first
        // lamp animation.
        if(!isFirst){
            iv_cat.setVisibility(View.VISIBLE);
        }
        return rootView;
    }


    /**
     * assets路径下的二维码资源
     * @param imageView
     */
    private void setImageAsset(ImageView imageView) {
        // Decodes the bundled QR asset into the given view; on IOException the trace is printed
        // and the view keeps whatever image it had.
        try {
            InputStream open = getAssets().open("wx_koudai.jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            imageView.setImageBitmap(bitmap);
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                // Back only stops the preview when something is playing; this button is the page's
                // only exit because onBackPressed is overridden to do nothing.
                if (PlayerManager.getInstance().isPlaying()) {//如果当前正在播放就停止
                    PlayerManager.getInstance().stop();
                }
                finish();
                break;
            case R.id.btn_download:
                // The order-type string is read character by character; for example "90" with
                // bjshow "0" shows the placeholder toast and returns before playback is stopped.
                if(dataEntity.getOnezordertype().startsWith("9") && "0".equals(dataEntity.getBjshow())){
                    UIUtils.showToast("更多功能敬请期待");
                    return;
                }
                PlayerManager.getInstance().stop();
                String onezordertype = dataEntity.getOnezordertype();
                switch (UserManager.getInstance().getPhoneType()) {
                    case -1:

                        if (onezordertype.startsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        }
                        break;

                    case 0:
                        if (onezordertype.endsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        } else if (onezordertype.substring(1, 2).equals("9")) {

                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }

                        break;
                    case 1:

                        if (onezordertype.endsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        } else if (onezordertype.endsWith("9")) {

                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }

                        break;
                    case 2:
                        if (onezordertype.startsWith("0")) {
                            setEditRing("2", dataEntity.getOneringid());
                        } else if (onezordertype.startsWith("1")) {
                            //VIP铃音
                            if (UserManager.getInstance().isVIP()) {
                                // VIP members get the dialog with type "1" and the VIP ring id
                                // (onespringid) instead of the regular ring id.
                                setEditRing("1", dataEntity.getOnespringid());
                            } else {
                                //请开通VIP铃音

                                openRingVIP(DayRecommendOneActivity.this, dataEntity.getOnespringid());
                            }
                        } else {
                            // 该歌曲版权正在争取中

                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }

                        break;
                }


                break;
            case R.id.btn_play:
                // The preview entity carries only the regular ring id, name and source 1; its id
                // is what the toggle check below compares.
                RingEntity ringEntity = new RingEntity();
                ringEntity.setRingid(dataEntity.getOneringid());
                ringEntity.setName(dataEntity.getOneringname());
                ringEntity.setSource(1);
                // The listener is replaced on every tap so the icon follows the player: onStart
                // shows the stop icon, and onStop, onReset and onComplete restore the play icon.
                PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
                    @Override
                    public void onStart() {
                        LogUtil.e("DayRecommendOneActivity onStart==");
                        btn_play.setImageResource(R.drawable.icon_stop);

                    }

                    @Override
                    public void inProgress(float percent, long currentPosition, int duration) {


                    }

                    @Override
                    public void onStop() {
                        LogUtil.e("DayRecommendOneActivity onStop==");
                        btn_play.setImageResource(R.drawable.icon_play);


                    }

                    @Override
                    public void onReset() {
                        LogUtil.e("DayRecommendOneActivity onReset==");
                        btn_play.setImageResource(R.drawable.icon_play);

                    }

                    @Override
                    public void onPrepared(RingEntity ringEntity) {
                        LogUtil.e("DayRecommendOneActivity onPrepared==" + ringEntity.getName());

                    }


                    @Override
                    public void onComplete() {
                        LogUtil.e("DayRecommendOneActivity onComplete==");
                        btn_play.setImageResource(R.drawable.icon_play);


                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("DayRecommendOneActivity onError == throwable=" + throwable);
                        btn_play.setImageResource(R.drawable.icon_stop);
                        UIUtils.showToast("铃音播放失败");


                    }
                });
                // A second tap on the ring that is already playing resets and stops it, which
                // works as a toggle. Any other state starts this ring and reports the play click
                // with the page label.
                if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(ringEntity.getRingid())) {
                    PlayerManager.getInstance().reset();
                    PlayerManager.getInstance().stop();

                } else {
                    PlayerManager.getInstance().play(ringEntity);
                    LogReportManager.getInstance().reportLog("click_play_ring","日推一首详情页","");
                }
                break;
            case R.id.btn_set_ring:
                //设置铃音
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.setAction("login");
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                if (!UserManager.getInstance().isAvaliableUser(true)) {

                    return;
                }

                if (!WebJsAPI.getInstance(null).isAvailable()) {

                    return;
                }
                String phone = UserManager.getInstance().getUserEntity(true).getMobile();
                RingManager.getInstance().setRing(this, dataEntity.getOneringid(), dataEntity.getOnespringid(), dataEntity.getOneringer(), phone, "日推一首详情页", dataEntity.getOneringname());
                break;
            case R.id.btn_share://分享
                // Calendar.MONTH is zero-based, hence the +1; on March 5 MONTH is 2 and the title
                // date reads "3月5日". The log content carries the ring id, name and singer.
                ShareDialog shareDialog = new ShareDialog(this, dataEntity.getOneshare(), "每日铃声推荐（"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"月"+Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"日）", UIUtils.getString(R.string.share_desc_day_recommend, dataEntity.getOneringname(), dataEntity.getOneringer()), dataEntity.getOnesharepic(), "日推一首详情页", dataEntity.getOneringid(), "click_single_share", LogReportManager.getContent("", dataEntity.getOneringid(),dataEntity.getOneringname(),dataEntity.getOneringer(),"",""));
                shareDialog.show();
                break;
            case R.id.iv_code://二维码保存
                // The QR is enlarged into a focusable full-screen PopupWindow with a black image
                // view; a single tap dismisses it and a long press saves it.
                ImageView ivPic = new ImageView(this);
                ivPic.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
                ivPic.setBackgroundColor(Color.BLACK);
                final PopupWindow popupWindow = new PopupWindow(ivPic, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }
                    }
                });
                ivPic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        try {
                            // The asset is copied in 1024-byte chunks into the image cache
                            // directory, then inserted into MediaStore, and a scan broadcast
                            // follows so galleries pick the file up. IOException only prints the
                            // trace.
                            InputStream open = getAssets().open("wx_koudai.jpg");
                            File file = new File(FileManager.getInstance().getImgCachePath() + "/wx_koudai.jpg");
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int len;
                            while((len = open.read(buffer)) != -1){
                                fos.write(buffer,0,len);
                            }
                            fos.flush();
                            open.close();
                            UIUtils.showToast("图片已保存到"+file.getAbsolutePath());
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "口袋铃声二维码", null);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Returning true consumes the long press, so the dismiss click does not
                        // also fire.
                        return true;
                    }
                });
                setImageAsset(ivPic);
                popupWindow.setContentView(ivPic);
                // With clipping off and a transparent background set, the popup placed at 0,0
                // through iv_code's window can cover the whole screen, including the status bar
                // area.
                popupWindow.setClippingEnabled(false);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(iv_code, Gravity.NO_GRAVITY, 0, 0);
                UIUtils.showToast("长按可保存图片到本地");
                break;
            case R.id.iv_light://灯箱模式
                // On the first lamp tap the guide slides right by its own measured width over 800
                // ms, and the style switches only when the animation ends, after which isFirst is
                // set. Later taps switch at once. changeStyle receives the current isNight, so
                // each call flips the look.
                if (!isFirst) {
                    final TranslateAnimation translateAnimation = new TranslateAnimation(0, iv_cat.getMeasuredWidth(), 0, 0);
                    translateAnimation.setDuration(800);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            changeStyle(isNight);
                            iv_cat.setVisibility(View.GONE);
                            isFirst = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    iv_cat.startAnimation(translateAnimation);
                } else {
                    changeStyle(isNight);
                }
                break;
            case R.id.iv_cat:
                // Tapping the guide dismisses it without changing the style; isFirst is set before
                // the slide so a lamp tap during the animation skips the guide path.
                isFirst = true;
                TranslateAnimation translateAnimation = new TranslateAnimation(0, iv_cat.getMeasuredWidth(), 0, 0);
                translateAnimation.setDuration(800);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_cat.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                iv_cat.startAnimation(translateAnimation);
                break;
            case R.id.iv_recommend_like://喜欢
                //日推喜欢
                UserManager.getInstance().getUserEntity(true).getMobile();
                // Users who are not logged in are sent to LoginActivity, here without the "login"
                // action the set-ring path uses.
                if(!UserManager.getInstance().isLogin()){
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
               // The request sends the ring id, an empty string and the target state, which is 1
               // when the current value is 0 and 0 otherwise. Only response code 1 changes
               // anything: a type 1 UserlikeRingEvent is posted, the local flag flips and the icon
               // is redrawn. Errors are ignored and leave the icon as it was.
               new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                   @Override
                   public void onNext(ResponseEntity responseEntity) {
                       if(responseEntity.getCode()==1){
                           //喜欢成功
                           UserlikeRingEvent event = new UserlikeRingEvent();
                           event.setType(1);
                           EventBus.getDefault().post(event);
                           dataEntity.setOneislike(dataEntity.getOneislike()==0?1:0);//点击一次变色
                           // A liked ring uses the chosen icon in both modes; an unliked one takes
                           // the night or day default from isNight, so it matches the current
                           // look.
                           iv_recommend_like.setImageResource(dataEntity.getOneislike()==1?R.drawable.white_icon_zan_chose:isNight?R.drawable.night_icon_zan_default:R.drawable.white_icon_zan_default);
                       }
                   }

                   @Override
                   public void onError(Throwable e) {

                   }

                   @Override
                   public void onComplete() {

                   }
               }, setSingleLikeData.params(dataEntity.getOneringid(),"",dataEntity.getOneislike()==0?1:0));
                break;
            case R.id.btn_subscribe: //关注口袋铃声
                // Reports the click, copies the account name to the clipboard and tells the user
                // to search for it.
                LogReportManager.getInstance().reportLog("click_subscribe_wechat","日推一首详情页");
                SPUtils.copyToClipboard(this, "口袋铃声");
                UIUtils.showToast("已复制口袋铃声微信号，去打开微信搜索关注吧");
                break;

        }
    }

    /**
     * 设置铃音
     *
     * @param type
     */
    private void setEditRing(String type, String ringId) {
        // Type is "2" for the regular ring from the download branch and "1" for a VIP ring; the
        // remaining arguments come from the current entity and the page label.
        MoreDialog dialog = new MoreDialog(this, ringId, dataEntity.getOneringname(), "日推一首详情页", 4, dataEntity.getOneshare(), dataEntity.getOneringer(), type, "null", R.layout.dialog_more);
        dialog.show();
    }

    /**
     * Nothing to reload or refresh, since all content comes from the intent.
     */
    @Override
    protected void onReload() {

    }

    /**
     * The argument is the current mode, not the target. True switches to day and false to night,
     * and each branch then stores the new state in isNight. Only the night branch loads
     * onehpicpath, blurred through GlideBlurformation, into iv_bg and shows housing_view and
     * iv_lighting. The day branch hides those two views and restores the white overlay and dark
     * text.
     */
    public void changeStyle(boolean night){
        if(night){//白天
            view.setBackgroundResource(R.color.white);
            tv_ring_name.setTextColor(getResources().getColor(R.color.dark_black));
            tv_singer.setTextColor(getResources().getColor(R.color.dark_grey));
            tv_desc.setTextColor(getResources().getColor(R.color.dark_grey));
            iv_recommend_like.setImageResource(dataEntity.getOneislike()==1?R.drawable.white_icon_zan_chose:R.drawable.white_icon_zan_default);
            housing_view.setVisibility(View.GONE);
            btn_download.setImageResource(R.drawable.white_icon_more);
            iv_lighting.setVisibility(View.GONE);
            iv_centre_bg.setImageResource(R.drawable.bg_white);
            isNight = false;
        }else{//夜间
            RequestOptions options = new RequestOptions();
            options.transform(new GlideBlurformation(this));
            Glide.with(this).load(dataEntity.getOnehpicpath()).apply(options).into(iv_bg);
            view.setBackgroundResource(R.color.bg_view);
            tv_ring_name.setTextColor(getResources().getColor(R.color.white));
            tv_singer.setTextColor(getResources().getColor(R.color.white));
            tv_desc.setTextColor(getResources().getColor(R.color.white));
            iv_recommend_like.setImageResource(dataEntity.getOneislike()==1?R.drawable.white_icon_zan_chose:R.drawable.night_icon_zan_default);
            housing_view.setVisibility(View.VISIBLE);
            btn_download.setImageResource(R.drawable.night_icon_more);
            iv_lighting.setVisibility(View.VISIBLE);
            iv_centre_bg.setImageResource(R.drawable.bg_night);
            isNight = true;
        }
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows opened from ShareDialog get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点播VIP铃音跳转提示
     *
     * @param context
     * @param value   铃音id
     */
    public void openRingVIP(Context context, String value) {
        //点播VIP铃音跳转提示

        OpenOrderDialog dialog = new OpenOrderDialog(context, 35, "日推一首详情页");
        // After the order dialog reports operate type 14, the VIP ring is offered in MoreDialog
        // with type "1" and the given ring id, the same as the path for a VIP member.
        dialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onRecivedResult(OpenEvent event) {
                if (event.getOperateType() == 14) {
                    //弹出铃音设置提示框
                    MoreDialog moreDialog = new MoreDialog(context, value, dataEntity.getOneringname(), "日推一首详情页", 4, dataEntity.getOneshare(), dataEntity.getOneringer(), "1", "null", R.layout.dialog_more);
                    moreDialog.show();
                }
            }
        });
        dialog.show();

    }

    public void openRingingDialog(Context context, String value) {

    }



}
