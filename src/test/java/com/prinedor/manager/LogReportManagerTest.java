package com.prinedor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinedor.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An event logged through LogReportManager reaches the log server (the stand-in, through the
 * log_url setting) as the tab-separated line the manager builds.
 */
@RunWith(RobolectricTestRunner.class)
public class LogReportManagerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aLoggedEventArrivesAtTheLogServer() {
        LogReportManager.getInstance().reportLog("enter_open_page", "设铃页", "r100", "13312345678", "首页");
        StandIn.waitFor(() -> !standIn.server.logLines().isEmpty());
        String line = standIn.server.logLines().get(0);
        assertTrue(line.contains("enter_open_page"));
        assertTrue(line.contains("\t"));
        assertEquals(1, standIn.server.logLines().size());
    }
}
