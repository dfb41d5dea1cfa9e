/*
 * Walks the app's start under Robolectric. Each test grants or denies PERMISSIONS and builds
 * InitActivity from the package's launch intent. It then follows the intent that activity starts,
 * which nextStarted polls for. The home test waits for server data and the device login, cycles
 * the five bottom tabs and confirms the exit prompt. The other tests cover the advert route, a
 * launch that is not the task root, and denied permissions.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.manager.UserManager;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launcher -> permissions -> advertisement or home; the device login; the five tabs;
 * back asks before exiting.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The four runtime permissions that each test grants or denies as a set.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The launcher intent the package manager resolves for this app.
     */
    private Intent launch() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // Assigning inside the condition keeps the intent that ended the wait;
        // getNextStartedActivity consumes it, so calling again would give a later intent or null.
        StandIn.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Depth-first search for a shown TextView whose text equals the string exactly; contentEquals
     * compares against the CharSequence without converting it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theLauncherReachesHomeWithTheListFromTheServerAndEveryTabOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch()).setup().get();
        Intent home = nextStarted(init);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // InitActivity finishes once it has started home.
        assertTrue(init.isFinishing());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        View root = activity.getWindow().getDecorView();
        StandIn.waitFor(() -> shows(root, "晨风练习曲"));
        // The list can show before the device login ends, so the login is awaited on its own, and
        // the stored UID must then be non-empty.
        StandIn.waitFor(() -> UserManager.getInstance().isInitSuccess());
        assertFalse(SPUtils.getStringValue(SPUtils.UID).isEmpty());

        // tabs and tags pair by index, and home comes last, so the loop ends on the starting tab.
        int[] tabs = {R.id.bottom_video, R.id.bottom_activity, R.id.bottom_mine, R.id.bottom_diy, R.id.bottom_home};
        String[] tags = {"video_tag", "activity_tag", "mine_tag", "diy_tag", "home_tag"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Idling the main looper commits the pending fragment transaction before visibility is
            // checked.
            shadowOf(activity.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }

        // The first back press only raises a prompt; the activity finishes only on btn_right.
        activity.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(activity.isFinishing());
        prompt.findViewById(R.id.btn_right).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAdvertFromTheServerIsShownBeforeHome() {
        // With an advert set on the server, InitActivity starts AdvertisementActivity instead of
        // home and passes the picture path in picPath.
        standIn.server.setAdvert("/img/advert/start.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch()).setup().get();
        Intent advert = nextStarted(init);
        assertEquals(AdvertisementActivity.class.getName(), advert.getComponent().getClassName());
        assertTrue(advert.getStringExtra("picPath").endsWith("/img/advert/start.png"));

        AdvertisementActivity activity = Robolectric.buildActivity(AdvertisementActivity.class, advert).setup().get();
        // Advances the looper clock two seconds, so the advert's delayed move to home runs without
        // real waiting.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondLaunchIntoTheTaskClosesAndOpensNothing() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<InitActivity> second = Robolectric.buildActivity(InitActivity.class, launch());
        // Set before setup, so onCreate already sees a launch that is not the task root.
        shadowOf(second.get()).setIsTaskRoot(false);
        InitActivity init = second.setup().get();
        assertTrue(init.isFinishing());
        // For three real seconds, every 50 ms, runs the looper and checks that nothing was
        // started, catching delayed starts as well as immediate ones.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(init.getMainLooper()).idle();
            assertNull(shadowOf(init).getNextStartedActivity());
        }
    }

    @Test
    public void aDeniedPermissionShowsTheToastAndStays() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch()).setup().get();
        // The request code InitActivity used, needed to answer its own request.
        int request = shadowOf(init).getLastRequestedPermission().requestCode;
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Robolectric delivers no permission result by itself, so the denial is passed in
        // directly, with every permission PERMISSION_DENIED.
        init.onRequestPermissionsResult(request, PERMISSIONS, denied);
        shadowOf(init.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("缺少必要的权限"));
        // The permission request is the only start recorded: no other screen follows, and the
        // activity stays open.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(init).getNextStartedActivity().getAction());
        assertNull(shadowOf(init).getNextStartedActivity());
        assertFalse(init.isFinishing());
    }
}
