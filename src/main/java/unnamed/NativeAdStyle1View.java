/*
 * Binds one fixed native-ad layout to the view slots BaseAdStyleView asks for, looking each one up
 * by id in rootView on every call. The default button doubles as the main view, there is no logo
 * view, and the banner slot is rendered with an AdvancedBannerRender over the banner container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

public class NativeAdStyle1View extends BaseAdStyleView {

    public NativeAdStyle1View(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @NonNull
    @Override
    public View getView() {
        // The default button, not the whole layout, is returned as the main view.
        return getDefaultButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_1;
    }

    @Override
    public TextView getDefaultButton() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getLogoView() {
        // This layout has no logo, so callers must handle null.
        return null;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getSubtitleView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Nullable
    @Override
    public ViewGroup getShakeGroup() {
        // Nullable because findViewById yields null when no view with this id is in rootView.
        return rootView.findViewById(R.id.fl_shake_group);
    }

    @Override
    protected void bindBannerRender() {
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }
}
