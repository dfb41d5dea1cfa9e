package com.prinedor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        assertEquals("com.prinedor", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("铃声", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
