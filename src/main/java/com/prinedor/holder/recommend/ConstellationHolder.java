/*
 * Shows a titled grid of constellation entries. refreshView passes the bound list to the grid. A
 * tap opens the detail screen with type 1 and the tapped entry's name as the search key, then logs
 * the click with the same name.
 */
package com.prinedor.holder.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ConstellationDataEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.view.gridview.ConstellationGridView;

import java.util.List;

/**
 * @Description 星座recycle holder
 */

public class ConstellationHolder extends BaseHolder<List<ConstellationDataEntity>> {
    private TextView tv_constellation_title;
    private ConstellationGridView gv_constellation;

    public ConstellationHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        tv_constellation_title = (TextView) findViewById(R.id.tv_constellation_title);
        gv_constellation = (ConstellationGridView) findViewById(R.id.gv_constellation);
        gv_constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                // Type 1 means the detail screen gets only a name under "key", not the entity
                // itself.
                intent.putExtra("type", 1);
                intent.putExtra("key", data.get(i).getName());
                getContext().startActivity(intent);
                //填充操作日志
                LogReportManager.getInstance().reportLog("click_constellation_item", "铃声库-推荐页", data.get(i).getName());
            }
        });
    }

    @Override
    protected void refreshView() {
        gv_constellation.setAdapter(data);
    }
}
