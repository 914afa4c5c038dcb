/*
 * Runs the anti-addiction flow behind the SDK's controller interface. A login request opens a
 * password dialog; from there the player can switch to a real-name dialog with an ID card, or play
 * as a guest. Both login paths post to the account server through the nested network controller
 * and store the answer in UserInfo. They then show the time-limit dialog if today's time is
 * already up, and otherwise start play. Starting play hands showTimeLimit to the play-time manager
 * as its time-up action, so the same dialog can appear later. Confirming that dialog locks the
 * game and calls the exit listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.api.AntiAddictionCallback;
import com.telmeno.core.api.AntiAddictionController;
import com.telmeno.core.api.ExitCallback;
import com.telmeno.core.api.PromptListener;
import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.login.dialogs.AntiDialogView;
import com.telmeno.core.login.dialogs.CardLoginDialog;
import com.telmeno.core.login.dialogs.CardLoginView;
import com.telmeno.core.login.dialogs.PasswordLoginDialog;
import com.telmeno.core.login.dialogs.PrivacyClickListener;
import com.telmeno.core.net.decode.GameAccountLoginResponse;
import com.telmeno.core.support.functions.SupportFunctions;
import com.telmeno.core.verified.dialogs.TimeLimitInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anti-addiction rules: a restricted player whose time is up today is banned; others log in
 * (password, or real name with an ID card) and then play, until their daily time is up.
 */
public class DefaultAntiAddictionController implements AntiAddictionController {
    /**
     * Null until the first login: accountApi() creates it from the app context and reuses it for
     * every later request.
     */
    private AccountNetController accountApi;

    private AccountNetController accountApi() {
        if (accountApi == null) {
            accountApi = new AccountNetController(AppCore.getContext());
        }
        return accountApi;
    }

    /**
     * Banned means only that the play-time manager reports today's time as used up; the account's
     * own limit is not looked at here.
     */
    @Override
    public boolean isBanned() {
        return AntiAddictionManager.getInstance().isTimeUp();
    }

