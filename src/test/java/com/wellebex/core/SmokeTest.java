package com.wellebex.core;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.wellebex.core.app.Ioc;
import com.wellebex.bridge.contants.MainActionContants;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void app() {
        assertNotNull(Ioc.getIoc().getApplication());
        assertEquals("com.wellebex.hospitalcloud.hos.cq.yongchuanJiAiReproductive.main.v1.MainActivity", MainActionContants.ACTION_MAIN_MAIN_V1.val());
    }
}
