/*
 * Checks CrashHandler under Robolectric. The handler must already be the default uncaught handler.
 * After init, a crash on another thread produces one report on the StandIn rule's server and a log
 * under the CrashHandler tag, and the exception is passed to the handler that was the default when
 * init ran.
 */
package com.chinaMobile.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prinedor.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash handler installed at start: an uncaught exception is logged, reported to the crash
 * address (the stand-in keeps the report), then handed to the handler that was there before.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void anUncaughtExceptionIsLoggedReportedAndHandedOn() throws Exception {
        // This runs before any handler is set, so it depends on CrashHandler being installed
        // during application start.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = (t, e) -> handedOn.add(e);
        // Setting before ahead of init makes it the handler that CrashHandler records and later
        // hands the exception on to.
        Thread.setDefaultUncaughtExceptionHandler(before);
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // join waits until the crashing thread has finished, including its uncaught handler,
            // so the checks below see the finished report and log.
            crashing.join();

            List<String> reports = standIn.server.crashReports();
            assertEquals(1, reports.size());
            assertTrue(reports.get(0).startsWith("java.lang.IllegalStateException: boom"));
            assertTrue(ShadowLog.getLogsForTag("CrashHandler").get(0).msg.contains("boom"));
            assertEquals("boom", handedOn.get(0).getMessage());
        } finally {
            // Clearing the default handler keeps later tests from reaching this test's handler and
            // list.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}
