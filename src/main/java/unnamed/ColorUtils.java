/*
 * Blends two packed ARGB colors channel by channel, for a factor between them.
 */
package unnamed;

public class ColorUtils {
    public static int interpolateColor(float factor, int from, int to) {
        int a1 = from >> 24 & 0xff, r1 = from >> 16 & 0xff, g1 = from >> 8 & 0xff, b1 = from & 0xff;
        int a2 = to >> 24 & 0xff, r2 = to >> 16 & 0xff, g2 = to >> 8 & 0xff, b2 = to & 0xff;

        // Each channel moves from its start toward its end by factor, truncated; a red of 0 to 255
        // at 0.5 gives 127.
        return (a1 + (int) ((a2 - a1) * factor)) << 24 |
                (r1 + (int) ((r2 - r1) * factor)) << 16 |
                (g1 + (int) ((g2 - g1) * factor)) << 8 |
                (b1 + (int) ((b2 - b1) * factor));
    }
}
