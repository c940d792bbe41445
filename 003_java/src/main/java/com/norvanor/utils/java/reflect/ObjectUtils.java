/*
 * Deep-copies object graphs by reading and writing fields at raw memory offsets, and turns an
 * object's fields into a name-to-value map. deepCopy threads an identity map through the recursion
 * so each source object is copied once. It returns registered immutable types, Class objects,
 * enums and annotations as they are, and hands arrays to deepCopyArray. Field layouts come from
 * ClassCopyDesc descriptors cached per class in unsafeFieldMap. registerUnmodifiedClass can grow
 * the immutable registry at any time.
 */
package com.norvanor.utils.java.reflect;

import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.reflect.model.ClassCopyDesc;
import com.norvanor.utils.java.reflect.model.UnsafeField;
import com.norvanor.utils.java.unsafe.UnsafeUtils;

import java.io.Console;
import java.lang.annotation.Annotation;
import java.lang.instrument.ClassDefinition;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * 拷贝工具
 */
public class ObjectUtils {

    /**
     * 预定义不可修改类（或者一但创建不再允许修改的类）
     */
    private static final Set<Class> unmodifiedClass = ConcurrentHashMap.newKeySet();
    private static final Set<Class> unmodifiedClassForDeepCopy = ConcurrentHashMap.newKeySet();
    private static final Set<Class> unmodifiedClassForShallowCopy = ConcurrentHashMap.newKeySet();
    /**
     * Holds per-class copy descriptors, filled on first use by getOrParseUnsafeField.
     */
    private static final Map<Class, ClassCopyDesc<?>> unsafeFieldMap = new ConcurrentHashMap();

    static {
        // deepCopy shares instances of these types instead of copying them, and arrays of them are
        // copied with System.arraycopy.
        registerUnmodifiedClass(String.class);
        registerUnmodifiedClass(Boolean.class);
        registerUnmodifiedClass(Character.class);
        registerUnmodifiedClass(Byte.class);
        registerUnmodifiedClass(Short.class);
        registerUnmodifiedClass(Integer.class);
        registerUnmodifiedClass(Long.class);
        registerUnmodifiedClass(Float.class);
        registerUnmodifiedClass(Double.class);
        registerUnmodifiedClass(UUID.class);
        registerUnmodifiedClass(URL.class);
        registerUnmodifiedClass(URI.class);
        registerUnmodifiedClass(Class.class);
        registerUnmodifiedClass(Field.class);
        registerUnmodifiedClass(Constructor.class);
        registerUnmodifiedClass(Method.class);
        registerUnmodifiedClass(Parameter.class);
        registerUnmodifiedClass(ClassDefinition.class);
        registerUnmodifiedClass(Console.class);
        registerUnmodifiedClass(ThreadLocal.class);
    }

    //region 映射

    /**
     * @param object
     * @return map
     */
    public static Map<String, Object> toMap(Object object) {
        // Every non-static field of the class and its superclasses, up to but excluding Object,
        // becomes an entry.
        return toMap(object, field -> true);
    }

