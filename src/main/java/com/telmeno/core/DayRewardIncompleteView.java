/*
 * Reward page shown while the day's reward is still being collected: bindData fills the play-count
 * line, remaining count, coin balance, a progress bar and the title from an
 * AdModuleExcitationBean. Clicks map to closing the page. The continue button closes the page and
 * then sends a statistics event with the module name; the close button only closes.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.adcore.base.views.DayRewardProgressBar;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Locale;

import unnamed.RewardUnit;
import unnamed.StringDecoder;

public class DayRewardIncompleteView extends BaseRewardHolder implements View.OnClickListener{

    /**
     * Optional views are null-checked in bindData; moduleTitleTv is not, so the layout must
     * contain R.id.title.
     */
    private TextView playTimeTv;
    private DayRewardProgressBar progressBar;
    private final TextView moduleTitleTv;
    private final TextView remainingTimeTv;
    private final TextView totalCoinTv;
    private AdModuleExcitationBean rewardBean;

    public DayRewardIncompleteView(Context context, ViewGroup parent, RewardPageCallback callback) {
        super(context, parent, callback);
        playTimeTv = (TextView) findView(R.id.play_time_tv);
        progressBar = (DayRewardProgressBar) findView(R.id.reward_progress);
        remainingTimeTv = (TextView) findView(R.id.remaing_time_tv);
        totalCoinTv = (TextView) findView(R.id.total_coin_tv);
        moduleTitleTv = (TextView) findView(R.id.title);
        findView(R.id.continue_play_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void bindData(AdModuleExcitationBean rewardBean) {
        // Unlike the complete page, a null bean is stored, so a later continue tap skips the
        // statistics event.
        this.rewardBean = rewardBean;
        if (rewardBean == null) {
            return;
        }
        if (playTimeTv != null) {
            // Formatted with Locale.CHINESE so numbers render the same whatever the device locale,
            // then parsed as HTML for styled text.
            playTimeTv.setText(Html.fromHtml(String.format(Locale.CHINESE, StringDecoder.decode(""), rewardBean.getModuleAction(),  rewardBean.getTotalAwardCount(), rewardBean.getTotalAward(), RewardUnit.getName())));
        }
        if (remainingTimeTv != null) {
            remainingTimeTv.setText(Html.fromHtml(String.format(Locale.CHINESE, StringDecoder.decode(""), rewardBean.getUsableAwardCount())));
        }
        if (totalCoinTv != null) {
            totalCoinTv.setText(String.format(StringDecoder.decode(""), RewardUnit.getName(), rewardBean.getUserCoin()));
        }
        if (progressBar != null) {
            // Passes the total award first and today's award second.
            progressBar.setProgress(rewardBean.getTotalAward(), rewardBean.getTodayAward());
        }
        moduleTitleTv.setText(String.format(StringDecoder.decode(""), rewardBean.getModuleName()));
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_no_complete_layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.continue_play_btn) {
            if (callback != null) {
                // The page closes before the event is sent, and it closes even when no bean is
                // bound.
                callback.requestClose();
            }
            if (rewardBean != null) {
                HashMap<String, Object> map = new HashMap<>();
                String moduleName = rewardBean.getModuleName();
                map.put(StringDecoder.decode(""), moduleName);
                map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                StatisticsManager.getIns(v.getContext()).doStatistics(StringDecoder.decode(""), map);
            }
        }
        else if (v.getId() == R.id.close_btn) {
            if (callback != null) {
                callback.requestClose();
            }
        }
    }
}
