/*
 * Builds an interstitial-style native ad template from a fixed layout and starts two endless
 * animations in the constructor: a slow full-turn spin of the light_bg view and a fast pulsing
 * scale of the ad button. Most getters search rootView again on every call, but the button is
 * looked up once and cached. bindData lets the superclass bind the ad first and then rewrites the
 * button label. initCountdown wires the countdown TextView to the nested updater, which formats
 * each tick as HTML and hides the view once the count drops below zero.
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

import com.telmeno.core.CountdownTextBase;
import com.telmeno.core.R;

/**
 * 插屏广告模版
 */
public class CountdownBannerView extends NativeInteractionViewHolder {

    /**
     * Cached once in the constructor; stays null if the layout has no ad_btn, in which case no
     * pulse runs and bindData leaves the label alone.
     */
    private TextView adButton;

    public CountdownBannerView(Context context, ViewGroup parent) {
        super(context, parent);
        View listLeft = rootView.findViewById(R.id.light_bg);

        if (listLeft != null) {
            // The pivot sits at 0.5 of the view's own width and height, so the glow spins about
            // its centre; each turn takes 3000 ms at constant speed, and a repeat count of -1
            // (Animation.INFINITE) keeps it going until it is cleared.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            listLeft.startAnimation(rotateAnimation);
        }

        adButton = rootView.findViewById(R.id.ad_btn);

        if (adButton != null) {
            // Scales from 70% to 105% about the centre; with REVERSE and infinite repeats each 200
            // ms leg alternates between growing and shrinking, so one full pulse takes 400 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(-1);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimation.setDuration(200);

            // setAnimation only attaches the animation, and start() marks it to begin; it then
            // plays as the button is drawn.
            adButton.setAnimation(scaleAnimation);
            scaleAnimation.start();
        }
    }

    @Override
    protected void initCountdown() {
        // The updater keeps the TextView returned at this moment, so the countdown view must
        // already be inflated; a null result is tolerated by onCountdown.
        setCountdown(new CountdownTextUpdater(getCountdownView()));
    }

    @NonNull
    @Override
    public View getClickView() {
        // Clicks on this template go through the same cached button that getButtonView returns.
        return adButton;
    }

    @Override
    public TextView getCountdownView() {
        return rootView.findViewById(R.id.countdown_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_5;
    }

    @Override
    public TextView getButtonView() {
        return adButton;
    }


    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public void bindData(AdContainer<?> container) {
        super.bindData(container);
        String btnText = container.getButtonText();
        // Only a label longer than two characters replaces the button text, so for example "Go" or
        // a null label leaves the existing text in place.
        if (adButton != null && btnText != null && btnText.length() > 2) {


            // Reads the label from the container again instead of using btnText, then applies a
            // regex replaceAll whose pattern and replacement both come from StringHelper.decode.
            String newJ = container.getButtonText().replaceAll(StringHelper.decode(""), StringHelper.decode(""));


            // Removes one trailing newline, e.g. "Open\n" has lastIndexOf 4 == length - 1, so it
            // becomes "Open"; "Open\n\n" only loses the last one.
            if (newJ.lastIndexOf("\n") == newJ.length() - 1) {
                newJ = newJ.substring(0, newJ.length() - 1);
            }


            adButton.setText(newJ);
        }
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.ad_des);
    }

    @Override
    protected int getStyleType() {
        return 1;
    }

    /**
     * Countdown callback bound to the TextView passed in through CountdownTextBase.
     */
    public static class CountdownTextUpdater extends CountdownTextBase {
        CountdownTextUpdater(TextView countdownView) {
            super(countdownView);
        }

        @Override
        public void onCountdown(int seconds) {
            TextView countdownView = getTextView();
            if (countdownView != null) {


                // Html.fromHtml renders the formatted result, so the format string can carry
                // markup, with the seconds value filling its placeholder.
                countdownView.setText(Html.fromHtml(String.format(StringHelper.decode(""),
                        seconds)));
            }

            // A negative count ends the countdown: the text is still set for that tick, and then
            // the view is hidden.
            if (seconds < 0 ) {
                ViewUtils.hideView(countdownView);
            }
        }
    }
}
