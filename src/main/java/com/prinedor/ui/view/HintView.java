/*
 * Compound view that inflates the holder_hint layout into itself and exposes setters for an icon,
 * a title, a subtitle and a red-point marker image. Both constructors store the context and then
 * call initView. The setters use the child views that initView looks up, so they only work once
 * construction has finished. The title and subtitle hide themselves when given empty or null text.
 */
package com.prinedor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;

public class HintView extends RelativeLayout {

    /**
     * Kept so that initView can get the layout inflater service from it.
     */
    private Context mContext;
    public HintView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        inflater.inflate(R.layout.holder_hint, this);

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        imageView9 = (ImageView) findViewById(R.id.imageView9);

    }

    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_subtitle;
    private ImageView imageView9;

    /**
     * Unlike the text setters, nothing here hides the icon again once it is shown.
     */
    public void setIcon(int icon) {

        iv_icon.setImageResource(icon);
        iv_icon.setVisibility(View.VISIBLE);

    }

    public void setTitle(String title) {
        // Empty or null text hides the title but leaves its previous text in place, whereas
        // setSubTitle always writes the text first.
        if(!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.GONE);
        }
    }

    public void setSubTitle(String subTitle) {
        tv_subtitle.setText(subTitle);
        if (TextUtils.isEmpty(subTitle)) {
            tv_subtitle.setVisibility(View.GONE);
        } else {
            tv_subtitle.setVisibility(View.VISIBLE);
        }
    }

    public void setRedPoint(boolean isHave) {
        // GONE takes the marker out of the layout entirely, unlike ImageViewPoint, which keeps the
        // space with INVISIBLE.
        imageView9.setVisibility(isHave ? VISIBLE : GONE);
    }
}
