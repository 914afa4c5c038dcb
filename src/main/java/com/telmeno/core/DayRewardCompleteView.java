/*
 * Reward page shown when the day's reward is complete: it binds an AdModuleExcitationBean to a
 * title, coin and reward lines and a recommendation banner, and turns taps into callback actions.
 * The close button only asks the callback to close. Tapping the banner follows the bean's
 * recommend protocol if one is present, closes the page and sends a statistics event. Views are
 * looked up once in the constructor from the layout given by getLayoutId.
 */
package com.telmeno.core;

import android.content.Context;
import android.graphics.Color;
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

public class DayRewardCompleteView extends BaseRewardHolder implements View.OnClickListener{

    private final TextView titleTv;
    private final TextView myCoinTv;
    private final TextView todayRewardTv;
    private final ImageView recImage;
    /**
     * Last non-null bean bound; the banner click handler reads it again.
     */
    private AdModuleExcitationBean rewardBean;

    public DayRewardCompleteView(Context context, ViewGroup parent, RewardPageCallback callback) {
        super(context, parent, callback);
        titleTv = (TextView) findView(R.id.title);
        myCoinTv = (TextView) findView(R.id.my_coin);
        todayRewardTv = (TextView) findView(R.id.today_reward);
        findView(R.id.close_btn).setOnClickListener(this);
        recImage = (ImageView) findView(R.id.rec_img);
        recImage.setOnClickListener(this);
    }

    @Override
    public void bindData(AdModuleExcitationBean rewardBean) {
        // A null bean leaves the previous text and the stored bean untouched.
        if (rewardBean == null) {
            return;
        }
        this.rewardBean = rewardBean;

        titleTv.setText(String.format(StringDecoder.decode(""), rewardBean.getModuleName()));
        // Without custom text, both lines are formatted from the user's coin balance and total
        // award together with the reward unit name.
        if (TextUtils.isEmpty(this.rewardBean.getTextLine1())) {
            myCoinTv.setText(String.format(StringDecoder.decode(""), RewardUnit.getName(), rewardBean.getUserCoin()));
            todayRewardTv.setText(String.format(StringDecoder.decode(""), rewardBean.getTotalAward(), RewardUnit.getName()));
        } else {
            myCoinTv.setText(this.rewardBean.getTextLine1());
            myCoinTv.setTextColor(Color.WHITE);
            if (!TextUtils.isEmpty(this.rewardBean.getTextLine2())) {
                todayRewardTv.setText(this.rewardBean.getTextLine2());
            }
            // Custom lines are cleared on the bean after use, so binding the same bean again falls
            // back to the formatted coin text.
            this.rewardBean.setTextLine1("");
            this.rewardBean.setTextLine2("");
        }
        // The banner loads only when a URL is present; otherwise the image view keeps what it
        // already showed.
        if (!TextUtils.isEmpty(rewardBean.getQuitBannerImgUrl())) {
            ImageLoader.getInstance().displayImage(rewardBean.getQuitBannerImgUrl(), recImage, ImageOptionUtils.getDefaultOption());
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.ssdk_day_reward_complete_layout_2;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_btn) {
            if (callback != null) {
                callback.requestClose();
            }
        } else if (viewId == R.id.rec_img) {
            // The second argument is recorded as the click source in the statistics event.
            onRecommendClicked(v.getContext(), StringDecoder.decode(""));
        }
    }

    /**
     * 推荐图片被点击回调
     */
    private void onRecommendClicked(Context context, String from) {
        // Without a callback nothing happens, not even the statistics event.
        if (callback != null) {
            // Without a protocol the jump is skipped, but the page still closes and the event is
            // still sent.
            if (rewardBean != null && !TextUtils.isEmpty(rewardBean.getRecommendProtocol())) {
                callback.handleJump(rewardBean.getRecommendProtocol());
            }
            callback.requestClose();
            if (rewardBean != null) {
                HashMap<String, Object> map = new HashMap<>();
                String moduleName = rewardBean.getModuleName();
                map.put(StringDecoder.decode(""), moduleName);
                map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                // The callback's auto-pop state chooses between two values for this field.
                map.put(StringDecoder.decode(""), callback.isAutoPop() ? StringDecoder.decode("") : StringDecoder.decode(""));
                map.put(StringDecoder.decode(""), from);
                String recModuleName = rewardBean.getRecommendModuleName();
                map.put(StringDecoder.decode(""), recModuleName);
                String quitBannerImgName = rewardBean.getQuitBannerImgName();
                map.put(StringDecoder.decode(""), quitBannerImgName);
                StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), map);
            }
        }
    }
}
