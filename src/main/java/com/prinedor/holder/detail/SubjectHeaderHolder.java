/*
 * Fills a subject detail header from a PartEntity: its summary becomes the description text, and
 * its synopsis info is loaded as the header image.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.util.ImageLoader;

public class SubjectHeaderHolder extends BaseHolder<PartEntity> {

  private ImageView iv_detail_header;
  private TextView tv_detail_desc;
  private TextView tv_detail_extra;

  public SubjectHeaderHolder(View itemView) {
    super(itemView);
  }

  @Override
  protected void initViews() {
    iv_detail_header = (ImageView) findViewById(R.id.iv_detail_header);
    tv_detail_desc = (TextView) findViewById(R.id.tv_detail_desc);
    tv_detail_extra = (TextView) findViewById(R.id.tv_de);
  }

  @Override
  protected void refreshView() {
    // The text is set first, so if the synopsis is null the summary still shows and the exception
    // is thrown before the image load.
    tv_detail_desc.setText(data.getSummary());
    ImageLoader.getInstance().loadDetailHeaderImage(data.getSynopsis().getSinfo(),
        iv_detail_header);
  }
}
