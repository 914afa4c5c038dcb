/*
 * Interaction-style ad view that maps the ssdk_interction_style_3 layout onto the base style and
 * reports style type 1. The btn view serves as both the action view and the button text. Title,
 * description, ad tag, countdown text, close button, little icon and banner container each come
 * from their own id, and only the icon returns null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;

public class InteractionStyle3Holder extends BaseInteractionStyle {


    public InteractionStyle3Holder(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected int getStyleType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_3;
    }

    @NonNull
    @Override
    public View getActionView() {
        // getActionView is marked NonNull, so the layout must contain a btn view. getButtonText
        // returns that same view, so the click target and its label are one widget.
        return rootView.findViewById(R.id.btn);
    }

    @Override
    public TextView getButtonText() {
        return (TextView) rootView.findViewById(R.id.btn);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.title);
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.des);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return (ImageView) rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getCountdownText() {
        return (TextView) rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.naive_interction_ad_close_btn);
    }

    @Override
    public ImageView getLittleIconView() {
        return rootView.findViewById(R.id.little_icon);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }
}
