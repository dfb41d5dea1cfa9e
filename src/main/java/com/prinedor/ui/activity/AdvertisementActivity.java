/*
 * Full-screen splash that shows one image, passed in the "picPath" extra, for two seconds and then
 * replaces itself with HomeActivity.
 */
package com.prinedor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.util.GlideUtils;

public class AdvertisementActivity extends AppCompatActivity {

    private ImageView iv_adver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_adver);
        iv_adver = (ImageView) findViewById(R.id.iv_adver);
        GlideUtils.displayImage(this,getIntent().getStringExtra("picPath"),iv_adver);
        // After 2000 ms it starts HomeActivity and finishes, so Back from home does not return
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(AdvertisementActivity.this,HomeActivity.class));
                finish();
            }
        },2000);
    }
}
