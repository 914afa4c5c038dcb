/*
 * Reports an outcome as a flag together with a text to show for it.
 */
package unnamed;

public interface TipResultCallback {
    void onResult(boolean result, String tip);

}
