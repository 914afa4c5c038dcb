/*
 * Base class for fluent request builders; each setter returns this cast to the subclass type T, so
 * chained calls keep that type.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RequestBuilder<T extends RequestBuilder> {
    protected String url;
    protected Object body;
    protected int timeout;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public T addParam(String key, String value) {
        // Created on the first add; it keeps insertion order, and a repeated key replaces the
        // earlier value.
        if (params == null) params = new LinkedHashMap<>();
        params.put(key, value);
        return (T) this;
    }

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }
}
