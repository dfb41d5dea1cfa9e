package com.prinedor.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prinedor.util.ActivityCollection;
import com.prinedor.util.MPermissionUtils;

/**
 * Base of the app's activities: reads the intent before subclass code runs, keeps the activity in
 * ActivityCollection while it lives and hands permission results to MPermissionUtils.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollection.getInstance().addActivity(this);
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollection.getInstance().removeActivity(this);
    }

    /**
     * Reads the extras of the starting intent; called in onCreate before the subclass's own code.
     */
    protected void getIntentData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    protected <T extends View> T findChildView(View view, int id) {
        return findView(view, id);
    }

    protected <T extends View> T findViewById(View view, int id) {
        return findView(view, id);
    }
}
