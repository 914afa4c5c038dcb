package unnamed;

/** A list footer that can say there is no more data. */
public interface NoMoreDataListener {
}
