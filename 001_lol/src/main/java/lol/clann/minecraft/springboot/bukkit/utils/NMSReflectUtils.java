/*
 * Resolves server classes, fields and methods by reflection, translating their names through a
 * remapping file when one is supplied. The static block fills the {nms}/{nm}/{cb} placeholder
 * table and then loads the file once into three shared name maps, which forName, getField and
 * getMethod only read afterwards. Each lookup takes several candidate names and returns the first
 * that resolves, failing only when every candidate fails. Class names are remapped only for {nms}
 * names while remapping is on; field and method names are remapped for any class whose name starts
 * with net.minecraft.
 */
package lol.clann.minecraft.springboot.bukkit.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NMSReflectUtils {
    /**
     * Keys are "owner.name (paramDescriptors)", with a dotted mapped owner and slashed
     * descriptors; values are mapped method names. The return type is not part of the key.
     */
    private static final Map<String, String> methodMapping = new HashMap<>();
    /**
     * Keys are "mappedOwner.originalFieldName" with a dotted owner; values are mapped field names.
     */
    private static final Map<String, String> fieldMapping = new HashMap<>();
    /**
     * Keys are slashed paths with the package version inserted before the simple name; values are
     * dotted mapped class names.
     */
    private static final Map<String, String> classMapping = new HashMap<>();
    private static final Map<String, String> placeHolderMapping = new HashMap<>();

    private static final Pattern clPattern = Pattern.compile("CL: (.+)/([^/]+) (.+)");
    /**
     * Group 3 is the original field name; groups 4 and 5 are the mapped owner path and the mapped
     * field name.
     */
    private static final Pattern fieldPattern = Pattern.compile("FD: (.+)/([^/]+)/([^/]+) (.+)/([^/]+)");
    /**
     * Group 3 is the original method name; groups 5 and 6 are the mapped owner and name, 7 the
     * mapped parameter descriptors and 8 the return descriptor.
     */
    private static final Pattern methodPattern = Pattern.compile("MD: (.+)/([^/]+)/([^/]+) (.+) (.*)/([^/]+) \\((.*)\\)(.*)");
    private static final Logger LOGGER = org.slf4j.LoggerFactory.getLogger(NMSReflectUtils.class);

    static {
        //name -> value
        // {nms}.xxx  -> net.minecraft.server.{version}.xxx
        // {nm}.xxx   -> net.minecraft.xxx
        //{cb}.xxx   -> org.bukkit.craftbukkit.{version}.xxx
        placeHolderMapping.put("{nms}", "net.minecraft.server." + AdapterContext.getPackageVersion());
        placeHolderMapping.put("{nm}", "net.minecraft");
        placeHolderMapping.put("{cb}", "org.bukkit.craftbukkit." + AdapterContext.getPackageVersion());

        // A read failure becomes an unchecked exception, so initializing this class fails instead
        // of running with empty maps.
        try {
            init();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void init() throws IOException {
        readMapping(AdapterContext.getRemappingResource(), AdapterContext.getPackageVersion(), classMapping, fieldMapping, methodMapping);
    }

    /**
     * Reads the CL:/FD:/MD: lines of a remapping file into the three maps, keyed the way forName,
     * getField0 and getMethod0 look them up; class values are dotted. A null file adds nothing.
     */
    public static void readMapping(URL srg, String packageVersion, Map<String, String> classes,
                                   Map<String, String> fields, Map<String, String> methods) throws IOException {
        if (srg == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(srg.openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("CL: ")) {
                    Matcher m = clPattern.matcher(line);
                    if (!m.find()) {
                        continue;
                    }
                    // For example, "CL: net/minecraft/server/Entity a/B" is stored as
                    // "net/minecraft/server/<ver>/Entity" -> "a.B", the same slashed form that
                    // forName builds from "{nms}.Entity".
                    classes.put(m.group(1) + "/" + packageVersion + "/" + m.group(2), m.group(3).replace('/', '.'));
                } else if (line.startsWith("FD: ")) {
                    Matcher m = fieldPattern.matcher(line);
                    if (!m.find()) {
                        continue;
                    }
                    // The key pairs the mapped owner with the original name, because getField0
                    // builds its key from the runtime class name and the caller's name.
                    fields.put(m.group(4).replace('/', '.') + "." + m.group(3), m.group(5));
                } else if (line.startsWith("MD: ")) {
                    Matcher m = methodPattern.matcher(line);
                    if (!m.find()) {
                        continue;
                    }
                    // For example, a mapped side of "a/B/c (I)V" with original name getX gives the
                    // key "a.B.getX (I)" -> "c".
                    methods.put(m.group(5).replace('/', '.') + "." + m.group(3) + " (" + m.group(7) + ")", m.group(6));
                }
            }
        }
    }

    public static Class forName(String... classNames) throws ClassNotFoundException {
        for (String className : classNames) {
            // Read before the placeholders are replaced, because the replacement removes the
            // marker.
            boolean nms = className.contains("{nms}");
            for (Map.Entry<String, String> entry : placeHolderMapping.entrySet()) {
                className = className.replace(entry.getKey(), entry.getValue());
            }
            // Lookup uses the slashed form. A hit yields a dotted value; a miss leaves slashes,
            // which are turned back into dots below.
            if (nms && AdapterContext.isRemapping()) {
                className = className.replace('.', '/');
                className = classMapping.getOrDefault(className, className);
                if (className.contains("/")) {
                    className = className.replace('/', '.');
                }
            }

            try {
                return Class.forName(className);
            } catch (ClassNotFoundException | NullPointerException e) {
                LOGGER.warn("fail to forName class:" + className + ". " + e.getClass().getSimpleName() + ":" + e.getMessage());
            }
        }

        // Reached when every candidate failed or none was given; the message lists all of them.
        throw new ClassNotFoundException(Arrays.toString(classNames));
    }

    /**
     * Candidates are tried in order; the first field found in the class or any superclass wins.
     */
    public static Field getField(Class clazz, String... fieldNames) {
        for (String fieldName : fieldNames) {
            Field field = getField0(clazz, fieldName);
            if (field != null) {
                return field;
            }
        }
        throw new RuntimeException(String.format("can not find field  %s in class %s", Arrays.toString(fieldNames), clazz.getName()));
    }

    /**
     * Any Throwable from one candidate is swallowed so the next can be tried. Parameter types must
     * match the declared ones exactly.
     */
    public static Method getMethod(Class clazz, Class[] parameterTypes, String... methodNames) {
        for (String methodName : methodNames) {
            try {
                Method method = getMethod0(clazz, parameterTypes, methodName);
                if (method == null) {
                    continue;
                }
                return method;
            } catch (Throwable e) {
            }
        }
        throw new RuntimeException(String.format("can not find method  %s(%s) in class %s", Arrays.toString(methodNames), toSignature(parameterTypes), clazz.getName()));
    }

    /**
     * Walks the superclass chain through declared fields of any visibility, returning null on
     * reaching Object or a null class.
     */
    private static Field getField0(Class clazz, String fieldName) {
        if (clazz == null || clazz == Object.class) {
            return null;
        }
        if (clazz.getName().startsWith("net.minecraft.")) {
            StringBuilder sb = new StringBuilder();
            sb.append(clazz.getName());
            sb.append(".").append(fieldName);
            String key = sb.toString();
            fieldName = fieldMapping.getOrDefault(key, fieldName);
        }

        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            return getField0(clazz.getSuperclass(), fieldName);
        }
    }

    /**
     * Unlike getField0, this also searches Object itself before returning null.
     */
    private static Method getMethod0(Class clazz, Class[] parameterTypes, String methodName) {
        if (clazz == null) return null;

        if (clazz.getName().startsWith("net.minecraft.")) {
            String key = toKey(clazz, parameterTypes, methodName);
            methodName = methodMapping.getOrDefault(key, methodName);
        }
        try {
            return clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return getMethod0(clazz.getSuperclass(), parameterTypes, methodName);
        }
    }

    private static String toKey(Method method) {
        return toKey(method.getDeclaringClass(), method.getParameterTypes(), method.getName());
    }

    /**
     * For example, owner C, name m and parameters (String, int) give "C.m (Ljava/lang/String;I)",
     * matching the method keys that readMapping builds.
     */
    private static String toKey(Class clazz, Class[] parameterTypes, String methodName) {
        StringBuilder sb = new StringBuilder();
        sb.append(clazz.getName());
        sb.append(".").append(methodName);
        sb.append(" ");
        sb.append("(");
        if (parameterTypes != null) {
            for (Class parameterType : parameterTypes) {
                sb.append(toSignature(parameterType));
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Uses a zero-length array class to get the JVM descriptor: String gives
     * "[Ljava.lang.String;", which becomes "Ljava/lang/String;"; int gives "[I", which becomes
     * "I".
     */
    private static String toSignature(Class clazz) {
        return Array.newInstance(clazz, 0).getClass().getName().substring(1).replace('.', '/');
    }

    /**
     * Concatenates the parameter descriptors for error messages; a null array gives an empty
     * string.
     */
    private static String toSignature(Class[] classes) {
        StringBuilder sb = new StringBuilder();
        if (classes != null) {
            for (Class parameterType : classes) {
                sb.append(toSignature(parameterType));
            }
        }
        return sb.toString().replace('.', '/');
    }

}
