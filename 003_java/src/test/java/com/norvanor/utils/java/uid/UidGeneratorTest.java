/*
 * Checks the default UidGenerator. On one thread its IDs must rise strictly, and four threads
 * together must produce no duplicates. parseUID must render an ID as a JSON-like string whose ID,
 * timestamp, worker and sequence agree with the ID itself.
 */
package com.norvanor.utils.java.uid;

import java.time.Instant;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UidGeneratorTest {

    @Test
    void uniqueIncreasingAndParsable() {
        UidGenerator gen = UidGenerator.defaultUidGeneratorBuilder().build();
        long before = System.currentTimeMillis();
        long last = -1;
        for (int i = 0; i < 20_000; i++) {
            long id = gen.getUID();
            assertTrue(id > last, "not increasing at " + i);
            last = id;
        }
        long after = System.currentTimeMillis();

        // The groups capture, in order, the ID, an ISO-8601 instant, the worker id and the
        // sequence.
        Matcher m = Pattern.compile("\\{\"UID\":\"(\\d+)\",\"timestamp\":\"([^\"]+)\",\"workerId\":\"(\\d+)\",\"sequence\":\"(\\d+)\"}")
                .matcher(gen.parseUID(last));
        assertTrue(m.matches(), gen.parseUID(last));
        assertEquals(last, Long.parseLong(m.group(1)));
        long time = Instant.parse(m.group(2)).toEpochMilli();
        // The embedded time must fall between the clock readings taken before and after
        // generation.
        assertTrue(time >= before && time <= after, m.group(2));
        assertEquals("0", m.group(3));
        // The sequence is expected in the low 12 bits, since 4095 is 2^12 − 1.
        assertEquals(last & 4095, Long.parseLong(m.group(4)));
        // Only bit 22 is set above the sequence, so the time part is 1. The expected timestamp is
        // therefore one millisecond past the generator's epoch, with worker 0 and sequence 5.
        assertTrue(gen.parseUID((1L << 22) | 5).contains("\"timestamp\":\"2020-01-01T00:00:00.001Z\",\"workerId\":\"0\",\"sequence\":\"5\""));

        Set<Long> ids = new HashSet<>();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 5000; i++) {
                    long id = gen.getUID();
                    // HashSet is not thread-safe, so the adds are serialized on the set itself.
                    synchronized (ids) {
                        ids.add(id);
                    }
                }
            });
            threads[t].start();
        }
        for (Thread t : threads) {
            try {
                t.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // 4 threads × 5000 IDs gives 20,000; a smaller set means some ID was handed out twice.
        assertEquals(20_000, ids.size());
    }
}
