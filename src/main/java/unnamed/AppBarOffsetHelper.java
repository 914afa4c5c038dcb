package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

/**
 * 在 CoordinatorLayout 中监听 AppBarLayout 偏移变化的工具类
 */
public class AppBarOffsetHelper {

    /**
     * 若传入的 View 为 CoordinatorLayout，则为其中的 AppBarLayout 注册偏移监听
     *
     * @param coordinatorLayout {@link View} 实例，需为 {@link CoordinatorLayout}
     * @param pullShadow        {@link RefreshKernel} 实例
     * @param shadowCallback    {@link CoordinatorLayoutListener} 实例，偏移状态回调
     */
    public static void attachOffsetListener(View coordinatorLayout, RefreshKernel pullShadow, CoordinatorLayoutListener shadowCallback) {
        try {
            if (coordinatorLayout instanceof CoordinatorLayout) {
                pullShadow.getRefreshLayout().setEnableNestedScroll(false);
                registerAppBarListeners((ViewGroup) coordinatorLayout, shadowCallback);
            }
        } catch (Throwable e) {
            // 静默忽略异常，避免影响主流程
        }
    }

    /**
     * 遍历所有子 View，查找 AppBarLayout 并注册偏移监听
     *
     * @param coordinatorLayout {@link ViewGroup} 实例
     * @param shadowCallback    {@link CoordinatorLayoutListener} 实例，偏移状态回调
     */
    private static void registerAppBarListeners(ViewGroup coordinatorLayout, final CoordinatorLayoutListener shadowCallback) {
        int childCount = coordinatorLayout.getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View child = coordinatorLayout.getChildAt(i);
            if (child instanceof AppBarLayout) {
                AppBarLayout appBar = (AppBarLayout) child;
                appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset 为 0 表示展开到顶部，<0 表示已滚动
                        boolean atTop = verticalOffset >= 0;
                        // 计算是否完全折叠（滚动到底部）
                        int totalRange = appBarLayout.getTotalScrollRange();
                        boolean atBottom = (totalRange + verticalOffset) <= 0;
                        shadowCallback.onCoordinatorUpdate(atTop, atBottom);
                    }
                });
            }
        }
    }
}
