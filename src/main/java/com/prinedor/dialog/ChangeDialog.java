/*
 * Bottom-anchored option sheet with three text entries, narrowed to 95% of the screen width. It
 * reuses the BaseDialog setup and then overrides the gravity and width. All three entries share
 * this dialog as their click listener, which dispatches on the view id.
 */
package com.prinedor.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.UIUtils;

public class ChangeDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_photo;
    private TextView tv_take;
    private TextView tv_cancel;
    public static String strImgPath = "";
    private Activity activity;

    public ChangeDialog( @NonNull Context context, Activity activity) {
        super(context, R.style.open_dialog);

        this.activity = activity;
    }

    @Override
    protected void setupWindow() {
        // Super runs first and applies the centred 85% layout. The writes below override it, and
        // the second setAttributes wins.
        super.setupWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // Truncated 95% of the screen width: 1080 px gives 1026.
        windowParams.width = (int) (metrics.widthPixels * 0.95);
        window.setAttributes(windowParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change;
    }

    @Override
    protected void initViews() {
        tv_photo = findView(R.id.tv_photo);
        tv_take = findView(R.id.tv_take);
        tv_cancel = findView(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_take.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch ( id ) {
            case R.id.tv_cancel:
                // cancel rather than dismiss, so a registered cancel listener is notified before
                // the dialog closes.
                cancel();
                break;
        }
    }
}
