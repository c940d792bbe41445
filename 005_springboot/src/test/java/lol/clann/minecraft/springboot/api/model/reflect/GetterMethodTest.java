/*
 * Checks that GetterMethod wraps a parameterless method, exposing its return type and calling it
 * on a target.
 */
package lol.clann.minecraft.springboot.api.model.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class GetterMethodTest {

    @Test
    void wrapsANoArgumentGetter() throws Exception {
        GetterMethod length = new GetterMethod(String.class.getMethod("length"));
        assertEquals(int.class, length.getType());
        // The int result comes back boxed as Integer 3.
        assertEquals(3, length.get("abc"));
        // A method that takes a parameter is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new GetterMethod(String.class.getMethod("charAt", int.class)));
    }
}
