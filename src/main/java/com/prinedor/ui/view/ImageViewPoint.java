/*
 * Compound view that inflates the image_view layout into itself. It lets callers set the
 * background resource of one child image and show or hide a second child image used as a red
 * point. initView runs from both constructors and looks up the two children that the setters rely
 * on.
 */
package com.prinedor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinedor.R;

public class ImageViewPoint extends RelativeLayout {

    private Context mContext;

    public ImageViewPoint(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ImageViewPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Public, so calling it again would inflate a second copy of the layout into this view.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.image_view, this);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        iv_dian = (ImageView) findViewById(R.id.iv_dian);
    }

    private ImageView iv_background;
    private ImageView iv_dian;

    public void setBackground(int id) {
        iv_background.setBackgroundResource(id);
    }

    public void setRedPoint(boolean isHave) {
        if(isHave) {
            iv_dian.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the dot's space in the layout while it is hidden.
            iv_dian.setVisibility(View.INVISIBLE);
        }
    }
}
