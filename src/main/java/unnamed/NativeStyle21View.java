/*
 * Native ad view for the ssdk_native_ad_style_21 layout that shows only a default button, a
 * subtitle and a banner area. The tag, logo, title, icon and close getters all return null. The
 * default button is the click target, and the subtitle is read from the view with the title id.
 * setupRender draws the banner into its container with AdvancedBannerRender.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

public class NativeStyle21View extends BaseNativeAdView {
    public NativeStyle21View(Context context, ViewGroup container) {
        super(context, container);
    }

    @NonNull
    @Override
    public View getClickTarget() {
        // Clicks are taken only by the default button.
        return getDefaultButton();
    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public View getCloseButton() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_21;
    }

    @Override
    public TextView getDefaultButton() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public TextView getSubtitleView() {
        // The subtitle comes from the view with the title id, since this layout has no separate
        // title view.
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    protected void setupRender() {
        // The container is looked up when this method runs, so rootView must already hold the
        // layout.
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }
}
