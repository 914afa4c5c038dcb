/*
 * View holder for one native-ad banner layout. It inflates a fixed layout, exposes the banner
 * container, title and tag views from it, and attaches a rounded-corner banner render to the
 * container.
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

public class BannerStyle19Holder extends NativeAdViewHolder {

    public BannerStyle19Holder(Context context, ViewGroup container) {
        super(context, container);
    }

    @NonNull
    @Override
    public View getRootView() {
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_19;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return view.findViewById(R.id.fl_ad_img);
    }

    @Override
    public TextView getTitleView() {
        return view.findViewById(R.id.tv_ad_title);
    }

    @Override
    public TextView getDescView() {
        // Null here, as for the icon, CTA, advertiser and close views below; this layout only
        // looks up the title, the tag and the banner container.
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getTagView() {
        return view.findViewById(R.id.iv_tag);
    }

    @Override
    public View getCtaView() {
        return null;
    }

    @Override
    public TextView getAdvertiserView() {
        return null;
    }

    @Override
    public ImageView getCloseView() {
        return null;
    }

    @Override
    protected void loadBanner() {
            // The render gets the container from getBannerContainer and a corner radius in pixels
            // read from a dimension resource, and is then passed to setBannerRender.
            AdvancedBannerRender advancedBannerRender = new AdvancedBannerRender(getBannerContainer(),
                    getContext().getResources().getDimensionPixelSize(R.dimen.ad_style_15_corner));
            setBannerRender(advancedBannerRender);
    }
}
