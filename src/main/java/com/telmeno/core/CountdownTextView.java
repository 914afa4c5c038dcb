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
            target.setText(String.format(StringDecoder.decode("CFZD"), secondsLeft));
        }
        if (secondsLeft < 0) {
            ViewUtils.onCountdownFinished(target);
        }
    }
}
