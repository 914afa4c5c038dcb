/*
 * Robolectric tests for the app's utility classes: timestamp caching, progress dialogs that cannot
 * be cancelled, status-bar sizing and tinting, a disk cache with a fallback folder, named thread
 * pools, a chain of URL handlers, and app-bar offset binders. Tests that need a window build a
 * real Activity through Robolectric; the others work on plain objects, on the application's cache
 * folder, or on proxies that record the calls made on them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void timestampsAreCachedAndReadBackFromTheStoreAfterThirtySeconds() {
        TimestampCache cache = new TimestampCache();
        cache.saveTimestamp(5_000L);
        assertEquals(5_000L, cache.getTimestamp());
        // A second TimestampCache reads back the same 5000, so the saved time outlives the
        // instance that saved it.
        TimestampCache other = new TimestampCache();
        assertEquals(5_000L, other.getTimestamp());

        // a fresh time is kept for thirty seconds; an older one is read back from the store
        TimestampStore store = new TimestampStore();
        long now = System.currentTimeMillis();
        store.saveTimestamp(now);
        new TimestampStore().saveTimestamp(now + 1);
        // store saved now itself, so its own copy is under thirty seconds old and wins over the
        // now + 1 written through another instance.
        assertEquals(now, store.getTimestamp());
        store.saveTimestamp(now - 60_000L);
        new TimestampStore().saveTimestamp(now - 59_000L);
        // Once store's own copy is sixty seconds old it is no longer used, and the now - 59000
        // written by the other instance is read back instead.
        assertEquals(now - 59_000L, store.getTimestamp());
    }

    @Test
    public void progressDialogsCannotBeCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (AlertDialog dialog : new AlertDialog[]{DialogUtils.createProgressDialog(activity),
                ProgressDialogFactory.createProgressDialog(activity)}) {
            assertTrue(dialog instanceof ProgressDialog);
            dialog.show();
            // Back would dismiss a cancelable dialog, so still showing afterwards means the dialog
            // cannot be cancelled.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void theStatusBarHelpersSizeAndTintTheBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no Resources to read, the test expects 36 dp converted to pixels.
        assertEquals(SizeUtils.dp2px(36), StatusBarUtils.getStatusBarHeight(null));
        StatusBarUtils.setLightStatusBar(activity);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        View spacer = new View(activity);
        spacer.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        StatusBarUtils.setViewHeightToStatusBar(activity, spacer);
        assertEquals(StatusBarUtils.getStatusBarHeight(activity.getResources()), spacer.getLayoutParams().height);

        // The translucent-status flag is set before the manager is made, and the child count is
        // taken first, so the checks below can see that the manager added one view as the decor's
        // last child.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        SystemBarTintManager tint = new SystemBarTintManager(activity);
        View statusBar = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(children + 1, decor.getChildCount());
        // The tint view is hidden at first and visible after setStatusBarVisible(true); the tint
        // colour becomes its ColorDrawable background.
        assertEquals(View.GONE, statusBar.getVisibility());
        tint.setStatusBarVisible(true);
        tint.setTintColor(0xFF336699);
        assertEquals(View.VISIBLE, statusBar.getVisibility());
        assertEquals(0xFF336699, ((ColorDrawable) statusBar.getBackground()).getColor());
    }

    @Test
    public void theDiskCacheWritesStreamsAndBitmapsAndFallsBackWhenItsFolderCantBeMade() throws Exception {
        File root = RuntimeEnvironment.getApplication().getCacheDir();
        // HashCodeIdGenerator names each file after its key's hashCode, as the check on "a" shows.
        DiskCache cache = new BitmapDiskCache(new File(root, "images"), null, new HashCodeIdGenerator()) { };
        assertTrue(cache.writeStream("a", new ByteArrayInputStream(new byte[]{1, 2, 3}), null));
        assertEquals(3, cache.get("a").length());
        assertEquals(String.valueOf("a".hashCode()), cache.get("a").getName());
        // A listener that refuses stops the write, which returns false and leaves no file for "b".
        assertFalse(cache.writeStream("b", new ByteArrayInputStream(new byte[1000]), (current, total) -> false));
        assertFalse(cache.get("b").exists());
        assertTrue(cache.save("c", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        assertTrue(cache.get("c").length() > 0);

        // A plain file named "file" means "file/sub" cannot be created as a folder, so the cache
        // is expected to use the fallback folder.
        File blocked = new File(root, "file");
        Files.write(blocked.toPath(), new byte[1]);
        DiskCache fallback = new BitmapDiskCache(new File(blocked, "sub"), new File(root, "fallback"), new HashCodeIdGenerator()) { };
        assertEquals(new File(root, "fallback"), fallback.get("x").getParentFile());
    }

    @Test
    public void poolThreadsAreNamedAfterTheirPool() throws Exception {
        ThreadPoolExecutor fixed = ThreadPools.newFixedThreadPool(1, "io");
        ThreadPoolExecutor cached = ThreadPools.newCachedThreadPool(null);
        String[] names = new String[2];
        // get() waits for each task, so both names are written before they are checked; with a
        // null name the cached pool's threads start with "pool".
        fixed.submit(() -> names[0] = Thread.currentThread().getName()).get();
        cached.submit(() -> names[1] = Thread.currentThread().getName()).get();
        assertEquals("io-thread-1", names[0]);
        assertEquals("pool-thread-1", names[1]);
        fixed.shutdown();
        cached.shutdown();
    }

    @Test
    public void aUrlGoesDownTheChainToTheFirstHandlerThatTakesIt() {
        List<String> seen = new ArrayList<>();
        ChainedHandler web = new ChainedHandler() {
            public boolean canHandle(android.content.Context context, String url) { seen.add("web"); return url.startsWith("http"); }
        };
        ChainedHandler deepLink = new ChainedHandler() {
            public boolean canHandle(android.content.Context context, String url) { seen.add("link"); return url.startsWith("app://"); }
        };
        deepLink.setNext(web);
        // The chain starts at deepLink, which refuses an http URL and passes it to web, which
        // takes it, so both are asked in that order.
        assertTrue(deepLink.handle(null, "http://localhost/"));
        assertEquals(List.of("link", "web"), seen);
        assertFalse(deepLink.handle(null, "ftp://x"));
        assertTrue(deepLink.handle(null, "app://home"));
    }

    @Test
    public void theAppBarBindersReportItsOffsetsAndTurnOffNestedScroll() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        // AppBarLayout is a Material component and needs a Material theme on its context, hence
        // the wrapper.
        AppBarLayout appBar = new AppBarLayout(new androidx.appcompat.view.ContextThemeWrapper(activity,
                com.google.android.material.R.style.Theme_MaterialComponents));
        coordinator.addView(appBar);
        coordinator.addView(new FrameLayout(activity));
        List<String> calls = new ArrayList<>();
        // The RefreshLayout proxy records each call by name and first argument and returns itself,
        // so calls that return the layout get it back; the kernel proxy answers every call with
        // that layout.
        RefreshLayout layout = (RefreshLayout) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{RefreshLayout.class},
                (proxy, method, args) -> { calls.add(method.getName() + "(" + args[0] + ")"); return proxy; });
        RefreshKernel kernel = (RefreshKernel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{RefreshKernel.class},
                (proxy, method, args) -> layout);
        CoordinatorLayoutListener listener = (top, bottom) -> calls.add("top=" + top + " bottom=" + bottom);

        AppBarOffsetBinder.bindCoordinatorOffsets(coordinator, kernel, listener);
        AppBarOffsetHelper.attachOffsetListener(coordinator, kernel, listener);
        // Each binder given the CoordinatorLayout turns nested scroll off once, giving the two
        // setEnableNestedScroll(false) entries; this third call, on a plain FrameLayout, is
        // expected to record nothing.
        AppBarOffsetBinder.bindCoordinatorOffsets(new FrameLayout(activity), kernel, listener);
        // onOffsetChanged is not public, so it is called by reflection to make the app bar report
        // offset 0, and both registered listeners record top and bottom as true.
        Method offsetChanged = AppBarLayout.class.getDeclaredMethod("onOffsetChanged", int.class);
        offsetChanged.setAccessible(true);
        offsetChanged.invoke(appBar, 0);
        assertEquals(List.of("setEnableNestedScroll(false)", "setEnableNestedScroll(false)",
                "top=true bottom=true", "top=true bottom=true"), calls);
    }
}
