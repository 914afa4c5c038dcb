/*
 * Binds a single-image, news-style native ad layout. The banner container, description text and ad
 * tag come from the layout, while the close button, title, logo and button text are returned as
 * null. The whole root view takes clicks, and setupRender attaches an AdvancedBannerRender to the
 * banner container.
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

public class NewsSingleImageAdHolder extends BaseNativeAdStyle {

    public NewsSingleImageAdHolder(Context context, ViewGroup container){
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_27;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return  rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public View getCloseButton() {
        return  null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        // The description is shown in the view with the news_title id, since there is no separate
        // title view.
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return  rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getButtonText() {
        return null;
    }

    @Override
    @NonNull
    public View getClickView(){
        return rootView;
    }
    @Override
    protected void setupRender() {
        AdvancedBannerRender render = new AdvancedBannerRender(getBannerContainer());
        setBannerRender(render);
    }
}
