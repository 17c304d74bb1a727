/*
 * Unlike AdaptersTest, sets the layout's configCenter.adType before the request and starts its own
 * AdServer, which is stopped in finally even when an assert fails. It waits with
 * AdaptersTest.waitFor for the first report. It then checks that this report is success for type
 * 50, that the server recorded Fractal's show beacon, and that no child view was added.
 */
package com.adsmogo.adapters.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import adserver.AdServer;
import adserver.MogoRoutes;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// A layout of custom ads (ad type 128) asks Fractal for its custom ad, which the app draws: its beacon is
// sent and success reported, with no view to show.
@RunWith(RobolectricTestRunner.class)
public class FractalCustomAdTest {
    @Test
    public void aCustomAdIsReportedWithItsBeaconAndNoView() throws Exception {
        AdServer server = AdServer.start();
        try {
            AdsMogoLayout layout = new AdsMogoLayout(Robolectric.buildActivity(Activity.class).setup().get());
            layout.configCenter.adType = 128;
            layout.a.request(new Ration(50, "pid"));
            AdaptersTest.waitFor(() -> !layout.a.reports.isEmpty());
            assertEquals("success 50", layout.a.reports.get(0));
            assertTrue(MogoRoutes.HITS.contains("/mogo/beacon?ad=fractal&event=show"));
            assertEquals(0, layout.getChildCount());
        } finally {
            server.stop();
        }
    }
}
