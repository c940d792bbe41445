package com.norvanor.utils.java.jvm;

import java.lang.management.ThreadInfo;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JVMTest {

    @Test
    void reportsThisJvm() {
        JVM jvm = JVM.getInstance();
        assertSame(jvm, JVM.getInstance());
        assertEquals(Runtime.getRuntime().availableProcessors(), jvm.getAvailableProcessors());
        assertEquals(System.getProperty("os.arch"), jvm.getArch());
        assertEquals(System.getProperty("java.vm.name"), jvm.getVmName());
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(jvm.getStartTime() + jvm.getUptime() - now) < 5000);
        ThreadInfo self = jvm.getThreadInfo(Thread.currentThread().getId(), 5);
        assertEquals(Thread.currentThread().getName(), self.getThreadName());
        assertTrue(self.getStackTrace().length <= 5);
        assertNull(jvm.getThreadInfo(Long.MAX_VALUE));
        assertTrue(jvm.getThreadCount() >= 1 && jvm.getPeakThreadCount() >= jvm.getThreadCount());
        assertTrue(jvm.getHeapMemoryUsage().getUsed() > 0);
        assertThrows(UnsupportedOperationException.class, () -> jvm.getMemoryPoolMXBeans().clear());
    }
}
