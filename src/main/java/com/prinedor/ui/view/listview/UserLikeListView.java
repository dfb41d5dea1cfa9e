/*
 * Lists the user's liked rings with item type 4. Each time a holder is built, it looks up the ring
 * held by RingInfoManager in the data and stores its index in lastPosition, so taps and bus events
 * treat that row as the marked one.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;
import com.prinedor.manager.RingInfoManager;

/**
 * 我喜欢的
 */
public class UserLikeListView extends RingListView implements AdapterView.OnItemClickListener {

    public UserLikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected BaseHolder<RingEntity> getItemView() {
        View view = View.inflate(getContext(), R.layout.holder_ring_item_view, null);
        RingEntity entity = RingInfoManager.getInstance().getEntity();
        if(entity != null){
            String ringid = entity.getRingid();
            //找回当前铃音在列表中的位置
            for(int i=0;i<data.size();i++){
                if(ringid.equals(data.get(i).getRingid())){
                    lastPosition = i;
                    break;
                }
            }
        }
        RingItemHolder holder = new RingItemHolder(view, getRingItemType(),this);
        return holder;
    }
    protected int getRingItemType() {
        return 4;
    }

}
