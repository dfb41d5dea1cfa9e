/*
 * Shows a list of the user's liked videos that plays them automatically as the list scrolls. When
 * the device is locked at creation, the screen is turned on over the lock screen. It also has
 * helpers to ask the system to make this app the default dialer and to check whether it already
 * is.
 */
package com.prinedor.ui.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telecom.TelecomManager;
import android.view.WindowManager;

import com.prinedor.R;
import com.prinedor.adapter.VideoListAdapter;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.presenter.CollectPresenter;
import com.prinedor.usecase.GetUserLikeRingData;
import com.prinedor.util.AutoPlayVideoUtil;

import io.reactivex.observers.DisposableObserver;

public class CallShowActivity extends BaseActivity {

    /**
     * Updated on every scroll and passed to the autoplay helper.
     */
    public int firstVisibleItem;
    public int lastVisibleItem;
    public int visibleCount;
    private RecyclerView rl_video_list;
    AutoPlayVideoUtil autoPlayUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callshow);
        init();


        // The lock state is checked once at creation. If the device is unlocked, no window flags
        // are added.
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = mKeyguardManager.isKeyguardLocked();//是否锁屏
        if (isLocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |     //解锁
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |      //保持屏幕常亮
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);      //点亮屏幕
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lists the user's liked videos as the likes screen's video tab loads them (CollectPresenter
     * type 2), and on wifi plays the first fully visible one muted, as the video tab does.
     */
    private void init() {
        rl_video_list = findView(R.id.rl_video_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rl_video_list.setLayoutManager(linearLayoutManager);
        autoPlayUtil = new AutoPlayVideoUtil(R.id.video_player);
        rl_video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                autoPlayUtil.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The autoplay helper gets the visible position range on each scroll, and the
                // scroll-state change separately.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                autoPlayUtil.onScrolled(firstVisibleItem, lastVisibleItem);
            }
        });
        new GetUserLikeRingData().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                rl_video_list.setAdapter(new VideoListAdapter(CallShowActivity.this, ((DataEntity) o).getList()));
                // Waits a second for the rows, as the video tab does, then plays as a stopped scroll would.
                rl_video_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoPlayUtil.onScrollStateChanged(rl_video_list, RecyclerView.SCROLL_STATE_IDLE);
                    }
                }, 1000);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, GetUserLikeRingData.Params.params("", CollectPresenter.COLLECT_VIDEO));
    }

    /**
     * On API 23 and above, this starts the system request to change the default dialer to this
     * package. Below that it does nothing.
     */
    public void setDefaultCall() {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                    getPackageName());
            startActivity(intent);
        }

    }

    /**
     * Returns false below API 23 or when the telecom service is unavailable.
     */
    public boolean isDefaultPhoneCallApp() {
        if (Build.VERSION.SDK_INT >= 23) {
            TelecomManager systemService = ((TelecomManager) this.getSystemService(Context.TELECOM_SERVICE));
            if (systemService != null) {
                // Compares the system's default dialer package with this app's package name.
                return systemService.getDefaultDialerPackage().equals(this.getPackageName());
            }
        }
        return false;
    }


    /**
     * Has an empty body, and autoplay is driven by the scroll listener set up in init.
     */
    public void autoPlayVideo(RecyclerView view) {

    }

    public static void finshActivity() {

    }

}
