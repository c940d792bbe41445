/*
 * Finds implementation classes listed in service files. Each META-INF/services resource named
 * after the service is read as UTF-8, one class name per line. Each name is loaded without
 * initialization and checked against the service type.
 */
package com.norvanor.utils.java.spi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 读取META-INF/services中登记的实现类, 只加载类不实例化
 */
public class SPIUtils {

    public static <T> Set<Class<? extends T>> loadClass(Class<T> service) {
        // Prefers the thread context loader so resources visible to the calling environment are
        // found. Falls back to the service's own loader when none is set.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = service.getClassLoader();
        }
        Set<Class<? extends T>> classes = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = loader.getResources("META-INF/services/" + service.getName());
            while (urls.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Text after # is a comment, so a line like "a.B # note" yields a.B. Blank
                        // lines and comment-only lines are skipped.
                        line = line.replaceAll("#.*", "").trim();
                        if (!line.isEmpty()) {
                            // Passing false keeps static initializers from running. asSubclass
                            // throws ClassCastException for a listed class that is not a subtype.
                            // The LinkedHashSet drops repeats across files and keeps discovery
                            // order.
                            classes.add(Class.forName(line, false, loader).asSubclass(service));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Either kind of failure stops the whole scan, and no partial set is returned.
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }
}
