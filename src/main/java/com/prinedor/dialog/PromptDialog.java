/*
 * Builds a general prompt dialog with a title, a message, left and right buttons, an optional
 * close icon and an optional HTML remark line at the bottom. Callers fill a PromptDialog.Builder
 * and call build(). The builder hands its values to the private constructor, which only stores
 * them. initViews then looks up the views of prompt_dialog_view and fills them from those stored
 * values, using string resources when the title or a button text is empty. It also routes the
 * three clickable views to onClick, which may cancel the dialog and then calls the matching
 * listener if one was given.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.util.UIUtils;

/**
 * 通用Dialog
 */
public class PromptDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 左侧按钮点击监听事件
     */
    public interface LeftButtonClickListener {
        /**
         * When isClickLeftDismiss is true, this runs after cancel() has already been called, so an
         * implementation should not expect the dialog to still be showing.
         */
        void onLeftButtonClicked(View view);
    }

    /**
     * 右侧按钮点击监听事件
     */
    public interface RightButtonClickListener {
        /**
         * Same order as the left button: with isClickRightDismiss true the dialog is cancelled
         * first and this callback runs afterwards.
         */
        void onRightButtonClicked(View view);
    }


    /**
     * 关闭按钮点击监听事件
     */
    public interface CloseButtonClickListener {
        /**
         * Whether the close icon cancels the dialog is decided by the left-button flag
         * isClickLeftDismiss, not by a flag of its own.
         */
        void onCloseButtonClicked(View view);
    }

    /**
     * View references stay null until initViews has looked them up, so onClick and any other view
     * access depend on initViews having run first.
     */
    private TextView tv_prompt_dialog_title;
    private TextView tv_prompt_dialog_content;
    private TextView btn_left;
    private TextView btn_right;
    private View empty_view;
    private ImageView iv_close;
    private TextView tv_tariff_remark;


    /**
     * An empty title, leftText or rightText is replaced by a string resource in initViews, but
     * content is shown as given, so a null content leaves the message blank.
     */
    private String title;
    private CharSequence content;
    private String leftText;
    private String rightText;
    private LeftButtonClickListener leftButtonClickListener;
    private RightButtonClickListener rightButtonClickListener;
    /**
     * Both default to true in the Builder, so a button closes the dialog unless the caller turns
     * this off.
     */
    private boolean isClickLeftDismiss;
    private boolean isClickRightDismiss;
    /**
     * Passed straight to setCancelable in initViews; the Builder default of false keeps the back
     * key from closing the dialog.
     */
    private boolean cancelable;
    private boolean isOnlyShowRightButton;
    //底部资费说明
    private boolean isShowTariffRemark;
    private String remark;
    //是否显示关闭图标
    private boolean isShowCloseIcon;
    private CloseButtonClickListener closeButtonClickListener;
    private boolean isChangeBackground;

    /**
     * Only stores the values; no view is touched here because the views are not looked up until
     * initViews.
     */
    private PromptDialog(@NonNull Context context, String title, CharSequence content, String leftText, String rightText,
                         LeftButtonClickListener leftButtonClickListener, RightButtonClickListener rightButtonClickListener,
                         boolean isClickLeftDismiss, boolean isClickRightDismiss, boolean cancelable,
                         boolean isOnlyShowRightButton,boolean isShowTariffRemark,boolean isShowCloseIcon,
                         String remark,CloseButtonClickListener closeButtonClickListener) {
        // The dialog is always themed with R.style.prompt_dialog, whatever the caller sets.
        super(context, R.style.prompt_dialog);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftButtonClickListener = leftButtonClickListener;
        this.rightButtonClickListener = rightButtonClickListener;
        this.isClickLeftDismiss = isClickLeftDismiss;
        this.isClickRightDismiss = isClickRightDismiss;
        this.cancelable = cancelable;
        this.isOnlyShowRightButton = isOnlyShowRightButton;
        this.isShowTariffRemark = isShowTariffRemark;
        this.isShowCloseIcon = isShowCloseIcon;
        this.remark = remark;
        this.closeButtonClickListener = closeButtonClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prompt_dialog_view;
    }

    @Override
    protected void initViews() {
        tv_prompt_dialog_title = (TextView) findView(R.id.tv_prompt_dialog_title);
        tv_prompt_dialog_content = (TextView) findView(R.id.tv_prompt_dialog_content);
        btn_left = (TextView) findView(R.id.btn_left);
        btn_right = (TextView) findView(R.id.btn_right);
        empty_view = findView(R.id.empty_view);
        iv_close = (ImageView) findView(R.id.iv_close);
        tv_tariff_remark = (TextView) findView(R.id.tv_tariff_remark);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike, so an unset title and an empty title both
        // fall back to R.string.dialog_title.
        if (TextUtils.isEmpty(title)) {
            tv_prompt_dialog_title.setText(R.string.dialog_title);
        } else {
            tv_prompt_dialog_title.setText(title);
        }
        if (TextUtils.isEmpty(leftText)) {
            btn_left.setText(R.string.dialog_btn_left);
        } else {
            btn_left.setText(leftText);
        }

        if (TextUtils.isEmpty(rightText)) {
            btn_right.setText(R.string.dialog_btn_right);
        } else {
            btn_right.setText(rightText);
        }

        // Messages shorter than 15 characters are centred; for example, a 6-character question is
        // centred. Longer text and empty content keep the gravity from the layout. Both branches
        // set the same text.
        if (!TextUtils.isEmpty(content) && content.length() < 15) {
            tv_prompt_dialog_content.setText(content);
            tv_prompt_dialog_content.setGravity(Gravity.CENTER);
        } else {
            tv_prompt_dialog_content.setText(content);
        }

        // In only-right mode the left button and the spacer view are both hidden, so the right
        // button stands alone.
        btn_left.setVisibility(isOnlyShowRightButton ? View.GONE : View.VISIBLE);
        empty_view.setVisibility(isOnlyShowRightButton ? View.GONE : View.VISIBLE);
        setCancelable(cancelable);

        // The remark is parsed as HTML. When it is empty, the view keeps its layout text, and
        // whether the view is shown depends only on isShowTariffRemark.
        if(!TextUtils.isEmpty(remark)){
            tv_tariff_remark.setText(Html.fromHtml(remark));
        }
        tv_tariff_remark.setVisibility(isShowTariffRemark?View.VISIBLE:View.GONE);
        iv_close.setVisibility(isShowCloseIcon?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // cancel() runs before the listener, so the listener sees the dialog already cancelled
            // whenever the dismiss flag is set.
            case R.id.btn_left:
                if (isClickLeftDismiss) {
                    cancel();
                }
                if (leftButtonClickListener != null) {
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
            // The close icon checks isClickLeftDismiss, so turning off left-button dismissal also
            // stops the icon from closing the dialog.
            case R.id.iv_close:
                if (isClickLeftDismiss) {
                    cancel();
                }
                if (closeButtonClickListener != null){
                    closeButtonClickListener.onCloseButtonClicked(v);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Collects settings through chained setters, each returning this, and turns them into a dialog
     * in build(). Nothing has to be set: text falls back to resources and both buttons close the
     * dialog by default.
     */
    public static class Builder {
        private Context context;
        private String title;
        private CharSequence content;
        private String leftText;
        private String rightText;
        private LeftButtonClickListener leftButtonClickListener;
        private RightButtonClickListener rightButtonClickListener;
        private CloseButtonClickListener closeButtonClickListener;
        // 默认点击后关闭dialog
        private boolean isClickLeftDismiss = true;
        private boolean isClickRightDismiss = true;
        /**
         * Default false: the built dialog ignores the back key unless setCancleble(true) is
         * called.
         */
        private boolean cancleble = false;
        private boolean isOnlyShowRightButton = false;
        private String mRemarkContext;

        private Boolean isChangeBackground;//是否需要设置修改背景图

        //是否显示底部资费说明
        private boolean isShowTariffRemark;
        //是否显示关闭图标
        private boolean isShowCloseIcon;
        public Builder(Context context) {
            this.context = context;
        }

        private Builder(String title, CharSequence content, String leftText, String rightText,
                        LeftButtonClickListener leftButtonClickListener, RightButtonClickListener rightButtonClickListener,
                        boolean isClickLeftDismiss, boolean isClickRightDismiss, boolean cancleble,
                        boolean isOnlyShowRightButton,boolean isShowCloseIcon) {
            this.title = title;
            this.content = content;
            this.leftText = leftText;
            this.rightText = rightText;
            this.leftButtonClickListener = leftButtonClickListener;
            this.rightButtonClickListener = rightButtonClickListener;
            this.isClickLeftDismiss = isClickLeftDismiss;
            this.isClickRightDismiss = isClickRightDismiss;
            this.cancleble = cancleble;
            this.isOnlyShowRightButton = isOnlyShowRightButton;
            this.isShowCloseIcon = isShowCloseIcon;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource id is turned into text at once through UIUtils.getString, so the builder
         * stores a plain String.
         */
        public Builder setTitle(int resId) {
            this.title = UIUtils.getString(resId);
            return this;
        }
        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Stores the string looked up for the resource id, replacing any CharSequence set earlier,
         * including one from setSpanContent.
         */
        public Builder setContent(int resId) {
            this.content = UIUtils.getString(resId);
            return this;
        }
        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setLeftText(int resId) {
            this.leftText = UIUtils.getString(resId);
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightText(int resId) {
            this.rightText = UIUtils.getString(resId);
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
        public Builder setCloseButtonClickListener(CloseButtonClickListener closeButtonClickListener) {
            this.closeButtonClickListener = closeButtonClickListener;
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
        public Builder setShowCloseIcon(boolean isShowCloseIcon){
            this.isShowCloseIcon = isShowCloseIcon;
            return this;
        }
        public Builder setCancleble(boolean cancleble) {
            this.cancleble = cancleble;
            return this;
        }

        /**
         * Also hides the spacer view next to the left button, not just the button itself.
         */
        public Builder setOnlyShowRightButton(boolean onlyShowRightButton) {
            isOnlyShowRightButton = onlyShowRightButton;
            return this;
        }

        public Builder setChangeBackground(boolean changeBackground) {
            isChangeBackground = changeBackground;
            return this;
        }

        /**
         * Raw HTML for the bottom remark, parsed in initViews; it only appears if
         * setShowTariffRemark(true) is also called.
         */
        public Builder setRemarkContext(String mRemarkContext) {
            this.mRemarkContext = mRemarkContext;
            return this;
        }

        public Builder setShowTariffRemark(boolean isShowTariffRemark){
            this.isShowTariffRemark = isShowTariffRemark;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values, so later setter calls
         * do not affect a dialog that was already built.
         */
        public PromptDialog build() {
            return new PromptDialog(context, title, content, leftText, rightText, leftButtonClickListener, rightButtonClickListener,
                    isClickLeftDismiss, isClickRightDismiss, cancleble, isOnlyShowRightButton,isShowTariffRemark,isShowCloseIcon,mRemarkContext,closeButtonClickListener);
        }

        /**
         * Wraps the text and strikes through the characters at indexes 52–55 and 74–77. setSpan
         * excludes the end index, and the text must be at least 78 characters long or setSpan
         * throws IndexOutOfBoundsException. It returns void, so it cannot be chained, and it
         * replaces any content set before.
         */
        public void setSpanContent(String content) {
            SpannableString spannableString = new SpannableString(content);
            // SPAN_EXCLUSIVE_INCLUSIVE only controls whether text inserted at the span's edges is
            // struck through; it does not change which characters are covered.
            spannableString.setSpan(new StrikethroughSpan(), 52, 56, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableString.setSpan(new StrikethroughSpan(), 74, 78, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.content = spannableString;

        }
    }
}
