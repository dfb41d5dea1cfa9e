/*
 * Lists rank entries and opens DetailActivity for the tapped one, then reports the tap together
 * with the entry's name.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RankItemHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;

import java.util.List;

public class RankListView extends BaseListView<PartEntity> {
    public RankListView(Context context) {
        super(context);
    }
    @Override
    protected void handleItemClick(View v, int position, List<PartEntity> arrayList) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        // The tapped PartEntity itself travels as the "data" extra with "type" 2, while
        // SubjectListView launches the same activity with type 3.
        intent.putExtra("data", arrayList.get(position));
        intent.putExtra("type", 2);
        getContext().startActivity(intent);
        LogReportManager.getInstance().reportLog("click_rank_item", "铃声库-排行页", arrayList.get(position).getName());

    }


    @Override
    protected BaseHolder<PartEntity> getItemViewHolder() {
        RankItemHolder holder =new RankItemHolder(View.inflate(getContext(), R.layout.rank_holder_view, null));
        return holder;
    }

}
