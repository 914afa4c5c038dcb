/*
 * Robolectric tests for the statistics pipeline. StatisticsManager turns named events into JSON
 * records, and StatCacheManager keeps them through a PersistentStatRecorder in shared preferences.
 * The cache uploads them as one batch on flush or when the app goes to the background, and removes
 * them only after a successful upload. setUp initialises the scene-ad module, waits out startup
 * reporting, installs a fresh cache with a filter that drops nothing and clears its storage. Other
 * tests cover events held while the Android ID is disabled, the ad-path helpers, activity-show
 * tracking, ad reports to the stats SDK, and a date-checked show-report fetch.
 */
package com.telmeno.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.android.volley.Request;
import com.bytedance.uroi.sdk.stats.sdk.UROIStats;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import testsupport.FakeNetwork;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private Application app;
    private StatisticsManager statistics;
    private PersistentStatRecorder recorder;
    private FakeNetwork network;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        network = FakeNetwork.install();
        ModuleService.getService(IModuleSceneAdService.class).init(app);
        // let the app's own start report what it reports, then count from a fresh cache
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        statistics = StatisticsManager.getIns(app);
        statistics.sender = new StatUploader(app);
        StatCacheManager.instance = new StatCacheManager(app);
        StatCacheManager.instance.setEventFilter((name, params) -> false);
        // The fresh cache's storage is the preferences-backed recorder; load() returns its stored
        // events as a JSONArray.
        recorder = (PersistentStatRecorder) StatCacheManager.instance.storage;
        app.getSharedPreferences("stat_cache", 0).edit().clear().commit();
    }

    private int recorded() {
        return recorder.load().length();
    }

    private JSONObject lastParams() throws Exception {
        JSONArray events = recorder.load();
        // The newest event is the last element of the stored array.
        return events.getJSONObject(events.length() - 1).getJSONObject("params");
    }

    @Test
    public void anEventIsKeptAndUploadedInABatchOnFlush() throws Exception {
        statistics.doStatistics("page_show", new JSONObject().put("k", "v"));
        assertEquals(1, recorded());
        assertEquals("page_show", recorder.load().getJSONObject(0).getString("event"));

        // The answer is scripted before flushing, so the upload succeeds.
        network.answer(sent -> sent.body != null && sent.bodyText().contains("page_show"), "{\"\":{}}");
        StatCacheManager.getInstance(app).flush();
        FakeNetwork.Sent sent = network.next(s -> s.body != null && s.bodyText().contains("page_show"));
        assertEquals(Request.Method.POST, sent.method);
        // A successful upload leaves the store empty.
        assertEquals(0, recorded());
    }

    @Test
    public void aFailedUploadKeepsTheEvents() throws Exception {
        statistics.doStatistics("kept", (JSONObject) null);
        StatCacheManager.getInstance(app).flush();
        assertNotNull(network.next(s -> s.body != null && s.bodyText().contains("kept")));
        // No answer is scripted, so the upload fails. The loop waits up to 2 s (40 × 50 ms) for
        // the event to show in the store again.
        for (int i = 0; i < 40 && recorded() == 0; i++) Thread.sleep(50);
        assertEquals(1, recorded());
    }

    @Test
    public void eventsAreHeldWhileTheAndroidIdIsDisabled() throws Exception {
        // While the Android ID is disabled, events are held in memory in pendingStats rather than
        // stored. Re-enabling it drains them and sends them at once.
        statistics.disableAndroidId(true);
        statistics.doStatistics("held", (JSONObject) null);
        assertEquals(0, recorded());
        assertEquals(1, statistics.pendingStats.size());

        statistics.disableAndroidId(false);
        assertEquals(0, statistics.pendingStats.size());
        assertNotNull(network.next(s -> s.body != null && s.bodyText().contains("held")));
    }

    @Test
    public void theNamedEventHelpersRecordTheirEvents() throws Exception {
        statistics.doAppStartStatistics();
        statistics.doLaunchStatistics();
        statistics.doClickStatistics("page", "button", "1");
        statistics.doClickStatistics("page", "", "1");
        statistics.doWidgetEvent("clock", "add");
        statistics.doPlayMiniGameEven("game", null);
        statistics.doMiniGameEven("start", null);
        statistics.doAdLoadErrorStatistic(3, "from", "source", "msg");
        statistics.doRequestAdConfigStatistic("http://localhost/config");
        statistics.doPageShowStatistics("home");
        statistics.doPageShowStatistics("shop", "home");
        SceneAdRequest request = new SceneAdRequest("12", "product", new SceneAdPath("entrance", "source"));
        statistics.doAdRequestStatistic(1, request, "from", "source", 20, Collections.singletonMap("ecpm", 5));
        // the click without a key is not recorded; a page show is recorded once and handed on
        assertEquals(11, recorded());
        // The ad request is recorded last, and the entries of its extra map, here ecpm 5, end up
        // in its params.
        assertEquals(5, lastParams().getInt("ecpm"));
        assertEquals(2, ThirdPartyFactory.getStatistics().uploadedEvents().size());
    }

    @Test
    public void theCacheFiltersAndFlushesWhenTheAppGoesToTheBackground() throws Exception {
        StatCacheManager cache = StatCacheManager.getInstance(app);
        // A filter that returns true drops the event, so only "bg" is stored.
        cache.setEventFilter((name, params) -> "dropped".equals(name));
        statistics.doStatistics("dropped", (JSONObject) null);
        statistics.doStatistics("bg", (JSONObject) null);
        assertEquals(1, recorded());

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Pausing and stopping the only activity moves the app to the background, which triggers
        // the upload of "bg".
        screen.pause().stop();
        assertNotNull(network.next(s -> s.body != null && s.bodyText().contains("bg")));
    }

    @Test
    public void theAdPathGoesIntoAUrlAndALaunchJson() throws Exception {
        SceneAdPath path = new SceneAdPath("entrance", "source");
        Uri uri = Uri.parse(StatisticsUtil.insertAdPathToUrl("http://localhost/page?x=1", path));
        assertEquals("1", uri.getQueryParameter("x"));
        // The path's two values are appended as query parameters after the URL's existing x=1.
        assertEquals("http://localhost/page?x=1&=entrance&=source", uri.toString());
        // An empty URL is returned unchanged, and so is a launch JSON that does not parse.
        assertEquals("", StatisticsUtil.insertAdPathToUrl("", path));
        assertEquals("{\"\":{\"\":\"source\"}}", StatisticsUtil.insertAdPathToLaunchJson("{}", path));
        assertEquals("not json", StatisticsUtil.insertAdPathToLaunchJson("not json", path));
    }

    @Test
    public void anActivityShowIsReportedAndItsIdRegistered() throws Exception {
        statistics.uploadActivityShow("Lottery", "act-1");
        // The show adds its id to the tracker singleton and stores one event.
        assertTrue(ActivityShowTracker.instance.activityIds.contains("act-1"));
        assertEquals(1, recorded());
        StatisticsManager.recordPageEnterFrom("home");
        // recordPageEnterFrom sets a static field, so the value is shared by every manager
        // instance.
        assertEquals("home", StatisticsManager.pageEnterFrom);
    }

    @Test
    public void anAdEventIsReportedToUroi() throws Exception {
        // With a price of 12.5, the stats SDK's event carries ecpm "12.5", union_type
        // waterfall_target and show true. Without a price, union_type becomes unknown_price.
        statistics.uploadStatisticsToCSJ("from", "product", UROIAdEnum.Operate.ad_show, "other", 12.5, null);
        JSONObject event = UROIStats.reportedEvents().get(UROIStats.reportedEvents().size() - 1);
        assertEquals("product", event.getString("product_id"));
        assertEquals("ad_show", event.getString("operate"));
        assertEquals("waterfall_target", event.getString("union_type"));
        assertEquals("12.5", event.getString("ecpm"));
        assertTrue(event.getBoolean("show"));

        statistics.uploadStatisticsToCSJ("from", "product", UROIAdEnum.Operate.ad_click, "other", null, null);
        event = UROIStats.reportedEvents().get(UROIStats.reportedEvents().size() - 1);
        assertEquals("unknown_price", event.getString("union_type"));
    }

    @Test
    public void aShowReportUrlIsFetchedOnlyOnTheDayOfTheShow() throws Exception {
        // A show time of now passes the same-day check, so the URL is fetched with GET and its
        // query kept.
        statistics.uploadAdShowStatisticsToKuaiShou("http://localhost/report?id=7", System.currentTimeMillis());
        FakeNetwork.Sent sent = network.next(FakeNetwork.urlContains("/report"));
        assertEquals(Request.Method.GET, sent.method);
        assertEquals("7", Uri.parse(sent.url).getQueryParameter("id"));

        // A show two days old and an empty URL are both skipped, so next finds no request for them
        // and returns null.
        statistics.uploadAdShowStatisticsToKuaiShou("http://localhost/old", System.currentTimeMillis() - 2 * 86_400_000L);
        statistics.uploadAdShowStatisticsToKuaiShou("", System.currentTimeMillis());
        assertNull(network.next(FakeNetwork.urlContains("/old")));
    }
}
