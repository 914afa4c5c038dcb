package unnamed;

import com.telmeno.core.net.decode.GameAccountLoginResponse;

/** The logged-in player as the anti-addiction rules see them. */
public class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();

    private boolean minor;
    private float maxPlayHours;

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    /** Takes what the account server said of the player. */
    public synchronized void update(GameAccountLoginResponse response) {
        minor = !response.getIsAdult();
        maxPlayHours = response.getJuvenilesPlayGameMaxHour();
    }

    public synchronized boolean isMinor() {
        return minor;
    }

    /** A daily play-time limit applies. */
    public synchronized boolean isRestricted() {
        return maxPlayHours > 0;
    }

    public synchronized float getMaxPlayHours() {
        return maxPlayHours;
    }
}
