/*
 * Declares one call contract taking a target object and variable arguments.
 */
package lol.clann.minecraft.springboot.api.common;

public interface Invoker {

  Object invoke(Object obj, Object... args);

}
