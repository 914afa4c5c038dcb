/*
 * Subclasses give the message and the button text. show builds a dialog that can't be cancelled,
 * so the button is the only way to close it, and runs the confirm listener after dismissing.
 */
package com.telmeno.core.verified.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** A dialog that tells the user of a play-time limit, with one button. */
public abstract class BaseLimitDialog {
    private View.OnClickListener onConfirmClick;
    private AlertDialog dialog;

    protected abstract String getPositiveText();

    protected abstract String getContentText();

    public void setOnConfirmClick(View.OnClickListener onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    public AlertDialog show(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(getContentText())
                .setCancelable(false)
                .setPositiveButton(getPositiveText(), null)
                .create();
        dialog.show();
        // getButton returns null before show, so the listener is set only now. It dismisses first,
        // then calls the confirm listener if one was set.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            dialog.dismiss();
            if (onConfirmClick != null) {
                onConfirmClick.onClick(view);
            }
        });
        return dialog;
    }
}
