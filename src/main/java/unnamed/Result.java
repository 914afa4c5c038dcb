package unnamed;

/** A request's answer: the parsed model, or empty when there was none. */
public final class Result<T> {
    private static final Result<?> EMPTY = new Result<>(null);

    private final T value;

    private Result(T value) {
        this.value = value;
    }

    public static <T> Result<T> of(T value) {
        return new Result<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Result<T> empty() {
        return (Result<T>) EMPTY;
    }

    /** The model, or null when empty. */
    public T get() {
        return value;
    }
}
