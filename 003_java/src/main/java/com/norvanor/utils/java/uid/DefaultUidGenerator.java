/*
 * Generates 64-bit ids under one lock. getUID packs the milliseconds since epoch into the high
 * bits, the worker id into the next 10 bits and a per-millisecond counter into the low 12.
 * parseUID unpacks the same layout. The builder creates an instance with worker 0 and its default
 * epoch.
 */
package com.norvanor.utils.java.uid;

import java.time.Instant;

/**
 * 雪花算法: 41位毫秒时间戳(自epoch起) + 10位机器号 + 12位序列号, 同一毫秒内递增
 */
public class DefaultUidGenerator implements UidGenerator {

    private static final int WORKER_BITS = 10;
    private static final int SEQUENCE_BITS = 12;
    /**
     * 4095 is also the mask that wraps the sequence. MAX_WORKER is 1023.
     */
    private static final long MAX_SEQUENCE = (1L << SEQUENCE_BITS) - 1;
    private static final long MAX_WORKER = (1L << WORKER_BITS) - 1;

    private final long epoch;
    private final long workerId;
    private long lastTime = -1;
    private long sequence;

    private DefaultUidGenerator(long epoch, long workerId) {
        this.epoch = epoch;
        this.workerId = workerId;
    }

    @Override
    public synchronized long getUID() throws UidGenerateException {
        long now = System.currentTimeMillis();
        // A clock that moved backwards could repeat earlier ids, so generation stops instead.
        if (now < lastTime) {
            throw new UidGenerateException("clock moved backwards by " + (lastTime - now) + "ms");
        }
        if (now == lastTime) {
            sequence = (sequence + 1) & MAX_SEQUENCE;
            // After 4096 ids within one millisecond the counter wraps to 0. The loop then spins
            // until the clock moves on, so the id stays unique.
            if (sequence == 0) {
                while (now <= lastTime) {
                    now = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0;
        }
        lastTime = now;
        // For example, 1000 ms after epoch with worker 0 and sequence 3 gives (1000 << 22) | 3 =
        // 4194304003.
        return ((now - epoch) << (WORKER_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
    }

    @Override
    public String parseUID(long uid) {
        // Unsigned shifts undo the layout. The result is a JSON-shaped string with the time as an
        // ISO-8601 instant.
        long time = (uid >>> (WORKER_BITS + SEQUENCE_BITS)) + epoch;
        long worker = (uid >>> SEQUENCE_BITS) & MAX_WORKER;
        long seq = uid & MAX_SEQUENCE;
        return String.format("{\"UID\":\"%d\",\"timestamp\":\"%s\",\"workerId\":\"%d\",\"sequence\":\"%d\"}",
                uid, Instant.ofEpochMilli(time), worker, seq);
    }

    public static class DefaultUidGeneratorBuilder {

        /**
         * 2020-01-01T00:00:00Z
         */
        private static final long DEFAULT_EPOCH = 1577836800000L;

        public DefaultUidGenerator build() {
            return new DefaultUidGenerator(DEFAULT_EPOCH, 0);
        }
    }
}
