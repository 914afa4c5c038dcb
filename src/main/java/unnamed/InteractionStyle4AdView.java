/*
 * Native interaction ad view holder for layout style 4. Each getter looks its view up by id in
 * rootView on every call, and returns null if the layout has no view with that id. bindAd runs the
 * base binding and then renders the ad into the banner image view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.ImageViewAdRender;

public class InteractionStyle4AdView extends NativeInteractionViewHolder {
    public InteractionStyle4AdView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected int getViewType() {
        // The holder reports view type 1 to its base class.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_4;
    }

    @Override
    public TextView getActionButton() {
        // getActionButton and getActionView return the same view, looked up by the same id.
        return rootView.findViewById(R.id.btn);
    }

    @Override
    @NonNull
    public View getActionView() {
        return rootView.findViewById(R.id.btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getCountdownTextView() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.little_icon);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.des);
    }

    @Override
    public ImageView getBannerImage() {
        return rootView.findViewById(R.id.banner_2);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.naive_interction_ad_close_btn);
    }

    @Override
    public void bindAd(AdContainer<?> adContainer) {
        // Base binding runs first, so the image render is added on top of what the base class has
        // already bound.
        super.bindAd(adContainer);
        ImageView imageView = getBannerImage();
        // findViewById gives null when the id is missing, so layouts without the banner image skip
        // the render step.
        if (imageView != null) {
            ImageViewAdRender imageViewAdRender = new ImageViewAdRender(imageView);
            imageViewAdRender.render(adContainer);
        }
    }

}
