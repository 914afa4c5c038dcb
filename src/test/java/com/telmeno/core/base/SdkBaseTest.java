/*
 * Robolectric tests for the SDK's base layer: startup wiring of module services and the image
 * loader, the Volley-based controllers and their request bodies, answer parsing and server-error
 * mapping, gzip and encoded request variants, a generic model-parsing helper, file logging and the
 * work thread. setUp installs FakeNetwork before each test. A test either scripts a canned answer
 * with answer(matcher, body) before making a call, or fetches the captured request with
 * next(matcher) to inspect its method, URL and body. Requests finish asynchronously, so results go
 * into thread-safe lists and are awaited with latches, polling or short sleeps.
 */
package com.telmeno.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavonex.hongbao.MainApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.NetRequestController;
import com.telmeno.core.UserApiController;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.net.BaseModel;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.StarbabaJsonObjectGzipRequest;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.services.IAliSdkService;
import com.telmeno.core.base.services.IInnerBuyService;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.IWeChatService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.base.wx.WxBindNetController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testsupport.FakeNetwork;

import static testsupport.FakeNetwork.bodyContains;
import unnamed.BidResponse;
import unnamed.Callback;
import unnamed.Result;
import unnamed.S2SBidController;

@RunWith(RobolectricTestRunner.class)
public class SdkBaseTest {
    private Application app;
    private FakeNetwork network;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Tests script answers on this handle and read captured requests from it.
        network = FakeNetwork.install();
    }

    @Test
    public void startCreatesEveryModuleServiceAndInitsIt() {
        // Startup has already run when the Robolectric application was created, so the scene-ad
        // service holds the app's MainApplication.
        assertTrue(ModuleService.getService(IModuleSceneAdService.class).getApplication() instanceof MainApplication);
        for (Class<?> type : List.of(ISdkConfigService.class, IUserService.class, ISupportService.class,
                IWeChatService.class, IAliSdkService.class, IInnerBuyService.class)) {
            // asSubclass narrows each Class so it matches getService's parameter type; the simple
            // name becomes the failure message and names the missing service.
            assertNotNull(type.getSimpleName(), ModuleService.getService(type.asSubclass(com.telmeno.core.base.services.base.IModuleService.class)));
        }
        assertTrue(ImageLoader.getInstance().isInited());
        // A .nomedia file makes Android's media scanner skip the image cache directory; startup is
        // expected to create it.
        assertTrue(new File(BaseConstants.Path.IMAGE_CACHE_PATH, ".nomedia").exists());
    }

    @Test
    public void aRequestCarriesItsWrappedBody() throws Exception {
        // Both listeners are null, so nothing observes the answer; the test looks only at the
        // request that was sent.
        new UserApiController(app).postRecord(1, 0, "target", null, null);
        // The body marker picks this call's request out of any other traffic, such as startup
        // reports.
        FakeNetwork.Sent sent = network.next(bodyContains("target"));
        assertEquals(Request.Method.POST, sent.method);
        // the hidden keys are all empty, so each JSON object keeps the last value put
        assertEquals(new JSONObject().put("", new JSONObject().put("", "target")).toString(), sent.bodyText());
        assertTrue(sent.url.matches("\\d{13}"));
    }

    @Test
    public void answersAreDeliveredAndServerErrorsMapped() throws Exception {
        List<Object> results = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        // The "good" answer wraps a data object and the "bad" one wraps the bare number 7, which
        // the error path must turn into a server error.
        network.answer(bodyContains("good"), "{\"\":{\"city\":\"Hangzhou\"}}")
                .answer(bodyContains("bad"), "{\"\":7}");
        UserApiController api = new UserApiController(app);
        api.postUpdate(1, 0, "good", data -> { results.add(data); done.countDown(); }, null);
        // The first request is taken before the second is issued, so the success is expected at
        // index 0 and the error at index 1.
        assertNotNull(network.next(bodyContains("good")));
        api.postUpdate(1, 0, "bad", null, error -> { results.add(error); done.countDown(); });
        assertTrue(done.await(2, TimeUnit.SECONDS));
        assertEquals("Hangzhou", ((JSONObject) results.get(0)).getString("city"));
        StarbabaServerError error = (StarbabaServerError) results.get(1);
        assertEquals(7, error.getErrorCode());
        // The wrapped number becomes both the error code and the message text.
        assertEquals("7", error.getMessage());
    }

    @Test
    public void theOtherControllersSendTheirRequests() throws Exception {
        new NetRequestController(app) { }.postEvent("reason", "device", "{}", "journey-1", null, null);
        assertEquals(Request.Method.POST, network.next(bodyContains("journey-1")).method);
        new NetRequestController(app) { }.postBatch(java.util.Collections.singletonMap("platform", "device-9"), null, null);
        assertNotNull(network.next(bodyContains("device-9")));
        new WxBindNetController(app) { }.bindWx("open", "union", "nick", "avatar-7", null, null);
        assertNotNull(network.next(bodyContains("avatar-7")));
        unnamed.CommerceNetController.getInstance().reportEvent("event", "pkg", "cash-3");
        assertNotNull(network.next(bodyContains("cash-3")));
    }

    @Test
    public void gzippedAnswersAndBodiesAreReadAndWritten() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        JSONObject[] got = new JSONObject[1];
        // The answer bytes are gzip-compressed, so the client must unzip them before parsing the
        // wrapped object.
        network.answer(bodyContains("gz"), FileUtil.getGZIPBytes("{\"\":{\"ok\":true}}".getBytes(StandardCharsets.UTF_8)));
        // The error listener also counts down, so a failure ends the wait at once and the next
        // assertion fails on a null result instead of timing out.
        new UserApiController(app).postRecord(1, 0, "gz", data -> { got[0] = data; done.countDown(); }, error -> done.countDown());
        assertTrue(done.await(2, TimeUnit.SECONDS));
        assertTrue(got[0].getBoolean("ok"));

        StarbabaJsonObjectGzipRequest gzip = new StarbabaJsonObjectGzipRequest(Request.Method.POST, "http://localhost/",
                new JSONObject().put("a", 1), "{}", null, null, 0);
        // getBody returns the gzip of the JSON text, which unzips back to exactly {"a":1}.
        assertEquals("{\"a\":1}", FileUtil.getUnZipString(gzip.getBody()));
        // without a key the request's own headers are empty, and gzip's header still goes on them
        assertEquals(1, new StarbabaJsonObjectGzipRequest(Request.Method.POST, "http://localhost/",
                new JSONObject(), "", null, null, 0).getHeaders().size());
    }

    @Test
    public void aSecureRequestEncodesItsBodyAndDecodesTheAnswer() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        BidResponse[] got = new BidResponse[1];
        // The bid payload travels as a JSON string value inside the answer object, and the whole
        // answer is then Base64-encoded as the response body.
        String answer = new JSONObject().put("", "{\"token\":\"t1\",\"nbr\":\"none\"}").toString();
        network.answer(SdkBaseTest::isBid, Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8)));
        S2SBidController.getInstance().requestBid("sdk-token", "scene", "pos", new ICommonRequestListener<BidResponse>() {
            @Override
            public void onSuccess(BidResponse result) {
                got[0] = result;
                done.countDown();
            }

            @Override
            public void onFail(String message) {
                done.countDown();
            }
        });
        // The bid request's body is encoded too; decodedBody reverses it so the token and a field
        // ending in "-scene-pos" can be read.
        String body = network.next(SdkBaseTest::isBid).decodedBody();
        assertTrue(body, body.contains("\"sdkToken\":\"sdk-token\"") && body.contains("-scene-pos"));
        assertTrue(done.await(2, TimeUnit.SECONDS));
        assertEquals("t1", got[0].token);
        // The answer's nbr field is mapped onto noBidReason.
        assertEquals("none", got[0].noBidReason);
    }

    private static boolean isBid(FakeNetwork.Sent sent) {
        // Requests without a body, such as GETs, are skipped before any decoding is tried.
        return sent.body != null && sent.decodedBody().contains("sdk-token");
    }

    /**
     * A public name field for the parser to fill; BaseModel supplies the code and isSuccess
     * checked below.
     */
    public static class Model extends BaseModel {
        public String name;
    }

    /**
     * A minimal subclass, so the test can call the inherited post and get helpers directly.
     */
    static class Controller extends BaseNetController {
        Controller(Application app) {
            super(app);
        }

        @Override
        protected String getFunName() {
            return "";
        }
    }

    @Test
    public void requestUtilParsesTheModelAndCallsBackOnceOnAServerError() throws Exception {
        List<Result<Model>> results = new CopyOnWriteArrayList<>();
        Callback<Result<Model>> callback = results::add;
        // Three answers cover the three outcomes: a wrapped object with a name, a wrapped code 3,
        // and text that is not JSON.
        network.answer(bodyContains("first"), "{\"\":{\"name\":\"n\"}}")
                .answer(bodyContains("second"), "{\"\":3}")
                .answer(bodyContains("third"), "not json");
        Controller controller = new Controller(app);
        // The marked callback writes a marker into the request's JSON params, which lets each
        // request be matched by its body.
        controller.post(null, "", Model.class, marked("first"), callback);
        assertEquals(Request.Method.POST, network.next(bodyContains("first")).method);
        controller.get(null, "", Model.class, marked("second"), callback);
        assertEquals(Request.Method.GET, network.next(bodyContains("second")).method);
        controller.post(null, "", Model.class, marked("third"), callback);
        network.next(bodyContains("third"));
        // No latch tracks these callbacks, so a short sleep lets all three answers be delivered
        // before counting.
        Thread.sleep(300);
        assertEquals(3, results.size());
        assertEquals("n", results.get(0).get().name);
        assertTrue(results.get(0).get().isSuccess());
        assertEquals(3, results.get(1).get().getCode());
        assertFalse(results.get(1).get().isSuccess());
        // An unparseable answer still produces exactly one callback, carrying an empty result, so
        // three requests give three results.
        assertNull(results.get(2).get());
    }

    private static Callback<JSONObject> marked(String marker) {
        return json -> {
            try {
                json.put("marker", marker);
            } catch (Exception e) {
                // Callback cannot throw checked exceptions, so a JSONException is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        };
    }

    @Test
    public void logsAreWrittenAndWorkRunsOnTheWorkThread() throws Exception {
        Application serviceApp = ModuleService.getService(IModuleSceneAdService.class).getApplication();
        // The log is expected at the root of the service application's external files directory.
        File logFile = new File(serviceApp.getExternalFilesDir(""), "sdk.log");
        LogUtils.saveLocal("sdk.log").writeContent("line");
        // The write happens off the test thread, so the file is polled for up to 2 s (40 × 50 ms).
        for (int i = 0; i < 40 && !logFile.exists(); i++) Thread.sleep(50);
        // writeContent adds a newline after each line it writes.
        assertEquals("line\n", new String(java.nio.file.Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8));

        CountDownLatch ran = new CountDownLatch(1);
        // The latch proves the runnable actually ran on the work thread within 2 s.
        ThreadUtils.runInGlobalWorkThread(ran::countDown);
        assertTrue(ran.await(2, TimeUnit.SECONDS));
    }
}
