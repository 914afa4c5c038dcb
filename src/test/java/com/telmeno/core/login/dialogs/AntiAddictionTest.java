/*
 * Robolectric tests for the anti-addiction flow. AntiAddictionAPI decides at tryStart whether a
 * player may start, using the UserInfo updated from a login response's adult flag and juvenile
 * hour limit. AntiAddictionManager counts foreground play time, keeps today's count in shared
 * preferences and signals when time is up. Both are singletons whose state carries over between
 * tests. So setUp unlocks the API and installs an exit-counting listener, tearDown backgrounds the
 * manager, and limits are computed relative to time already played. The later tests drive the
 * time-limit dialog and the two login dialogs directly.
 */
package com.telmeno.core.login.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.InflateException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telmeno.core.antiaddictionsdk.R;
import com.telmeno.core.api.AntiAddictionAPI;
import com.telmeno.core.login.views.PrivacyCheckBox;
import com.telmeno.core.net.decode.GameAccountLoginResponse;
import com.telmeno.core.verified.dialogs.TimeLimitInfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AntiAddictionManager;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    private Activity activity;
    private AntiAddictionAPI api;
    private int exits;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // A created and resumed activity, which the API must report as its current activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = (AntiAddictionAPI) AntiAddictionAPI.getInstance();
        api.setLocked(false);
        // Counts exit requests; the time-limit dialog's confirm is expected to cause exactly one.
        api.setListener(() -> exits++);
    }

    @After
    public void tearDown() {
        // the play-time counter outlives the test, whose clock does not
        AntiAddictionManager.getInstance().onBackground();
    }

    /**
     * Updates the singleton UserInfo that tryStart and getState read, so this must run before each
     * check that depends on the player.
     */
    private static void player(int adult, float maxHours) {
        GameAccountLoginResponse response = new GameAccountLoginResponse();
        response.setIsAdult(adult);
        response.setJuvenilesPlayGameMaxHour(maxHours);
        UserInfo.getInstance().update(response);
    }

    @Test
    public void aMinorWithTimeLeftPlays() {
        // A minor with a limit of 0 hours starts, runs the given action at once and reaches state
        // 2.
        player(0, 0);
        assertTrue(api.tryStart(() -> calls.add("play")));
        assertEquals(List.of("play"), calls);
        assertEquals(2, api.getState());
        assertEquals(activity, api.getCurrentActivity());
    }

    /** A limit that leaves the given time to play today (earlier tests may have played). */
    private static float hoursLeaving(long millis) {
        // Converts played time plus the wanted margin to hours. For example, 60,000 ms played and
        // 3,000 ms wanted gives 63,000 / 3,600,000 = 0.0175 hours.
        return (AntiAddictionManager.getInstance().getPlayedMillis() + millis) / 3_600_000f;
    }

    @Test
    public void aRestrictedPlayerWhoseTimeIsUpIsBanned() {
        // The limit leaves 3 s. The first start succeeds, and after 5 s the second is refused
        // without running its action.
        player(0, hoursLeaving(3_000));
        assertTrue(api.tryStart(() -> calls.add("play")));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertFalse(api.tryStart(() -> calls.add("again")));
        assertEquals(List.of("play"), calls);
    }

    @Test
    public void anAdultIsAskedToLogInAndALockedGameShowsThePromptFirst() {
        player(1, 2);
        // An adult with a 2-hour limit is in state 1, the login case.
        assertEquals(1, api.getState());
        // the login dialog's privacy box parses two hidden colours: the dialog stops there (README)
        InflateException hiddenColour = assertThrows(InflateException.class, () -> api.tryStart(() -> { }));
        Throwable cause = hiddenColour;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        // Inflation wraps the real error, so the chain is walked to its innermost cause before
        // looking for parseColor on the stack.
        assertTrue(java.util.Arrays.stream(cause.getStackTrace()).anyMatch(at -> at.getMethodName().equals("parseColor")));

        api.setLocked(true);
        // While locked, tryStart refuses and shows an alert with a message instead of running the
        // action.
        assertFalse(api.tryStart(() -> calls.add("play")));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(prompt.findViewById(android.R.id.message));
        assertTrue(calls.isEmpty());
        player(1, 0);
        // An adult with a 0-hour limit gives state 0.
        assertEquals(0, api.getState());
    }

    @Test
    public void playTimeCountsOnlyInTheForegroundAndCallsTimeWhenUp() {
        // Android starts the manifest's providers first: lifecycle-process's starts ProcessLifecycleOwner
        activity.getContentResolver().acquireContentProviderClient(activity.getPackageName() + ".lifecycle-process").close();
        // A second activity whose lifecycle the test moves by hand.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        player(0, hoursLeaving(30_000));
        int[] timeUp = {0};
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        manager.startPlay(() -> timeUp[0]++);
        long start = manager.getPlayedMillis();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        // the app goes to the background: the process's lifecycle stops 0.7 s after the last screen
        screen.pause().stop();
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
        screen.start().resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Only foreground time counts: 10,000 ms before pausing, plus 700 ms of looper time before
        // the process is seen as stopped, plus 5,000 ms after resuming, gives 15,700. The 100 s in
        // the background are skipped.
        assertEquals(15_700, manager.getPlayedMillis() - start);
        // The limit was set 30,000 ms beyond the played time, so 14,300 ms are still left.
        assertEquals(0, timeUp[0]);
        // Idling the main looper for 40 s runs past the remaining 14,300 ms, and the time-up
        // callback fires exactly once.
        ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(manager.isTimeUp());
        assertEquals(1, timeUp[0]);
    }

    @Test
    public void todaysCountLastsThroughARestartButNotIntoAnotherDay() {
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        player(0, hoursLeaving(3_000));
        manager.startPlay(() -> { });
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Backgrounding saves today's count, which a new manager then reads.
        manager.onBackground();
        // a restart: a new counter goes on from today's count, and the time is still up
        AntiAddictionManager restarted = new AntiAddictionManager();
        assertEquals(manager.getPlayedMillis(), restarted.getPlayedMillis());
        assertTrue(restarted.isTimeUp());

        // the same day of the year, a year ago, is another day
        Calendar now = Calendar.getInstance();
        // play_day is stored as year × 1000 + day of year, so day 45 of year Y is Y×1000+45.
        // Writing last year's value makes the stored day differ from today.
        activity.getSharedPreferences("anti_addiction", 0).edit()
                .putInt("play_day", (now.get(Calendar.YEAR) - 1) * 1000 + now.get(Calendar.DAY_OF_YEAR)).commit();
        // A different stored day makes a new manager start from zero.
        assertEquals(0, new AntiAddictionManager().getPlayedMillis());
    }

    @Test
    public void theTimeLimitDialogTellsItsLimitAndItsConfirmLocksAndExits() {
        player(0, 0);
        api.tryStart(() -> { });
        // Each row pairs a message fragment with the positive button text; only the new-limit type
        // offers to exit the game.
        String[][] expected = {
                {"1.5 hours on a normal day", "OK"},
                {"3 hours on a holiday", "OK"},
                {"one hour on Fridays", "OK, exit the game"}};
        int[] types = {TimeLimitInfoDialog.LimitType.typeNormalDay, TimeLimitInfoDialog.LimitType.typeHoliday,
                TimeLimitInfoDialog.LimitType.typeNewLimit};
        for (int i = 0; i < types.length; i++) {
            AlertDialog dialog = TimeLimitInfoDialog.newInstance(types[i]).show(activity);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() == dialog);
            assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage()).contains(expected[i][0]));
            assertEquals(expected[i][1], dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        }
        // The latest dialog is the new-limit one, and confirming it both locks the API and calls
        // the exit listener.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(api.isLocked());
        assertEquals(1, exits);
    }

    private static void check(PrivacyCheckBox box) throws Exception {
        // Sets the box's private checked flag directly, without going through its click handling.
        Field checked = PrivacyCheckBox.class.getDeclaredField("checked");
        checked.setAccessible(true);
        checked.set(box, true);
    }

    /** The dialog's views, built by hand: inflating the layout stops at the hidden colours. */
    private LinearLayout loginViews(boolean card) {
        LinearLayout root = new LinearLayout(activity);
        // These are the ids both login dialogs look up: four buttons, two text fields and the
        // privacy box. card swaps the password field for the ID card field.
        int[] ids = {R.id.btn_tourist_mode, R.id.btn_register, R.id.iv_close, R.id.btn_login};
        for (int id : ids) {
            Button button = new Button(activity);
            button.setId(id);
            root.addView(button);
        }
        for (int id : new int[]{R.id.edt_account, card ? R.id.edt_card : R.id.edt_password}) {
            EditText edit = new EditText(activity);
            edit.setId(id);
            root.addView(edit);
        }
        PrivacyCheckBox box = new PrivacyCheckBox(activity);
        box.setId(R.id.checkbox);
        root.addView(box);
        return root;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void thePasswordDialogHandsOnLoginRegisterAndClose() {
        List<String> got = new ArrayList<>();
        PasswordLoginDialog dialog = (PasswordLoginDialog) PasswordLoginDialog.create(new PasswordLoginDialog.PasswordLoginListener() {
            public void onClose() { got.add("close"); }
            public void onLogin(AntiDialogView view, String user, String password, boolean privacy) { got.add(user + "/" + password + "/" + privacy); }
            public void onTourist() { got.add("tourist"); }
            public void onRegister() { got.add("register"); }
            public void onUserProtocolClick() { }
            public void onPrivacyClick() { }
        });
        dialog.dialog = new AlertDialog.Builder(activity).create();
        LinearLayout views = loginViews(false);
        dialog.initDialog(views);
        // The password dialog hides the tourist button.
        assertEquals(View.GONE, views.findViewById(R.id.btn_tourist_mode).getVisibility());
        type(views, R.id.edt_account, "player");
        type(views, R.id.edt_password, "secret");
        views.findViewById(R.id.btn_login).performClick();
        views.findViewById(R.id.btn_register).performClick();
        views.findViewById(R.id.iv_close).performClick();
        // The privacy box was never checked, yet the password dialog still hands the login on,
        // passing the flag as false instead of blocking.
        assertEquals(List.of("player/secret/false", "register", "close"), got);
    }

    @Test
    public void theRealNameDialogChecksThePrivacyBoxTheFieldsAndTheIdNumber() throws Exception {
        List<String> got = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // The three error hooks are overridden to record messages in order instead of showing
        // them.
        CardLoginDialog dialog = new CardLoginDialog() {
            @Override
            public void showPrivacyError() { errors.add("privacy"); }
            @Override
            public void showRegisterError() { errors.add("empty"); }
            @Override
            public void showError(String info) { errors.add(info); }
        };
        // The listener field is private, so it is injected by reflection.
        Field listener = CardLoginDialog.class.getDeclaredField("listener");
        listener.setAccessible(true);
        listener.set(dialog, new CardLoginDialog.CardLoginListener() {
            public void onClose() { got.add("close"); }
            public void onTourist() { got.add("tourist"); }
            public void onLogin(CardLoginView view, String name, String card) { got.add(name + "/" + card); }
            public void onUserProtocolClick() { }
            public void onPrivacyClick() { }
        });
        dialog.dialog = new AlertDialog.Builder(activity).create();
        LinearLayout views = loginViews(true);
        dialog.initDialog(views);
        View verify = views.findViewById(R.id.btn_register);
        // The clicks step through the checks in order. An unchecked box gives the privacy error,
        // empty fields give the empty error, and the first card number is rejected as invalid. The
        // second number, ending in a lowercase x, passes.
        verify.performClick();
        check(views.findViewById(R.id.checkbox));
        verify.performClick();
        type(views, R.id.edt_account, "Li Lei");
        type(views, R.id.edt_card, "110105194912310021");
        verify.performClick();
        type(views, R.id.edt_card, "11010519491231002x");
        verify.performClick();
        assertEquals(List.of("privacy", "empty", "The ID card number is not valid"), errors);
        // Only the accepted attempt reaches onLogin, with the name and card exactly as typed.
        assertEquals(List.of("Li Lei/11010519491231002x"), got);
    }
}
