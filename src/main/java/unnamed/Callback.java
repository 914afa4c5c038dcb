package unnamed;

/** Receives one value: a request's JSON to fill, or its answer. */
public interface Callback<T> {
    void accept(T value);
}
