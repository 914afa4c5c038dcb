/*
 * Custom LinearLayout that works as a checkbox for accepting the user agreement and privacy
 * policy. After inflation it looks up its icon and text children and builds the tip text with two
 * clickable, colored parts. A tap on the layout toggles the checked state and swaps the icon.
 * Dialogs read the state with isChecked() and route link taps to the listener set through
 * setItemClickListener. The layout must contain views with ids iv_check_box and tv_content.
 */
package com.telmeno.core.login.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.login.dialogs.PrivacyClickListener;

import unnamed.StringDecoder;

public class PrivacyCheckBox extends LinearLayout {
    private ImageView checkIcon;
    private TextView contentText;
    /**
     * Reset to false in onFinishInflate, so every newly inflated box starts unticked; the state is
     * not saved.
     */
    private boolean checked;
    /**
     * May be null, so both link spans check it before calling.
     */
    private PrivacyClickListener clickListener;

    public PrivacyCheckBox(Context context) {
        this(context, null);
    }

    public PrivacyCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No setup happens here, because the child views exist only once the XML children have been
     * inflated.
     */
    public PrivacyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void setupProtocolText(){
        String userProtocol = getResources().getString(R.string.module_anti_addiction_dialog_tips_user_protocol_part);
        String privacy = getResources().getString(R.string.module_anti_addiction_dialog_tips_privacy_part);
        // Both parts are passed into the format string, so their positions in the result must be
        // found by searching the text.
        String tips = getResources().getString(R.string.module_anti_addiction_dialog_tips, userProtocol, privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tips);

        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(clickListener != null){
                    clickListener.onUserProtocolClick();
                }
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(clickListener != null){
                    clickListener.onPrivacyClick();
                }
            }
        };
        // indexOf finds the first occurrence: for the tip "Agree to User Agreement and Privacy
        // Policy" and the part "User Agreement", start is 9 and end is 9 + 14 = 23. A part missing
        // from the tip would give -1, and setSpan would then throw.
        int userProtocolStart = tips.indexOf(userProtocol);
        int userProtocolEnd = userProtocolStart + userProtocol.length();
        builder.setSpan(userProtocolSpan, userProtocolStart, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privacyStart = tips.indexOf(privacy);
        int privacyEnd = privacyStart + privacy.length();
        builder.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(builder);

        // The color spans cover the same ranges as the click spans, so only the two link parts are
        // recolored.
        ForegroundColorSpan userProtocolColorSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
        builder.setSpan(userProtocolColorSpan, userProtocolStart, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyColorSpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps on the text to the ClickableSpans; without it
        // the links are inert.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the text again so that it includes the color spans added after the first setText.
        contentText.setText(builder);
    }

    public void setItemClickListener(PrivacyClickListener listener){
        this.clickListener = listener;
    }
    public boolean isChecked(){
        return checked;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checked = false;
        checkIcon = findViewById(R.id.iv_check_box);
        contentText = findViewById(R.id.tv_content);
        setupProtocolText();
        // The whole layout is the touch target for toggling, not just the icon.
        setOnClickListener(this::onCheckClick);
        refreshCheckIcon();
    }

    private void onCheckClick(View view){
        // Flips the state first, so the refreshed icon matches the new value.
        checked = !checked;
        refreshCheckIcon();
    }
    private void refreshCheckIcon() {
        checkIcon.setImageResource(getImageResources());
    }

    private int getImageResources(){
        return checked ? R.mipmap.anti_addiction_privacy_check_box_check : R.mipmap.anti_addiction_privacy_check_box_normal;
    }
}
