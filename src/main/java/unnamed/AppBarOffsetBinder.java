/*
 * Links a CoordinatorLayout's app bars to a refresh layout. When the root view is a
 * CoordinatorLayout, nested scrolling on the kernel's refresh layout is turned off. Each
 * AppBarLayout child then gets an offset listener that tells the given listener whether the bar is
 * fully expanded and whether it is fully collapsed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

public class AppBarOffsetBinder {

    public static void bindCoordinatorOffsets(View root, RefreshKernel toolbarVisibility, CoordinatorLayoutListener listener) {
        // Any Throwable, such as one from a null kernel or listener, is swallowed, so a failed
        // bind leaves the layout unbound without an error.
        try {
            if (root instanceof CoordinatorLayout) {
                toolbarVisibility.getRefreshLayout().setEnableNestedScroll(false);
                attachOffsetListeners((ViewGroup) root, listener);
            }
        } catch (Throwable ignored) {
        }
    }

    private static void attachOffsetListeners(ViewGroup coordinatorLayout, CoordinatorLayoutListener listener) {
        // Children are walked from last to first, and every AppBarLayout child gets its own
        // listener, not just the first one found.
        for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; --i) {
            final View child = coordinatorLayout.getChildAt(i);
            if (!(child instanceof AppBarLayout)) {
                continue;
            }
            ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The first flag is true when the offset is 0 (bar fully shown). The second is
                    // true once the offset reaches minus the scroll range: with a range of 200 and
                    // an offset of -200, -200 + 200 = 0 <= 0, so the bar is fully collapsed.
                    listener.onCoordinatorUpdate(
                            verticalOffset >= 0,
                            verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                }
            });
        }
    }
}
