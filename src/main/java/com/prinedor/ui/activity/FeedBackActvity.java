/*
 * Collects a feedback message and a contact phone number, then submits both through PostFeedback
 * and closes the screen when the submission succeeds. The submit button starts disabled. A text
 * watcher on the feedback field enables the button only while that field is non-empty, and the
 * click handler checks both fields again before sending. While the request is pending the title
 * shows a progress label, and a failure puts the normal title back so the user can try again.
 */
package com.prinedor.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.PostFeedback;
import com.prinedor.util.CommonUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

public class FeedBackActvity extends BaseLoadDataActivity implements View.OnClickListener {
    private EditText et_feedback;
    private TextView tv_text_size;
    private Button btn_confirm;
    private EditText et_feedback_phone;


    /**
     * Both base-class loading hooks are left empty, so this screen does no loading of its own.
     */
    @Override
    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    protected void onReload() {

    }

    /**
     * Sets up the inherited title bar and switches the page container straight to SUCCESS, so the
     * form appears without waiting for any data.
     */
    @Override
    protected void initView2() {
        leftIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleText.setText(R.string.setting_feedback);
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        rightText.setVisibility(View.GONE);
        titleBar.setBackgroundResource(R.color.mine_tab_color);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.nav_btn_white_back);
        showPageByState(PageContainer.PageState.SUCCESS);
    }



    @Override
    protected View createContentView() {
        final View view = View.inflate(this, R.layout.activity_feedback, null);
        et_feedback = (EditText) findView(view, R.id.et_feedback);
        et_feedback_phone = (EditText) findView(view, R.id.et_feedback_phone);
        tv_text_size = (TextView) findView(view, R.id.tv_text_size);
        btn_confirm = (Button) findView(view, R.id.btn_confirm);
        // The button starts unselected and disabled so an empty form cannot be submitted. The
        // watcher below is the only code here that enables it.
        btn_confirm.setSelected(false);
        btn_confirm.setEnabled(false);
        btn_confirm.setOnClickListener(this);
        tv_text_size.setVisibility(View.GONE);
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length above zero enables the button, so a single space is enough; deleting
                // back to "" disables it again. The phone field has no watcher, so it is checked
                // only when the button is clicked.
                int length = s.length();
                btn_confirm.setEnabled(length > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_confirm:
                // The feedback text is checked again at submit time, even though the button is
                // disabled while that text is empty.
                String feedback = et_feedback.getText().toString();
                if (TextUtils.isEmpty(feedback)) {
                    UIUtils.showToast(R.string.feedback_empty);
                } else {
                    // The phone field is required: an empty value shows a toast and nothing is
                    // sent.
                    String phone = et_feedback_phone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        UIUtils.showToast("联系方式不能为空");
                    } else {
                        PostFeedback postFeedback = new PostFeedback();
                        // The title switches to the progress label before the call. Only onError
                        // restores it, because on success the activity finishes instead.
                        titleText.setText(R.string.feedbacking);
                        UIUtils.hideSoftInput(this);
                        // Feedback and phone are joined with a line break, so "bad" and "123" are
                        // sent as "bad\n123", together with the app version name. Nothing stops a
                        // second tap from sending again while a request is pending.
                        postFeedback.execute(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                UIUtils.showToast(R.string.feedback_succ);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                UIUtils.showToast(R.string.feedback_fail);
                                titleText.setText(R.string.setting_feedback);
                            }

                            @Override
                            public void onComplete() {

                            }
                        }, PostFeedback.Params.params(feedback + "\n" + phone, CommonUtils.getAppVersionName()));
                    }
                }
                break;

        }
    }
}
