/*
 * Interstitial ad loader that leaves all loading to InteractionBaseLoader. It adds only display
 * through showAd and the INTERACTION source type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdContainerProvider;
import com.telmeno.core.adcore.core.AdStrategy;
import com.telmeno.core.adcore.global.AdSourceType;

/**
 * 插屏广告加载器
 */

public class InteractionLoader extends InteractionBaseLoader {

   


    public InteractionLoader(Context context,
                             AdRequest adRequest,
                             PositionConfigBean.PositionConfigItem positionConfigItem,
                             AdStrategy strategy,
                             AdContainerProvider containerProvider,
                             String sceneAdId) {
        super(context, adRequest, positionConfigItem,
                strategy, containerProvider, sceneAdId);
    }
    @Override
    protected void show(Activity activity) {
        showAd(activity);
    }


    @Override
    protected AdSourceType getSourceType() {
        return AdSourceType.INTERACTION;
    }

}
