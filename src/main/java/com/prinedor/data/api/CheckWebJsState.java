/*
 * Gates an action on the readiness of the shared WebJsAPI, reporting through the subclass's
 * onStateReady or onStateFailed. checkInitState reads the init state. In the re-init case it shows
 * a progress dialog and a retry prompt; in the two in-progress states it subscribes an observer
 * and waits; any other value is reported ready at once. checkLoadState reads the load state and,
 * while it is still loading, subscribes and rechecks on each completion until a retry limit is
 * reached. The fields keep state across calls on the same instance.
 */
package com.prinedor.data.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.prinedor.R;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

public abstract class CheckWebJsState {
    /**
     * Used only by checkLoadState and its observers; checkInitState declares a local dialog of the
     * same name that shadows this field.
     */
    ProgressDialog loadingDialog;
    /**
     * Incremented on every checkLoadState call and never reset, so the retry limit spans the
     * object's lifetime.
     */
    int loadCheckCount;
    /**
     * Set by the init dialog's dismiss listener and never cleared, so later in-progress callbacks
     * on this instance return early.
     */
    boolean dismissed;

    protected abstract void onStateReady();

    protected abstract void onStateFailed();

    public void checkInitState(Context context, boolean reInit) {
        LogUtil.e("====>checkInitState ");

        // cancel() also dismisses the dialog, so the success paths below set dismissed to true as
        // well.
        ProgressDialog loadingDialog = new ProgressDialog(context);//初始化中弹窗
        loadingDialog.setOnDismissListener((DialogInterface dialog) -> {
            LogUtil.e("====>checkInitState onDismiss ");
            dismissed = true;
        });
        loadingDialog.setMessage("数据正在初始化……");

        WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
        switch (webJsAPI.getWebViewInitState()) {
            // The retry observer passes reInit as true on error, so each further retry from the
            // prompt restarts initialization, whatever the caller passed.
            case -5://需要重新初始化
                LogUtil.e("====>checkInitState webViewInitState= WEBVIEW_INIT_FAIL");
                loadingDialog.show();

                showReInitDialog(loadingDialog, new WebJsInitObserver("checkInitState WEBVIEW_INIT_FAIL") {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingDialog.cancel();
                        onStateReady();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showReInitDialog(loadingDialog, this, true, context);
                    }
                }, true, context);
                break;
            // Placing default before the other cases does not change matching; it handles only
            // values not listed.
            default://不需要重新初始化
                LogUtil.e("====>checkInitState webViewInitState=WEBVIEW_INIT_SUCCESS");
                onStateReady();
                break;
            // If the user dismissed the progress dialog, both callbacks return early, and neither
            // onStateReady nor onStateFailed is called.
            case -2://正在初始化 或者 正在重新初始化
            case -33://正在初始化 或者 正在重新初始化
                LogUtil.e("====>checkInitState webViewInitState= WEBVIEW_INIT_ING|WEBVIEW_RE_INIT_ING");
                loadingDialog.show();
                webJsAPI.subscribeWebJsInitObserver(new WebJsInitObserver("checkInitState WEBVIEW_INIT_ING") {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtil.e("====>checkInitState onComplete webViewInitState= WEBVIEW_INIT_ING|WEBVIEW_RE_INIT_ING isCancle=" + dismissed);
                        if (dismissed) return;
                        loadingDialog.cancel();
                        onStateReady();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (dismissed) return;
                        LogUtil.e("====>checkInitState onErrors webViewInitState= WEBVIEW_INIT_ING|WEBVIEW_RE_INIT_ING");
                        // The caller's reInit decides whether the prompt's retry restarts
                        // initialization or only resubscribes.
                        showReInitDialog(loadingDialog, this, reInit, context);
                    }
                });
                break;
        }
    }

    /**
     * Example: the first call sets loadCheckCount to 1 and subscribes. Each completion while the
     * count is at most 5 runs another check. When the sixth check's observer completes, the method
     * gives up with a toast and onStateFailed. A check that finds any state other than loading
     * reports ready instead.
     */
    public void checkLoadState(Context context) {
        LogUtil.e("====>checkLoadState ");
        loadCheckCount++;
        WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
        switch (webJsAPI.getWebViewLoadState()) {
            case -1://正在加载
                LogUtil.e("====>checkLoadState webViewLoadState= WEBVIEW_LOADING checkLoadStateCount+" + loadCheckCount);
                // Created once and kept non-cancelable so loading cannot be backed out of; later
                // checks reuse it and reshow it if hidden.
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(context);
                    loadingDialog.setMessage(UIUtils.getString(R.string.loading_data));
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                } else if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                webJsAPI.subscribeWebJsLoadStateObserver(new WebJsLoadStateObserver() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (loadCheckCount <= 5) {
                            checkLoadState(context);
                        } else {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.cancel();
                            }
                            UIUtils.showToast("数据获取失败，请稍后重试");
                            onStateFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                        onStateFailed();
                        UIUtils.showToast("数据获取失败，请稍后重试");
                    }
                });
                break;
            // Any state other than -1 is treated as loaded, so the dialog is closed and ready is
            // reported.
            default:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                LogUtil.e("====>checkLoadState webViewLoadState webViewInitState=WEBVIEW_LOAD_COMPLETE");
                onStateReady();
                break;
        }
    }

    /**
     * The right button retries: with reInit it calls reInit() before subscribing the observer,
     * otherwise it only resubscribes to the running initialization. The left button closes the
     * progress dialog if shown and reports failure.
     */
    private void showReInitDialog(ProgressDialog loadingDialog, WebJsInitObserver observer, boolean reInit, Context context) {
        LogUtil.e("====>showReInitDialog ");
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent(R.string.re_init_prompt);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View v) {
                if (reInit) {
                    WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
                    webJsAPI.reInit();
                    webJsAPI.subscribeWebJsInitObserver(observer);
                } else {
                    WebJsAPI.getInstance(null).subscribeWebJsInitObserver(observer);
                }
            }
        });
        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
            @Override
            public void onLeftButtonClicked(View v) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                onStateFailed();
            }
        });
        builder.setCancleble(false);
        builder.build().show();
    }
}
