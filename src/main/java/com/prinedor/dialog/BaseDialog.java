/*
 * Base for the app's dialogs: on creation it inflates the subclass layout, caches the window and
 * its layout params, sizes the window, then lets the subclass bind its views. Subclasses supply
 * getLayoutId and initViews and may override setupWindow. They rely on window and windowParams
 * already being set when setupWindow runs. The order in init matters: content must be set before
 * views are looked up, and the shared fields before any window change.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prinedor.util.ActivityCollection;
import com.prinedor.util.UIUtils;

public abstract class BaseDialog extends AppCompatDialog{
    protected Window window;
    protected WindowManager.LayoutParams windowParams;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate on first show or create, so subclass view fields stay null until
        // then.
        init();
    }

    protected void init(){
        setContentView(getLayoutId());
        window = getWindow();
        // Cached so setupWindow overrides can edit the same params object and write it back with
        // setAttributes.
        windowParams = window.getAttributes();
        setupWindow();
        initViews();
    }

    protected void setupWindow() {
        window.setGravity(Gravity.CENTER);
        // Width comes from the current activity tracked by ActivityCollection, not from the
        // dialog's own context.
        DisplayMetrics metrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // Width is 85% of the screen width in pixels, truncated: 1080 px gives 918.
        windowParams.width = (int) (metrics.widthPixels * 0.85);
        window.setAttributes(windowParams);
    }

    /**
     * The cast is unchecked, so a view of a different type than the assigned field fails at the
     * assignment with ClassCastException.
     */
    protected <T extends View> T findView(int resId){
        return (T) findViewById(resId);
    }
    protected abstract void initViews();
    protected abstract int getLayoutId();
}
