package unnamed;

/**
 * The SDK's hidden-string decoder. The encoded strings were not kept with this source, so it
 * decodes nothing: every hidden string stays as it is written.
 */
public final class StringDecoder {
    private StringDecoder() {}

    public static String decode(String text) {
        return text;
    }
}
