/*
 * Fills a detail header from one ConstellationContentDataEntity. It clears the title and the
 * image, shows a weekly fortune heading built from the entity's date text, and shows the fortune
 * body below it.
 */
package com.prinedor.holder.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.util.DateUtil;

public class ConstellationHeaderHolder extends BaseHolder<ConstellationContentDataEntity> {

  private ImageView iv_detail_header;
  private TextView tv_detail_title;
  private TextView tv_detail_desc_title;
  private TextView tv_detail_desc_content;

  public ConstellationHeaderHolder(View itemView) {
    super(itemView);
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void refreshView() {
    // substring(0, 3) throws StringIndexOutOfBoundsException when the constellation text has fewer
    // than three characters.
    String constellationName = data.getConstellation().substring(0, 3);

    String descTitle = "本周运势（" + DateUtil.getMonday() + "-" + DateUtil.getSunday() + "）";
    // The heading takes the entity's consdate text, which replaces the Monday-to-Sunday range
    // computed on the line above.
    descTitle = "本周运势（" + data.getConsdate() + "）";

    tv_detail_title.setText("");
    iv_detail_header.setImageResource(0);
    tv_detail_desc_title.setText(descTitle);
    // The leading full-width spaces indent the first line of the fortune text.
    tv_detail_desc_content.setText("　　" + data.getFortune());
  }
}
