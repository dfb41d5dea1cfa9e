/*
 * Loads a detail-page header image for a holder with no type argument, whose bound data may be a
 * TagEntity or a PartEntity, and picks the image source by the runtime type.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.TagEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.util.ImageLoader;

public class ClassifyHeaderHolder extends BaseHolder {

  private ImageView iv_detail_header;
  private TextView tv_detail_title;

  public ClassifyHeaderHolder(View itemView) {
    super(itemView);
  }

  @Override
  protected void initViews() {
    iv_detail_header = (ImageView) findViewById(R.id.iv_detail_header);
    tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
  }

  @Override
  protected void refreshView() {
    // A TagEntity supplies its value and a PartEntity supplies its synopsis info. Any other type,
    // or null data, leaves the image as it was, and the title view is looked up but never written
    // here.
    if (data instanceof TagEntity) {
      ImageLoader.getInstance().loadDetailHeaderImage(((TagEntity) data).getValue(),
          iv_detail_header);
    } else if (data instanceof PartEntity) {
      ImageLoader.getInstance().loadDetailHeaderImage(
          ((PartEntity) data).getSynopsis().getSinfo(), iv_detail_header);
    }
  }
}
