package com.prinedor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.prinedor.StandIn;
import com.prinedor.ui.activity.CallShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Call show: the PHONE_STATE broadcast reaches the manifest's PhoneStateReceiver, which starts
 * CallShowService; its call-state listener opens CallShowActivity only while the phone rings.
 */
@RunWith(RobolectricTestRunner.class)
public class CallShowTest {
    // the screens log user actions: the log server is the stand-in, never the code's own address
    @Rule
    public StandIn standIn = new StandIn();


    /** Sends the broadcast and creates the service the receiver asked for. */
    private ShadowTelephonyManager incomingCall() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowApp.getNextStartedService();
        assertNotNull("the receiver starts the service", started);
        assertEquals(CallShowService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CallShowService.class, started).create().startCommand(0, 1);
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void anIncomingCallOpensTheCallShow() {
        ShadowTelephonyManager telephony = incomingCall();
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "13312345678");
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Robolectric.buildActivity(CallShowActivity.class, shown).setup();
    }

    @Test
    public void onlyRingingOpensIt() {
        ShadowTelephonyManager telephony = incomingCall();
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13312345678");
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
