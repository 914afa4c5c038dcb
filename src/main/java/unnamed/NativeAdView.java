package unnamed;

/** The view that renders a native ad. */
public interface NativeAdView {
}
