package com.prinedor.ui.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.telecom.TelecomManager;
import android.view.WindowManager;

import com.prinedor.R;
import com.prinedor.util.AutoPlayVideoUtil;

public class CallShowActivity extends BaseActivity {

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


        // Only when the screen is locked do these flags show the page over the lock screen, turn
        // the screen on and keep it on. An unlocked window is left unchanged.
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

    private void init() {

    }

    /**
     * Asks the user to make this app the default dialer. Below API 23 nothing happens.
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
     * Returns false below API 23, or when the telecom service is not available.
     */
    public boolean isDefaultPhoneCallApp() {
        if (Build.VERSION.SDK_INT >= 23) {
            TelecomManager systemService = ((TelecomManager) this.getSystemService(Context.TELECOM_SERVICE));
            if (systemService != null) {
                return systemService.getDefaultDialerPackage().equals(this.getPackageName());
            }
        }
        return false;
    }


    public void autoPlayVideo(RecyclerView view) {

    }

    public static void finshActivity() {

    }

}
