package testsupport;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.telmeno.core.base.net.NetWorker;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * A Volley network that the tests supply in place of the SDK's request queue: it records each
 * request (method, URL, headers, body) and answers it with the first body queued by the test for
 * requests like it, or with a network error. Answers are delivered on the network thread. The app's
 * own start sends requests too, so tests pick theirs out by what they carry.
 */
public class FakeNetwork implements Network {
    public static class Sent {
        public final int method;
        public final String url;
        public final Map<String, String> headers;
        public final byte[] body;

        Sent(int method, String url, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return body == null ? null : new String(body, StandardCharsets.UTF_8);
        }

        /** The body of a secure request, which goes out Base64-encoded; empty for another body. */
        public String decodedBody() {
            try {
                return new String(java.util.Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
            } catch (RuntimeException notBase64) {
                return "";
            }
        }
    }

    private final LinkedBlockingQueue<Sent> sent = new LinkedBlockingQueue<>();
    private final List<Predicate<Sent>> matchers = new ArrayList<>();
    private final List<byte[]> answers = new ArrayList<>();

    /** Puts a fresh fake network behind NetWorker's request queue (controllers made before keep theirs). */
    public static FakeNetwork install() throws Exception {
        FakeNetwork network = new FakeNetwork();
        RequestQueue queue = new RequestQueue(new NoCache(), network, 1, new ExecutorDelivery(Runnable::run));
        queue.start();
        Field field = NetWorker.class.getDeclaredField("defaultRequestQueue");
        field.setAccessible(true);
        field.set(null, queue);
        return network;
    }

    public FakeNetwork answer(Predicate<Sent> when, String body) {
        return answer(when, body.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized FakeNetwork answer(Predicate<Sent> when, byte[] body) {
        matchers.add(when);
        answers.add(body);
        return this;
    }

    /** Clears a static field: a singleton that a test wants made anew. */
    public static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The next request sent that matches, waiting up to two seconds for it; null when none came. */
    public Sent next(Predicate<Sent> which) throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        for (Sent one; (one = sent.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            if (which.test(one)) {
                return one;
            }
        }
        return null;
    }

    public static Predicate<Sent> bodyContains(String text) {
        return sent -> sent.body != null && sent.bodyText().contains(text);
    }

    public static Predicate<Sent> urlContains(String text) {
        return sent -> sent.url.contains(text);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        Sent one;
        try {
            one = new Sent(request.getMethod(), request.getUrl(), request.getHeaders(), request.getBody());
        } catch (Exception e) {
            throw new VolleyError(e);
        }
        byte[] body = null;
        synchronized (this) {
            for (int i = 0; i < matchers.size(); i++) {
                if (matchers.get(i).test(one)) {
                    matchers.remove(i);
                    body = answers.remove(i);
                    break;
                }
            }
        }
        sent.add(one);
        if (body == null) {
            throw new VolleyError("no answer");
        }
        return new NetworkResponse(body);
    }
}
