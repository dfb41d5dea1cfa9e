/*
 * Binds an ActivityEntity to a list row by showing its name as the title and loading its logo path
 * into the image view through the shared ImageLoader.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.util.ImageLoader;

public class ActivityItemHolder extends BaseHolder<ActivityEntity> {

    private TextView tv_act_title;
    private ImageView iv_act_img;

    public ActivityItemHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        // Runs from the BaseHolder constructor, before this class's constructor body, so view
        // lookups have to happen here.
        tv_act_title = findViewById(R.id.tv_act_title);
        iv_act_img = findViewById(R.id.iv_act_img);
    }

    @Override
    protected void refreshView() {
        // Reached only through BaseHolder.setData with non-null data, so data is safe to
        // dereference.
        tv_act_title.setText(data.getName());
        ImageLoader.getInstance().loadActivityListImage(data.getLogopath(), iv_act_img);
    }
}
