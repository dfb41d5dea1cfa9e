/*
 * Exercises the incoming-call path under Robolectric. incomingCall sends the ringing broadcast,
 * checks that a start was queued for CallShowService, and runs that service's create and start.
 * callShowList then sets a call state on the TelephonyManager shadow and builds the
 * CallShowActivity that was started. The tests cover a logged-out user, a signed-in user with
 * likes on wifi, a service created and destroyed beforehand, and call states other than ringing.
 * The steps hand off through the application's shadow queues of started services and activities,
 * and each getNext call removes the entry it returns.
 */
package com.prinedor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.ui.activity.CallShowActivity;
import com.prinedor.usecase.setSingleLikeData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

import java.time.Duration;

/**
 * Call show: the PHONE_STATE broadcast reaches the manifest's PhoneStateReceiver, which starts
 * CallShowService; its call-state listener opens CallShowActivity only while the phone rings. The
 * call show lists the user's liked videos and on wifi plays the first one.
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
        // Runs the queued broadcast on the main looper, so the receiver has handled it before the
        // started services are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the oldest queued service start. The assertion that follows fails if the receiver
        // queued none.
        Intent started = shadowApp.getNextStartedService();
        assertNotNull("the receiver starts the service", started);
        assertEquals(CallShowService.class.getName(), started.getComponent().getClassName());
        // create and then startCommand run the service lifecycle with the receiver's own intent.
        // This way the service's setup is in place before the call state changes.
        Robolectric.buildService(CallShowService.class, started).create().startCommand(0, 1);
        // The returned shadow lets each caller change the call state that the service listens to.
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /** A ringing call opens the call show; returns its list once loaded. */
    private RecyclerView callShowList() {
        incomingCall().setCallState(TelephonyManager.CALL_STATE_RINGING, "13312345678");
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallShowActivity.class.getName(), shown.getComponent().getClassName());
        // Masks the flags so only the new-task bit is compared. Android requires that bit when an
        // activity is started from a non-activity context such as a service.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup runs create, start and resume with the started intent, so the activity sees the
        // extras the service put in it.
        RecyclerView list = Robolectric.buildActivity(CallShowActivity.class, shown).setup().get().findViewById(R.id.rl_video_list);
        // The adapter is only set once the liked-video data has loaded, so this polls until then.
        StandIn.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void anIncomingCallOpensTheCallShow() {
        // logged out: no liked videos, the list holds only its footer
        assertEquals(1, callShowList().getAdapter().getItemCount());
    }

    @Test
    public void theLikedVideosPlayOnWifi() {
        String phone = "13312345604";
        PhoneUser.signIn(standIn, phone);
        // Two likes by this user on the server give the list two video rows.
        StandIn.run(new setSingleLikeData(), setSingleLikeData.params("900001", phone, 1));
        StandIn.run(new setSingleLikeData(), setSingleLikeData.params("900003", phone, 1));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected wifi network, the condition under which the first
        // video plays.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        RecyclerView list = callShowList();
        // Two liked videos plus the footer row.
        assertEquals(2 + 1, list.getAdapter().getItemCount());
        // A view holder exists only after layout, so this waits before reading row 0.
        StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_title);
        assertEquals("视频·林间小调", title.getText().toString());
        // Advances the main looper clock by one second, so work posted with a delay up to that
        // long can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VideoPlayer first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_player);
        // Polls the first row's player until it reports playing.
        StandIn.waitFor(first::isPlaying);
    }

    @Test
    public void aRestartedServiceOpensTheCallShowOnce() {
        // A service created and destroyed first must not leave a working listener behind. The
        // ringing state below must queue exactly one CallShowActivity start, not two.
        Robolectric.buildService(CallShowService.class).create().destroy();
        incomingCall().setCallState(TelephonyManager.CALL_STATE_RINGING, "13312345678");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(CallShowActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // null means no second activity start was queued.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void onlyRingingOpensIt() {
        ShadowTelephonyManager telephony = incomingCall();
        // Neither off-hook nor idle may open the call show: the started-activity queue must stay
        // empty after both.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13312345678");
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
