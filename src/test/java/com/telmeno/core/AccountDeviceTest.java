/*
 * Robolectric tests for the account and device-identity layer: how a device id is chosen between
 * the callback value, the init value and a time-limited cache, the upload and blacklist requests,
 * per-package OAIDs, the channel read from the APK zip, and WeChat login info that is merged,
 * cached and sets bind flags and server time. Each test gets the application and a FakeNetwork in
 * setUp, then checks outgoing requests with network.next and feeds canned replies with
 * network.answer. Values produced on work threads are awaited by polling up to 40 times at 50 ms,
 * about two seconds.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.deviceActivate.DeviceActivateManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testsupport.FakeNetwork;
import unnamed.DeviceIdCache;

@RunWith(RobolectricTestRunner.class)
public class AccountDeviceTest {
    /**
     * Canned login reply whose fields the login tests assert: user u1, WeChat bound and Ali not
     * bound, currentTimeStamp 1000000 for the synced clock, ctime 555 for the server time, and the
     * city.
     */
    private static final String LOGIN = "{\"\":{\"userId\":\"u1\",\"bindWeixinFlag\":true,\"bindAliFlag\":false,"
            + "\"currentTimeStamp\":1000000,\"ctime\":555,\"currentCity\":\"Hangzhou\"}}";

    private Application app;
    private FakeNetwork network;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installed before every test, so the requests each test inspects and the answers it
        // configures all go through this instance.
        network = FakeNetwork.install();
    }

    /**
     * Matches a sent request that has a body whose text is exactly the nested empty object; the
     * login-info tests use it both to answer that request and to count how many were sent.
     */
    private static boolean emptyBody(FakeNetwork.Sent sent) {
        return sent.body != null && "{\"\":{}}".equals(sent.bodyText());
    }

    /**
     * Fails the test if the latch is not released within 3 seconds, then returns slot 0;
     * one-element arrays carry results out of lambdas, which can capture only effectively final
     * locals.
     */
    private static String await(CountDownLatch latch, String[] value) throws InterruptedException {
        assertTrue(latch.await(3, TimeUnit.SECONDS));
        return value[0];
    }

    @Test
    public void aDeviceIdComesAtOnceFromTheServiceThenFromTheCacheThenAfterTheTimeout() throws Exception {
        // the app's start asked the fingerprint service, which answered on a work thread
        for (int i = 0; i < 40 && DeviceIdCache.getDeviceId().isEmpty(); i++) Thread.sleep(50);
        String fingerprint = DeviceIdManager.callbackDeviceId.first;
        // The fingerprint must be exactly 64 lowercase hex characters.
        assertTrue(fingerprint.matches("[0-9a-f]{64}"));
        String[] got = new String[1];
        DeviceIdManager.requestDeviceId(id -> got[0] = id);
        // Asserted right after the call, so requestDeviceId must answer synchronously when the
        // callback id is present, and it also writes that id to DeviceIdCache.
        assertEquals(fingerprint, got[0]);
        assertEquals(fingerprint, DeviceIdCache.getDeviceId());
        // an empty id from the callback gives way to the one that init returned, before the cache's
        for (int i = 0; i < 40 && DeviceIdManager.agentDeviceId == null; i++) Thread.sleep(50);
        DeviceIdCache.saveDeviceId("cached-id");
        DeviceIdManager.callbackDeviceId = new android.util.Pair<>("", 0);
        DeviceIdManager.requestDeviceId(id -> got[0] = id);
        // This passes only because agentDeviceId holds the same value as the callback fingerprint,
        // so the fresher cache entry is skipped.
        assertEquals(fingerprint, got[0]);

        DeviceIdManager.callbackDeviceId = null;
        DeviceIdManager.agentDeviceId = null;
        DeviceIdCache.saveDeviceId("cached-id");
        DeviceIdManager.requestDeviceId(id -> got[0] = id);
        // With both in-memory sources cleared, the freshly saved cache entry is the answer.
        assertEquals("cached-id", got[0]);

        // an old cache is not used: the request waits for the timeout
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        // A save time of 1 ms after the epoch, with the clock moved 8 days on, makes the cache
        // entry count as too old to use.
        app.getSharedPreferences("device_id_cache", 0).edit().putLong("save_time", 1).commit();
        DeviceIdManager.reportTimeout(500);
        CountDownLatch answered = new CountDownLatch(1);
        got[0] = null;
        DeviceIdManager.requestDeviceId(id -> { got[0] = id; answered.countDown(); });
        // Still null: with no usable source, the callback is held until the timeout fires.
        assertNull(got[0]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        // Moving the clock 600 ms passes the 500 ms timeout, and the held callback then gets an
        // empty string.
        assertEquals("", await(answered, got));
    }

    @Test
    public void theDeviceIdIsUploadedAndCheckedAgainstTheBlackList() throws Exception {
        // the start's fingerprint went up in a secure request
        for (int i = 0; i < 40 && DeviceIdManager.callbackDeviceId == null; i++) Thread.sleep(50);
        String fingerprint = DeviceIdManager.callbackDeviceId.first;
        // The upload request is found by its decoded body, which must contain the fingerprint.
        assertNotNull(network.next(sent -> sent.decodedBody().contains(fingerprint)));

        DeviceIdHelper.init(app);
        // The blacklist check must send the fingerprint as a deviceId JSON field.
        FakeNetwork.Sent blackList = network.next(FakeNetwork.bodyContains("\"deviceId\":\"" + fingerprint + "\""));
        assertNotNull(blackList);
        for (int i = 0; i < 40 && DeviceIdHelper.sdkDeviceId == null; i++) Thread.sleep(50);
        String[] got = new String[1];
        DeviceIdHelper.requestDeviceId(id -> got[0] = id);
        assertEquals(fingerprint, got[0]);
        DeviceIdCache.saveDeviceId("cached-id");
        DeviceIdHelper.callbackDeviceId = new android.util.Pair<>("", 0);
        DeviceIdHelper.requestDeviceId(id -> got[0] = id);
        // DeviceIdHelper falls back past an empty callback id the same way DeviceIdManager does,
        // ahead of the cache.
        assertEquals(fingerprint, got[0]);
    }

    /**
     * Runs one OAID request for a package and returns the id, or "error N" so a failed request
     * shows its code in the assertion message.
     */
    private String oaid(String packageName) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        String[] got = new String[1];
        new OaidRequester(new OaidRequester.Callback() {
            @Override
            public void onOaidAvailable(String oaid) {
                got[0] = oaid;
                done.countDown();
            }

            @Override
            public void onError(int error) {
                got[0] = "error " + error;
                done.countDown();
            }
        }).requestOaid(app, packageName);
        // Advances the clock 250 ms so any delayed work in the requester can run before the
        // 3-second wait.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        return await(done, got);
    }

    @Test
    public void eachPackageGetsItsOwnOaidAndTheSameOneAgain() throws Exception {
        String first = oaid("com.example.one");
        // The OAID has 36 characters of hex digits and dashes.
        assertTrue(first, first.matches("[0-9a-f-]{36}"));
        assertNotEquals(first, oaid("com.example.two"));
        // A second request for the same package must give the id it got first.
        assertEquals(first, oaid("com.example.one"));
    }

    @Test
    public void theChannelIsTheOneTheApkCarries() throws Exception {
        File apk = new File(app.getCacheDir(), "channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            // The zip comment "37" is the channel the reader should return.
            zip.setComment("37");
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        // Clears the cached static so the next call reads the file again instead of returning the
        // earlier result.
        ChannelReader.channel = null;
        assertEquals("37", ChannelReader.getChannel(app));

        // without one, only a number read from the APK's entries is taken
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The only entry name is not a number and the file has no comment, so the channel
            // comes back empty.
            zip.putNextEntry(new ZipEntry("ab"));
            zip.closeEntry();
        }
        ChannelReader.channel = null;
        assertEquals("", ChannelReader.getChannel(app));
    }

    @Test
    public void loginInfoRequestsAreMergedCachedAndSetTheBindFlagsAndServerTime() throws Exception {
        WxLoginManager login = new WxLoginManager(app);
        // Any request whose body is the empty object gets the canned login reply.
        network.answer(AccountDeviceTest::emptyBody, LOGIN);
        List<WxUserLoginResult> results = new CopyOnWriteArrayList<>();
        CountDownLatch both = new CountDownLatch(2);
        Response.Listener<WxUserLoginResult> listener = result -> { results.add(result); both.countDown(); };
        login.requestLoginInfo(listener, null);
        login.requestLoginInfo(listener, null);
        assertTrue(both.await(3, TimeUnit.SECONDS));
        // Both calls were made before the reply came back, yet they share one result object and
        // one request, as the next two checks confirm.
        assertSame(results.get(0), results.get(1));
        assertEquals("u1", results.get(0).getUserId());
        assertEquals("Hangzhou", results.get(0).getCurrentCity());
        assertNotNull(network.next(AccountDeviceTest::emptyBody));
        // A second matching request would be found here, so null proves the two calls were merged.
        assertNull(network.next(AccountDeviceTest::emptyBody));

        WxUserLoginResult[] cached = new WxUserLoginResult[1];
        // Answered synchronously from the cached result, since it is asserted right away.
        login.requestLoginInfo(result -> cached[0] = result, null);
        assertSame(results.get(0), cached[0]);
        assertTrue(login.isWeixinBound());
        assertFalse(login.isAliBound());
        // A successful login also sets the global login flag.
        assertTrue(DeviceActivateManager.getInstance().isLoginSuccess());
        assertEquals(555, login.getServerTime());
        // Until an override is set, the effective time equals the server time, ctime 555.
        assertEquals(555, login.getEffectiveTime());
        // The app clock has been synced to the reply's currentTimeStamp of 1000000 ms, within one
        // second.
        assertTrue(Math.abs(TimeCompat.currentTimeMillis() - 1_000_000L) < 1000);

        login.bindAliUserId("ali-1");
        assertTrue(login.isAliBound());
        assertEquals("ali-1", login.getLoginResult().getAliUserId());
        login.setOverrideTime(999);
        assertEquals(999, login.getEffectiveTime());
        // A new manager also reports 999, so the override lives beyond the instance that set it.
        assertEquals(999, new WxLoginManager(app).getEffectiveTime());
    }

    @Test
    public void failedOrMissingLoginsReachTheErrorListener() throws Exception {
        WxLoginManager login = new WxLoginManager(app);
        List<VolleyError> errors = new CopyOnWriteArrayList<>();
        CountDownLatch failed = new CountDownLatch(2);
        // No answer is configured, so both the request and the direct fetch must fail to their
        // error listeners.
        login.requestLoginInfo(result -> { }, error -> { errors.add(error); failed.countDown(); });
        login.fetchLoginInfo(null, error -> { errors.add(error); failed.countDown(); });
        assertTrue(failed.await(3, TimeUnit.SECONDS));
        assertFalse(DeviceActivateManager.getInstance().isLoginSuccess());

        login.loginWithWx(null, result -> { }, errors::add);
        login.queryBindStatus("open-id", json -> { }, errors::add);
        login.queryAliBindStatus("ali", json -> { }, errors::add);
        // The last three calls report their errors synchronously, since the count is checked at
        // once: two earlier errors plus three make five.
        assertEquals(5, errors.size());
    }

    @Test
    public void loginWithAnOpenIdAndBindQueriesGoToTheServer() throws Exception {
        WxLoginManager login = new WxLoginManager(app);
        // Only a request carrying this union id gets the login reply.
        network.answer(FakeNetwork.bodyContains("union-1"), LOGIN);
        login.loginWithOpenId("icon", "nick", "open-1", "union-1");
        for (int i = 0; i < 40 && !login.isWeixinBound(); i++) Thread.sleep(50);
        assertEquals("u1", login.getLoginResult().getUserId());
        assertTrue(login.isWeixinBound());

        login.queryBindStatus("open-2", json -> { }, error -> { });
        assertNotNull(network.next(FakeNetwork.bodyContains("open-2")));
        // once bound, a second WeChat login is not sent
        login.loginWithOpenId("icon", "nick", "open-3", "union-3");
        // A query for union-3 finding nothing shows the login after binding was never sent.
        assertNull(network.next(FakeNetwork.bodyContains("union-3")));
    }
}
