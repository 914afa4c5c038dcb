/*
 * Runs the app's start-up and web-bridge flows under Robolectric with a fake network. setUp resets
 * the singletons by reflection, stores a minor player, and answers the empty account request with
 * a login for user u1. Each test starts AppActivity with a start-up path chosen by
 * AppConfigDef.naturedebug and waits for the account. It then checks UnityPlayer's sent messages,
 * the started screens, and the toasts and dialogs shown. The pass-check tests call the page's
 * JavaScript bridge directly, and one test serves images from a local HTTP server that tearDown
 * stops.
 */
package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.view.PassCheckActivity;
import com.quavonex.hongbao.view.ToastHelper;
import com.quavonex.hongbao.view.VideoActivity;
import com.quavonex.hongbao.view.VideoToast;
import com.quavonex.hongbao.view.WallpaperBridge;
import com.quavonex.hongbao.view.WebActivity;
import com.sun.net.httpserver.HttpServer;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.net.decode.GameAccountLoginResponse;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.FakeNetwork;
import unnamed.GameEngineManager;
import unnamed.GameSessionManager;
import unnamed.HttpUtils;
import unnamed.UserInfo;
import unnamed.XmAccountManager;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
    /**
     * The canned account answer, which the client-ready message is checked against as userId u1
     * and isBindWx true.
     */
    private static final String LOGIN = "{\"\":{\"userId\":\"u1\",\"bindWeixinFlag\":true}}";

    private Application app;
    private FakeNetwork network;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh fake network, and the singletons are cleared so no state from an
        // earlier test reaches this start-up.
        network = FakeNetwork.install();
        FakeNetwork.reset(XmAccountManager.class, "instance");
        FakeNetwork.reset(GameEngineManager.class, "instance");
        FakeNetwork.reset(GameSessionManager.class, "instance");
        FakeNetwork.reset(PassCheckActivity.class, "instance");
        // AntiAddictionAPI keeps its singleton under the field name sInstance, so that is the name
        // cleared.
        FakeNetwork.reset(AntiAddictionAPI.class, "sInstance");
        // the player is a minor: the anti-addiction check lets the session begin
        GameAccountLoginResponse minor = new GameAccountLoginResponse();
        minor.setIsAdult(0);
        UserInfo.getInstance().update(minor);
        // Cleared so a test sees only the id its own start-up produced.
        AppGlobalData.xmUserId = "";
        // LOGIN answers only a request whose body is exactly the empty account request; any other
        // request is left to FakeNetwork.
        network.answer(sent -> sent.body != null && "{\"\":{}}".equals(sent.bodyText()), LOGIN);
    }

    @After
    public void tearDown() {
        // naturedebug is static and picks the start-up path, so it goes back to 0 after every
        // test. Only the wallpaper test creates the server, and it is stopped with no delay.
        AppConfigDef.naturedebug = 0;
        if (server != null) {
            server.stop(0);
        }
    }

    private ActivityController<AppActivity> startApp() throws Exception {
        // The account arrives on another thread, so the loop polls up to 40 times at 50 ms, about
        // 2 seconds. It then idles the main looper to run whatever the answer posted.
        ActivityController<AppActivity> launcher = Robolectric.buildActivity(AppActivity.class).setup();
        for (int i = 0; i < 40 && !GameEngineManager.getInstance().isAccountReady(); i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** The session began: it ran the anti-addiction check, which made its controller. */
    private static boolean sessionBegan() {
        return AntiAddictionAPI.getInstance().getController() != null;
    }

    private static String lastSent() {
        // Returns an empty string when nothing was sent, so the startsWith and contains checks
        // fail instead of throwing.
        List<String> sent = UnityPlayer.sentMessages();
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1);
    }

    private int sentBeforePage;

    private PassCheckActivity openPassCheck() throws Exception {
        // naturedebug 2 takes the organic path to the pass-check page. The message count is taken
        // after start-up so a test can show the page itself sends nothing.
        AppConfigDef.naturedebug = 2;
        startApp();
        sentBeforePage = UnityPlayer.sentMessages().size();
        Intent page = null;
        // Drains every started intent and keeps the last one, which must be the pass-check page.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            page = started;
        }
        assertEquals(PassCheckActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(PassCheckActivity.class, page).setup().get();
    }

    private WallpaperBridge bridge(PassCheckActivity page) {
        // The page's WebView is the first child of its content view. The bridge is the object
        // registered under NativeBridge, fetched only after the page URL is confirmed.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PassCheckActivity.PAGE, shadowOf(web).getLastLoadedUrl());
        return (WallpaperBridge) shadowOf(web).getJavascriptInterface("NativeBridge");
    }

    private Intent nextScreen() {
        // Idling first runs any screen start posted to the main looper; a null result means no
        // screen was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aChannelUserGetsTheClientDataInTheGameAndTheSessionBegins() throws Exception {
        // naturedebug 1 is the channel path: the client data goes straight to the game and no
        // screen opens, which the final null check confirms.
        AppConfigDef.naturedebug = 1;
        startApp();
        String ready = lastSent();
        // ready is passed as the assertion message, so a failure prints what was actually sent.
        assertTrue(ready, ready.startsWith("NativeListenerSingleton.OnNativeListener(xm_jsbridge_clientreadyback('{"));
        assertTrue(ready, ready.contains("\"userId\":\"u1\"") && ready.contains("\"isBindWx\":true")
                && ready.contains("\"isNatureChannel\":false"));
        // The anti-addiction controller now exists because the session began once the client data
        // arrived.
        assertTrue(sessionBegan());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOrganicUserSeesThePassCheckPageAndEntersTheGameFromIt() throws Exception {
        PassCheckActivity page = openPassCheck();
        assertSame(page, PassCheckActivity.instance);
        // the start's re-starts reach this page instead of stacking more; the page is packaged
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, PassCheckActivity.class), 0).launchMode);
        // The asset must call the bridge's enterGame, the same call the test makes by hand below.
        try (InputStream html = app.getAssets().open("passcheck.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("NativeBridge.xm_jsbridge_enterGame()"));
        }
        // Until the page is passed, no session begins and no further message reaches the game.
        assertFalse(sessionBegan());
        assertEquals(sentBeforePage, UnityPlayer.sentMessages().size());

        bridge(page).xm_jsbridge_enterGame();
        // Idles 600 ms of main-looper time so work posted with a delay after enterGame can run.
        // The client data for this path then carries isNatureChannel true.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(lastSent(), lastSent().contains("xm_jsbridge_clientreadyback('{") && lastSent().contains("\"isNatureChannel\":true"));
        assertTrue(sessionBegan());
        // Entering the game finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aUserWhoseAccountFailedStillGetsAnId() throws Exception {
        AppConfigDef.naturedebug = 1;
        // The new fake network replaces setUp's, which held the LOGIN answer, so the account
        // request goes unanswered by it.
        network = FakeNetwork.install();
        startApp();
        // The game still receives a userId, made of exactly 13 digits.
        assertTrue(lastSent().matches(".*\"userId\":\"\\d{13}\".*"));
    }

    @Test
    public void theGameIsToldOfPauseAndResume() throws Exception {
        AppConfigDef.naturedebug = 1;
        ActivityController<AppActivity> launcher = startApp();
        // pause() and resume() each send one message, checked as the last one sent.
        launcher.pause();
        assertTrue(lastSent().endsWith("(xm_jsbridge_onpause())"));
        launcher.resume();
        assertTrue(lastSent().endsWith("(xm_jsbridge_onresume())"));
    }

    @Test
    public void theBridgeOpensPagesVideosAndTheSupportPages() throws Exception {
        WallpaperBridge bridge = bridge(openPassCheck());
        // A plain URL opens WebActivity with that URL under the url extra; a URL ending in .mp4
        // opens VideoActivity instead.
        bridge.xm_jsbridge_showWeb("http://localhost/page");
        Intent web = nextScreen();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/page", web.getStringExtra("url"));
        bridge.xm_jsbridge_showWeb("http://localhost/clip.mp4");
        assertEquals(VideoActivity.class.getName(), nextScreen().getComponent().getClassName());

        // openAgreement is static: "1" opens the agreement page and "2" the privacy page, each
        // checked by its URL suffix.
        WallpaperBridge.xm_jsbridge_openAgreement("1");
        assertTrue(nextScreen().getStringExtra("url").endsWith("/agreement.html"));
        WallpaperBridge.xm_jsbridge_openAgreement("2");
        assertTrue(nextScreen().getStringExtra("url").endsWith("/privacy.html"));
        // Storage permission is granted before feedback is called, and feedback then opens its
        // page.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.xm_jsbridge_feedback();
        assertTrue(nextScreen().getStringExtra("url").endsWith("/feedback.html"));

        bridge.xm_jsbridge_showtoast("hello");
        // The toast is posted to the main looper, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginTellsThePageAndLogoutForgetsTheUser() throws Exception {
        PassCheckActivity page = openPassCheck();
        WallpaperBridge bridge = bridge(page);
        // Login answers with u1 from setUp's LOGIN, and the page is told through evaluated
        // JavaScript.
        bridge.xm_jsbridge_login();
        ShadowLooper.idleMainLooper();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("xm_jsbridge_logincomplete('u1')", shadowOf(web).getLastEvaluatedJavascript());

        // Logout clears both the id and the stored login result.
        bridge.xm_jsbridge_logout();
        ShadowLooper.idleMainLooper();
        assertEquals("", AppGlobalData.xmUserId);
        assertNull(AppGlobalData.xmWXUserLoginResult);
    }

    private static void answerPermission(PassCheckActivity page, WallpaperBridge bridge, String url, int answer) {
        // Each wallpaper call asks for storage permission. The system screen is answered through
        // receiveResult with the permission-result extras, so each call gets its own answer.
        bridge.xm_jsbridge_setwallpaper(url);
        ShadowLooper.idleMainLooper();
        // the system's permission screen answers
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachWallpaperGetsItsOwnStoragePermissionAnswer() throws Exception {
        PassCheckActivity page = openPassCheck();
        WallpaperBridge bridge = bridge(page);
        // The permission starts denied so the bridge has to ask; mounted external storage rules
        // out a storage-state failure.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A denied answer shows the permission toast and starts no download.
        answerPermission(page, bridge, "http://localhost/refused.png", PackageManager.PERMISSION_DENIED);
        assertEquals("需要读写权限才能下载壁纸哦", ShadowToast.getTextOfLatestToast());
        answerPermission(page, bridge, "http://localhost/granted.png", PackageManager.PERMISSION_GRANTED);
        // only the granted one is downloaded: one download dialog
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aMissingWallpaperIsToldAndAFoundOneIsDownloadedAndHandedToTheWallpaperManager() throws Exception {
        // These are the image bytes served at /w.png; any other path gets the server's not-found
        // answer.
        byte[] png = android.util.Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0);
        // Port 0 lets the system pick a free port, which getAddress reads back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/w.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        WallpaperBridge bridge = bridge(openPassCheck());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        bridge.xm_jsbridge_setwallpaper(host + "/missing.png");
        // The download runs off the main thread, so the loop idles and sleeps up to 60 times at 50
        // ms, about 3 seconds, until a toast appears.
        for (int i = 0; i < 60 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // the failed answer was closed: its connection is back in the pool, not leaked
        java.lang.reflect.Field client = HttpUtils.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        okhttp3.ConnectionPool pool = ((okhttp3.OkHttpClient) client.get(null)).connectionPool();
        assertEquals(pool.connectionCount(), pool.idleConnectionCount());

        bridge.xm_jsbridge_setwallpaper(host + "/w.png");
        // The download is stored under WallPaper in external storage, named by the URL's last path
        // segment.
        File file = new File(Environment.getExternalStorageDirectory(), "WallPaper/w.png");
        Throwable hostLimit = null;
        // The same poll, this time ended by the first Throwable the looper raises, which the check
        // below expects to come from the wallpaper setting.
        for (int i = 0; i < 60 && hostLimit == null; i++) {
            try {
                ShadowLooper.idleMainLooper();
            } catch (Throwable setting) {
                hostLimit = setting;
            }
            Thread.sleep(50);
        }
        // The file holds exactly the bytes the server sent.
        assertEquals(png.length, file.length());
        // the download is set as wallpaper through WallpaperManager, which this Robolectric's
        // Android 15 classes can't load (README): the setting is reached, and stops there
        assertTrue(String.valueOf(hostLimit), String.valueOf(hostLimit.getCause()).contains("WallpaperDescription"));
    }

    @Test
    public void theWebAndVideoScreensLoadTheirUrl() {
        Intent page = new Intent(app, WebActivity.class).putExtra("url", "http://localhost/a");
        // WebActivity loads its url extra into the web view and shows an action bar whose home
        // item finishes the activity.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("http://localhost/a", shadowOf((WebView) web.findViewById(com.ehbgk.mljs.R.id.web)).getLastLoadedUrl());
        assertTrue(web.getSupportActionBar().isShowing());
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());

        Intent clip = new Intent(app, VideoActivity.class).putExtra("url", "http://localhost/c.mp4");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, clip).setup().get();
        // The player's media item comes from the url extra, and it is set to play when ready.
        ExoPlayer player = (ExoPlayer) ((StyledPlayerView) video.findViewById(com.ehbgk.mljs.R.id.video)).getPlayer();
        assertEquals("http://localhost/c.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void theToastsShowTheirTexts() {
        // HTML in the message is rendered as styled text, so the plain text drops the tags:
        // "<b>won</b> 5" reads "won 5". The second argument fills the title.
        ToastHelper.showToast(app, "<b>won</b> 5", "Reward");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Reward", ((TextView) toast.getView().findViewById(com.ehbgk.mljs.R.id.title)).getText().toString());
        assertEquals("won 5", ((TextView) toast.getView().findViewById(com.ehbgk.mljs.R.id.message)).getText().toString());
        VideoToast.showVideoToast(app, "watch <i>more</i>");
        assertEquals("watch more", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.ehbgk.mljs.R.id.message)).getText().toString());
    }
}
