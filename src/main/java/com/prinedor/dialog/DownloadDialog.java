/*
 * Progress dialog with a title, a progress bar and a bottom button that cancels it. The public
 * setters write straight into views bound in initViews. They must therefore only be called after
 * the dialog has been created, for example after show(); before that the fields are null.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinedor.R;

public class DownloadDialog extends BaseDialog {

    private TextView tv_prompt_dialog_title;
    private ProgressBar pb_loading;
    private TextView btn_bottom;

    public DownloadDialog(@NonNull Context context) {
        super(context,R.style.open_dialog);
    }

    @Override
    protected void initViews() {
        tv_prompt_dialog_title = findView(R.id.tv_prompt_dialog_title);
        pb_loading = findView(R.id.pb_loading);
        btn_bottom = findView(R.id.btn_bottom);
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download;
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_prompt_dialog_title.setText(title);
    }

    public void setProgress(int progress){
        // Values below 100 move the bar, so 40 sets it to 40. A value of 100 or more only keeps
        // the bar visible and leaves it at its last set value.
        if (progress < 100){
            pb_loading.setVisibility(View.VISIBLE);
            pb_loading.setProgress(progress);
        }else{
            pb_loading.setVisibility(View.VISIBLE);
        }

    }

    public void setBottomButtonText(CharSequence text){
        btn_bottom.setText(text);
    }
}
