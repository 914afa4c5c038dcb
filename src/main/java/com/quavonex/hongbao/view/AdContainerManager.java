/*
 * Keeps one lazily created manager that inflates the main layout into a given root, holds that
 * layout's splash, feed and banner frames for the getters, and hooks a tap counter onto the
 * activity's top view that opens ReportRecordActivity. Both steps read AppActivity.instance, which
 * must be set first.
 */
package com.quavonex.hongbao.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ehbgk.mljs.R;
import com.quavonex.hongbao.AppActivity;

public class AdContainerManager {

    /**
     * Uptimes of the last four taps, oldest first, starting as zeros.
     */
    long[] clickTimes = new long[4];


    private View topView;

    private FrameLayout splashContainer;
    private FrameLayout bannerContainer;
    private FrameLayout feedContainer;

    private static AdContainerManager instance = null;
    private AdContainerManager() {
    }

    public static AdContainerManager getInstance() {
        if(instance == null) {
            instance = new AdContainerManager();
        }
        return instance;
    }

    /**
     * Taps at 1000, 1100, 1250 and 1400 ms leave 1400 - 1000 = 400, which is within 500, so the
     * page opens; a fifth tap at 2000 gives 2000 - 1100 = 900, so it does not.
     */
    private void onTopViewClicked(View v) {
        //每次点击时，数组向前移动一位
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //为数组最后一位赋值
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        //500 毫秒内连续点击 4 次时打开上报记录页
        if (SystemClock.uptimeMillis() - clickTimes[0] <= 500) {
            Intent intent = new Intent(AppActivity.instance, ReportRecordActivity.class);
            AppActivity.instance.startActivity(intent);
        }
    }

    public FrameLayout getBannerContainer() {
        return bannerContainer;
    }

    public FrameLayout getFeedContainer() {
        return feedContainer;
    }

    public FrameLayout getSplashContainer() {
        return splashContainer;
    }

    /**
     * With a null root the listener is still set, but the getters keep returning their earlier
     * values, which are null on a first call.
     */
    public void initAdViews(FrameLayout root) {
        topView = AppActivity.instance.findViewById(R.id.view_top);
        if (root != null) {
            View mainView = LayoutInflater.from(AppActivity.instance).inflate(R.layout.activity_app, null);
            root.addView(mainView);
            splashContainer = mainView.findViewById(R.id.fl_ad_container_splash);
            feedContainer = mainView.findViewById(R.id.fl_ad_container_feed);
            bannerContainer = mainView.findViewById(R.id.fl_ad_container_banner);
        }

        topView.setOnClickListener(v -> {
            onTopViewClicked(v);
        });

    }

}
