/*
 * Row holder for a RingEntity list item: initViews looks up the row's text views, images, play
 * menu and ringback layout into fields. refreshView is empty, so binding data to this holder
 * changes none of those views.
 */
package com.prinedor.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;

public class NativeRingItemHolder extends BaseHolder<RingEntity> {

    private Context mContext;
    private TextView tv_rank, tv_ring_name, tv_ring_time, tv_set_ring_tong, tv_set_alarm, tv_set_delete, tv_set_edit, tv_sms;
    private ImageView iv_select, iv_play;
    public static final int TYPE_DIYLIST_EDIT = 1;
    public static final int TYPE_DIYLIST_REAUDIO = 2;
    private LinearLayout in_play_menu;
    private ConstraintLayout cl_set_crbt;


    /**
     * With this constructor mContext stays null; only the three-argument one sets it.
     */
    public NativeRingItemHolder(View view) {
        super(view);
    }

    public NativeRingItemHolder(View view, int type, Context context) {
        super(view);
        this.mContext = context;
    }


    /**
     * Collects view references only; no listeners are attached, so taps on these views do nothing
     * through this holder.
     */
    @Override
    protected void initViews() {
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        tv_ring_name = (TextView) findViewById(R.id.tv_ring_name);
        cl_set_crbt = (ConstraintLayout) findViewById(R.id.cl_set_crbt);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        tv_ring_time = (TextView) findViewById(R.id.tv_ring_time);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        tv_set_alarm = (TextView) findViewById(R.id.tv_set_alarm);
        tv_set_ring_tong = (TextView) findViewById(R.id.tv_set_ring_tong);
        tv_set_delete = (TextView) findViewById(R.id.tv_set_delete);
        in_play_menu = (LinearLayout) findViewById(R.id.in_play_menu);
        tv_sms = (TextView) findViewById(R.id.tv_sms);
        tv_set_edit = (TextView) findViewById(R.id.tv_set_edit);
    }

    /**
     * Intentionally blank here, so the looked-up views keep whatever the layout gives them
     * whatever data is bound.
     */
    @Override
    protected void refreshView() {

    }
}
