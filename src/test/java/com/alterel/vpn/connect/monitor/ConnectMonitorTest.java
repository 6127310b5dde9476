package com.alterel.vpn.connect.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectMonitorTest {

    @Test
    public void trafficSpeedsAreTheGrowthSinceTheLastUpdate() {
        ConnectMonitor monitor = new ConnectMonitor();
        final long[] last = new long[4];
        monitor.addListener(new ConnectMonitor.MonitorListener() {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onTraffic(long totalRx, long totalTx, long rxSpeed, long txSpeed, long startTime, long connectTime) {
                last[0] = totalRx;
                last[1] = totalTx;
                last[2] = rxSpeed;
                last[3] = txSpeed;
            }

            @Override
            public void onError(Exception err) {
            }
        });

        monitor.updateTraffic(100, 1000);
        monitor.updateTraffic(150, 1600);

        assertArrayEquals(new long[]{1600, 150, 600, 50}, last);
        assertEquals(1600, monitor.getDownloadBytes());
    }
}
