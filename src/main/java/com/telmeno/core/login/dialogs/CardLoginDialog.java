/*
 * Login dialog that takes an account and a card number, checks them locally and passes valid input
 * to a CardLoginListener. create() stores the listener. The base class then inflates the layout
 * and calls initDialog(View), which binds the tourist, register and close buttons and hands the
 * listener to the privacy checkbox for its link taps. The listener reports results back through
 * the CardLoginView it receives in onLogin, and every message is shown through MessageDispatcher.
 */
package com.telmeno.core.login.dialogs;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.login.views.PrivacyCheckBox;

import java.text.ParseException;

import unnamed.CardNumberEncoder;
import unnamed.MessageDispatcher;
import unnamed.StringDecoder;

public class CardLoginDialog extends BaseAntiDialog implements CardLoginView, AntiDialogView {

    private CardLoginListener listener;

    /**
     * The listener may be null; each click handler checks it before use.
     */
    public static CardLoginDialog create(CardLoginListener listener) {
        CardLoginDialog dialog = new CardLoginDialog();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Returns "" for a null or empty Editable, so later TextUtils.isEmpty checks treat both cases
     * alike.
     */
    private String getTextOf(EditText editText) {
        Editable editable = editText.getText();
        if (editable != null && editable.length() > 0) {
            return editable.toString();
        } else {
            return "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antiaddiction_dialog_login_by_type_2;
    }

    @Override
    protected void initDialog(View view) {
        final AntiAddictionAPI api = (AntiAddictionAPI) AntiAddictionAPI.getInstance();
        final View touristModeBtn = view.findViewById(R.id.btn_tourist_mode);
        // The tourist button is shown only if isDialogShown() is true when the dialog is built;
        // since this runs only on a rebuild, a later change to that flag does not affect a dialog
        // that already exists.
        if (api.isDialogShown()) {
            touristModeBtn.setVisibility(View.VISIBLE);
            touristModeBtn.setOnClickListener(this::onTouristClick);
        } else {
            touristModeBtn.setVisibility(View.GONE);
        }

        EditText accountInput = view.findViewById(R.id.edt_account);
        EditText cardInput = view.findViewById(R.id.edt_card);
        PrivacyCheckBox privacyCheckBox = view.findViewById(R.id.checkbox);

        View registerBtn = view.findViewById(R.id.btn_register);
        View closeDialogBtn = view.findViewById(R.id.iv_close);

        registerBtn.setOnClickListener(view1 -> onCardLoginClick(accountInput, cardInput, privacyCheckBox, view1));
        closeDialogBtn.setOnClickListener(this::onCloseClick);

        // The same listener also receives taps on the agreement and privacy links.
        privacyCheckBox.setItemClickListener(listener);
    }

    private void onCardLoginClick(EditText accountInput,
                                  EditText cardInput,
                                  PrivacyCheckBox privacyCheckBox,
                                  View view) {
        // Without a listener a tap on register does nothing, and no validation message is shown
        // either.
        if (listener != null) {
            String account = getTextOf(accountInput);
            String cardNumber = getTextOf(cardInput);
            // The privacy check comes first, so an unticked box gives the privacy error even when
            // both fields are empty.
            if (!privacyCheckBox.isChecked()) {
                showPrivacyError();
                return;
            }
            // If validate throws ParseException, error keeps this initial value and the checks
            // below use it.
            String error = StringDecoder.decode("");
            try {
                error = CardNumberEncoder.validate(cardNumber);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Empty fields win over the card check: for account "a" with a blank card,
            // showRegisterError runs whatever validate returned.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(cardNumber)) {
                showRegisterError();
            } else if (!TextUtils.isEmpty(error)) {
                showError(error);
            } else {
                // Passes this dialog as the CardLoginView, so the listener can report failures
                // with showCardError or showError, or close it with dismissDialog.
                listener.onLogin(this, account, cardNumber);
            }
        }
    }

    private void onCloseClick(View view) {
        dismissDialog();
        if (listener != null) {
            listener.onClose();
        }
    }

    private void onTouristClick(View view) {
        // Dismisses before notifying, so onDismiss has already cleared the reference when the
        // listener runs.
        dialog.dismiss();
        if (listener != null) {
            listener.onTourist();
        }
    }

    @Override
    public void showMessage(String message) {
        MessageDispatcher.getInstance().show(message);
    }

    @Override
    public void showPasswordError() {
        MessageDispatcher.getInstance().show(StringDecoder.decode(""));
    }

    @Override
    public void showPrivacyError() {
        String message = AppCore.getContext().getResources().getString(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error);
        MessageDispatcher.getInstance().show(message);
    }

    /**
     * Intentionally left empty: a successful registration needs no action from this dialog.
     */
    @Override
    public void onRegisterSuccess() {

    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }


    @Override
    public void onCancel() {
        dismissDialog();
    }

    @Override
    public void showRegisterError() {
        String message = AppCore.getContext().getResources().getString(R.string.module_anti_addiction_dialog_register_error_info);
        MessageDispatcher.getInstance().show(message);
    }

    @Override
    public void showError(String info) {
        MessageDispatcher.getInstance().show(info);
    }

    @Override
    public void showCardError(String message) {
        MessageDispatcher.getInstance().show(message);
    }


    /**
     * Callbacks for the dialog's buttons; through PrivacyClickListener it also receives the link
     * taps.
     */
    public interface CardLoginListener extends PrivacyClickListener {
        void onClose();

        void onTourist();

        void onLogin(CardLoginView view, String username, String card);
    }
}
