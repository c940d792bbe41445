/*
 * Checks OnMinecraftVersionCondition on classes annotated with version ranges against a fake
 * server reporting 1.7.10. The cases show min is inclusive, max exclusive, any one range suffices,
 * and an empty list never matches.
 */
package lol.clann.minecraft.springboot.core.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.logging.Logger;

import lol.clann.minecraft.springboot.api.annotation.condition.ConditionalOnMinecraftVersion;
import lol.clann.minecraft.springboot.api.annotation.condition.MinecraftVersionRange;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.core.type.AnnotationMetadata;

/**
 * No server runs: Bukkit gets an object that only answers the version (1.7.10, number 10710).
 */
class OnMinecraftVersionConditionTest {

    @BeforeAll
    static void version() {
        // Bukkit accepts its server only once per JVM, so a server set by an earlier test is kept.
        if (Bukkit.getServer() == null) {
            // The proxy answers only the version string and a logger; every other server method
            // returns null.
            Bukkit.setServer((Server) Proxy.newProxyInstance(Server.class.getClassLoader(), new Class[]{Server.class},
                    (proxy, method, args) -> method.getName().equals("getBukkitVersion") ? "1.7.10-R0.1-SNAPSHOT"
                            : method.getName().equals("getLogger") ? Logger.getLogger("test") : null));
        }
        // Confirms the version string turns into the number the ranges compare against.
        assertEquals(10710, BukkitUtils.getBukkitVersionNumber());
    }

    private static boolean matches(Class<?> type) {
        // No condition context is passed, so the outcome depends only on the annotation metadata.
        return new OnMinecraftVersionCondition().getMatchOutcome(null, AnnotationMetadata.introspect(type)).isMatch();
    }

    @ConditionalOnMinecraftVersion(@MinecraftVersionRange(max = 10900))
    static class UpTo1_9 {
    }

    @ConditionalOnMinecraftVersion(@MinecraftVersionRange(min = 11500))
    static class From1_15 {
    }

    @ConditionalOnMinecraftVersion(@MinecraftVersionRange(min = 10710, max = 10711))
    static class Exactly {
    }

    @ConditionalOnMinecraftVersion(@MinecraftVersionRange(min = 10000, max = 10710))
    static class Below {
    }

    @ConditionalOnMinecraftVersion({@MinecraftVersionRange(min = 11000), @MinecraftVersionRange(max = 10800)})
    static class SecondRange {
    }

    @ConditionalOnMinecraftVersion({})
    static class NoRange {
    }

    @Test
    void ranges() {
        // 10710 lies below the max 10900.
        assertTrue(matches(UpTo1_9.class));
        assertFalse(matches(From1_15.class));
        // min 10710 equals the version, so min is inclusive.
        assertTrue(matches(Exactly.class));
        // max 10710 equals the version yet fails, so max is exclusive.
        assertFalse(matches(Below.class));
        // The first range fails, but the second, up to 10800, matches, and one match is enough.
        assertTrue(matches(SecondRange.class));
        // With no ranges at all, nothing can match.
        assertFalse(matches(NoRange.class));
        // The outcome message lists the ranges as [min-max].
        assertEquals("[10000-10710]", new OnMinecraftVersionCondition().getMatchOutcome(null, AnnotationMetadata.introspect(Below.class)).getMessage());
    }
}
