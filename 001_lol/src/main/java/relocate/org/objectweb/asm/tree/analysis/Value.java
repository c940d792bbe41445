package relocate.org.objectweb.asm.tree.analysis;

/**
 * <p>
 * Root Type interface for use with {@link Analyzer} and {@link Interpreter}
 * </p>
 *
 */
public interface Value {

    /**
     * Returns the size of this value in words.
     *
     * @return either 1 or 2.
     */
    int getSize();
}
