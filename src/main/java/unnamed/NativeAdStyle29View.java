/*
 * Supplies view lookups for one native ad layout that also shows app details: author name,
 * version, and permission and policy links. Each getter searches rootView on every call, so a
 * missing id yields null, and the author and version setters check for that before writing. Each
 * link binder labels its TextView and adds a click handler that builds a route string around the
 * URL and opens it through PageRouter. getClickViews gathers every present clickable view for the
 * superclass, and initBannerRender hands the banner container to an AdvancedBannerRender.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.ArrayList;
import java.util.List;

public class NativeAdStyle29View extends NativeAdViewHolder {

    public NativeAdStyle29View(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public View getAuthorNameView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_app_author_name);
    }

    public View getAppVersionView() {
        return rootView.findViewById(R.id.sceneadsdk_app_version_name);
    }

    public void setAuthorName(String author) {
        // The cast is needed because the getter returns View; a null or empty author leaves the
        // existing text unchanged.
        if (getAuthorNameView() != null && !StringUtils.isEmpty(author)) {
            ((TextView) getAuthorNameView()).setText(author);
        }
    }

    /**
     * A null or empty url leaves the view untouched and adds no listener; the url is final so the
     * click handler can capture it.
     */
    public void bindPermissionsLink(final String url) {
        if (!StringUtils.isEmpty(url)) {
            TextView view = rootView.findViewById(R.id.sceneadsdk_default_ad_app_permissions);
            view.setText(StringHelper.decode(""));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is built when the view is clicked, wrapping the url between two
                    // decoded strings and opening it with rootView's context.
                    PageRouter.openFromJson(rootView.getContext(), StringHelper.decode("")+url+StringHelper.decode(""));
                }
            });
        }

    }

    /**
     * Same pattern as bindPermissionsLink, applied to the policy TextView.
     */
    public void bindPolicyLink(final String url) {
        if (!StringUtils.isEmpty(url)) {
           TextView view = rootView.findViewById(R.id.sceneadsdk_default_ad_app_policy);
            view.setText(StringHelper.decode(""));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.openFromJson(rootView.getContext(), StringHelper.decode("")+url+StringHelper.decode(""));
                }
            });
        }
    }


    public void setAppVersion(String version) {
        if (getAppVersionView() != null && !StringUtils.isEmpty(version)) {
            ((TextView) getAppVersionView()).setText(version);
        }
    }

    @NonNull
    @Override
    public View getClickView() {
        // The click view is the button itself, so it also counts as one of the click views.
        return getButtonView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_29;
    }

    @Override
    public TextView getButtonView() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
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
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    protected List<View> getClickViews() {
        // Order: button, banner container, icon, title, description, click view, version, author.
        // addIfNotNull skips missing views, and the button appears twice because getClickView
        // returns it.
        List<View> views = new ArrayList<>();
        addIfNotNull(views, getButtonView());
        addIfNotNull(views, getBannerContainer());
        addIfNotNull(views, getIconView());
        addIfNotNull(views, getTitleView());
        addIfNotNull(views, getDescriptionView());
        addIfNotNull(views, getClickView());
        addIfNotNull(views, getAppVersionView());
        addIfNotNull(views, getAuthorNameView());
        return views;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        // Marked @Nullable because findViewById returns null when the layout has no
        // fl_shake_group.
        return rootView.findViewById(R.id.fl_shake_group);
    }

    @Override
    protected void initBannerRender() {
        // Uses getBannerContainer, so the render draws into advanced_view_container and gets null
        // if that id is absent.
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }

}
