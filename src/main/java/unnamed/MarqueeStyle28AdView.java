/*
 * Native ad view holder for layout style 28 that maps ad roles to views by id and adds an animated
 * marquee. The constructor finds the marquee in the root view, sets its style and passes it two
 * three-color arrays. The marquee is kept in a field so it can be refreshed on each visibility
 * change. There is no separate banner image view: getBannerImage returns null, while
 * getBannerContainer supplies a container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.AdMarqueeView;

public class MarqueeStyle28AdView extends NativeAdViewHolder {
    /**
     * Looked up once in the constructor and may be null if the layout lacks the id;
     * onVisibilityChanged passes it to ViewUtils.refresh in either case.
     */
    private final View marqueeView;
    public MarqueeStyle28AdView(Context context, ViewGroup container) {
        super(context, container);
        // rootView is read right after super returns, so the base constructor must have set it up
        // by this point.
        marqueeView = rootView.findViewById(R.id.adMarqueeView);
        if (marqueeView != null) {
            // The cast assumes the view with this id is an AdMarqueeView; any other view type
            // throws ClassCastException.
            AdMarqueeView adMarqueeView = (AdMarqueeView)marqueeView;
            adMarqueeView.setAdMarqueeViewStyle(3);
            int[] colorArray = new int[]{0xFF3ADCFF, 0xFFF74DFF, 0xFF49FF41};
            int[] bgColorArray = new int[]{0xFFFF5959, 0xFFF3FF32, 0xFF4BFFFC};
            // Both arrays hold three ARGB colors and are passed to f exactly as given.
            adMarqueeView.f(colorArray, bgColorArray);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_28;
    }

    @Override
    protected void onViewsReady() {
    }

    @Override
    @NonNull
    public View getActionView() {
        return rootView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public TextView getActionButton() {

        return rootView.findViewById(R.id.tv_ad_btn);

    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.iv_tag);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_ad_desc);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.tv_ad_icon);
    }

    @Override
    public ImageView getBannerImage() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The marquee is refreshed after the base class has handled the visibility change.
        ViewUtils.refresh(marqueeView);
    }
}
