package unnamed;

/**
 * Creates instances of classes
 */
public interface ClassFactory {

    /**
     * Creates a new instance of the given class
     *
     * @param sourceClass interface or class to instantiate
     * @return new instance
     */
    Object createInstance(Class<?> sourceClass) throws IllegalAccessException, InstantiationException;

}