    /**
     * 将object的值全部转换成Map
     *
     * @param object
     * @param filter
     * @return map
     */
    public static Map<String, Object> toMap(Object object, Predicate<Field> filter) {
        Map<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        for (Field field : ReflectUtils.getAllFields(object.getClass(), filter)) {
            //不处理静态
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            //保证可访问
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            try {
                // Keys are bare field names, so a name declared in both a subclass and its
                // superclass keeps one value. The superclass field is read later and overwrites:
                // with B extends A and both declaring x, the map holds A's x.
                map.put(field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                ExceptionUtils.throwException(e);
            }
        }
        return map;
    }
    //endregion

    //region  判断类型


    // 注册不可变类
    public static void registerUnmodifiedClass(Class clazz) {
        // Matching later is by exact class, so registering a class does not cover its subclasses.
        unmodifiedClass.add(clazz);
        unmodifiedClassForDeepCopy.add(clazz);
        unmodifiedClassForShallowCopy.add(clazz);
    }

    /**
     * 是否为枚举
     *
     * @param o Object
     * @return boolean
     */
    public static boolean isEnum(Object o) {
        return o instanceof Enum;
    }

    /**
     * 是否为注解
     *
     * @param o Object
     * @return boolean
     */
    public static boolean isAnnotation(Object o) {
        // Annotation instances are runtime proxies whose class extends Proxy directly, which is
        // why the code expects Object two levels up.
        if (o instanceof Annotation && o instanceof Proxy && o.getClass().getSuperclass().getSuperclass() == Object.class) {
            return true;
        }
        return false;
    }

    //endregion

    //region 深浅克隆

    /**
     * 通过属性复制进行深拷贝(循环引用通过缓存处理)
     *
     * @param s 源对象
     * @return 拷贝
     * @throws InstantiationException
     */
    public static <T> T deepCopy(T s) throws InstantiationException {
        // Each call starts a fresh identity cache, so separate calls never share copies. Within
        // one call, two references to the same source object end up pointing at one copy.
        return deepCopy(new IdentityHashMap<>(), s);
    }

    /**
     * The cache is keyed by the source object's identity, so the same source object reached twice
     * maps to one copy and cycles end.
     */
    private static <T> T deepCopy(Map<Object, Object> cache, T s) throws InstantiationException {
        if (s == null) {
            return null;
        }
        Class type = s.getClass();
        //数组
        if (type.isArray()) {
            Object o = cache.get(s);
            return o != null ? (T) o : deepCopyArray(cache, s);
        }
        //不可变类型
        if (isImmutableForDeepCopy(s)) {
            return s;
        }
        //缓存判断
        Object o = cache.get(s);
        if (o != null) {
            return (T) o;
        }
        //获取属性
        ClassCopyDesc<T> copyer = getOrParseUnsafeField(type);
        // The copy is made without a constructor call, so every field value comes from the loop
        // below.
        T t = (T) UnsafeUtils.allocateInstance(type);
        //考虑可能存在的循环引用，新对象先加入缓存
        cache.put(s, t);
        //复制
        for (UnsafeField unsafeField : copyer.getFields()) {
            // Primitive fields are copied by value through the accessor for their exact type; all
            // other fields, boxed values included, go back through deepCopy. For example, with
            // a.next = b and b.next = a, copying a caches a' and copies b to b'. Then b'.next
            // finds a in the cache and gets a'.
            Class fType = unsafeField.getType();
            long offset = unsafeField.getOffset();
            if (fType == boolean.class) {
                UnsafeUtils.putBoolean(t, offset, UnsafeUtils.getBoolean(s, offset));
            } else if (fType == char.class) {
                UnsafeUtils.putChar(t, offset, UnsafeUtils.getChar(s, offset));
            } else if (fType == byte.class) {
                UnsafeUtils.putByte(t, offset, UnsafeUtils.getByte(s, offset));
            } else if (fType == short.class) {
                UnsafeUtils.putShort(t, offset, UnsafeUtils.getShort(s, offset));
            } else if (fType == int.class) {
                UnsafeUtils.putInt(t, offset, UnsafeUtils.getInt(s, offset));
            } else if (fType == long.class) {
                UnsafeUtils.putLong(t, offset, UnsafeUtils.getLong(s, offset));
            } else if (fType == float.class) {
                UnsafeUtils.putFloat(t, offset, UnsafeUtils.getFloat(s, offset));
            } else if (fType == double.class) {
                UnsafeUtils.putDouble(t, offset, UnsafeUtils.getDouble(s, offset));
            } else {
                UnsafeUtils.putObject(t, offset, deepCopy(cache, UnsafeUtils.getObject(s, offset)));
            }
        }
        return t;
    }

    /**
     * 是否是不可变对象(不可变对象深拷贝时直接返回自己)
     *
     * @param o Object
     * @return boolean
     */
    private static boolean isImmutableForDeepCopy(Object o) {
        // The exact runtime class is checked, so a subclass of a registered class is still copied
        // field by field.
        return o instanceof Class || isEnum(o) || isAnnotation(o) || unmodifiedClass.contains(o.getClass());
    }

    /**
     * The new array has the same component type, so a String[] stays a String[]. Elements of a
     * primitive, enum or registered component type are copied with System.arraycopy and shared.
     * Other arrays are cached before their elements are copied, so an Object[] that holds itself
     * maps to a copy that holds the copy.
     */
    private static <T> T deepCopyArray(Map<Object, Object> cache, T srcArr) throws InstantiationException {
        Class component = srcArr.getClass().getComponentType();
        int length = Array.getLength(srcArr);
        Object targetArr = Array.newInstance(component, length);
        if (component.isPrimitive() || component.isEnum() || unmodifiedClass.contains(component)) {
            System.arraycopy(srcArr, 0, targetArr, 0, length);
        } else {
            Object o = cache.get(srcArr);
            if (o != null) {
                return (T) o;
            }
            //考虑可能存在的循环引用，新数组先加入缓存
            cache.put(srcArr, targetArr);
            for (int i = 0; i < length; i++) {
                Array.set(targetArr, i, deepCopy(cache, Array.get(srcArr, i)));
            }
        }
        return (T) targetArr;
    }

    //endregion

    /**
     * 获取或者解析field，并缓存
     *
     * @param clazz
     * @return
     */
    private static <T> ClassCopyDesc<T> getOrParseUnsafeField(Class<T> clazz) {
        // The first call for a class builds its descriptor with ClassCopyDesc.of and stores it;
        // later calls reuse that descriptor.
        ClassCopyDesc<T> copyer = (ClassCopyDesc<T>) unsafeFieldMap.get(clazz);
        if (copyer == null) {
            copyer = ClassCopyDesc.of(clazz);
            unsafeFieldMap.put(clazz, copyer);
        }
        return copyer;
    }
}
