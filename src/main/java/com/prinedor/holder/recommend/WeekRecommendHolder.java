/*
 * Shows a weekly recommendation block: a title from the bound entity and a list limited to its
 * first five rings. refreshView resets the shared player, trims the ring list to at most five, and
 * sets it on the list view, which reports under the page name set in initViews. The "more" button
 * opens the detail screen with type 0 and the whole entity, so the full list is shown there, then
 * logs the click.
 */
package com.prinedor.holder.recommend;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.view.listview.WeekRecommendListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 推荐页每周推荐
 */

public class WeekRecommendHolder extends BaseHolder<DayRecommendDataEntity> {

    private ImageView iv_recommend_more;
    private TextView tv_week_recommend_titile;
    private WeekRecommendListView lv_week_recommend_content;

    public WeekRecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        iv_recommend_more = (ImageView) findViewById(R.id.iv_recommend_more);
        tv_week_recommend_titile = (TextView) findViewById(R.id.tv_week_recommend_titile);
        lv_week_recommend_content = (WeekRecommendListView) findViewById(R.id.lv_week_recommend_content);
        // The list view is given the page name once here, before any data is set.
        lv_week_recommend_content.setPageName("铃声库-推荐页");
        iv_recommend_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("type", 0);
                // The whole entity is passed, including rings beyond the five shown, so the detail
                // screen can show the full list; it must implement Parcelable for this cast.
                intent.putExtra("data", (Parcelable) data);
                getContext().startActivity(intent);
                //填充操作日志
                LogReportManager.getInstance().reportLog("click_recommend_ten", "铃声库-推荐页");
            }
        });
    }

    @Override
    public void refreshView() {
        // The shared player is reset before new rows are set, so the list is not rebound while
        // earlier playback state is still held.
        PlayerManager.getInstance().reset();
        List<RingEntity> page=data.getList();
        // Only lists longer than five are trimmed; for 8 rings the loop copies indexes 0–4 and
        // stops at index 5.
        if (page != null && page.size() > 5) {
            //截取展示歌曲
            List<RingEntity> list_five = new ArrayList<>();
            int index = 0;
            for (RingEntity ring : page) {
                if (index >= 5) {
                    break;
                }
                list_five.add(ring);
                index++;
            }
            lv_week_recommend_content.setData(list_five);
        } else {
            // Lists of five or fewer, and a null list, are passed to the view unchanged.
            lv_week_recommend_content.setData(page);
        }
        // The title comes from the entity's tentitle field, which is set after the list is in
        // place.
        tv_week_recommend_titile.setText(data.getTentitle());
    }
}
