/*
 * Shows the reward-complete screen for an AdModuleExcitationBean: the total award, the user's coin
 * balance, a recommendation banner and a title, with continue, earn-more, banner and close
 * actions. bindData fills the views and keeps the bean. onClick uses that bean to send statistics
 * and, for earn-more and the banner, to follow the recommendation protocol. Every action goes
 * through the inherited callback field, and nothing happens when that field is null.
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

public class RewardCompletePage extends BaseRewardHolder implements View.OnClickListener {

    /**
     * Field initializers run after the super constructor returns, so these lookups depend on the
     * views being available by then; the null checks in bindData cover views that are missing.
     */
    private final TextView totalAwardCoinView = (TextView) findView(R.id.total_award_coin_tv);
    private final TextView totalCoinView = (TextView) findView(R.id.total_coin_tv);
    private final ImageView bannerView = (ImageView) findView(R.id.banner);
    private final TextView titleView;
    private AdModuleExcitationBean moduleBean;

    public RewardCompletePage(Context context, ViewGroup parent, RewardPageCallback pageHost) {
        super(context, parent, pageHost);
        // All four clickable views share this page as their listener, and onClick tells them apart
        // by id.
        bannerView.setOnClickListener(this);
        findView(R.id.continue_btn).setOnClickListener(this);
        findView(R.id.earn_more_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
        titleView = (TextView) findView(R.id.title);
    }

    /**
     * Shared by the earn-more button and the banner; shareContext tells the two apart in the
     * statistics event.
     */
    private void jumpToRecommend(Context context, String shareContext) {

        if (callback != null) {
            // The jump happens only when a non-empty protocol exists, but the page is closed and
            // finished either way.
            if (moduleBean != null && !TextUtils.isEmpty(moduleBean.getRecommendProtocol())) {
                callback.handleJump(moduleBean.getRecommendProtocol());
            }
            callback.requestClose();
            callback.finishPage();
            // The statistics event needs the bean's module names, so it is skipped when no bean is
            // bound.
            if (moduleBean != null) {
                HashMap<String, String> param = new HashMap<>();
                param.put(StringDecoder.decode(""), moduleBean.getModuleName());
                param.put(StringDecoder.decode(""), StringDecoder.decode(""));
                param.put(StringDecoder.decode(""), callback.isAutoPop() ? StringDecoder.decode("") : StringDecoder.decode(""));
                param.put(StringDecoder.decode(""), shareContext);
                param.put(StringDecoder.decode(""), moduleBean.getRecommendModuleName());
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), param);
            }
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout;
    }

    @Override
    public void bindData(AdModuleExcitationBean moduleBean) {
        // A null bean is ignored, and any bean bound earlier stays in use for clicks.
        if (moduleBean == null) {
            return;
        }
        this.moduleBean = moduleBean;
        if (totalAwardCoinView != null) {
            // The format strings fix the argument order: award then unit name here, unit name then
            // coin count below.
            totalAwardCoinView.setText(String.format(StringDecoder.decode(""), moduleBean.getTotalAward(), RewardUnit.getName()));
        }
        if (bannerView != null) {
            ImageLoader.getInstance().displayImage(moduleBean.getRecommendModuleBanner(), bannerView, ImageOptionUtils.getDefaultOption());
        }
        if (totalCoinView != null) {
            totalCoinView.setText(String.format(StringDecoder.decode(""), RewardUnit.getName(), moduleBean.getUserCoin()));
        }
        titleView.setText(String.format(StringDecoder.decode(""), moduleBean != null ? moduleBean.getModuleName() : ""));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Continue only closes, without finishing the page or jumping, and logs its own event.
        if (id == R.id.continue_btn) {
            if (callback != null) {
                callback.requestClose();
                if (moduleBean != null) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put(StringDecoder.decode(""), moduleBean.getModuleName());
                    param.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    param.put(StringDecoder.decode(""), callback.isAutoPop() ? StringDecoder.decode("") : StringDecoder.decode(""));
                    param.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    StatisticsManager.getIns(v.getContext()).doStatistics(StringDecoder.decode(""), param);
                }
            }
        } else if (id == R.id.earn_more_btn) {
            jumpToRecommend(v.getContext(), StringDecoder.decode(""));
        } else if (id == R.id.banner) {
            jumpToRecommend(v.getContext(), StringDecoder.decode(""));
        } else if (id == R.id.close_btn) {
            if (callback != null) {
                callback.requestClose();
            }
        }
    }
}
