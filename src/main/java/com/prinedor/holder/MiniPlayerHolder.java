/*
 * Drives the mini player bar for whichever ring RingInfoManager currently holds, keeping the
 * cover, title, spinner and play/pause icon in step with playback. Two sources feed the UI:
 * RingInfoManager objects posted on RxBus, switched on their play state, and callbacks from
 * PlayerManager's play listener. setPlayer is the shared redraw step, reading the current entity
 * fresh each time and starting or clearing the cover rotation from PlayerManager.isPlaying().
 * Clicks toggle playback and rebroadcast the state, or open ringtone, ringback and "more" flows
 * whose dialogs read the entity field that onClick sets first.
 */
package com.prinedor.holder;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.widget.MarqueenTextView;
import com.prinedor.util.GlideCircleTransform;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;

import io.reactivex.functions.Consumer;

/**
 * Binds no data of its own (Void); everything shown comes from the RingInfoManager and
 * PlayerManager singletons.
 */
public class MiniPlayerHolder extends BaseHolder<Void> implements View.OnClickListener {
    /**
     * Rotation loaded once in initViews and reused by setPlayer, so repeated redraws restart the
     * same animation object.
     */
    private Animation animation;
    private ImageView iv_player_ring, iv_player_crbt, iv_player_more, iv_player_icon, iv_player_state_icon;
    /**
     * Set by onClick before any dialog opens; openRingVIP, openRingingDialog and setRingTong read
     * it, so they must run after one of those click branches has assigned it.
     */
    private RingEntity entity;
    private MarqueenTextView tv_player_ring_name;

    public MiniPlayerHolder(View view) {
        super(view);
    }

    private SpinKitView sloading;

