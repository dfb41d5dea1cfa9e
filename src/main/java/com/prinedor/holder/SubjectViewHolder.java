/*
 * Binds one PartEntity to a list row by loading its picture through the subject-list image loader,
 * showing its update time as a year-month-day date, and showing its name.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.util.DateUtil;
import com.prinedor.util.ImageLoader;

import java.util.Date;

public class SubjectViewHolder extends BaseHolder<PartEntity> {
  private ImageView iv_subject_img;
  private TextView tv_subject_time_text;
  private TextView tv_subject_title_text;

  public SubjectViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  protected void initViews() {
    iv_subject_img = (ImageView) findViewById(R.id.iv_subject_img);
    tv_subject_time_text = (TextView) findViewById(R.id.tv_subject_time_text);
    tv_subject_title_text = (TextView) findViewById(R.id.tv_subject_title_text);
  }

  @Override
  protected void refreshView() {
    ImageLoader.getInstance().loadSubjectListImage(data.getPicpath(), iv_subject_img);
    // getUtime must hold a decimal count of epoch milliseconds, because Long.parseLong throws
    // NumberFormatException on anything else, including null or empty text. The Date built from it
    // is then formatted by DateUtil.formatDateYMD.
    tv_subject_time_text.setText(DateUtil.formatDateYMD(new Date(Long.parseLong(data.getUtime()))));
    tv_subject_title_text.setText(data.getName());
  }
}
