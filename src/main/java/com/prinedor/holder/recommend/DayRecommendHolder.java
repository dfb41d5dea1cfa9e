/*
 * Shows the daily recommendation card: an image loaded from the bound entity and a title built
 * from today's date. The whole item view is clickable; a tap opens the one-day recommendation
 * screen with the current entity as a Parcelable extra and logs the click. The click listener is
 * set once in the constructor and reads data only when the tap happens, so it always sends the
 * entity bound most recently.
 */
package com.prinedor.holder.recommend;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DayRecommendOneActivity;
import com.prinedor.util.ImageLoader;

import java.util.Calendar;

/**
 * @Description 每日推荐
 */

public class DayRecommendHolder extends BaseHolder<DayRecommendDataEntity> {

    public DayRecommendHolder(final View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(itemView.getContext(), DayRecommendOneActivity.class);
                // The cast needs the entity to implement Parcelable; otherwise a
                // ClassCastException is thrown on the first tap.
                intent.putExtra("data", (Parcelable) data);
                itemView.getContext().startActivity(intent);
                //填充操作日志
                LogReportManager.getInstance().reportLog("click_recommend_one", "铃声库-推荐页");
            }
        });
    }

    private TextView tv_day_recommend_title;
    private ImageView iv_day_recommend;
    private FrameLayout ll_day_recommend;

    @Override
    protected void initViews() {
        tv_day_recommend_title = (TextView) findViewById(R.id.tv_day_recommend_title);
        iv_day_recommend = (ImageView) findViewById(R.id.iv_day_recommend);
        ll_day_recommend = (FrameLayout) findViewById(R.id.ll_day_recommend);
    }

    @Override
    protected void refreshView() {
        // The loader receives both the image view and its frame, so it can size or decorate the
        // container as well as the picture.
        ImageLoader.getInstance().loadDayRecommendListImage(data.getOnepicpath(), iv_day_recommend, ll_day_recommend);
        // The date comes from the device clock at bind time, not from the entity, so a card bound
        // before midnight keeps the old date.
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; on 5 March, MONTH is 2 and the title reads
        // "3月5日·每日铃声推荐".
        tv_day_recommend_title.setText((now.get(Calendar.MONTH) + 1) + "月" +
                now.get(Calendar.DAY_OF_MONTH) + "日·" + "每日铃声推荐");
    }
}
