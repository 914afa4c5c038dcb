/*
 * Login dialog that collects an account and a password and leaves every check, including the
 * privacy checkbox state, to a PasswordLoginListener. create() stores the listener. The base class
 * builds the view and calls initDialog(View), which wires the tourist, login, register and close
 * buttons and passes the listener to the privacy checkbox. The listener reports outcomes through
 * the AntiDialogView it gets in onLogin, and each message is both logged and shown through
 * MessageDispatcher.
 */
package com.telmeno.core.login.dialogs;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.login.views.PrivacyCheckBox;

import unnamed.MessageDispatcher;
import unnamed.StringDecoder;

public class PasswordLoginDialog extends BaseAntiDialog implements AntiDialogView {
    private PasswordLoginListener listener;


    /**
     * Returns the base type, so callers use only show(), dismiss() and isShowing().
     */
    public static BaseAntiDialog create(PasswordLoginListener listener) {
        PasswordLoginDialog dialog = new PasswordLoginDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antiaddiction_dialog_login;
    }

    @Override
    protected void initDialog(View view) {
        final AntiAddictionAPI api = (AntiAddictionAPI) AntiAddictionAPI.getInstance();
        final View touristModeBtn = view.findViewById(R.id.btn_tourist_mode);
        // As in the card dialog, the tourist button's visibility is fixed when the dialog is
        // built.
        if (api.isDialogShown()) {
            touristModeBtn.setVisibility(View.VISIBLE);
            touristModeBtn.setOnClickListener(this::onTouristClick);
        } else {
            touristModeBtn.setVisibility(View.GONE);
        }

        EditText accountInput = view.findViewById(R.id.edt_account);
        EditText passwordInput = view.findViewById(R.id.edt_password);
        PrivacyCheckBox privacyCheckBox = view.findViewById(R.id.checkbox);
        View loginBtn = view.findViewById(R.id.btn_login);
        View registerBtn = view.findViewById(R.id.btn_register);
        View closeDialogBtn = view.findViewById(R.id.iv_close);


        loginBtn.setOnClickListener(view1 -> onLoginClick(accountInput, passwordInput, privacyCheckBox, view1));
        registerBtn.setOnClickListener(this::onRegisterClick);
        closeDialogBtn.setOnClickListener(this::onCloseClick);

        // The listener also handles taps on the agreement and privacy links.
        privacyCheckBox.setItemClickListener(listener);
    }

    private void onTouristClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onTourist();
        }
    }

    private void onLoginClick(EditText accountInput,
                              EditText passwordInput,
                              PrivacyCheckBox privacyCheckBox,
                              View view) {
        // Nothing is checked here: empty fields arrive as "" and the checkbox state as a boolean,
        // so the listener decides whether to call showPrivacyError or showPasswordError on the
        // view it receives.
        if (listener != null) {
            String account = getTextOf(accountInput);
            String password = getTextOf(passwordInput);

            listener.onLogin(this, account, password, privacyCheckBox.isChecked());
        }
    }

    private void onRegisterClick(View view) {
        // Dismisses before notifying, so the listener can open another dialog, such as a
        // registration dialog, without this one still on screen.
        dialog.dismiss();
        if (listener != null) {
            listener.onRegister();
        }
    }

    private void onCloseClick(View view) {
        // Goes through dismissDialog, which tolerates a reference already cleared by onDismiss.
        dismissDialog();
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Turns a null or empty Editable into "", so the listener never receives null.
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
    public void showMessage(String message) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + message);
        MessageDispatcher.getInstance().show(message);
    }

    @Override
    public void showPasswordError() {
        String message = AppCore.getContext().getString(R.string.module_anti_addiction_dialog_login_password_error);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + message);
        MessageDispatcher.getInstance().show(message);
    }

    @Override
    public void showPrivacyError() {
        String message = AppCore.getContext().getString(R.string.module_anti_addiction_dialog_login_not_accept_privacy_error);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + message);
        MessageDispatcher.getInstance().show(message);
    }

    @Override
    public void dismissDialog() {
        // The check is needed because onDismiss sets dialog to null after any dismissal.
        if (dialog != null)
            dialog.dismiss();
    }


    @Override
    public void onCancel() {
        dismissDialog();
    }

    public interface PasswordLoginListener extends PrivacyClickListener {
        void onClose();

        void onLogin(AntiDialogView view, String username, String password, boolean privacyChecked);

        void onTourist();

        void onRegister();
    }

    /**
     * Only delegates, so the reference is cleared just as in the base class.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
