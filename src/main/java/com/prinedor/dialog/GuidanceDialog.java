/*
 * Full-width guide overlay that shows a ring's picture, loaded with Glide. Tapping the picture
 * hides the top panel and shows the bottom image. It then starts playing the ring through
 * PlayerManager, stores the ring and state 7 in RingInfoManager, and broadcasts that manager over
 * RxBus. A download listener registered at the same time rebroadcasts the manager with state 6 or
 * 7 as progress reports arrive. Touches that no child view consumes dismiss the dialog when the
 * finger lifts.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;

public class GuidanceDialog extends BaseDialog {

    private ImageView iv_videoring_pic;
    private LinearLayout ll_pop_top;
    private ImageView iv_pop_bottom;
    private OnReciveResultListener mOnReciveResultListener;
    RingEntity ringEntity;

    public GuidanceDialog(Context context, RingEntity ringEntity) {
        super(context,R.style.guidance);
        this.ringEntity = ringEntity;
    }

    @Override
    protected void initViews() {
        iv_videoring_pic = findViewById(R.id.iv_videoring_pic);
        ll_pop_top = findViewById(R.id.ll_pop_top);
        iv_pop_bottom = findViewById(R.id.iv_pop_bottom);

        // ringEntity must be non-null here, since its picture path is read as soon as the views
        // are bound.
        Glide.with(getContext()).load(ringEntity.getRepicpath()).into(iv_videoring_pic);

        iv_videoring_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_pop_top.setVisibility(View.GONE);
                iv_pop_bottom.setVisibility(View.VISIBLE);
                PlayerManager.getInstance().play(ringEntity);
                // The shared RingInfoManager is updated before the broadcast, so subscribers
                // receive the new entity and state in the same event.
                RingInfoManager.getInstance().setEntity(ringEntity);
                RingInfoManager.getInstance().setPlayState(7);
                RxBus.getInstance().send(RingInfoManager.getInstance());
                // The listener is set only after play has been called for this ring. Each tap sets
                // a new listener.
                PlayerManager.getInstance().setDownListener(new OnDownListener() {
                    @Override
                    public void inProgress(float progress, long total, int currentPosition) {
                        // state 6 while the download is incomplete, 7 once it is done
                        if (progress < 1){
                            RingInfoManager.getInstance().setPlayState(6);
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }else{
                            RingInfoManager.getInstance().setPlayState(7);
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }

                    }
                });
            }
        });
    }

    @Override
    protected void setupWindow() {
        // Super applies the 85% width first. This override sets the full screen width, so 1080 px
        // stays 1080.
        super.setupWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        windowParams.width = (int) (metrics.widthPixels * 1.0);
        window.setAttributes(windowParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popuwindow_guidance;
    }

    public void setOnReciveResultListener(OnReciveResultListener onReciveResultListener){
        this.mOnReciveResultListener = onReciveResultListener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only touches not consumed by a child view reach here, so a tap on the picture does not
        // close the dialog. Default handling still runs after the dismiss.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    public interface OnReciveResultListener{
        void onRecivedResult();
    }
}
