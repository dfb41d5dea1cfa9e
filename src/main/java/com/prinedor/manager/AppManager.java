/*
 * Static helpers called from activities. init records in UserManager whether start-up finished,
 * checkUpdate offers a download dialog for a newer version, getTariffIndicator caches the server's
 * prompt text in preferences, and exitApp finishes every tracked activity. Each network call runs
 * through a use case's execute with a DisposableObserver and null params, and errors are only
 * logged, except in init, which also clears the init flag.
 */
package com.prinedor.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.prinedor.data.entity.ChecKInEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.InformationEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.ui.activity.BaseActivity;
import com.prinedor.usecase.CheckUpdate;
import com.prinedor.usecase.GetInformation;
import com.prinedor.usecase.Initializtion;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.LogUtil;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * App-wide start-up and update work.
 */
public class AppManager {
    /**
     * The app's id at the server, sent with every request as appid.
     */
    public static final int API_ID = 1;

    /**
     * Logs the device in, then loads its ring-back, order and information state into UserManager.
     */
    public static void init(Activity activity) {
        // The success flag rests only on whether the stream completes; emitted values are ignored.
        new Initializtion().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("init failed: " + e);
                // Records the failure so later code can tell that start-up did not finish.
                UserManager.getInstance().setInitSuccess(false);
            }

            @Override
            public void onComplete() {
                UserManager.getInstance().setInitSuccess(true);
            }
        }, null);
    }

    public static void checkUpdate(Activity activity) {
        checkUpdate(activity, null);
    }

    /**
     * Asks the server for a newer version and offers it; without one, shows latestText if given.
     */
    public static void checkUpdate(final Activity activity, final String latestText) {
        new CheckUpdate().execute(new DisposableObserver<ChecKInEntity>() {
            @Override
            public void onNext(final ChecKInEntity entity) {
                // Only the exact string "1" means a newer version; null or any other value counts
                // as up to date.
                boolean canUpdate = "1".equals(entity.getIsupdate());
                // Saved before any early return, so the flag is stored even when no dialog is
                // shown.
                SPUtils.putBooleanValue(SPUtils.CAN_UPDATE, canUpdate);
                if (!canUpdate) {
                    // latestText is null for the one-argument overload, so those checks stay
                    // silent when the app is up to date, while a caller that passes text gets a
                    // toast.
                    if (!TextUtils.isEmpty(latestText)) {
                        UIUtils.showToast(latestText);
                    }
                    return;
                }
                // Skips the dialog when the activity is closing, since the dialog needs a live
                // activity window.
                if (activity.isFinishing()) {
                    return;
                }
                PromptDialog.Builder builder = new PromptDialog.Builder(activity);
                builder.setTitle("发现新版本 " + entity.getVer());
                builder.setContent(entity.getUpdate());
                builder.setLeftText("以后再说");
                builder.setRightText("立即更新");
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // Hands the update address to whatever app handles ACTION_VIEW for that
                        // URI; the left button gets no listener here.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getUpdateaddress())));
                    }
                });
                builder.build().show();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("checkUpdate failed: " + e);
            }

            @Override
            public void onComplete() {
            }
        }, null);
    }

    /**
     * Keeps the tariff prompts the server gives (an IndicatorBean as JSON) in the "Indicator"
     * preference, where the open and bind dialogs read them.
     */
    public static void getTariffIndicator() {
        new GetInformation().execute(new DisposableObserver<DataEntity<InformationEntity>>() {
            @Override
            public void onNext(DataEntity<InformationEntity> value) {
                // Only the first entry's content is kept; an empty or missing list leaves the
                // stored value in place.
                if (value.getList() != null && !value.getList().isEmpty()) {
                    SPUtils.putStringValue(SPUtils.TariffIndicator, value.getList().get(0).getContent());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("getTariffIndicator failed: " + e);
            }

            @Override
            public void onComplete() {
            }
        }, null);
    }

    public static void exitApp() {
        // Loops over a copy, so the loop is unaffected if finishing an activity changes the shared
        // collection.
        List<BaseActivity> activities = new ArrayList<>(ActivityCollection.getInstance().getActivities());
        for (BaseActivity activity : activities) {
            activity.finish();
        }
    }
}
