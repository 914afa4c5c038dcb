package unnamed;

/** One thing the game waits for: whether it is ready, and how long it has been waited for. */
public class ReadyFlag {
    public boolean ready;
    /** Milliseconds waited since the last fetch. */
    public int elapsed;
    /** After this long without an answer, the thing is fetched again. */
    public int retryThreshold;

    public ReadyFlag() {
        this(Integer.MAX_VALUE);
    }

    public ReadyFlag(int retryThreshold) {
        this.retryThreshold = retryThreshold;
    }
}
