/*
 * Launch screen. It reads the stored logo record, then closes itself when it is a second
 * launcher-started instance on top of an existing task. Otherwise it asks for four runtime
 * permissions. Once they are granted, it loads advertisement data and moves on: to
 * AdvertisementActivity when a picture path comes back, or to HomeActivity when the path is empty
 * or the load fails. If permission is denied, it only shows a toast, and the screen stays where it
 * is with no navigation.
 */
package com.prinedor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.data.db.LogoInfoDao;
import com.prinedor.data.entity.AdvertisementEntity;
import com.prinedor.data.entity.LogoEntity;
import com.prinedor.usecase.GetLogoinfoData;
import com.prinedor.util.MPermissionUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

public class InitActivity extends BaseActivity {

    private ImageView iv_wel_img;
    private TextView tv_wel_text;
    private String picPath;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before any layout work, so the launch image covers the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // picPath and content stay null when getLogoInfo returns no record.
        LogoInfoDao logodao=new LogoInfoDao(this);
        LogoEntity logoinfo = logodao.getLogoInfo();
        if (logoinfo != null) {
            picPath = logoinfo.getPicPath();
            content = logoinfo.getContent();
        }
        // 已有任务栈时，从桌面图标再次启动直接关闭
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // An instance is finished here only when it was started by the MAIN action with
                // the LAUNCHER category. A non-root instance started by any other intent still
                // goes on to init().
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }

        }
        // The permission request and the load start only in an instance that stays.
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        // The callback runs only after all four permissions listed at the end of this call are
        // granted. On denial, nothing is loaded and nothing navigates.
        MPermissionUtils.requestPermissionsResult(this, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                new GetLogoinfoData().execute(new DisposableObserver<AdvertisementEntity>() {
                    @Override
                    public void onNext(AdvertisementEntity value) {
                        Intent intent = new Intent();
                        // TextUtils.isEmpty treats a null picpath and "" alike, so both go
                        // straight to HomeActivity. Any other value is passed on as the "picPath"
                        // extra.
                        if(TextUtils.isEmpty(value.getPicpath())){
                            intent.setClass(InitActivity.this,HomeActivity.class);
                        }else {
                            intent.putExtra("picPath",value.getPicpath());
                            intent.setClass(InitActivity.this, AdvertisementActivity.class);
                        }
                        startActivity(intent);
                        // Finishing after the jump keeps this screen out of the back stack, so
                        // Back from the next screen does not return here. The error path does the
                        // same.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        startActivity(new Intent(InitActivity.this,HomeActivity.class));
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                }, GetLogoinfoData.Params.params(0));
            }

            @Override
            public void onPermissionDenied() {
                UIUtils.showToast("缺少必要的权限,请在应用权限管理里检查是否拥有录音、拍照、获取手机信息、读写手机存储等权限");
            }
        },Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }


    /**
     * Checks a single permission. It returns true when the platform grants permissions at install
     * time, or when the runtime check reports PERMISSION_GRANTED.
     */
    public boolean selfPermissionGranted(String permission) {
        // Android M 以下权限在安装时即已授予
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
