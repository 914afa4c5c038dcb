package unnamed;

import com.quavonex.hongbao.utils.AppLogger;
import com.telmeno.core.api.AntiAddictionAPI;

/** The game session: it begins when the game has its client data, behind the anti-addiction check. */
public class GameSessionManager {
    private static GameSessionManager instance;

    private boolean started;

    public static synchronized GameSessionManager getInstance() {
        if (instance == null) {
            instance = new GameSessionManager();
        }
        return instance;
    }

    public void onClientReady() {
        if (started) {
            return;
        }
        started = true;
        AppLogger.info("GameSessionManager::onClientReady->game session begins");
        AntiAddictionAPI.getInstance().tryStart(() -> AppLogger.info("GameSessionManager::onClientReady->play allowed"));
    }
}
