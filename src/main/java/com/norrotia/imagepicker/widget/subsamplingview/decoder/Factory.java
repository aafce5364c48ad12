package com.norrotia.imagepicker.widget.subsamplingview.decoder;

/**
 * Factory interface for implementations that create new instances of a type.
 *
 * @param <T> The type to create.
 */
public interface Factory<T> {

    /**
     * Create a new instance of type T.
     *
     * @return a new instance of type T.
     */
    T create() throws IllegalAccessException, InstantiationException;
}
