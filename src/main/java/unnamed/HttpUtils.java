/*
 * Builds GET requests and runs them on one shared OkHttp client. The builder adds any params as
 * query parameters, and RequestCall enqueues the call. Parsing runs on OkHttp's thread, so
 * parseResponse can read the body there. onResponse or onError then runs on the task executor.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** GET requests on okhttp: HttpUtils.request().setUrl(url).build().execute(callback). */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder request() {
        return new GetBuilder();
    }

    public static class GetBuilder extends RequestBuilder<GetBuilder> {
        public RequestCall build() {
            // HttpUrl.get throws IllegalArgumentException for a url that is not http or https, so
            // a bad url fails here before any call is made.
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    httpUrl.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            return new RequestCall(new Request.Builder().url(httpUrl.build()).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final HttpCallback<T> callback) {
            final Executor main = TaskExecutor.getInstance().getExecutor();
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.execute(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // An unsuccessful answer is closed before the throw, which returns its
                        // connection to the pool. The IOException then goes to onError below, with
                        // a message such as HTTP 404 followed by the url.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                        }
                        // Each request id handed to the callback is 0.
                        final T result = callback.parseResponse(response, 0);
                        main.execute(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        main.execute(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}
