/*
 * Callbacks for when an ad is shown and when it is closed.
 */
package unnamed;

public interface AdDisplayListener {

    void onAdShown(AdItem ad);

    void onAdClosed(AdItem ad);

}
