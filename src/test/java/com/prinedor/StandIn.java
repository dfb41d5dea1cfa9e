package com.prinedor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinedor.manager.RingInfoManager;
import com.prinedor.util.SPUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Test support: starts the server stand-in on a free loopback port and points the app's address
 * settings at it (the run plays the host's part, so MediaPlayer knows every source). Use as a
 * JUnit @Rule.
 */
public class StandIn extends ExternalResource {
    public final StandInServer server = new StandInServer();

    @Override
    protected void before() throws Throwable {
        server.start(0);
        SPUtils.putStringValue(SPUtils.API_URL, server.baseUrl() + "/client/phone.htm?");
        SPUtils.putStringValue(SPUtils.LOG_URL, server.baseUrl() + "/l/addLog.htm?");
        SPUtils.putStringValue("crash_url", server.baseUrl() + "/crash");
        // a new process has no ring in the mini player (static state outlives a test in one JVM)
        RingInfoManager.getInstance().setEntity(null);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
