package com.prinedor.manager;

import static org.junit.Assert.assertEquals;

import com.prinedor.MineTab;
import com.prinedor.PhoneUser;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.UserEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The event log from a user's tap: the Mine tab's settings row reaches the log server stand-in as
 * one tab-separated line, with the event, the page, the user's uid and the logged-in flag in
 * LogReportManager's places.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aTapReachesTheLogServerAsOneLine() {
        UserEntity user = PhoneUser.signIn(standIn, "13312345678");
        MineTab.tap(R.id.rl_setting);
        StandIn.waitFor(() -> standIn.server.logLines().stream().anyMatch(l -> l.contains("\tclick_system_settings\t")));
        String line = standIn.server.logLines().stream().filter(l -> l.contains("\tclick_system_settings\t")).findFirst().get();
        String[] fields = line.split("\t", -1);
        assertEquals(18, fields.length);
        assertEquals("Event", fields[2]);
        assertEquals(user.getUid(), fields[4]);
        assertEquals("click_system_settings", fields[7]);
        assertEquals("1", fields[10]);
        assertEquals("我的页", fields[14]);
    }
}
