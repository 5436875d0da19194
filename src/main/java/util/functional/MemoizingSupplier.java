package util.functional;

import dagger.internal.Factory;

/**
 * Implementation of {@link javax.inject.Provider#get} which memoizes the first returned value.  It
 * delegates to a {@link Factory} for the initial value.
 */
public final class MemoizingSupplier<T> implements javax.inject.Provider<T> {

    /**
     * Sentinel marking a value which has not yet been obtained from the delegate.
     */
    private static final Object UNINITIALIZED = new Object();

    private final Factory<T> delegate;

    /**
     * volatile lets the unlocked read in get() see a value stored by another thread.
     */
    private volatile Object value = UNINITIALIZED;

    private MemoizingSupplier(final Factory<T> delegate) {
        assert delegate != null;
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // Implementation detail: using a sentinel value, this code does not use locking
        // to read previously-computed values.
        Object result = value;
        if (result == UNINITIALIZED) {
            // Re-checked under the lock because another thread may have stored the value while
            // this one waited. A null result is kept too, since only the sentinel means unset. If
            // delegate.get() throws, the sentinel stays and the next call tries again.
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    value = result;
                }
            }
        }
        return (T) result;
    }

    public static <T> javax.inject.Provider<T> memoize(final Factory<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException();
        }
        return new MemoizingSupplier<T>(delegate);
    }
}
