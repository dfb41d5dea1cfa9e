/*
 * Binds one TEntity to a row that uses the same view ids as the subject list row. The part logo
 * goes through the subject-list image loader, and the part time and name are shown as given.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.TEntity;
import com.prinedor.util.ImageLoader;

public class UserlikeViewHolder extends BaseHolder<TEntity>{

    private ImageView iv_subject_img;
    private TextView tv_subject_time_text;
    private TextView tv_subject_title_text;
    public UserlikeViewHolder(View itemView) {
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
        ImageLoader.getInstance().loadSubjectListImage(data.getPartlogo(), iv_subject_img);
        // The time text is shown raw, unlike SubjectViewHolder, which parses a millisecond value
        // into a formatted date.
        tv_subject_time_text.setText(data.getParttime());
        tv_subject_title_text.setText(data.getPartname());
    }
}
