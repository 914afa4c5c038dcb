/*
 * Shows an anti-addiction time-limit dialog whose message and confirm button text depend on a
 * limit type. The constructor picks a LimitInfo strategy through LimitInfoFactory and wires the
 * confirm click to the AntiAddictionController's onConfirm. The getContentText and getPositiveText
 * overrides of the base dialog read the chosen strategy using the AppCore context.
 */
package com.telmeno.core.verified.dialogs;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.api.AntiAddictionController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.StringDecoder;

/**
 * 实名认证禁用时间提示dialog
 */
public class TimeLimitInfoDialog extends BaseLimitDialog {

    private static final String TAG = StringDecoder.decode("");

    private LimitInfo limitInfo;

    public static BaseLimitDialog newInstance(@LimitType int type) {
        return new TimeLimitInfoDialog(type);
    }

    public TimeLimitInfoDialog(@LimitType int type) {
        limitInfo = LimitInfoFactory.create(type);
        // A click forwards to onConfirm only while the API has a controller; with none, the click
        // does nothing here.
        setOnConfirmClick(view -> onConfirmClick(view));
    }

    private static void onConfirmClick(View view) {
        AntiAddictionController controller = AntiAddictionAPI.getInstance().getController();
        if (controller != null) {
            controller.onConfirm();
        }
    }

    @Override
    protected String getPositiveText() {
        String buttonTitle = AppCore.getContext().getResources().getString(R.string.module_anti_addiction_common_btn_confirm);
        // A button resource of 0 means no override, so the common confirm text stays. Of the three
        // strategies only the new-minor one returns a resource, which gives the confirm-and-exit
        // text.
        if (limitInfo.getButtonTextRes() != 0) {
            buttonTitle = AppCore.getContext().getResources().getString(limitInfo.getButtonTextRes());
        }
        return buttonTitle;
    }

    @Override
    protected String getContentText() {
        return limitInfo.getContent(AppCore.getContext());
    }

    /**
     * Source-retained IntDef: the constants are plain ints that lint checks at call sites, with no
     * check at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LimitType.typeNormalDay, LimitType.typeHoliday, LimitType.typeNewLimit})
    public @interface LimitType {
        int typeNormalDay = 0;
        int typeHoliday = 1;
        int typeNewLimit = 2;
    }

    private interface LimitInfo {
        String getContent(Context context);

        @StringRes
        int getButtonTextRes();
    }

    /**
     * 创建LimitInfo
     */
    private static final class LimitInfoFactory {
        /**
         * Holiday maps to the three-hour text and normal day to the hour-and-a-half text. Every
         * other value, including typeNewLimit and unlisted ints such as 7, falls to the new-minor
         * strategy.
         */
        private static LimitInfo create(int type) {
            if (type == LimitType.typeHoliday) {
                return new ThreeHoursLimitInfo();
            } else if (type == LimitType.typeNormalDay) {
                return new OneAndHalfHourLimitInfo();
            } else {
                return new NewMinorLimitInfo();
            }
        }
    }

    private static final class ThreeHoursLimitInfo implements LimitInfo {
        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_three_hours_limit_content);
        }

        @Override
        public int getButtonTextRes() {
            return 0;
        }
    }

    private static final class OneAndHalfHourLimitInfo implements LimitInfo {
        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_one_and_half_hour_limit_content);
        }

        @Override
        public int getButtonTextRes() {
            return 0;
        }
    }

    private static final class NewMinorLimitInfo implements LimitInfo {
        @Override
        public String getContent(Context context) {
            return context.getString(R.string.module_anti_addiction_new_minor_limit_content);
        }

        @Override
        public int getButtonTextRes() {
            return R.string.module_anti_addiction_common_btn_confirm_and_exit;
        }
    }
}
