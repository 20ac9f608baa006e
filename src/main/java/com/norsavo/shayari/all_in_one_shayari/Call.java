/*
 * Declares a cancellable call that yields a T, and a factory that creates calls and reports their
 * type.
 */
package com.norsavo.shayari.all_in_one_shayari;

import java.io.IOException;

public interface Call<T> {
    T get() throws IOException;
    void cancel();

    interface CallFactory<T> {
        Call<T> create(T type);

        Class<T> getType();
    }
}
