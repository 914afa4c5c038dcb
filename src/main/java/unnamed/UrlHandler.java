package unnamed;

import android.content.Context;

/** Opens a URL, or says it can't. */
public interface UrlHandler {
    boolean handle(Context context, String url);
}
