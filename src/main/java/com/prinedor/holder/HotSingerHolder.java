/*
 * Binds a titled grid of PartEntity items and turns a tap on one item into three effects: it opens
 * DetailActivity with that entity, records the tap in the database, and reports a click event. The
 * list given to the grid in refreshView is the same data list the click handler indexes, so a grid
 * position maps straight onto an entry of data.
 */
package com.prinedor.holder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.view.gridview.ClassGridView;
import com.prinedor.util.UIUtils;

import java.util.List;

public class HotSingerHolder extends BaseHolder<List<PartEntity>> {

    private TextView tv_boutique_title;
    private ClassGridView gv_class_recommend;

    public HotSingerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        tv_boutique_title = (TextView) findViewById(R.id.tv_boutique_title);
        gv_class_recommend = (ClassGridView) findViewById(R.id.gv_class_recommend);

        // The handler reads data when the tap happens, not when the listener is attached, so it
        // follows whatever list was bound last.
        gv_class_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PartEntity partEntity = data.get(position);
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("data", partEntity);
                intent.putExtra("type", 5);
                getContext().startActivity(intent);

                // After 800 ms the tapped entity is stamped with the current time as its last
                // click time. It is then written back with insertOrReplace, which overwrites the
                // stored row that has the same key, and the grid is told to redraw.
                UIUtils.executeDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        partEntity.setLastClickTime(System.currentTimeMillis());
                        DBManager.getInstance().getDaoSession(false).getPartEntityDao().insertOrReplace(partEntity);
                        gv_class_recommend.notifyDataSetChanged();
                    }
                }, 800);
                LogReportManager.getInstance().reportLog("click_class_item", "铃声库-分类页", data.get(position).getName());
            }

        });
    }

    @Override
    protected void refreshView() {
        tv_boutique_title.setText("热门歌手");
        gv_class_recommend.setAdapter(data, true);
    }
}
