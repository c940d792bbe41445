/*
 * Gives one shared access point to the running JVM's management data by fetching each platform
 * MXBean from ManagementFactory once and forwarding every call to it. The single instance is built
 * while the class initializes, so all callers share the same beans. Most methods are read-only
 * queries whose results change from call to call. The setters, gc and resetPeakThreadCount change
 * state for the whole JVM, not just for the caller.
 */
package com.norvanor.utils.java.jvm;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * jvm工具
 */
public class JVM {
    /**
     * Built eagerly while the class initializes, so getInstance never returns null and needs no
     * locking; the instance fields below are filled in during this constructor call.
     */
    private static JVM instance = new JVM();

    /**
     * Private, so the static field holds the only instance.
     */
    private JVM() {
    }

    public static JVM getInstance() {
        return instance;
    }

    /**
     * Each bean is fetched once and reused, but the beans report live values, so nothing read
     * through them is cached here.
     */
    private final RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
    private final ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
    private final ClassLoadingMXBean classLoadingMXBean = ManagementFactory.getClassLoadingMXBean();
    private final OperatingSystemMXBean operatingSystemMXBean = ManagementFactory.getOperatingSystemMXBean();
    private final MemoryMXBean memoryMXBean = ManagementFactory.getMemoryMXBean();
    /**
     * Wrapped unmodifiable so callers of the getter cannot add or remove entries in the shared
     * list.
     */
    private final List<MemoryPoolMXBean> memoryPoolMXBeans = Collections.unmodifiableList(ManagementFactory.getMemoryPoolMXBeans());
    private final List<GarbageCollectorMXBean> garbageCollectorMXBeans = Collections.unmodifiableList(ManagementFactory.getGarbageCollectorMXBeans());

    public List<GarbageCollectorMXBean> getGarbageCollectorMXBeans() {
        return garbageCollectorMXBeans;
    }

    public List<MemoryPoolMXBean> getMemoryPoolMXBeans() {
        return memoryPoolMXBeans;
    }

    public int getObjectPendingFinalizationCount() {
        return memoryMXBean.getObjectPendingFinalizationCount();
    }

    /**
     * Each call returns a new MemoryUsage snapshot; compare two calls to see a change.
     */
    public MemoryUsage getHeapMemoryUsage() {
        return memoryMXBean.getHeapMemoryUsage();
    }

    public MemoryUsage getNonHeapMemoryUsage() {
        return memoryMXBean.getNonHeapMemoryUsage();
    }

    /**
     * Only requests a collection, in the same way as System.gc(), so memory may not be freed by
     * the time it returns.
     */
    public void gc() {
        memoryMXBean.gc();
    }

    public String getArch() {
        return operatingSystemMXBean.getArch();
    }

    /**
     * Reports the operating system's version, not the JVM's; getVmVersion and getSpecVersion give
     * the JVM's.
     */
    public String getVersion() {
        return operatingSystemMXBean.getVersion();
    }

    public int getAvailableProcessors() {
        return operatingSystemMXBean.getAvailableProcessors();
    }

    /**
     * Negative when the platform cannot supply a load average, so check the sign before using it.
     */
    public double getSystemLoadAverage() {
        return operatingSystemMXBean.getSystemLoadAverage();
    }

    /**
     * Counts every class loaded since start, including unloaded ones; for example, 1200 total and
     * 200 unloaded leaves 1000 loaded now.
     */
    public long getTotalLoadedClassCount() {
        return classLoadingMXBean.getTotalLoadedClassCount();
    }

    public int getLoadedClassCount() {
        return classLoadingMXBean.getLoadedClassCount();
    }

    public long getUnloadedClassCount() {
        return classLoadingMXBean.getUnloadedClassCount();
    }

    public int getThreadCount() {
        return threadMXBean.getThreadCount();
    }

    /**
     * The peak runs from JVM start or from the last resetPeakThreadCount call.
     */
    public int getPeakThreadCount() {
        return threadMXBean.getPeakThreadCount();
    }

    public long getTotalStartedThreadCount() {
        return threadMXBean.getTotalStartedThreadCount();
    }

    public int getDaemonThreadCount() {
        return threadMXBean.getDaemonThreadCount();
    }

    public long[] getAllThreadIds() {
        return threadMXBean.getAllThreadIds();
    }

    /**
     * Returns null if the thread is not alive, and the result has no stack trace; use the maxDepth
     * overloads for frames.
     */
    public ThreadInfo getThreadInfo(long id) {
        return threadMXBean.getThreadInfo(id);
    }

    public ThreadInfo[] getThreadInfo(long[] ids) {
        return threadMXBean.getThreadInfo(ids);
    }

    public ThreadInfo getThreadInfo(long id, int maxDepth) {
        return threadMXBean.getThreadInfo(id, maxDepth);
    }

