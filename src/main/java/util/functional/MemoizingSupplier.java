package util.functional;

/**
 * Implementation of {@link javax.a.a_2#b} which memoizes the first returned value.  It
 * delegates to a {@link Factory} for the initial value.
 */
public final class MemoizingSupplier<T> implements javax.a.a_2<T> {

    /**
     * Sentinel marking a value which has not yet been obtained from the delegate.
     */
    private static final Object UNINITIALIZED = new Object();

    private final Factory<T> delegate;

    /**
     * volatile lets the unlocked read in b() see a value stored by another thread.
     */
    private volatile Object value = UNINITIALIZED;

    private MemoizingSupplier(final Factory<T> delegate) {
        assert delegate != null;
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T b() {
        // Implementation detail: using a sentinel value, this code does not use locking
        // to read previously-computed values.
        Object result = value;
        if (result == UNINITIALIZED) {
            // Re-checked under the lock because another thread may have stored the value while
            // this one waited. A null result is kept too, since only the sentinel means unset. If
            // delegate.b() throws, the sentinel stays and the next call tries again.
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    result = delegate.b();
                    value = result;
                }
            }
        }
        return (T) result;
    }

    public static <T> javax.a.a_2<T> memoize(final Factory<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException();
        }
        return new MemoizingSupplier<T>(delegate);
    }
}
