/*
 * Signs in a phone user, confirms exit through the settings screen's dialog, and checks that the
 * account switched back to a device login. The logout's OpenEvent is caught by an Accounts.Events
 * opened after the exit tap but before the dialog's confirm button is pressed, and closed in
 * finally.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prinedor.Accounts;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.UserManager;
import com.prinedor.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logout from the settings screen logs the device in again, removes "uid" and
 * tells the screens (OpenEvent 3).
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void exitLogsTheDeviceInAgainAndTellsTheScreens() {
        Accounts.start();
        UserEntity phoneUser = Accounts.signIn(standIn.server, "13012345678");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.tv_exit).performClick();
        Accounts.Events events = new Accounts.Events();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
            StandIn.waitFor(() -> events.last() != null);
            assertEquals(3, events.last().getOperateType());
        } finally {
            events.close();
        }
        assertFalse(UserManager.getInstance().isLogin());
        // A uid different from the phone user's shows another account took its place, while
        // isLogin stays false for it.
        assertNotEquals(phoneUser.getUid(), UserManager.getInstance().getUserEntity(false).getUid());
        // The stored uid counts as removed whether it is absent (null) or blank.
        assertTrue(SPUtils.getStringValue(SPUtils.UID) == null || SPUtils.getStringValue(SPUtils.UID).isEmpty());
        assertTrue(settings.isFinishing());
    }
}
