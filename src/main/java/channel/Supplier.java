/*
 * Like java.util.function.Supplier, except that get may throw IOException.
 */
package channel;

import java.io.IOException;

/**
 * Makes a value on demand, such as a fresh channel for each open of a data source.
 */
public interface Supplier<T> {
    T get() throws IOException;
}
