package com.norvanor.utils.java.promise;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PromiseTest {

    @Test
    void chainsThenCatchAndFinally() throws Exception {
        List<String> steps = new ArrayList<>();
        Promise p = new Promise();
        Promise end = p.then(v -> (Integer) v + 1)
                .then(v -> { throw new IllegalStateException("at " + v); })
                .then(v -> { steps.add("skipped"); return v; })
                .catch_(e -> ((Throwable) e).getMessage())
                .finally_(() -> steps.add("finally"));
        assertTrue(end.isPending());
        p.resolve(41);
        end.await();
        assertEquals("at 42", end.getResolvedObject());
        assertEquals(Arrays.asList("finally"), steps);
        p.reject("late");
        assertTrue(p.isResolved());
        assertEquals(41, (Integer) p.getResolvedObject());
    }

    @Test
    void flattensReturnedPromiseAndRejectsOnHandlerError() throws Exception {
        Promise inner = new Promise();
        Promise settled = new Promise();
        settled.resolve("x");
        Promise outer = settled.then(v -> inner);
        assertTrue(outer.isPending());
        new Thread(() -> inner.resolve("later")).start();
        outer.await(5000);
        assertEquals("later", outer.getResolvedObject());

        RuntimeException boom = new RuntimeException("boom");
        Promise rejected = settled.finally_(() -> { throw boom; });
        assertTrue(rejected.isRejected());
        assertSame(boom, rejected.getRejectedObject());

        Promise pending = new Promise();
        long start = System.nanoTime();
        pending.await(50);
        assertTrue(System.nanoTime() - start >= 45_000_000L);
        assertTrue(pending.isPending());
    }

    @Test
    void allKeepsInputOrderAndFailsFast() throws Exception {
        Promise a = new Promise();
        Promise b = new Promise();
        Promise all = Promise.all(a, b);
        b.resolve("b");
        assertTrue(all.isPending());
        a.resolve("a");
        assertArrayEquals(new Object[]{"a", "b"}, (Object[]) all.getResolvedObject());

        Promise c = new Promise();
        Promise failed = Promise.all(c, new Promise());
        c.reject("no");
        assertTrue(failed.isRejected());
        assertEquals("no", failed.getRejectedObject());
    }
}