    @Override
    public void showPrompt(final PromptListener listener, String title, String message) {
        // The dialog is built on the activity the SDK reports at call time. The typed text reaches
        // the listener only when OK is pressed. onDismiss fires on every close, OK included, and
        // back cannot close it because it is not cancelable.
        Activity activity = AntiAddictionAPI.getInstance().getCurrentActivity();
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onInput(input.getText().toString()))
                .setOnDismissListener(dialog -> listener.onDismiss())
                .show();
    }

    @Override
    public void requestLogin(final AntiAddictionCallback callback) {
        // Password login is the entry point; the real-name dialog is reached only through its
        // register button.
        PasswordLoginDialog.create(new PasswordListener(callback)).show();
    }

    /** What both login dialogs do alike: guest play, closing, and the two support pages. */
    private abstract class LoginDialogListener implements PrivacyClickListener {
        /**
         * The caller's callback is carried through both dialogs, so guest play or a login can tell
         * it onPlayAllowed; it may be null.
         */
        final AntiAddictionCallback callback;

        LoginDialogListener(AntiAddictionCallback callback) {
            this.callback = callback;
        }

        /**
         * Guest play skips the account server and starts play at once, under the same time-up
         * action as a logged-in player.
         */
        public void onTourist() {
            allowPlay(callback);
        }

        /**
         * Closing a login dialog goes straight to the exit listener, without locking the game.
         */
        public void onClose() {
            exit();
        }

        @Override
        public void onUserProtocolClick() {
            SupportFunctions.openUserAgreement(AntiAddictionAPI.getInstance().getCurrentActivity());
        }

        @Override
        public void onPrivacyClick() {
            SupportFunctions.openPrivacyPolicy(AntiAddictionAPI.getInstance().getCurrentActivity());
        }
    }

    private class PasswordListener extends LoginDialogListener implements PasswordLoginDialog.PasswordLoginListener {
        PasswordListener(AntiAddictionCallback callback) {
            super(callback);
        }

        @Override
        public void onLogin(AntiDialogView view, String username, String password, boolean privacyChecked) {
            // The privacy box is checked before the fields, so only one error shows at a time. The
            // server is asked only when both checks pass.
            if (!privacyChecked) {
                view.showPrivacyError();
            } else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                view.showPasswordError();
            } else {
                // On success the dialog closes before loggedIn chooses between play and the
                // time-limit dialog. On failure the dialog stays open with the error text, which
                // reads "null" when the error carries no message.
                accountApi().login(username, password, response -> {
                    view.dismissDialog();
                    loggedIn(response, callback);
                }, error -> view.showMessage(String.valueOf(error.getMessage())));
            }
        }

        @Override
        public void onRegister() {
            // Register opens the real-name dialog with the same callback; nothing here dismisses
            // the password dialog.
            CardLoginDialog.create(new RealNameListener(callback)).show();
        }
    }

    private class RealNameListener extends LoginDialogListener implements CardLoginDialog.CardLoginListener {
        RealNameListener(AntiAddictionCallback callback) {
            super(callback);
        }

        @Override
        public void onLogin(CardLoginView view, String username, String card) {
            // Name and card go to the server unchecked and its answer decides. On success the view
            // is marked registered before it is dismissed.
            accountApi().verifyRealName(username, card, response -> {
                view.onRegisterSuccess();
                view.dismissDialog();
                loggedIn(response, callback);
            }, error -> view.showError(String.valueOf(error.getMessage())));
        }
    }

    private void loggedIn(GameAccountLoginResponse response, AntiAddictionCallback callback) {
        // The account's limits are stored first, so a time-limit dialog shown next reads this
        // player's daily hours.
        UserInfo.getInstance().update(response);
        // A player whose time is already up sees only the time-limit dialog, and their callback is
        // never told play is allowed.
        if (isBanned()) {
            showTimeLimit();
        } else {
            allowPlay(callback);
        }
    }

    @Override
    public void allowPlay(AntiAddictionCallback callback) {
        // The time-up action is registered before the callback runs, so the limit dialog can still
        // appear once play is under way.
        AntiAddictionManager.getInstance().startPlay(this::showTimeLimit);
        if (callback != null) {
            callback.onPlayAllowed();
        }
    }

    /** Tells the player that today's time is up: the text follows the limit that applies. */
    private void showTimeLimit() {
        // Chooses the dialog text by daily hours: 3 or more gives the holiday text, 1.5 up to 3
        // the normal-day text, and anything lower, 0 included, the new-limit text. For example,
        // 2.0 fails the first test and passes the second, which gives typeNormalDay.
        float hours = UserInfo.getInstance().getMaxPlayHours();
        int type = hours >= 3 ? TimeLimitInfoDialog.LimitType.typeHoliday
                : hours >= 1.5f ? TimeLimitInfoDialog.LimitType.typeNormalDay
                : TimeLimitInfoDialog.LimitType.typeNewLimit;
        TimeLimitInfoDialog.newInstance(type).show(AntiAddictionAPI.getInstance().getCurrentActivity());
    }

    /** The time-limit dialog was confirmed: the game locks and the player leaves. */
    @Override
    public void onConfirm() {
        // The lock is set before the exit listener runs.
        AntiAddictionAPI.getInstance().setLocked(true);
        exit();
    }

    private void exit() {
        // With no exit listener registered, the call does nothing.
        ExitCallback exitCallback = AntiAddictionAPI.getInstance().getListener();
        if (exitCallback != null) {
            exitCallback.onExit();
        }
    }

    /** The account server's login and real-name calls. */
    static class AccountNetController extends BaseNetController {
        AccountNetController(Context context) {
            super(context);
        }

        @Override
        protected String getFunName() {
            return "";
        }

        void login(String account, String password, Response.Listener<GameAccountLoginResponse> onLogin,
                   Response.ErrorListener onError) {
            // Login and real-name checks differ only in the two body keys; both share the same
            // post path and the same answer type.
            post(body("account", account, "password", password), onLogin, onError);
        }

        void verifyRealName(String name, String idCard, Response.Listener<GameAccountLoginResponse> onLogin,
                            Response.ErrorListener onError) {
            post(body("name", name, "idCard", idCard), onLogin, onError);
        }

        /**
         * A failed put is printed, and the body is sent with whatever keys were already added.
         */
        private static JSONObject body(String key1, String value1, String key2, String value2) {
            JSONObject body = new JSONObject();
            try {
                body.put(key1, value1).put(key2, value2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return body;
        }

        private void post(JSONObject body, Response.Listener<GameAccountLoginResponse> onLogin,
                          Response.ErrorListener onError) {
            // Posts the JSON body to the URL built from getUrl(""), then parses the answer with
            // fastjson into a login response. A null parse result is sent to the error listener as
            // a VolleyError, so an empty answer never reaches the success listener.
            requestBuilder().Url(getUrl("")).Json(body).Method(Request.Method.POST)
                    .Success(data -> {
                        GameAccountLoginResponse response = JSON.parseObject(data.toString(), GameAccountLoginResponse.class);
                        if (response == null) {
                            onError.onErrorResponse(new VolleyError("empty login answer"));
                        } else {
                            onLogin.onResponse(response);
                        }
                    })
                    .Fail(onError).build().request();
        }
    }
}
