/*
 * Checks that when the enum resolver factory is registered before the material factory, Material
 * still gets the material resolver, so the numeric string "1" resolves to STONE.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command.resolver;

import static org.junit.jupiter.api.Assertions.assertEquals;

import lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory.EnumCommandResolverFactory;
import lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory.MaterialCommandResolverFactory_v11300d;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class CommandResolversTest {

    @Test
    void materialTakesNumericIdsThoughTheEnumFactoryCameFirst() {
        new CommandResolvers().postProcessAfterInitialization(new EnumCommandResolverFactory(), "enum");
        new CommandResolvers().postProcessAfterInitialization(new MaterialCommandResolverFactory_v11300d(), "material");
        assertEquals(Material.STONE, CommandResolvers.getResolver(Material.class).resolve(null, "1", Material.class));
    }
}
