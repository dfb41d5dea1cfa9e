/*
 * Shows the day recommendation's picture as a detail header image; the title view is hidden once
 * during setup and is never filled.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.util.ImageLoader;

public class DayRecommendHolder extends BaseHolder<DayRecommendDataEntity> {

  private ImageView iv_detail_header;
  private TextView tv_detail_title;

  public DayRecommendHolder(View itemView) {
    super(itemView);
  }

  @Override
  protected void initViews() {
    iv_detail_header = (ImageView) findViewById(R.id.iv_detail_header);
    tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
    tv_detail_title.setVisibility(View.GONE);
  }

  @Override
  protected void refreshView() {
    // Each refresh reloads the header from the entity's tenpicpath, so rebinding a new entity
    // replaces the image.
    ImageLoader.getInstance().loadDetailHeaderImage(data.getTenpicpath(), iv_detail_header);
  }
}
