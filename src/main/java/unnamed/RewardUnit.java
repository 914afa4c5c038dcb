package unnamed;

/** The name of the reward currency shown on the reward pages. */
public class RewardUnit {
    private static final String NAME = "金币";

    public static String getName() {
        return NAME;
    }
}
