/*
 * Binds native ad data into the default template layout ssdk_native_ad_style_29. Each getter finds
 * its view by id in rootView on every call, with nothing cached. The setters for app author,
 * version, permission link and policy link do nothing for null or empty input. The link setters
 * make their text views open a route built around the link. getClickableViews collects the main
 * views for click registration, and initBannerRender attaches an AdvancedBannerRender to the
 * banner container.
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

/**
 * 默认绑定的模板view。
 */
public class NativeAdDefaultRender extends BaseAdStyleView{

    public NativeAdDefaultRender(Context context, ViewGroup decorView) {
        super(context, decorView);
    }

    public View getAppAuthorView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_app_author_name);
    }
    public View getAppVersionView() {
        return rootView.findViewById(R.id.sceneadsdk_app_version_name);
    }

    public void setAppAuthor(String adAuthor) {
        // The author view is looked up twice here. A null or empty author leaves the view's
        // current text unchanged.
        if(getAppAuthorView() != null && !StringUtils.isEmpty(adAuthor)){
             ((TextView)getAppAuthorView()).setText(adAuthor);
        }
    }
    public void setPermissionsLink(final String permissonLink) {
        if(!StringUtils.isEmpty(permissonLink)){
            // The layout must contain this view whenever a non-empty link is passed, because the
            // cast result is used without a null check.
            TextView permissionView = (TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_app_permissions);
            permissionView.setText(StringDecoder.decode(""));
            permissionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route string is built when the view is clicked, using the final link
                    // captured by the listener.
                    AdIntentRouter.openRoute(rootView.getContext(), StringDecoder.decode("")+ permissonLink+StringDecoder.decode(""));
                }
            });
        }
    }
    public void setPolicyLink(final String policyLink) {
        if(!StringUtils.isEmpty(policyLink)){
            TextView policyView = (TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_app_policy);
            policyView.setText(StringDecoder.decode(""));
            policyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdIntentRouter.openRoute(rootView.getContext(), StringDecoder.decode("")+ policyLink+StringDecoder.decode(""));
                }
            });
        }
    }
    public void setAppVersion(String version) {

        if(getAppVersionView() != null && !StringUtils.isEmpty(version)){
            ((TextView)getAppVersionView()).setText(version);
        }
    }

    @NonNull
    @Override
    public View getClickView() {
        // Returns the same view as getAdButton, so the button doubles as the click view.
        return getAdButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_29;
    }

    @Override
    public TextView getAdButton() {
        return (TextView)rootView.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return  rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public View getCloseButton() {
        //此关闭按钮可以为空
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getTitleView() {
        return  (TextView)rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return  (ImageView) rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getAdDescView() {
        return  (TextView) rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    protected List<View> getClickableViews() {
        // The list follows the order of these calls. Because getClickView returns the ad button,
        // the button is added twice.
        List<View> clickableViews = new ArrayList<>();
        addClickableView(clickableViews, getAdButton());
        addClickableView(clickableViews, getBannerContainer());
        addClickableView(clickableViews, getIconView());
        addClickableView(clickableViews, getTitleView());
        addClickableView(clickableViews, getAdDescView());
        addClickableView(clickableViews, getClickView());
        addClickableView(clickableViews, getAppVersionView());
        addClickableView(clickableViews, getAppAuthorView());
        return clickableViews;
    }

    @Override
    public ImageView getIconView() {
        return (ImageView) rootView.findViewById(R.id.ad_icon);
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        // May return null when the layout has no shake container.
        return  (ViewGroup) rootView.findViewById(R.id.fl_shake_group);

    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    protected void initBannerRender() {
        // The render is bound to the banner container as found at the moment this method is
        // called.
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }
}
