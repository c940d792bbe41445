package relocate.org.objectweb.asm.tree;

/**
 * Thrown to indicate that a class file cannot be processed by {@link ClassNode} because the class
 * file's version is too recent.
 *
 */
public class UnsupportedClassVersionException extends RuntimeException {

  /**
   * Fixed so that serialized instances stay compatible.
   */
  private static final long serialVersionUID = -3502347765891805831L;
}
