package com.prinedor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.prinedor.data.entity.UserEntity;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.fragment.NewMineFragment;

import org.robolectric.Robolectric;

/**
 * Test support: hosts the Mine tab (NewMineFragment) as HomeActivity does, taps one of its rows
 * and returns the intent of the screen it starts.
 */
public final class MineTab {
    private MineTab() {
    }

    /** A device user (no phone), as the start screen leaves the app before any login. */
    public static void deviceUser() {
        UserEntity device = new UserEntity();
        device.setUid("device-user");
        device.setMobile("");
        UserManager.getInstance().setUserEntity(device);
        UserManager.getInstance().setInitSuccess(true);
    }

    public static Intent tap(int rowId) {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewMineFragment()).commitNow();
        host.findViewById(rowId).performClick();
        return shadowOf(host).getNextStartedActivity();
    }
}
