package com.prinedor.holder.mine;

import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;

import java.util.List;

/**
 * The Mine tab's VIP content: the user's CRBT list (MineFragment fills lv_crbt_list itself) and,
 * above it, the name of the default ring, the one the list marks as ringing.
 */
public class VIPContentHolder extends BaseHolder<List<RingEntity>> {

    private TextView tv_default_ring;

    public VIPContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        tv_default_ring = findViewById(R.id.tv_default_ring);
    }

    @Override
    protected void refreshView() {
        String name = "";
        for (RingEntity ring : data) {
            if (ring.getIsringing() == 1) {
                name = ring.getName();
                break;
            }
        }
        tv_default_ring.setText(name);
    }
}
