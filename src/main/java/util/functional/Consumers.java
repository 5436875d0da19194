package util.functional;

import java.util.function.Consumer;

/**
 * Static utility methods pertaining to {@link Consumer} instances.
 */
public final class Consumers {

    /**
     * Implementation for the nonNull consumer static factory.
     */
    private enum NonNullConsumer implements Consumer<Object> {
        /**
         * A single enum constant gives one shared, serializable instance.
         */
        INSTANCE;

        @Override
        public void accept(final Object input) {
            //noinspection ConstantConditions
            if (input == null) {
                throw new NullPointerException();
            }
        }
    }

    /**
     * Returns a consumer which throws {@link NullPointerException} if the flow includes
     * null values.
     */
    @SuppressWarnings("unchecked")
    public static <T> Consumer<T> nonNull() {
        // The unchecked cast holds for any T because accept only tests for null.
        return (Consumer<T>) NonNullConsumer.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static <T> Consumer<T> wrap(Consumer<? super T> consumer) {
        // A consumer of a supertype of T accepts every T, so the same object is returned with no
        // wrapper.
        return (Consumer<T>) consumer;
    }
}