    public ThreadInfo[] getThreadInfo(long[] ids, int maxDepth) {
        return threadMXBean.getThreadInfo(ids, maxDepth);
    }

    public boolean isThreadContentionMonitoringSupported() {
        return threadMXBean.isThreadContentionMonitoringSupported();
    }

    public boolean isThreadContentionMonitoringEnabled() {
        return threadMXBean.isThreadContentionMonitoringEnabled();
    }

    /**
     * Throws UnsupportedOperationException when isThreadContentionMonitoringSupported is false.
     * The setting applies to every caller in the JVM.
     */
    public void setThreadContentionMonitoringEnabled(boolean enable) {
        threadMXBean.setThreadContentionMonitoringEnabled(enable);
    }

    public long getCurrentThreadCpuTime() {
        return threadMXBean.getCurrentThreadCpuTime();
    }

    public long getCurrentThreadUserTime() {
        return threadMXBean.getCurrentThreadUserTime();
    }

    /**
     * Time is in nanoseconds; -1 when the thread is not alive or CPU time measurement is disabled.
     */
    public long getThreadCpuTime(long id) {
        return threadMXBean.getThreadCpuTime(id);
    }

    public long getThreadUserTime(long id) {
        return threadMXBean.getThreadUserTime(id);
    }

    public boolean isThreadCpuTimeSupported() {
        return threadMXBean.isThreadCpuTimeSupported();
    }

    public boolean isCurrentThreadCpuTimeSupported() {
        return threadMXBean.isCurrentThreadCpuTimeSupported();
    }

    public boolean isThreadCpuTimeEnabled() {
        return threadMXBean.isThreadCpuTimeEnabled();
    }

    public void setThreadCpuTimeEnabled(boolean enable) {
        threadMXBean.setThreadCpuTimeEnabled(enable);
    }

    /**
     * Looks only at object monitors; findDeadlockedThreads also covers ownable synchronizers. Both
     * return null when no deadlock exists.
     */
    public long[] findMonitorDeadlockedThreads() {
        return threadMXBean.findMonitorDeadlockedThreads();
    }

    public void resetPeakThreadCount() {
        threadMXBean.resetPeakThreadCount();
    }

    public long[] findDeadlockedThreads() {
        return threadMXBean.findDeadlockedThreads();
    }

    public boolean isObjectMonitorUsageSupported() {
        return threadMXBean.isObjectMonitorUsageSupported();
    }

    public boolean isSynchronizerUsageSupported() {
        return threadMXBean.isSynchronizerUsageSupported();
    }

    /**
     * Asking for monitors or synchronizers fails with UnsupportedOperationException unless
     * isObjectMonitorUsageSupported or isSynchronizerUsageSupported is true.
     */
    public ThreadInfo[] getThreadInfo(long[] ids, boolean lockedMonitors, boolean lockedSynchronizers) {
        return threadMXBean.getThreadInfo(ids, lockedMonitors, lockedSynchronizers);
    }

    public ThreadInfo[] dumpAllThreads(boolean lockedMonitors, boolean lockedSynchronizers) {
        return threadMXBean.dumpAllThreads(lockedMonitors, lockedSynchronizers);
    }

    public String getName() {
        return runtimeMXBean.getName();
    }

    public String getVmName() {
        return runtimeMXBean.getVmName();
    }

    public String getVmVendor() {
        return runtimeMXBean.getVmVendor();
    }

    public String getVmVersion() {
        return runtimeMXBean.getVmVersion();
    }

    public String getSpecName() {
        return runtimeMXBean.getSpecName();
    }

    public String getSpecVendor() {
        return runtimeMXBean.getSpecVendor();
    }

    public String getSpecVersion() {
        return runtimeMXBean.getSpecVersion();
    }

    public String getManagementSpecVersion() {
        return runtimeMXBean.getManagementSpecVersion();
    }

    public String getClassPath() {
        return runtimeMXBean.getClassPath();
    }

    public String getLibraryPath() {
        return runtimeMXBean.getLibraryPath();
    }

    public boolean isBootClassPathSupported() {
        return runtimeMXBean.isBootClassPathSupported();
    }

    /**
     * Throws UnsupportedOperationException when isBootClassPathSupported returns false.
     */
    public String getBootClassPath() {
        return runtimeMXBean.getBootClassPath();
    }

    public List<String> getInputArguments() {
        return runtimeMXBean.getInputArguments();
    }

    /**
     * Both values are in milliseconds: start time is since the epoch, so start time plus uptime is
     * close to the current time.
     */
    public long getUptime() {
        return runtimeMXBean.getUptime();
    }

    public long getStartTime() {
        return runtimeMXBean.getStartTime();
    }

    public Map<String, String> getSystemProperties() {
        return runtimeMXBean.getSystemProperties();
    }
}
