/*
 * The save text in the title bar calls save(), which trims the input and stops with a toast when
 * nothing is left. A single SetUserInfoData is created on the first save and reused for later
 * ones, and onDestroy disposes it. Errors are toasted and leave the page open; only a successful
 * reply closes it.
 */
package com.prinedor.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinedor.R;
import com.prinedor.data.entity.UserInfoEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.SetUserInfoData;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the nickname (extra "nickname" is the current one). Saving sends it through
 * SetUserInfoData, stores it on the cached user and posts OpenEvent 12, as ChangeActivity does
 * for the picture, so the profile and the Mine tab redraw.
 */
public class UpdateUserInfoActivity extends BaseLoadDataActivity {
    private String nickname;
    private EditText et_nickname;
    /**
     * Created on the first save, and every later save adds to the same instance. The dispose in
     * onDestroy therefore covers every request made from this page.
     */
    private SetUserInfoData setUserInfoData;

    @Override
    protected void getIntentData() {
        nickname = getIntent().getStringExtra("nickname");
    }

    @Override
    protected void initView2() {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("修改昵称");
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.nav_btn_white_back);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_update_user_info, null);
        et_nickname = (EditText) findView(view, R.id.et_nickname);
        if (!TextUtils.isEmpty(nickname)) {
            et_nickname.setText(nickname);
            // Moves the cursor to the end so typing appends. For example, "abc" sets selection 3.
            et_nickname.setSelection(nickname.length());
        }
        return view;
    }

    private void save() {
        // Trimming makes input of only spaces count as empty, and " ab " is sent as "ab".
        final String newName = et_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            UIUtils.showToast("请输入昵称");
            return;
        }
        if (setUserInfoData == null) {
            setUserInfoData = new SetUserInfoData();
        }
        // No picture is sent, so headtype 0 and an empty headpic leave the picture as it is.
        setUserInfoData.execute(new DisposableObserver<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity value) {
                // Stores newName as captured at save time, not the field's current text. Edits
                // made while the request runs are therefore not stored.
                UserManager.getInstance().getUserEntity(true).setNickname(newName);
                OpenEvent event = new OpenEvent();
                event.setOperateType(12);
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // DefaultErrorBundle turns the failure into the toast text. Nothing is cached or
                // posted, so the old nickname stays in place.
                UIUtils.showToast(new DefaultErrorBundle((Exception) e).getErrorMessage());
            }

            @Override
            public void onComplete() {
            }
        }, SetUserInfoData.params(newName, 0, ""));
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (setUserInfoData != null) {
            setUserInfoData.dispose();
        }
    }
}
