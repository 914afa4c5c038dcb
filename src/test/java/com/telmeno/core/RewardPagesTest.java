/*
 * Robolectric tests for four reward result screens. Each test builds a screen inside the shared
 * FrameLayout, binds a filled-in reward bean and clicks its views. It then checks two things: the
 * ordered strings the callback appended to host, and how many events reached the statistics cache.
 * setUp swaps in a fresh cache singleton whose filter drops nothing and points the statistics
 * manager at a new uploader. It also clears the cache's preferences file, so reported() counts
 * only what the test itself caused.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.statistics.StatUploader;
import com.telmeno.core.statistics.StatisticsManager;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardPagesTest {
    private Application app;
    private FrameLayout container;
    /**
     * Every callback call lands here in order, and the tests compare the whole list, so both the
     * order and the number of host calls are checked.
     */
    private final List<String> host = new ArrayList<>();
    private final RewardPageCallback callback = new RewardPageCallback() {
        public void handleJump(String protocol) { host.add("jump " + protocol); }
        public void requestClose() { host.add("close"); }
        public void finishPage() { host.add("finish"); }
        public boolean isAutoPop() { return true; }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // let the app's own start report what it reports, then count from a fresh cache
        Thread.sleep(300);
        container = new FrameLayout(app);
        // The cache singleton is replaced and its preferences cleared after the sleep, so events
        // from app start or earlier tests are not counted.
        StatCacheManager.instance = new StatCacheManager(app);
        StatCacheManager.instance.setEventFilter((name, params) -> false);
        StatisticsManager.getIns(app).sender = new StatUploader(app);
        app.getSharedPreferences("stat_cache", 0).edit().clear().commit();
    }

    private int reported() {
        // Counts events by splitting the stored JSON text on the "event" key: n events give n+1
        // pieces. Two events give three pieces, so 2. A missing value defaults to "[]", which is
        // one piece, so 0.
        return app.getSharedPreferences("stat_cache", 0).getString("events", "[]").split("\"event\"").length - 1;
    }

    /**
     * Fills every field the pages read; each test takes a fresh copy and changes only what it
     * needs.
     */
    private static AdModuleExcitationBean bean() {
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setModuleName("Sign-in");
        bean.setTotalAward(100);
        bean.setTodayAward(25);
        bean.setUserCoin(3000);
        bean.setRecommendProtocol("{\"type\":\"web\"}");
        bean.setRecommendModuleBanner("http://localhost/banner.png");
        bean.setQuitBannerImgUrl("http://localhost/quit.png");
        return bean;
    }

    @Test
    public void theCompletePageBindsItsBannerAndItsButtonsCloseJumpAndReport() {
        RewardCompletePage page = new RewardCompletePage(app, container, callback);
        // The constructor inflates the page straight into the container as its first child.
        assertSame(page.rootView, container.getChildAt(0));
        page.bindData(bean());
        ImageView banner = (ImageView) page.findView(R.id.banner);
        // The image loader keys a view's load by the URI plus a size suffix, hence startsWith
        // rather than equals.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(banner).startsWith("http://localhost/banner.png"));

        page.findView(R.id.continue_btn).performClick();
        page.findView(R.id.earn_more_btn).performClick();
        page.findView(R.id.close_btn).performClick();
        // Three clicks produce five host calls in exactly this order, but only two events are
        // stored, so not every click is reported.
        assertEquals(List.of("close", "jump {\"type\":\"web\"}", "close", "finish", "close"), host);
        assertEquals(2, reported());
    }

    @Test
    public void theHolderDoesTheSameAndSkipsAJumpWithoutAProtocol() {
        DayRewardCompleteHolder holder = new DayRewardCompleteHolder(app, container, callback);
        AdModuleExcitationBean bean = bean();
        // With an empty protocol, a banner click still closes and finishes but adds no jump entry.
        bean.setRecommendProtocol("");
        holder.bindData(bean);
        holder.findView(R.id.banner).performClick();
        assertEquals(List.of("close", "finish"), host);
        assertEquals(1, reported());

        // an absent bean binds nothing and is not reported
        DayRewardCompleteHolder empty = new DayRewardCompleteHolder(app, container, callback);
        empty.bindData(null);
        empty.findView(R.id.continue_btn).performClick();
        assertEquals(1, reported());
    }

    @Test
    public void theSecondCompletePageShowsItsTextLinesOnceAndItsRecommendImage() {
        DayRewardCompleteView page = new DayRewardCompleteView(app, container, callback);
        AdModuleExcitationBean bean = bean();
        bean.setTextLine1("You got 100 coins");
        bean.setTextLine2("Come back tomorrow");
        page.bindData(bean);
        assertEquals("You got 100 coins", ((TextView) page.findView(R.id.my_coin)).getText().toString());
        assertEquals("Come back tomorrow", ((TextView) page.findView(R.id.today_reward)).getText().toString());
        // Binding clears the bean's first text line after showing it, so a second bind would not
        // show it again.
        assertEquals("", bean.getTextLine1());
        // The recommend image loads the quit banner URL, not the recommend banner set in bean().
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) page.findView(R.id.rec_img)).startsWith("http://localhost/quit.png"));

        page.findView(R.id.rec_img).performClick();
        assertEquals(List.of("jump {\"type\":\"web\"}", "close"), host);
        assertEquals(1, reported());
    }

    @Test
    public void theIncompletePageClosesOnEitherButtonAndReportsItsShow() {
        DayRewardIncompleteView page = new DayRewardIncompleteView(app, container, callback);
        page.bindData(bean());
        page.findView(R.id.continue_play_btn).performClick();
        page.findView(R.id.close_btn).performClick();
        assertEquals(List.of("close", "close"), host);
        // Both buttons close the page, and the single stored event does not grow with the clicks.
        assertEquals(1, reported());
    }
}
