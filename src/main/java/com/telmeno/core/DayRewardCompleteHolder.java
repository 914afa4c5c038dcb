/*
 * Drives a reward-complete screen by showing an excitation bean's totals, title and banner, and by
 * routing clicks on four views to the page callback. bindData stores the bean, and the click paths
 * read it later. Jumps and statistics happen only once a bean has been bound. The continue,
 * earn-more and banner paths each record a statistics event through StatisticsManager with the
 * module name and whether the page auto-popped.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;

import unnamed.RewardUnit;
import unnamed.StringDecoder;

public class DayRewardCompleteHolder extends BaseRewardHolder implements View.OnClickListener{
    /**
     * Set by bindData and null until then. While it is null, clicks still close the page but skip
     * the jump and the statistics.
     */
    private AdModuleExcitationBean excitationBean;
    public DayRewardCompleteHolder(Context context, ViewGroup parent, RewardPageCallback callBack) {
      // Field initializers run after super(...) returns and before the rest of this body, so
      // bannerView is already assigned when its listener is set on the next line.
      super(context,parent,callBack);
      bannerView.setOnClickListener(this);
      findView(R.id.continue_btn).setOnClickListener(this);
      findView(R.id.earn_more_btn).setOnClickListener(this);
      findView(R.id.close_btn).setOnClickListener(this);
      titleView = (TextView) findView(R.id.title);
    }

    /**
     * findView is called from field initializers, so it must already work once the superclass
     * constructor has finished.
     */
    private final TextView totalAwardCoinTv = (TextView) findView(R.id.total_award_coin_tv);
    private final TextView totalCoinTv = (TextView) findView(R.id.total_coin_tv);
    private final ImageView bannerView = (ImageView) findView(R.id.banner);
    /**
     * Final without an initializer, so it is assigned in the constructor rather than next to the
     * other views.
     */
    private final TextView titleView;

    /**
     * Jumps to the recommend protocol only when it is non-empty. In every case it then asks to
     * close and to finish the page, in that order. Statistics come last and are only recorded with
     * a bound bean. bannerId records which view started the action.
     */
    private void handleBannerClick(Context context, String bannerId) {
        if (callback != null) {
            if (excitationBean != null && !TextUtils.isEmpty(excitationBean.getRecommendProtocol())) {
                callback.handleJump(excitationBean.getRecommendProtocol());
            }
            callback.requestClose();
            callback.finishPage();
            if (excitationBean != null) {
                HashMap<String, String> map = new HashMap<>();
                String moduleName = excitationBean.getModuleName();
                map.put(StringDecoder.decode(""), moduleName);
                map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                map.put(StringDecoder.decode(""), callback.isAutoPop() ? StringDecoder.decode("") : StringDecoder.decode(""));
                map.put(StringDecoder.decode(""), bannerId);
                String recommendModuleName = excitationBean.getRecommendModuleName();
                map.put(StringDecoder.decode(""), recommendModuleName);
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), map);
            }
        }

    }

    @Override
    public void bindData(AdModuleExcitationBean extraData) {
        // A null bean leaves the previous bean and all views unchanged.
        if (extraData == null) {
            return;
        }
        excitationBean = extraData;
        // Each view is null-checked before use, but titleView is not.
        if (totalAwardCoinTv != null) {
            totalAwardCoinTv.setText(String.format(StringDecoder.decode(""), extraData.getTotalAward(), RewardUnit.getName()));
        }
        if (bannerView != null) {
            ImageLoader.getInstance().displayImage(extraData.getRecommendModuleBanner(),
                    bannerView, ImageOptionUtils.getDefaultOption());
        }
        if (totalCoinTv != null) {
            totalCoinTv.setText(String.format(StringDecoder.decode(""), RewardUnit.getName(),extraData.getUserCoin()));
        }
        titleView.setText(String.format(StringDecoder.decode(""), excitationBean!= null? excitationBean.getModuleName():""));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout;
    }

    @Override
    public void onClick(View view) {
        // Continue closes without finishing the page, and close closes without any statistics.
        // Earn-more and the banner share handleBannerClick and differ only in the id string they
        // pass.
        int id = view.getId();
        if (id == R.id.continue_btn) {
            if (callback != null) {
                callback.requestClose();
                if (excitationBean != null) {
                    HashMap<String, String> map = new HashMap<>();
                    String moduleName = excitationBean.getModuleName();
                    map.put(StringDecoder.decode(""), moduleName);
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    map.put(StringDecoder.decode(""), callback.isAutoPop() ? StringDecoder.decode("") : StringDecoder.decode(""));
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    StatisticsManager.getIns(view.getContext()).doStatistics(StringDecoder.decode(""), map);
                }
            }
        } else if (id == R.id.earn_more_btn) {
            handleBannerClick(view.getContext(),StringDecoder.decode(""));
        }else if (id == R.id.banner) {
            handleBannerClick(view.getContext(),StringDecoder.decode(""));
        }else if (id == R.id.close_btn) {
            if (callback != null) {
                callback.requestClose();
            }
        }
    }
}
