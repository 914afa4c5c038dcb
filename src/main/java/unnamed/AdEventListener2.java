package unnamed;

public interface AdEventListener2 {

    void onAdShown(AdItem ad);

    void onAdClosed(AdItem ad);

}
