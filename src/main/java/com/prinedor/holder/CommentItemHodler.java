/*
 * Draws one comment row and toggles its like. refreshView masks a username that passes the phone
 * check, shows a placeholder name when the username is empty, loads a round avatar, and colors the
 * like icon and count from islike, where "1" means liked. A tap on the like area sends a user who
 * is not logged in to LoginActivity. Otherwise it calls SetCommentLike, and only on success it
 * flips islike, adjusts the count by one and redraws, playing a frame animation first when liking.
 */
package com.prinedor.holder;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.usecase.SetCommentLike;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideCircleTransform;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.observers.DisposableObserver;

import java.util.Date;

public class CommentItemHodler extends BaseHolder<CommentEntity> implements View.OnClickListener {

    private ImageView tv_icon_photo;
    private TextView tv_user_name;
    private TextView tv_comment_time;
    private TextView tv_comment_content;
    private ImageView iv_icon_like;
    private TextView tv_like_num;
    private RelativeLayout rl_like;

    public CommentItemHodler(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        tv_icon_photo = findViewById(R.id.tv_icon_photo);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_comment_time = findViewById(R.id.tv_comment_time);
        tv_comment_content = findViewById(R.id.tv_comment_content);
        iv_icon_like = findViewById(R.id.iv_icon_like);
        tv_like_num = findViewById(R.id.tv_like_num);
        rl_like = findViewById(R.id.rl_like);
        rl_like.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        // replace(3, 7) swaps the characters at indices 3 to 6 for four asterisks, for example
        // 12345678901 becomes 123****8901.
        if (PhoneNumberCheck.getInstance().isValidPhone(data.getUsername())) {
            StringBuilder stringBuilder = new StringBuilder(data.getUsername());
            stringBuilder.replace(3, 7,"****");
            tv_user_name.setText(stringBuilder.toString());
        } else if (TextUtils.isEmpty(data.getUsername())) {
            tv_user_name.setText("透明人");
        } else {
            tv_user_name.setText(data.getUsername());
        }
        RequestOptions options = new RequestOptions();
        // Shows the default avatar drawable if loading fails and crops the loaded image to a
        // circle.
        options.error(R.drawable.user_icon_touxiang)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext())
                .load(data.getUserhead())
                .apply(options)
                .into(tv_icon_photo);
        tv_comment_content.setText(data.getContent());
        tv_like_num.setText(data.getLikenum() + "");
        // The time value is read as epoch milliseconds and shown as year, month and day.
        tv_comment_time.setText(DateUtil.formatDateYMD(new Date(data.getTime())));
        // Any value other than "1" is drawn as not liked.
        if (data.getIslike().equals("1")) {
            tv_like_num.setTextColor(getContext().getResources().getColor(R.color.theme_color));
            iv_icon_like.setImageResource(R.drawable.white_icon_zan_chose);
        } else {
            iv_icon_like.setImageResource(R.drawable.icon_zan_no);
            tv_like_num.setTextColor(getContext().getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_like:
                // Users who are not logged in go to the login screen, and no request is sent.
                if (!UserManager.getInstance().isLogin()) {
                    Intent login = new Intent();
                    login.setClass(getContext(), LoginActivity.class);
                    getContext().startActivity(login);
                    return;
                }
                // The last request argument is the target state, 0 to unlike when islike is "1"
                // and 1 otherwise. It is computed from the state before the tap.
                new SetCommentLike().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // Local state changes only after the server responds, and the content of
                        // the response is not read.
                        if ("1".equals(data.getIslike())) {
                            data.setIslike("0");
                            // Unliking plays no animation, so the row is redrawn at once with the
                            // lower count.
                            data.setLikenum(data.getLikenum() - 1);
                            refreshView();
                        } else {
                            data.setIslike("1");
                            data.setLikenum(data.getLikenum() + 1);
                            // Swaps in the frame animation so it can be started; the later
                            // refreshView replaces it with the static liked icon.
                            iv_icon_like.setImageResource(R.drawable.animlist);
                            AnimationDrawable animationDrawable = (AnimationDrawable) iv_icon_like.getDrawable();
                            animationDrawable.start();
                            int duration = 0;
                            // Adds up every frame's duration, for example 5 frames of 60 ms give
                            // 300 ms, so the redraw waits until the animation has played once.
                            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                                duration += animationDrawable.getDuration(i);
                            }
                            // The no-argument Handler uses the Looper of the thread that delivers
                            // onNext, so the redraw runs on that thread.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    refreshView();
                                }
                            }, duration);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the like flag and count stay as they were.
                        LogUtil.e("SetCommentLike onError" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, SetCommentLike.params("", data.getCid(), "1".equals(data.getIslike()) ? 0 : 1));
                break;
        }
    }
}
