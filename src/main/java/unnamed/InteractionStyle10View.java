/*
 * Interaction ad view for the ssdk_interction_style_10 layout, with style type 1 and no logo view.
 * Its bottom button pulses without end from the moment it is built. The button is also the click
 * target, and it shows the bound ad's button text. The other getters look up views by id in
 * rootView on each call, so they return whatever that layout holds.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;

public class InteractionStyle10View extends BaseInteractionView {
    private final TextView bottomButton;


    @Override
    protected int getStyleType() {
        return 1;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    public InteractionStyle10View(Context context, ViewGroup container) {
        super(context, container);
        bottomButton = rootView.findViewById(R.id.bottom_btn);

        // Scales from 0.9 to 1.05 in both axes around the view's own centre, using pivot type 1
        // (relative to self) at 0.5.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.05f, 0.9f, 1.05f, 1, 0.5f, 1, 0.5f);
        // Reverse mode with infinite repeats makes the button grow and shrink, 200 ms each way,
        // for as long as the view lives.
        scaleAnimation.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200);
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @NonNull
    @Override
    public View getClickTarget() {
        // Clicks count only on the pulsing bottom button, not on the whole card.
        return bottomButton;
    }

    @Override
    public TextView getCountdownText() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_10;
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
    public void bindAd(NativeAd<?> ad) {
        super.bindAd(ad);
        // A null ad leaves the button text as the layout set it.
        if(ad != null) {
            bottomButton.setText(ad.getButtonText());
        }
    }

    @Override
    public View getCloseButton() {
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
    public TextView getSubtitleView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }
}
