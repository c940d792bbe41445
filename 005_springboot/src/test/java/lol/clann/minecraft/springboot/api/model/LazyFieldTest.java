/*
 * Checks that a LazyField read while its value is still being computed returns that value instead
 * of null.
 */
package lol.clann.minecraft.springboot.api.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class LazyFieldTest {

    @Test
    void secondCallerWaitsForTheValueBeingComputed() throws Exception {
        LazyField<String> field = LazyField.of(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "value";
        });
        // The first caller starts the 300 ms computation on another thread.
        CompletableFuture<String> first = CompletableFuture.supplyAsync(field::get);
        // Waiting 100 ms puts the second get inside the 300 ms computation window.
        Thread.sleep(100);
        // The second caller, arriving mid-computation, must still see "value".
        assertEquals("value", field.get());
        assertEquals("value", first.get(5, TimeUnit.SECONDS));
    }
}
