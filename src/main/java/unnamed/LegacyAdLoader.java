/*
 * Provides a deprecated AdLoader that takes no part in bidding. Showing it only makes the
 * container from adParams visible. A load failure is reported with code -100, and the chain then
 * moves on to the next loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdLoaderCallback;
import com.telmeno.core.adcore.core.AdLoaderParams;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class LegacyAdLoader extends AdLoader {

    private final AtomicBoolean loadStarted = new AtomicBoolean(false);

    public LegacyAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoaderCallback callback, AdLoaderParams params,String recordKey) {
        super(context, adRequest, positionConfigItem, callback, params, recordKey);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void showAd(Activity activity) {
       // Assumes adParams holds a non-null container.
       adParams.getAdContainer().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoadFailed() {
        // The error is reported first, and only then does the chain advance, so the report belongs
        // to this loader.
        reportLoadError(-100, StringDecoder.decode(""));
        loadNext();
    }

    @Override
    public boolean supportsBidding() {
        return false;
    }
}
