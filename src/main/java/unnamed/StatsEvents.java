/*
 * Constant event names and one parameter key for the game flow's statistics.
 */
package unnamed;

/** The game flow's statistics events. */
public class StatsEvents {
    public static final String GAME_LOAD_EVENT = "game_load";
    public static final String GAME_LOAD_STEP_KEY = "step";
    public static final String CLIENT_READY_EVENT = "client_ready";
}
