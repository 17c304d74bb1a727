/*
 * Each run takes one row of adapters(). Every test starts a local AdServer, a Robolectric activity
 * and an AdsMogoLayout, hands a Ration of the row's type and key to layout.a, and reads the
 * strings it appends to layout.a.reports, such as "success 70", "fail" or "click 70". The shadow
 * in @Config makes every WebView finish loading, and waitFor keeps the main looper running while
 * background work posts to it.
 */
package com.adsmogo.adapters.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import adserver.AdServer;
import adserver.MogoRoutes;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

// Each adapter, run through the stand-in core against the stand-in ad server: it shows its ad and reports
// success, reports failure when the network has no ad, and a click opens the ad's page and is counted.
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = PageLoadingWebView.class)
public class AdaptersTest {
    /**
     * {0} names each run after the adapter's name, which the constructor then ignores.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> adapters() {
        return Arrays.asList(new Object[][] {
            // name, type, key, the ad's view, what the network is told of a click (or null)
            { "Adfonic", 70, "slot", WebView.class, null },
            { "Aduu", 60, "app;1", WebView.class, "evttype=2" },
            { "Adwo", 33, "pid", WebView.class, "/mogo/beacon?ad=adwo&event=click" },
            { "Casee", 25, "app", RelativeLayout.class, null },
            { "Fractal", 50, "pid", WebView.class, null },
            { "Suizong", 51, "key", WebView.class, "/mobile/ADServerClickAPI?adid=suizong-key" },
            { "WeiQian", 56, "key", WebView.class, "/mogo/beacon?ad=weiqian&event=click" },
        });
    }

    private final int type;
    private final String key;
    private final Class<?> viewClass;
    /**
     * A fragment that some hit recorded in MogoRoutes.HITS must contain after a click, or null to
     * check only the click report.
     */
    private final String clickHit;
    private AdServer server;
    private Activity activity;
    private AdsMogoLayout layout;

    public AdaptersTest(String name, int type, String key, Class<?> viewClass, String clickHit) {
        this.type = type;
        this.key = key;
        this.viewClass = viewClass;
        this.clickHit = clickHit;
    }

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new AdsMogoLayout(activity);
    }

    @After
    public void tearDown() {
        // shutdownNow cancels the layout's pending scheduled work before the server stops.
        layout.scheduler.shutdownNow();
        server.stop();
    }

    /**
     * Waits only for the first report, so callers assert on reports.get(0).
     */
    private void request(String rationKey) throws InterruptedException {
        layout.a.request(new Ration(type, rationKey));
        waitFor(() -> !layout.a.reports.isEmpty());
    }

    /**
     * Idles the main looper, then checks, then sleeps 10 ms, for up to 10 seconds. The deadline
     * assert comes after the check, so a condition met at the last moment still passes.
     * FractalCustomAdTest uses this method too.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    @Test
    public void showsItsAdAndReportsSuccess() throws Exception {
        request(key);
        assertEquals("success " + type, layout.a.reports.get(0));
        assertEquals(1, layout.getChildCount());
        assertTrue(viewClass.isInstance(layout.getChildAt(0)));
    }

    @Test
    public void reportsFailureWhenTheNetworkHasNoAd() throws Exception {
        // Only the key differs from the success case: it gains a noad prefix.
        request("noad" + key);
        assertEquals("fail", layout.a.reports.get(0));
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void reportsFailureForAnAdLackingAKey() throws Exception {
        // Fractal's ad without its addesc, Adwo's without its showbeaconurl
        if (type != 50 && type != 33) return;
        // Types other than 50 and 33 return early above and pass without any checks. Both answers
        // are single-quoted JSON whose image URL is on the local server.
        String answer = type == 50
                ? "{'ftad':{'adcontents':{'adcontent':[{'adviewparam1':'','adviewparam2':'','adviewurl1':'" + server.base() + "/mogo/image','adviewurl2':'',"
                        + "'adclicktype':'1','adclickslogan':'','adclickurl1':'','adclickurl2':'','adclickurl3':'','adviewtype':3,'adtitle':'t','beacon':''}]}}}"
                : "{'resultcode':'1','ad':{'actiontype':'1','adclickinfo':'','adid':'a','adtype':'1','adurl':'" + server.base() + "/mogo/image',"
                        + "'chargeurl':'','clickbeaconurl':[]}}";
        // Routes the answer under /partial at the path each adapter asks for, and sets
        // AdServer.SETTING to that prefix.
        server.route("/partial" + (type == 50 ? "/ftad/apiadreq" : "/adserver"),
                ex -> AdServer.reply(ex, 200, "application/json", answer.getBytes("UTF-8")));
        System.setProperty(AdServer.SETTING, server.base() + "/partial");
        request(key);
        assertEquals("fail", layout.a.reports.get(0));
        assertEquals(0, layout.getChildCount());
    }

    /**
     * Sends a down and an up at the same instant at (160, 25), the middle of the 320 by 50 layout
     * used below.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 25, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 160, 25, 0));
    }

    @Test
    public void aClickOpensTheAdsPageAndIsCounted() throws Exception {
        request(key);
        // A measured and laid-out size lets the layout hit-test the tap.
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 320, 50);
        tap(layout);
        View ad = layout.getChildAt(0);
        if (ad instanceof WebView) {
            tap(ad); // Robolectric's WebView has no size, so the layout can't hand it the tap
            // the user follows the page's link, if it has one
            ShadowWebView page = shadowOf((WebView) ad);
            // Takes the first href in the data last loaded with loadDataWithBaseURL; a page loaded
            // only by URL gives an empty string and no link.
            Matcher link = Pattern.compile("href='([^']*)'").matcher(page.getLastLoadDataWithBaseURL() == null ? "" : page.getLastLoadDataWithBaseURL().data);
            if (link.find()) {
                // Passing the link to the WebView's client does what following the link would do.
                page.getWebViewClient().shouldOverrideUrlLoading((WebView) ad, link.group(1));
            }
        }
        // Waits for the click report and, when clickHit is set, for a server hit that contains it.
        waitFor(() -> layout.a.reports.contains("click " + type) && (clickHit == null || MogoRoutes.HITS.stream().anyMatch(hit -> hit.contains(clickHit))));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the target either as its data or as a link extra; either way
        // it must start with the server's click route.
        String target = opened.getData() != null ? opened.getDataString() : opened.getStringExtra("link");
        assertTrue(target, target.startsWith(server.base() + "/mogo/click?ad="));
    }
}
