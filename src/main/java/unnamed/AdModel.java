package unnamed;

/** An ad as the ad callbacks hand it on. */
public class AdModel {
}
