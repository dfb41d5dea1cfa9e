package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.util.UIUtils;

/**
 * Configurable prompt with an image, a title, content, and one or two buttons, normally built
 * through the nested Builder. The constructor only stores values, and initViews applies them once
 * BaseDialog's onCreate runs. Each button click optionally cancels the dialog and then notifies
 * its listener if one is set.
 */
public class ImagePromptDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iv_prompt_dialog_image;
    private TextView tv_prompt_dialog_title;
    private TextView tv_prompt_dialog_content;
    private TextView btn_left;
    private TextView btn_right;

    private CharSequence title;
    private CharSequence content;
    private CharSequence leftText;
    private CharSequence rightText;
    private int imageResId;
    private View empty_view;
    /**
     * When true, a click on that button cancels the dialog before its listener runs. When false,
     * the dialog stays open.
     */
    private boolean isClickLeftDismiss;
    private boolean isClickRightDismiss;
    /**
     * Applied through setCancelable in initViews, not at construction.
     */
    private boolean cancelable;
    /**
     * When true, both the left button and the empty_view spacer are hidden, leaving the right
     * button alone.
     */
    private boolean isOnlyShowRightButton;

    private LeftButtonClickListener leftButtonClickListener;
    private RightButtonClickListener rightButtonClickListener;

    /**
     * Nothing touches the views here because they do not exist until onCreate. Texts and listeners
     * may be null.
     */
    public ImagePromptDialog(@NonNull Context context, CharSequence title, CharSequence content, CharSequence leftText, CharSequence rightText, int imageResId, LeftButtonClickListener leftButtonClickListener, RightButtonClickListener rightButtonClickListener, boolean isClickLeftDismiss, boolean isClickRightDismiss, boolean cancelable, boolean isOnlyShowRightButton) {
        super(context, R.style.prompt_dialog);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.imageResId = imageResId;
        this.leftButtonClickListener = leftButtonClickListener;
        this.rightButtonClickListener = rightButtonClickListener;
        this.isClickLeftDismiss = isClickLeftDismiss;
        this.isClickRightDismiss = isClickRightDismiss;
        this.cancelable = cancelable;
        this.isOnlyShowRightButton = isOnlyShowRightButton;
    }

    @Override
    protected void initViews() {
        iv_prompt_dialog_image = findView(R.id.iv_prompt_dialog_image);
        tv_prompt_dialog_title = findView(R.id.tv_prompt_dialog_title);
        tv_prompt_dialog_content = findView(R.id.tv_prompt_dialog_content);
        btn_left = findView(R.id.btn_left);
        btn_right = findView(R.id.btn_right);
        empty_view = findView(R.id.empty_view);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike, so either falls back to a default string
        // resource. The content has no fallback and is set as given.
        if (TextUtils.isEmpty(title))tv_prompt_dialog_title.setText(R.string.dialog_title);
        else tv_prompt_dialog_title.setText(title);
        if (TextUtils.isEmpty(leftText))btn_left.setText(R.string.dialog_btn_left);
        else btn_left.setText(leftText);
        if (TextUtils.isEmpty(rightText))btn_right.setText(R.string.dialog_btn_right);
        else btn_right.setText(rightText);
        // imageResId is 0 when the builder never set one.
        iv_prompt_dialog_image.setImageResource(imageResId);
        tv_prompt_dialog_content.setText(content);

        btn_left.setVisibility(isOnlyShowRightButton ? View.GONE : View.VISIBLE);
        empty_view.setVisibility(isOnlyShowRightButton ? View.GONE : View.VISIBLE);
        setCancelable(cancelable);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_prompt_dialog_view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch ( id ) {
            case R.id.btn_left:
                // The cancel happens first, so the listener runs while the dialog is already
                // closing. With the flag off, the listener alone decides what happens.
                if (isClickLeftDismiss) {
                    cancel();
                }
                // A null listener is allowed; the click then only applies the dismiss flag.
                if (leftButtonClickListener != null){
                    leftButtonClickListener.onLeftButtonClicked(v);
                }
                break;
            case R.id.btn_right:
                if (isClickRightDismiss) {
                    cancel();
                }
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onRightButtonClicked(v);
                }
                break;
        }
    }

    public interface LeftButtonClickListener{
        void onLeftButtonClicked(View v);
    }

    public interface RightButtonClickListener{
        void onRightButtonClicked(View v);
    }

    /**
     * Collects the prompt's settings with defaults: both buttons dismiss, the dialog is
     * cancelable, and both buttons are shown. Each setter returns the builder, so calls chain.
     */
    public static class Builder{
        private Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence leftText;
        private CharSequence rightText;
        private int imageResId;
        private boolean isClickLeftDismiss = true;
        private boolean isClickRightDismiss = true;
        private boolean cancelable = true;
        private boolean isOnlyShowRightButton = false;
        private LeftButtonClickListener leftButtonClickListener;
        private RightButtonClickListener rightButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        private Builder(CharSequence title, CharSequence content, CharSequence leftText, CharSequence rightText, int imageResId, LeftButtonClickListener leftButtonClickListener, RightButtonClickListener rightButtonClickListener, boolean isClickLeftDismiss, boolean isClickRightDismiss, boolean cancelable, boolean isOnlyShowRightButton) {
            this.title = title;
            this.content = content;
            this.leftText = leftText;
            this.rightText = rightText;
            this.imageResId = imageResId;
            this.leftButtonClickListener = leftButtonClickListener;
            this.rightButtonClickListener = rightButtonClickListener;
            this.isClickLeftDismiss = isClickLeftDismiss;
            this.isClickRightDismiss = isClickRightDismiss;
            this.cancelable = cancelable;
            this.isOnlyShowRightButton = isOnlyShowRightButton;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource is resolved through UIUtils when this setter is called, so the text is
         * fixed at that moment. The same holds for every int overload below.
         */
        public Builder setTitle(@StringRes int titleStringResId) {
            this.title = UIUtils.getString(titleStringResId);
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContent(@StringRes int contentStringResId) {
            this.content = UIUtils.getString(contentStringResId);
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setLeftText(@StringRes int leftStringResId) {
            this.leftText = UIUtils.getString(leftStringResId);
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightText(@StringRes int rightText) {
            this.rightText = UIUtils.getString(rightText);
            return this;
        }

        public Builder setImageResourceId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public Builder setLeftButtonClickListener(LeftButtonClickListener leftButtonClickListener) {
            this.leftButtonClickListener = leftButtonClickListener;
            return this;
        }

        public Builder setRightButtonClickListener(RightButtonClickListener rightButtonClickListener) {
            this.rightButtonClickListener = rightButtonClickListener;
            return this;
        }

        public Builder setClickLeftDismiss(boolean isClickLeftDismiss) {
            this.isClickLeftDismiss = isClickLeftDismiss;
            return this;
        }

        public Builder setClickRightDismiss(boolean isClickRightDismiss) {
            this.isClickRightDismiss = isClickRightDismiss;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * True hides the left button and its spacer in initViews.
         */
        public Builder setOnlyShowRightButton(boolean isOnlyShowRightButton) {
            this.isOnlyShowRightButton = isOnlyShowRightButton;
            return this;
        }

        /**
         * Each call makes a new dialog from the current values, so the builder can be reused. The
         * dialog is not shown; the caller must call show(), which also triggers initViews.
         */
        public ImagePromptDialog build() {
            return new ImagePromptDialog(context, title, content, leftText, rightText, imageResId, leftButtonClickListener, rightButtonClickListener, isClickLeftDismiss, isClickRightDismiss, cancelable, isOnlyShowRightButton);
        }
    }
}
