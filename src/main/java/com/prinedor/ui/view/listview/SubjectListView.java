/*
 * Lists topic entries, and tapping one opens DetailActivity for it and then reports the tap
 * together with the entry's name. Rows use SubjectViewHolder built from their own layout.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.SubjectViewHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;

import java.util.List;

/**
 * 专题
 *
 */
public class SubjectListView extends BaseListView<PartEntity> {
    public SubjectListView(Context context) {
        super(context);
    }

    public SubjectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void handleItemClick(View v, int position, List<PartEntity> arrayList) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        // Same launch as RankListView but with "type" 3 and an extra "editer" read from the entry,
        // so the detail screen receives both the entry and that value.
        intent.putExtra("data", arrayList.get(position));
        intent.putExtra("type", 3);
        intent.putExtra("editer", arrayList.get(position).getEditer());
        getContext().startActivity(intent);
        LogReportManager.getInstance().reportLog("click_subject_item", "铃声库-专题页", arrayList.get(position).getName());

    }

    @Override
    protected BaseHolder<PartEntity> getItemViewHolder() {
        SubjectViewHolder holder = new SubjectViewHolder(View.inflate(getContext(),R.layout.subject_holder_view,null));
        return holder;
    }



}
