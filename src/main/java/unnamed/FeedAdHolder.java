/*
 * Feed-style ad view on the ssdk_native_ad_style_27 layout. The description goes to news_title,
 * the ad tag to ad_tag, and the banner to news_single_img, rendered by AdvancedBannerRender. The
 * whole root view is the click target. Title, icon, button text and close button return null, so
 * the base style view gets no widget for those parts.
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

public class FeedAdHolder extends BaseAdStyleView {

    public FeedAdHolder(Context context, ViewGroup container) {
        super(context,container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_27;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @NonNull
    @Override
    public View getActionView() {
        // Returning the root means a tap anywhere on the item counts as the action, which also
        // satisfies the NonNull contract without a dedicated button.
        return rootView;
    }

    @Override
    public TextView getButtonText() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public View getCloseButton() {
        return null;
    }

    @Override
    protected void loadBannerRender() {
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }
}
