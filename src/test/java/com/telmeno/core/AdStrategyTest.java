/*
 * Robolectric tests for ad gating and its supporting utilities: capping loads within a time
 * window, vetoing an ad in chosen scenes on the day it loaded, limiting requests, reporting stay
 * time for the game screen, alarm scheduler lookup, failed-download toasts, daily records, the
 * notification permission helper, the countdown label, and the NativeAd base class. The gating
 * checks read integer results: 0 where a request passes, and 5 or 6 where it is stopped. Time
 * rules are driven by moving ShadowSystemClock or idling the main looper, so no test waits in real
 * time except for the polls on background statistics writes.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmeno.core.adcore.ad.data.result.NativeAd;
import com.telmeno.core.adcore.core.ErrorAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;

import com.telmeno.core.statistics.StatUploader;
import com.telmeno.core.statistics.StatisticsManager;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loadsAreCappedWithinTheTimeWindow() {
        // the scene and ad-position names the rules compare with are hidden strings: empty here
        AdStrategyManager strategy = new AdStrategyManager();
        // A 60-second window with a cap of 2: two request-load rounds pass, and the third request
        // in the window is stopped.
        strategy.configure(60, 2, 0, null);
        for (String qid : new String[]{"q1", "q2"}) {
            assertEquals(0, strategy.evaluateRequest(qid, "", "scene", false, false));
            strategy.onAdRequested(qid, "pos", "");
            strategy.onAdLoaded(qid, "pos", "", 0, "");
        }
        // q1 and q2 have loaded inside the window, so q3 is stopped with 6.
        assertEquals(6, strategy.evaluateRequest("q3", "", "scene", false, false));
        // The fourth argument set to true lets the request through despite the cap.
        assertEquals(0, strategy.evaluateRequest("q3", "", "scene", true, false));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        // After 61 seconds both loads have left the 60-second window.
        assertEquals(0, strategy.evaluateRequest("q3", "", "scene", false, false));
    }

    @Test
    public void aLoadedAdIsVetoedInItsListedScenesTheSameDay() {
        AdStrategyManager strategy = new AdStrategyManager();
        strategy.configure(0, 0, 100, Collections.singletonList("tag"));
        // Load result 20001 records the ad for the listed scenes; the third configure argument,
        // 100, is left in place by this test.
        strategy.onAdLoaded("qid", "", "", 20001, "");
        assertEquals(5, strategy.evaluateRequest("qid", "", "tag", false, false));
        assertEquals(0, strategy.evaluateRequest("qid", "", "other", false, false));
        // The fifth argument set to true overrides the scene veto.
        assertEquals(0, strategy.evaluateRequest("qid", "", "tag", false, true));
        // a failed load takes the record back
        strategy.onAdLoaded("qid", "", "", 500, "");
        assertEquals(0, strategy.evaluateRequest("qid", "", "tag", false, false));
    }

    @Test
    public void requestsPendingOrDoneInTheWindowAreLimited() {
        RequestLimiter limiter = new RequestLimiter();
        limiter.setLimits(30, 2);
        limiter.onAdRequested("a", "p", "");
        // One pending request is under the limit of 2.
        assertEquals(0, limiter.shouldIntercept("x", "", "", false, false));
        limiter.onAdRequested("b", "p", "");
        limiter.onAdLoaded("b", "p", "", 0, "");
        // Pending a and loaded b together reach the limit, so requests still waiting for a load
        // count as well.
        assertEquals(6, limiter.shouldIntercept("x", "", "", false, false));
        assertEquals(0, limiter.shouldIntercept("x", "", "", true, false));
        limiter.onAdLoaded("a", "p", "", 0, "");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        // Both have loaded and 31 seconds have passed, outside the 30-second window.
        assertEquals(0, limiter.shouldIntercept("x", "", "", false, false));
        limiter.setLimits(0, 2);
        limiter.onAdRequested("c", "p", "");
        limiter.onAdRequested("d", "p", "");
        // With a window of 0, two pending requests do not stop anything.
        assertEquals(0, limiter.shouldIntercept("x", "", "", false, false));
    }

    /**
     * Counts cached events by splitting the stored JSON on the event key: "[]" gives one piece, so
     * zero events, and each event adds one piece.
     */
    private int recorded() {
        return app.getSharedPreferences("stat_cache", 0).getString("events", "[]").split("\"event\"").length - 1;
    }

    @Test
    public void theGameScreensStayTimeAndShowsAreReported() throws Exception {
        // the app feeds its game screen to an ActivityAdGate; a gate for this screen does the same
        StatCacheManager.instance = new StatCacheManager(app);
        StatCacheManager.instance.setEventFilter((name, params) -> false);
        StatisticsManager.getIns(app).sender = new StatUploader(app);
        ActivityAdGate gate = new ActivityAdGate(Activity.class.getCanonicalName());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        gate.countActivityShow(screen.get());
        gate.onActivityStarted(screen.get(), 1);
        int before = recorded();
        // Idling 61 seconds of main-looper time must cause exactly one timed report while the
        // screen is started.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        for (int i = 0; i < 40 && recorded() == before; i++) Thread.sleep(50);
        assertEquals(before + 1, recorded());
        // Stopping the screen writes a second event; the final check finds a page_stay event with
        // parameter value 1.
        gate.onActivityStopped(screen.get(), 0);
        for (int i = 0; i < 40 && recorded() == before + 1; i++) Thread.sleep(50);
        assertEquals(before + 2, recorded());
        assertTrue(app.getSharedPreferences("stat_cache", 0).getString("events", "").contains("\"page_stay\",\"params\":{\"\":1}"));
    }

    @Test
    public void anAlarmSchedulerListensForItsActionButTheHiddenServiceNameSetsNoAlarm() {
        AlarmScheduler scheduler = AlarmSchedulerRegistry.getInstance(app).getOrCreate("test");
        // The registry returns the same scheduler for the same name, and null for an empty name.
        assertTrue(scheduler == AlarmSchedulerRegistry.getInstance(app).getOrCreate("test"));
        assertNull(AlarmSchedulerRegistry.getInstance(app).getOrCreate(""));
        // The scheduler registers a receiver for the package name followed by its own name.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(app.getPackageName() + "test")));
        // the system service is looked up under a hidden name (README): no alarm is set
        scheduler.schedule(1, 1000, 1000, false, alarmId -> { });
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aFailedApkDownloadIsToldToTheUser() throws Exception {
        DownloadInstaller.getInstance(app).downloadApk("game", "http://localhost/game.apk", "com.example.game", true);
        // The toast comes from the main looper, so each poll also idles it.
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the download service's name is a hidden string, so the download can't start here
        assertEquals("game", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDailyRecordIsForTheSameCalendarDayOnly() {
        assertFalse(DailyRecordUtils.wasShownToday());
        DailyRecordUtils.markShownToday();
        assertTrue(DailyRecordUtils.wasShownToday());
        // the same day of another month is another day
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Replaces the stored record time with one from a month earlier, the same day of the
        // month.
        app.getSharedPreferences("", 0).edit().putLong("", lastMonth.getTimeInMillis()).commit();
        assertFalse(DailyRecordUtils.wasShownToday());
    }

    @Test
    public void notificationPermissionIsCheckedAndItsSettingsOpened() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        assertFalse(NotificationPermissionHelper.isNotificationEnabled(app));
        shadowOf(notifications).setNotificationsEnabled(true);
        assertTrue(NotificationPermissionHelper.isNotificationEnabled(app));
        NotificationPermissionHelper.openNotificationSettings(app);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        // NEW_TASK is required because the settings screen is started from the application
        // context, not from an Activity.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theCountdownTicksEachSecondAndHidesItsLabelWhenDone() {
        TextView label = new TextView(app);
        CountdownTextView countdown = new CountdownTextView(label);
        countdown.start(2);
        // start shows the label text and makes it visible at once, before any tick.
        assertEquals("CFZD", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of ticks exhaust a two-second countdown, and the label is hidden.
        assertEquals(View.GONE, label.getVisibility());
    }

    /**
     * A minimal NativeAd that returns fixed values and keeps each click-view list given to
     * doRegister, so the test can count registrations.
     */
    static class TestAd extends NativeAd<String> {
        final List<List<View>> registered = new ArrayList<>();

        TestAd(ErrorAdListener listener) {
            super("ad", listener);
        }

        @Override public String getTitle() { return "title"; }
        @Override public String getDescription() { return "description"; }
        @Override public List<String> getImageUrlList() { return Collections.singletonList("http://localhost/i.png"); }
        @Override public String getIconUrl() { return "http://localhost/icon.png"; }
        @Override public String getBtnText() { return "Open"; }
        @Override public boolean isIsApp() { return false; }
        @Override public String getSourceType() { return "test"; }
        @Override public String getSource() { return "test"; }
        @Override public int getAdTag() { return 0; }
        @Override public void unRegisterView() { }
        @Override public View getAdvancedView() { return null; }

        @Override
        protected void doRegister(android.view.ViewGroup container, List<View> clickViewList) {
            registered.add(clickViewList);
        }
    }

    @Test
    public void aNativeAdRegistersItsClickViewOnceAndTellsItsListener() throws Exception {
        List<String> events = new ArrayList<>();
        TestAd ad = new TestAd(new ErrorAdListener() {
            public void onAdShowFailed(ErrorInfo info) { events.add("failed " + info.getCode()); }
            public void onAdShowed() { events.add("showed"); }
            public void onAdShowFailed() { events.add("failed"); }
            public void onAdClicked() { events.add("clicked"); }
        });
        FrameLayout container = new FrameLayout(app);
        View item = new View(app);
        // The single view passed here is wrapped into a list, which the later check on get(0)
        // relies on.
        ad.registerView(container, item);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ad.registerView(container, Collections.singletonList(item));
        // The second registerView, made after 200 ms, adds no registration, so an ad registers
        // once.
        assertEquals(1, ad.registered.size());
        assertEquals(item, ad.registered.get(0).get(0));

        ad.notifyAdShow();
        ad.notifyAdClick();
        ad.notifyAdShowFailed(new ErrorInfo(3, "no fill"));
        // Listener calls are delivered through the main looper, so it is idled before events are
        // checked, and they must arrive in the order notified.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("showed", "clicked", "failed 3"), events);
        // the JSON keys are hidden strings: the last value put stands
        assertEquals("{\"\":\"Open\"}", ad.toJSONData().toString());
    }
}
