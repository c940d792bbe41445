/*
 * Runs the methods carrying a given annotation on an object, either against that object or as
 * static calls, and logs any failure instead of propagating it. Annotated methods are found by
 * reflection and cached in a weak map keyed first by class and then by annotation type, so a
 * cached class can still be unloaded. Two locks guard the cache: one for creating the per-class
 * map and one for filling each per-annotation list.
 */
package lol.clann.minecraft.springboot.api.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

public class CallbackUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(CallbackUtils.class);
    private static final ReentrantLock classLock = new ReentrantLock();
    private static final ReentrantLock annotationLock = new ReentrantLock();
    /**
     * The outer map is synchronized for the get and computeIfAbsent calls; each inner map is a
     * ConcurrentHashMap, so lookups after the first fill need no lock.
     */
    private static final Map<Class, Map<Class, List<Method>>> callbackCache = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * getUserClass strips a CGLIB proxy subclass, so annotations declared on the real class are
     * found; the same params go to every callback, so each annotated method must accept that
     * argument list or its failure is only logged.
     */
    public static void invok(Object bean, Class<? extends Annotation> annotationType, Object... params) {
        // callback methods are looked up once per class and annotation, then reused
        for (Method callback : getCallbacks(ClassUtils.getUserClass(bean), annotationType)) {
            try {
                callback.invoke(bean, params);
            } catch (Throwable e) {
                LOGGER.error("fail to invoke callback " + callback + " of " + bean, e);
            }
        }
    }


    public static void invokStatic(Object bean, Class<? extends Annotation> annotationType, Object... params) {
        // callback methods are looked up once per class and annotation, then reused
        for (Method callback : getCallbacks(ClassUtils.getUserClass(bean), annotationType)) {
            try {
                // The target is null, so only static annotated methods can succeed here; any
                // failure is logged and the loop moves on to the next callback.
                callback.invoke(null, params);
            } catch (Throwable e) {
                LOGGER.error("fail to invoke callback " + callback, e);
            }
        }
    }


    private static List<Method> getCallbacks(Class clazz, Class<? extends Annotation> annotationType) {
        Map<Class, List<Method>> annCache = callbackCache.get(clazz);
        if (annCache == null) {
            classLock.lock();
            try {
                annCache = callbackCache.computeIfAbsent(clazz, k -> new ConcurrentHashMap<>());
            } finally {
                classLock.unlock();
            }
        }
        List<Method> callbacks = annCache.get(annotationType);
        if (callbacks == null) {
            annotationLock.lock();
            try {
                // The list is read again under the lock because another thread may have filled it
                // after the unlocked check; without this the class would be scanned twice.
                callbacks = annCache.get(annotationType);
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    // getUniqueDeclaredMethods includes superclass methods but drops overridden
                    // duplicates, so an overridden callback runs once, in its subclass version.
                    Method[] ms = ReflectionUtils.getUniqueDeclaredMethods(clazz);
                    for (Method m : ms) {
                        if (m.isAnnotationPresent(annotationType)) {
                            // Access is granted once here, so private callbacks can be invoked
                            // later without repeating it on each call.
                            m.setAccessible(true);
                            callbacks.add(m);
                        }
                    }
                    // An empty list is cached too, so a class with no such methods is not
                    // rescanned on later calls.
                    annCache.put(annotationType, callbacks);
                }
            } finally {
                annotationLock.unlock();
            }
        }

        return callbacks;
    }


}
