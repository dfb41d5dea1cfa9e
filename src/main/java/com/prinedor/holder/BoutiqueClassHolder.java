/*
 * Shows a titled grid of PartEntity categories. A tap on a cell opens DetailActivity with the part
 * and type 4 and logs the click. After 800 ms it stamps the part's last click time, writes the
 * part to the database with insertOrReplace and redraws the grid.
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

public class BoutiqueClassHolder extends BaseHolder<List<PartEntity>> {

    private ClassGridView gv_class_recommend;
    private TextView tv_boutique_title;

    public BoutiqueClassHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        tv_boutique_title = findViewById(R.id.tv_boutique_title);
        gv_class_recommend = findViewById(R.id.gv_class_recommend);
        gv_class_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // data is the list last passed to setData, and the grid position indexes that list
                // directly.
                final PartEntity part = data.get(position);
                Intent intent;
                intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("data", part);
                intent.putExtra("type", 4);
                getContext().startActivity(intent);

                // Runs 800 ms later on the same part object that the list holds, so the grid
                // redraw sees the new click time.
                UIUtils.executeDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        part.setLastClickTime(System.currentTimeMillis());
                        DBManager.getInstance().getDaoSession(false).getPartEntityDao().insertOrReplace(part);
                        gv_class_recommend.notifyDataSetChanged();
                    }
                }, 800L);

                LogReportManager.getInstance().reportLog("click_class_item", "铃声库-分类页", part.getName());
            }
        });
    }

    @Override
    protected void refreshView() {
        // The title is fixed text and is not taken from data.
        tv_boutique_title.setText("精品分类");
        gv_class_recommend.setAdapter(data, true);
    }


}
