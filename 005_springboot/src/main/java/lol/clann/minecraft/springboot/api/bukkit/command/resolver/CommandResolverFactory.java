/*
 * Per parameter class, canResolve tells whether the factory handles it and getResolver supplies
 * the resolver.
 */
package lol.clann.minecraft.springboot.api.bukkit.command.resolver;

public interface CommandResolverFactory {

    boolean canResolve(Class<?> type);

    CommandResolver getResolver(Class<?> type);
}
