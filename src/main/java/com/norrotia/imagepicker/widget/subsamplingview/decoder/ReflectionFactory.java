package com.norrotia.imagepicker.widget.subsamplingview.decoder;

/**
 * A factory implementation that uses a no-arg constructor to create new
 * instances of a provided type.
 *
 * @param <T> The type to create using the no-arg constructor.
 */
public class ReflectionFactory<T> implements Factory<T> {
    /**
     * Must name a class with an accessible no-arg constructor. Otherwise create throws
     * InstantiationException or IllegalAccessException.
     */
    private Class<? extends T> type;

    /**
     * @param type The class to create new instances of.
     */
    public ReflectionFactory(Class<? extends T> type) {
        this.type = type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        // Builds a new instance on every call.
        return type.newInstance();
    }
}
