/*
 * Wraps the Baidu express interstitial SDK ad as one BaseInterstitialAd source. loadAd creates the
 * SDK ad for the position id, installs a listener that forwards exposure, click and close to
 * adListener and sends failures to onLoadFailed plus loadNext, then starts loading. Readiness is
 * signalled from the video-download callback, which sets the eCPM in bidding mode before calling
 * onAdLoaded; showAd later shows only when the SDK ad reports ready. The expressAd field is shared
 * by all these steps, so showAd and reportBiddingFailure act on it only after loadAd has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdLoadListener;
import com.telmeno.core.adcore.core.AdStatParamBean;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class BaiduInterstitialAd extends BaseInterstitialAd {
 private ExpressInterstitialAd expressAd;

 public BaiduInterstitialAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdLoadListener adLoadListener, AdStatParamBean adStatParamBean, String positionId) {
  super(context, adRequest, positionConfigItem, adLoadListener, adStatParamBean, positionId);
 }

 @Override
 protected void reportBiddingFailure(AdLoader adLoader) {
  super.reportBiddingFailure(adLoader);
  if (this.expressAd != null) {
   String reason = this.getBiddingFailReason();
   HashMap failInfo = this.buildBiddingFailInfo(adLoader);
   StringBuilder message = new StringBuilder();
   message.append(StringDecoder.decode(""));
   message.append(this.getSource().getSourceType());
   message.append(StringDecoder.decode(""));
   message.append(this.adPositionId);
   message.append(StringDecoder.decode(""));
   message.append(reason);
   message.append(StringDecoder.decode(""));
   message.append(failInfo.toString());
   LogUtils.logd(this.logTag, message.toString());
   this.expressAd.biddingFail(reason, failInfo);
  }

 }

 @Override
 protected void showAd(Activity activity) {
  ExpressInterstitialAd ad = this.expressAd;
  if (ad != null && ad.isReady()) {
   this.expressAd.show(activity);
  } else {
   // An ad that is not loaded or not ready is reported as a show failure with code -100 rather
   // than throwing.
   this.onShowFailed(-100, StringDecoder.decode(""));
  }

 }

 @Override
 protected void loadAd() {
  this.expressAd = new ExpressInterstitialAd(this.context, this.adPositionId);
  this.expressAd.setLoadListener(new ExpressInterstitialListener() {
   @Override
   public void onADExposed() {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
    if (BaiduInterstitialAd.this.adListener != null) {
     BaiduInterstitialAd.this.adListener.onAdShowed();
    }

   }

   @Override
   public void onADExposureFailed() {
    // Exposure failure is treated as a failed show with the same code -100 used by showAd.
    BaiduInterstitialAd.this.onShowFailed(-100, StringDecoder.decode(""));
   }

   @Override
   public void onADLoaded() {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
   }

   @Override
   public void onAdCacheFailed() {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
   }

   @Override
   public void onAdCacheSuccess() {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
   }

   @Override
   public void onAdClick() {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
    if (BaiduInterstitialAd.this.adListener != null) {
     BaiduInterstitialAd.this.adListener.onAdClicked();
    }

   }

   @Override
   public void onAdClose() {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
    if (BaiduInterstitialAd.this.adListener != null) {
     BaiduInterstitialAd.this.adListener.onAdClosed();
    }

   }

   @Override
   public void onAdFailed(int code, String message) {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
    BaiduInterstitialAd.this.onLoadFailed(code, message);
    BaiduInterstitialAd.this.loadNext();
   }

   @Override
   public void onLpClosed() {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
   }

   @Override
   public void onNoAd(int code, String message) {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
    BaiduInterstitialAd.this.onLoadFailed(code, message);
    BaiduInterstitialAd.this.loadNext();
   }

   @Override
   @Deprecated
   public void onVideoDownloadFailed() {
    LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
   }

   @Override
   @Deprecated
   public void onVideoDownloadSuccess() {
    // Only bidding mode derives the price from the SDK's eCPM level string; other modes keep
    // whatever eCPM was set before.
    if (BaiduInterstitialAd.this.isBiddingMode()) {
     double ecpm = BaiduInterstitialAd.this.parseEcpm(BaiduInterstitialAd.this.expressAd.getECPMLevel());
     BaiduInterstitialAd.this.setEcpm(ecpm);
    }

    if (BaiduInterstitialAd.this.adListener != null) {
     LogUtils.logi(BaiduInterstitialAd.this.logTag, StringDecoder.decode(""));
     BaiduInterstitialAd.this.adListener.onAdLoaded();
    }

   }
  });
  this.expressAd.load();
 }
}