    @Override
    @SuppressLint("ResourceType")
    protected void initViews() {
        iv_player_icon = (ImageView) findViewById(R.id.iv_player_icon);
        tv_player_ring_name = (MarqueenTextView) findViewById(R.id.tv_player_ring_name);
        iv_player_more = (ImageView) findViewById(R.id.iv_player_more);
        iv_player_ring = (ImageView) findViewById(R.id.iv_player_ring);
        iv_player_crbt = (ImageView) findViewById(R.id.iv_player_crbt);
        iv_player_state_icon = (ImageView) findViewById(R.id.iv_player_state_icon);
        sloading = (SpinKitView) findViewById(R.id.sloading);
        iv_player_icon.setOnClickListener(this);
        iv_player_crbt.setOnClickListener(this);
        iv_player_ring.setOnClickListener(this);
        iv_player_more.setOnClickListener(this);
        tv_player_ring_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The rotate animation is loaded from a drawable id, which is why the method carries the
        // ResourceType lint suppression.
        animation = AnimationUtils.loadAnimation(getContext(), R.drawable.player_rotate);
        // Every RingInfoManager sent on the bus, including the ones onClick sends, lands here;
        // states 1 and 7 redraw through setPlayer, while 2, 3 and 4 only stop the rotation and
        // unselect the state icon.
        RxBus.getInstance().toObservable(RingInfoManager.class).subscribe(new Consumer<RingInfoManager>() {
            @Override
            public void accept(RingInfoManager ringInfoManager) throws Exception {
                switch (ringInfoManager.getPlayState()) {
                    case 1:
                        iv_player_state_icon.setVisibility(View.VISIBLE);
                        iv_player_state_icon.setSelected(true);
                        sloading.setVisibility(View.GONE);
                        setPlayer();
                        break;
                    case 2:
                    case 3:
                        iv_player_icon.clearAnimation();
                        iv_player_state_icon.setSelected(false);
                        break;
                    case 4:
                        iv_player_icon.clearAnimation();
                        iv_player_state_icon.setSelected(false);
                        break;
                    // State 6 only shows the spinner; a later 1 or 7 event or onStart hides it
                    // again.
                    case 6:
                        sloading.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        sloading.setVisibility(View.GONE);
                        iv_player_state_icon.setVisibility(View.VISIBLE);
                        iv_player_state_icon.setSelected(true);
                        setPlayer();
                        break;
                    default:
                        break;
                }
                // Runs for every event, including unhandled states, so any bus post makes the bar
                // visible.
                getContentView().setVisibility(View.VISIBLE);
            }
        });
        // Restores the bar when a ring was already chosen before this holder was built, since no
        // bus event will arrive for it.
        if (RingInfoManager.getInstance().getEntity() != null) {
            getContentView().setVisibility(View.VISIBLE);
            setPlayer();
        }

        // onStart only swaps spinner for state icon; stop, reset and complete each clear the
        // rotation and unselect the icon, so the bar looks paused whichever way playback ends.
        PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared(RingEntity entity) {

            }

            @Override
            public void onStart() {
                sloading.setVisibility(View.GONE);
                iv_player_state_icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void inProgress(float progress, long duration, int currentPosition) {
            }

            @Override
            public void onStop() {
                iv_player_icon.clearAnimation();
                iv_player_state_icon.setSelected(false);
            }

            @Override
            public void onReset() {
                iv_player_icon.clearAnimation();
                iv_player_state_icon.setSelected(false);
            }

            @Override
            public void onComplete() {
                iv_player_icon.clearAnimation();
                iv_player_state_icon.setSelected(false);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    @Override
    public void refreshView() {
        // Only redraws fully while audio is playing; otherwise the title and cover are left as
        // they are and just the rotation and icon are reset.
        if (RingInfoManager.getInstance().getEntity() != null
                && PlayerManager.getInstance().isPlaying()) {
            try {
                setPlayer();
            } catch (IllegalArgumentException e) {
                GlideUtils.displayCricleImage(UIUtils.getContext(), R.drawable.pic_defau, iv_player_icon);
            }
        } else {
            iv_player_icon.clearAnimation();
            iv_player_state_icon.setSelected(false);
        }
    }

    /**
     * Re-reads the entity from RingInfoManager each call and does nothing when none is set; an
     * IllegalArgumentException anywhere in the body falls back to the default round picture.
     */
    public void setPlayer() {
        try {
            RingEntity entity = RingInfoManager.getInstance().getEntity();
            if (entity == null) {
                return;
            }
            // An order type beginning with "9", taken from coprinfo first and the entity second,
            // hides the ring button; otherwise it shows only when UserManager.isPhonePay() is
            // true.
            if (entity.getCoprinfo() != null && entity.getCoprinfo().getZordertype().startsWith("9")) {
                iv_player_ring.setVisibility(View.GONE);
            } else if (entity.getZordertype() != null && entity.getZordertype().startsWith("9")) {
                iv_player_ring.setVisibility(View.GONE);
            } else {
                if (UserManager.getInstance().isPhonePay()) {
                    iv_player_ring.setVisibility(View.VISIBLE);
                } else {
                    iv_player_ring.setVisibility(View.GONE);
                }
            }
            // Title is "name——ringer", falling back to the songer when the ringer is empty, e.g.
            // name "A", ringer "", songer "B" gives "A——B".
            tv_player_ring_name.setText(entity.getName() + "——" + (TextUtils.isEmpty(entity.getRinger()) ? entity.getSonger() : entity.getRinger()));

            // Any non-empty play url selects the repicpath cover; without one, ringpic is used
            // unless empty, in which case picpath.
            String url = !TextUtils.isEmpty(entity.getPlayurl()) ? entity.getRepicpath() : TextUtils.isEmpty(entity.getRingpic()) ? entity.getPicpath() : entity.getRingpic();
            Glide.with(this.getContext())
                    .load(url)
                    .apply(new RequestOptions().transform(new GlideCircleTransform(getContext())))
                    .listener(new RequestListener<Drawable>() {
                        // Returning true marks the failure as handled, so Glide leaves the view
                        // alone and the default round picture set here stays.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            GlideUtils.displayCricleImage(getContext(), R.drawable.pic_defau, iv_player_icon);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded drawable into
                            // iv_player_icon itself.
                            return false;
                        }
                    })
                    .into(iv_player_icon);
            // Rotation and the selected state icon follow isPlaying() at the moment of the call,
            // not the state carried by the last bus event.
            if (PlayerManager.getInstance().isPlaying()) {
                iv_player_icon.setAnimation(animation);
                iv_player_icon.startAnimation(animation);
                iv_player_state_icon.setSelected(true);
            } else {
                iv_player_icon.clearAnimation();
                iv_player_state_icon.setSelected(false);
            }
        } catch (IllegalArgumentException e) {
            GlideUtils.displayCricleImage(UIUtils.getContext(), R.drawable.pic_defau, iv_player_icon);
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_player_icon:
                // Playing: reset the player and post state 4, which the bus handler answers by
                // clearing the rotation again.
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().reset();
                    iv_player_icon.clearAnimation();
                    iv_player_state_icon.setSelected(false);
                    RingInfoManager.getInstance().setPlayState(4);
                    RxBus.getInstance().send(RingInfoManager.getInstance());
                } else {
                    // Attaches a fresh animation without starting it; the state 7 post below
                    // reaches the bus handler, whose setPlayer starts the shared rotation only if
                    // the player already reports playing.
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.drawable.player_rotate);
                    iv_player_icon.setAnimation(animation);
                    iv_player_state_icon.setSelected(true);
                    RingInfoManager.getInstance().setPlayState(7);
                    PlayerManager.getInstance().play(RingInfoManager.getInstance().getEntity());
                    RxBus.getInstance().send(RingInfoManager.getInstance());
                }
                break;
            case R.id.iv_player_crbt:
                // The mobile number is read before the entity check, so it is fetched even when
                // the click ends with no ring.
                final String userModle = UserManager.getInstance().getUserEntity(true).getMobile();
                entity = RingInfoManager.getInstance().getEntity();
                if (entity == null) {
                    break;
                }
                LogReportManager.getInstance().reportLog("doSetRing", "miniPlayer", entity.getRingid() + "|" + entity.getName() + "|" + entity.getSonger() + "|" + entity.getReringid() + "||");
                if (UserManager.getInstance().isLogin()) {
                    RingManager.getInstance().setRing(getContext(), entity.getRingid(), entity.getSpringid(), entity.getSonger(), userModle, "miniPlayer",entity.getName());
                } else {
                    // Not logged in: the binding dialog comes first, and the result listener below
                    // picks the follow-up once it reports back.
                    final BindingDialog bindingDialog = new BindingDialog(getContext(), entity.getRingid(), entity.getSpringid(), entity.getName(),entity.getSonger(), 4, 32);
                    bindingDialog.setOnReciveResultListener(new BindingDialog.OnReciveResultListener() {
                        @Override
                        public void onRecivedResult(OpenEvent event) {
                            // Every operate type except 14 continues; VIP users get ringback set
                            // under a progress dialog, others the plain setRing flow.
                            if (event.getOperateType() != 14) {
                                if (UserManager.getInstance().isVIP()) {
                                    final String userModel = UserManager.getInstance().getUserEntity(true).getMobile();
                                    final ProgressDialog progressDialog = new ProgressDialog(getContext());
                                    progressDialog.setMessage("数据加载中，请稍后");
                                    progressDialog.show();

                                    // Phone type 2 sets ringback by springid, every other type by
                                    // ringid.
                                    if (PhoneNumberCheck.getInstance().getPhoneType(userModel) == 2) {
                                        RingManager.getInstance().setCrbt(getContext(), progressDialog, userModel, entity.getSpringid(), entity.getName(), 1);
                                    } else {
                                        RingManager.getInstance().setCrbt(getContext(), progressDialog, userModel, entity.getRingid(), entity.getName(), 1);
                                    }
                                    bindingDialog.dismiss();
                                } else {
                                    final String userModel = UserManager.getInstance().getUserEntity(true).getMobile();
                                    RingManager.getInstance().setRing(getContext(), entity.getRingid(), entity.getSpringid(), entity.getSonger(), userModel, "miniPlayer",entity.getName());
                                }
                            }
                        }
                    });
                    bindingDialog.show();
                }
                break;
            case R.id.iv_player_more:
                entity = RingInfoManager.getInstance().getEntity();
                if (entity == null) {
                    break;
                }
                // Stores the ring id under "recommendRingid" before the dialog opens, so other
                // screens can read which ring "more" was last opened for.
                SPUtils.putStringValue("recommendRingid", entity.getRingid());
                LogReportManager.getInstance().reportLog("clickMore", "miniPlayer", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, "", entity.getReringid(), entity.getRingid(), entity.getName()).toString());

                // Same "9" order-type rule as setPlayer: such rings pass springid with type "1",
                // the rest pass ringid with type "2".
                if (entity.getCoprinfo() != null && entity.getCoprinfo().getZordertype().startsWith("9")) {
                    new MoreDialog(getContext(), entity.getSpringid(), entity.getName(), "miniPlayer", entity.getIslike(), entity.getShareurl(), entity.getSonger(), "1", "null", R.layout.dialog_more).show();
                } else if (entity.getZordertype() != null && entity.getZordertype().startsWith("9")) {
                    new MoreDialog(getContext(), entity.getSpringid(), entity.getName(), "miniPlayer", entity.getIslike(), entity.getShareurl(), entity.getSonger(), "1", "null", R.layout.dialog_more).show();
                } else {
                    new MoreDialog(getContext(), entity.getRingid(), entity.getName(), "miniPlayer", entity.getIslike(), entity.getShareurl(), entity.getSonger(), "2", "null", R.layout.dialog_more).show();

                }
                break;
            case R.id.iv_player_ring:

                String orderType = "999";
                entity = RingInfoManager.getInstance().getEntity();
                if (entity == null) {
                    break;
                }
                LogReportManager.getInstance().reportLog("setRingTong", "miniPlayer", entity.getRingid() + "|" + entity.getName() + "|" + entity.getSonger() + "|" + entity.getReringid() + "||");

                if (entity.getCoprinfo() != null) {
                    orderType = entity.getCoprinfo().getZordertype();
                } else {
                    if (entity.getZordertype() != null) {
                        orderType = entity.getZordertype();
                    }
                }
                // Returns rather than breaks, though nothing follows the switch, so both exits
                // behave alike.
                if (orderType.startsWith("9")) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                // Each phone type checks a different position of the order type; for "109", type 0
                // reads the second character "0" and opens the dialog, type 1 reads the last "9"
                // and shows the toast, type 2 reads the first "1" and takes the VIP path; type -1
                // ignores the order type and opens the binding dialog.
                switch (UserManager.getInstance().getPhoneType()) {
                    case -1:
                        openRingingDialog(entity.getRingid());
                        break;
                    case 0:
                        if (orderType.substring(1, 2).equals("0")) {
                            setRingTong("2", entity.getRingid());
                        } else if (orderType.substring(1, 2).equals("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 1:
                        if (orderType.endsWith("0")) {
                            setRingTong("2", entity.getRingid());
                        } else if (orderType.endsWith("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 2:
                        if (orderType.startsWith("0")) {
                            setRingTong("2", entity.getRingid());
                        } else if (orderType.startsWith("1")) {
                            //会员
                            if (UserManager.getInstance().isVIP()) {
                                LogReportManager.getInstance().reportLog("loginUser", "miniPlayer", UserManager.getInstance().isVIP() ? "1" : "0");
                                // VIP members use springid with operator type "1"; non-members get
                                // the order dialog first and the same springid is used once it
                                // succeeds.
                                setRingTong("1", entity.getSpringid());
                                //非会员
                            } else {
                                openRingVIP(1, entity.getSpringid());
                                LogReportManager.getInstance().reportLog("loginUser", "miniPlayer", UserManager.getInstance().isVIP() ? "1" : "0");
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                    default:
                        break;
                }

                break;
        }
    }

    /**
     * The follow-up runs only when the dialog reports operate type 14: type 1 opens the more
     * dialog for ringId, any other type downloads it.
     */
    public void openRingVIP(final int type, final String ringId) {
        final OpenOrderDialog openOrderDialog = new OpenOrderDialog(getContext(), 35, "miniPlayer");
        openOrderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onRecivedResult(OpenEvent event) {
                if (event.getOperateType() == 14) {
                    LogReportManager.getInstance().reportLog("open_success", "miniPlayer", entity.getRingid() + "|" + entity.getName() + "||");
                    if (type == 1) {
                        new MoreDialog(getContext(), ringId, entity.getName(), "miniPlayer", 4, entity.getShareurl(), entity.getSonger(), "1", "null", R.layout.dialog_more).show();
                    } else {
                        RingManager.getInstance().downloadRing(getContext(), ringId, entity.getName(), "1", 2, true);
                    }
                }
            }
        });
        openOrderDialog.show();
    }

    /**
     * The BindingDialog is built from the entity field while ringId is used only for the more
     * dialog after a type 14 result; it is made non-cancelable right after show so it cannot be
     * dismissed by back or outside taps.
     */
    public void openRingingDialog(final String ringId) {
        final BindingDialog bindingDialog = new BindingDialog(getContext(), entity.getRingid(), entity.getSpringid(), entity.getName(), entity.getSonger(), 4, 35);
        bindingDialog.setOnReciveResultListener(new BindingDialog.OnReciveResultListener() {
            @Override
            public void onRecivedResult(OpenEvent event) {
                if (event.getOperateType() == 14) {
                    new MoreDialog(getContext(), ringId, entity.getName(), "miniPlayer", 4, entity.getShareurl(), entity.getSonger(), "1", "null", R.layout.dialog_more).show();
                }
            }
        });
        bindingDialog.show();
        bindingDialog.setCancelable(false);
    }

    /**
     * Opens the more dialog with the given operator type and id, passing a fixed source label
     * instead of "miniPlayer" as the other dialogs do.
     */
    public void setRingTong(final String operatorType, final String ringId) {
        new MoreDialog(getContext(), ringId, entity.getName(), "日推一首详情页", 4, entity.getShareurl(), entity.getSonger(), operatorType, "null", R.layout.dialog_more).show();
    }

    /**
     * Does nothing before the content view exists; whatever visibility is passed, the rotation is
     * cleared and the state icon unselected.
     */
    public void setViewVisibility(int visibility) {
        if (getContentView() != null) {
            getContentView().setVisibility(visibility);
            iv_player_icon.clearAnimation();
            iv_player_state_icon.setSelected(false);
        }
    }
}
