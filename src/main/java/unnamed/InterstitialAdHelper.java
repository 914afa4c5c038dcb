/*
 * Drives one interstitial ad scene for an embedded game. The constructor builds an AdWorkerExt
 * with this object as its listener, so the ad callbacks land in the overrides below. Load, show
 * and click events go back to the game as script call strings named after the scene id, sent
 * through GameEngineManager.sendToGame. The waitPlay flag links the two paths: showOrLoad sets it
 * when no ad is ready, and onAdLoaded then shows the ad at once. Both load and close clear it, so
 * a preload never pops up by itself.
 */
package unnamed;

import android.app.Activity;

import com.google.gson.Gson;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.quavonex.hongbao.utils.AppLogger;

/**
 * Interstitial插屏广告
 */
public class InterstitialAdHelper extends SimpleAdListenerExt {
    private Activity activity;
    private AdWorkerExt adWorker;
    private String sceneId;
    private boolean waitPlay;

    public InterstitialAdHelper(Activity activity, String sceneId) {
        this.activity = activity;
        this.sceneId = sceneId;
        if (adWorker == null) {
            SceneAdRequest adRequest = new SceneAdRequest(sceneId);
            adWorker = new AdWorkerExt(activity, adRequest, null, this);
        }
    }

    public static InterstitialAdHelper newInstance(Activity activity, String sceneId) {
        return new InterstitialAdHelper(activity, sceneId);
    }

    private void showAd() {
        adWorker.show(activity);
    }

    public void close() {
        adWorker.close();
        waitPlay = false;
    }

    /**
     * Preloads without showing; if an ad is already ready, nothing happens and no 'start' message
     * is sent.
     */
    public void load() {
        if (!adWorker.isReady()) {
            GameEngineManager.getInstance().sendToGame(String.format( "xm_jsbridge_loadinterstitialback_%s('start')",sceneId));
            adWorker.load();
            waitPlay = false;
        }
    }

    public void showOrLoad() {
        AppLogger.log("interstitial show isWaitPlay:" + waitPlay);
        // A ready ad is shown at once; otherwise the show is deferred to onAdLoaded through
        // waitPlay.
        if (adWorker.isReady()) {
            showAd();
        } else {
            waitPlay = true;
            adWorker.load();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AppLogger.log("interstitial onAdClicked");
        GameEngineManager.getInstance().sendToGame(String.format("xm_jsbridge_showinterstitialback_%s('click')",sceneId));
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AppLogger.log("interstitial onAdClosed");
    }

    @Override
    public void onAdFailed(String errMsg) {
        AppLogger.log("interstitial onAdFailed:" + errMsg);
        GameEngineManager.getInstance().sendToGame(String.format("xm_jsbridge_loadinterstitialback_%s('fail')",sceneId));
        super.onAdFailed(errMsg);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AppLogger.log("interstitial onAdLoaded:" + new Gson().toJson(adWorker.getAdInfo()));
        // For scene id "7" this sends xm_jsbridge_loadinterstitialback_7('success').
        GameEngineManager.getInstance().sendToGame(String.format("xm_jsbridge_loadinterstitialback_%s('success')",sceneId));
        if (waitPlay) {
            showAd();
        }
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        AppLogger.log("interstitial onAdShowed");
        GameEngineManager.getInstance().sendToGame(String.format("xm_jsbridge_showinterstitialback_%s('start')",sceneId));
    }
}
