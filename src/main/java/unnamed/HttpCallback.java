package unnamed;

import okhttp3.Call;
import okhttp3.Response;

/** A download's callback: parses the answer on the network thread, reports on the main thread. */
public abstract class HttpCallback<T> {
    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** How far the download is, from 0 to 1, of total bytes. */
    public void onProgress(float progress, long total, int id) {
    }
}
