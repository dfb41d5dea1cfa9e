/*
 * Shows a ranking's header image, taken from the synopsis info of the bound PartEntity, with the
 * title view hidden during setup.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.util.ImageLoader;

public class RankHeaderHolder extends BaseHolder<PartEntity> {

  private ImageView iv_detail_header;
  private TextView tv_detail_title;

  public RankHeaderHolder(View itemView) {
    super(itemView);
  }

  @Override
  protected void initViews() {
    tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
    iv_detail_header = (ImageView) findViewById(R.id.iv_detail_header);
    tv_detail_title.setVisibility(View.GONE);
  }

  @Override
  protected void refreshView() {
    // getSynopsis must return non-null, or this line throws NullPointerException before the loader
    // is called.
    ImageLoader.getInstance().loadDetailHeaderImage(data.getSynopsis().getSinfo(),
        iv_detail_header);
  }
}
