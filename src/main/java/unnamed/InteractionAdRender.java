/*
 * Renders an interaction-style native ad from the ssdk_interction_style_5 layout. The constructor
 * starts two endless animations: a spin on the light background and a pulse on the ad button. Most
 * view getters look their view up in rootView on each call; the ad button is the exception and is
 * cached once in the constructor. bindAdData lets the base class bind first, then rewrites the
 * button text. The nested holder turns countdown seconds into HTML text and hides the view once
 * the count goes negative.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.BaseCountdownHolder;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.data.result.NativeAd;

public class InteractionAdRender extends BaseInteractionStyleView {

    private TextView adButton;

    public InteractionAdRender(Context context, ViewGroup decorView) {
        super(context, decorView);

        // Both animations are optional: each runs only if its view exists in the inflated layout.
        View bg = rootView.findViewById(R.id.light_bg);

        if (bg != null) {
            // Spins around the view's own centre, one full turn every 3000 ms. The linear
            // interpolator keeps the speed constant, and the animation repeats forever.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            bg.startAnimation(rotateAnimation);
        }

        adButton = rootView.findViewById(R.id.ad_btn);

        if (adButton != null) {
            // Scales between 70% and 105% around the centre, taking 200 ms each way. Reverse mode
            // with infinite repeats gives a continuous pulse.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.05f,
                    0.7f, 1.05f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimation.setDuration(200);
            // setAnimation only attaches the animation; start() is what begins it.
            adButton.setAnimation(scaleAnimation);
            scaleAnimation.start();
        }
    }

    @Override
    protected void bindCountdown() {
        // The holder wraps whatever countdown_tv view getCountdownView finds at bind time.
        setCountdownHolder(new CountdownHolder(getCountdownView()));
    }

    @NonNull
    @Override
    public View getClickView() {
        // Returns the button cached in the constructor; it is null when the layout has no ad_btn.
        return adButton;
    }

    @Override
    public TextView getCountdownView() {
       return  rootView.findViewById(R.id.countdown_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_5;
    }

    @Override
    public TextView getAdButton() {
        return adButton;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return  rootView.findViewById(R.id.banner_container);
       }

    @Override
    public void bindAdData(NativeAd<?> data) {
        // The base class binds first, so its button text is replaced only when the new text is
        // longer than 2 characters. Null or short text leaves the base class's text in place.
        super.bindAdData(data);
        String adList = data.getBtnText();
        if (adButton != null && adList != null && adList.length() > 2) {
            // The text is read again from data, and the regex replacement is applied to that fresh
            // copy.
            adList = data.getBtnText().replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
            // Drops a single trailing newline. For example, "Open\n" becomes "Open". Only the last
            // character is checked, so "Open\n\n" keeps one newline.
            if (adList.lastIndexOf("\n") == adList.length() - 1) {
                adList = adList.substring(0, adList.length() - 1);
            }
            adButton.setText(adList);
        }
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getAdDescView() {
        return rootView.findViewById(R.id.ad_des);
    }

    @Override
    public ImageView getLogoView() {
        // Null means this layout has no logo view; the same holds for the title view below.
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    protected int getRenderType() {
        // Reports render type 1 for this template.
        return 1;
    }

    public static class CountdownHolder extends BaseCountdownHolder {
        CountdownHolder(TextView countdownView) {
            super(countdownView);
        }

        @Override
        public void updateCountdown(int second) {
            TextView countdownView = getTextView();
            if (countdownView != null) {
                // The number of seconds is formatted into a string, which is then parsed as HTML
                // so markup in the format can style it.
                countdownView.setText(Html.fromHtml(String.format(StringDecoder.decode(""), second)));
            }

            // Zero is still shown; only a negative count hides the view, and this happens after
            // the text is set.
            if(second < 0){
                ViewUtils.hide(countdownView);
            }
        }
    }
}
