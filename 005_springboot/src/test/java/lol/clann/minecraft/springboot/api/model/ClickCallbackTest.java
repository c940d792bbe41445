/*
 * Checks ClickCallback's builder: explicit values, defaults, how player names merge into a set,
 * and that a callback is required.
 */
package lol.clann.minecraft.springboot.api.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class ClickCallbackTest {

    @Test
    void builderValues() {
        // The null in the players list is dropped, and "a" from player() is merged with "b".
        ClickCallback cb = ClickCallback.builder().limit(3).timeout(5000).async(true).player("a").players(Arrays.asList("b", null))
                .callback(p -> { }).build();
        assertEquals(3, cb.getLimit());
        assertEquals(5000, cb.getTimeout());
        assertTrue(cb.isAsync());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), cb.getPlayers());
        // Each build gets its own key, so two otherwise unrelated callbacks never share one.
        assertNotEquals(cb.getKey(), ClickCallback.builder().callback(p -> { }).build().getKey());
    }

    @Test
    void defaults() {
        ClickCallback cb = ClickCallback.builder().callback(p -> { }).build();
        assertEquals(Integer.MAX_VALUE, cb.getLimit());
        assertEquals(600_000, cb.getTimeout());
        // With no player given, the players set is null rather than empty.
        assertNull(cb.getPlayers());
        // nonPlayer() produces an empty set, which differs from the null of the default.
        assertEquals(0, ClickCallback.builder().nonPlayer().callback(p -> { }).build().getPlayers().size());
        // Building without a callback throws NullPointerException.
        assertThrows(NullPointerException.class, () -> ClickCallback.builder().build());
    }
}
