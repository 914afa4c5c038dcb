package com.telmeno.core;

import android.widget.TextView;

import unnamed.StringDecoder;
import unnamed.ViewUtils;

public class CountdownTextView extends CountdownTextBase{

    public CountdownTextView(TextView view){
        super(view);
    }

    @Override
    public void onTick(int secondsLeft) {
        TextView target = getTextView();
        if (target != null) {
            Object[] args = new Object[]{Integer.valueOf(secondsLeft)};
            String formatPattern = StringDecoder.decode("CFZD");
            String text = String.format(formatPattern, args);
            target.setText(text);
        }
        if (secondsLeft < 0) {
            ViewUtils.onCountdownFinished(target);
        }
    }
}
