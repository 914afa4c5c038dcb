package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import java.util.Calendar;

/**
 * Counts today's play time while the app is in the foreground, and calls time when a limit is up.
 * Today's count is kept across starts.
 */
public class AntiAddictionManager {
    private static final String TAG = "AntiAddictionManager";
    private static final String PREFS_NAME = "anti_addiction";
    private static final String PLAY_DAY_KEY = "play_day";
    private static final String PLAYED_MILLIS_KEY = "played_millis";
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();
    private static boolean debug;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUpCheck = this::checkTimeUp;
    private long playedMillis;
    private int playDay = -1;
    private long foregroundSince = -1;
    private Runnable onTimeUp;

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    /** In debug mode every change of play time is logged. */
    public static void setDebug(boolean debug) {
        AntiAddictionManager.debug = debug;
    }

    /** Play starts now; onTimeUp runs when today's limit of a restricted player is reached. */
    public synchronized void startPlay(Runnable onTimeUp) {
        this.onTimeUp = onTimeUp;
        onForeground();
    }

    public synchronized void onForeground() {
        if (onTimeUp == null || foregroundSince >= 0) {
            return;
        }
        foregroundSince = SystemClock.elapsedRealtime();
        log("foreground");
        scheduleCheck();
    }

    public synchronized void onBackground() {
        if (foregroundSince < 0) {
            return;
        }
        playedMillis = getPlayedMillis();
        foregroundSince = -1;
        handler.removeCallbacks(timeUpCheck);
        save();
        log("background");
    }

    /** Today's play time, counting the time in the foreground now. */
    public synchronized long getPlayedMillis() {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        if (playDay == -1 && prefs().getInt(PLAY_DAY_KEY) == today) {
            // the first look at today: the count goes on from the last start
            playDay = today;
            playedMillis = prefs().getLong(PLAYED_MILLIS_KEY);
        }
        if (today != playDay) {
            if (playDay != -1 && foregroundSince >= 0) {
                // a new day: its count starts now
                foregroundSince = SystemClock.elapsedRealtime();
            }
            playDay = today;
            playedMillis = 0;
        }
        long now = foregroundSince >= 0 ? SystemClock.elapsedRealtime() - foregroundSince : 0;
        return playedMillis + now;
    }

    /** A restricted player has no play time left today. */
    public synchronized boolean isTimeUp() {
        return UserInfo.getInstance().isRestricted() && getPlayedMillis() >= limitMillis();
    }

    private long limitMillis() {
        return (long) (UserInfo.getInstance().getMaxPlayHours() * 3_600_000L);
    }

    private void scheduleCheck() {
        handler.removeCallbacks(timeUpCheck);
        if (UserInfo.getInstance().isRestricted()) {
            handler.postDelayed(timeUpCheck, Math.max(0, limitMillis() - getPlayedMillis()));
        }
    }

    private void checkTimeUp() {
        Runnable action;
        synchronized (this) {
            if (!isTimeUp()) {
                scheduleCheck();
                return;
            }
            action = onTimeUp;
            save();
        }
        log("time up");
        if (action != null) {
            action.run();
        }
    }

    private SharePrefenceUtils prefs() {
        return new SharePrefenceUtils(AppCore.getContext(), PREFS_NAME);
    }

    private void save() {
        long played = getPlayedMillis();
        prefs().putInt(PLAY_DAY_KEY, playDay);
        prefs().putLong(PLAYED_MILLIS_KEY, played);
    }

    private void log(String event) {
        if (debug) {
            LogUtils.logi(TAG, event + ", played today: " + getPlayedMillis() + " ms");
        }
    }
}
