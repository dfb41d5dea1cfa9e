/*
 * Shows a titled grid of category entries plus a "more" button. Tapping a cell stamps the entry
 * with the current time, saves it through the DAO, opens the detail screen with the entity and
 * type 4, then logs the click. The "more" button logs its own event and posts a
 * ShowClassifyPageEvent on RxBus for whoever listens. refreshView only hands the current list to
 * the grid.
 */
package com.prinedor.holder.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.ShowClassifyPageEvent;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.view.gridview.ClassGridView;

import java.util.List;

/**
 * @Description 分类推荐
 */

public class ClassRecommendHolder extends BaseHolder<List<PartEntity>> {

    private TextView tv_class_recommend_title;
    private ImageView iv_class_more;
    private ClassGridView gv_class_recommend;

    public ClassRecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        tv_class_recommend_title = (TextView) findViewById(R.id.tv_class_recommend_title);
        iv_class_more = (ImageView) findViewById(R.id.iv_class_more);
        gv_class_recommend = (ClassGridView) findViewById(R.id.gv_class_recommend);
        gv_class_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                //保存分类
                PartEntity partEntity = data.get(i);
                // 记录每次点击时间
                partEntity.setLastClickTime(System.currentTimeMillis());
                // insertOrReplace writes the row by its key, so repeated taps on one category
                // update its click time instead of adding rows.
                DBManager.getInstance().getDaoSession(false).getPartEntityDao().insertOrReplace(partEntity);
                //跳转详情页
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("data", partEntity);
                // Type 4 tells DetailActivity to treat the "data" extra as a category entity.
                intent.putExtra("type", 4);
                getContext().startActivity(intent);
                //填充操作日志
                LogReportManager.getInstance().reportLog("click_class_item", "铃声库-推荐页", data.get(i).getName());
            }
        });
        iv_class_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //填充操作日志
                LogReportManager.getInstance().reportLog("click_more_class", "铃声库-推荐页");
                // The page switch is left to RxBus subscribers; this holder only sends the event.
                RxBus.getInstance().send(new ShowClassifyPageEvent());
            }
        });
    }

    @Override
    protected void refreshView() {
        // Rebinds the whole grid to the current list on each refresh.
        gv_class_recommend.setAdapter(data, false);
    }
}
