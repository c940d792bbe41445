/*
 * Looks up fields, methods and annotations across a class and its ancestors. Field and method
 * lookups walk from the given class up its superclasses, stopping before Object, and collect the
 * declared members that pass a filter. The single-result getters then demand exactly one match,
 * unless a FieldFilter or MethodFilter supplies an index. findAnnotation searches depth-first,
 * with a visited set keeping the walk finite.
 */
package com.norvanor.utils.java.reflect;

import com.norvanor.utils.java.reflect.model.FieldFilter;
import com.norvanor.utils.java.reflect.model.MethodFilter;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * 反射工具
 */
public class ReflectUtils {

    /**
     * Each call gets its own visited set, so one search never affects another.
     */
    public static Annotation findAnnotation(AnnotatedElement annotatedElement, Class<? extends Annotation> annotationType) {
        Set<AnnotatedElement> set = new HashSet<>();
        return findAnnotation(annotatedElement, annotationType, set);
    }

    /**
     * 递归查询注解（本质上是深度搜索，如果不用Set做容器大概率会死循环）
     * @param annotatedElement
     * @param annotationType
     * @param container
     * @return
     */
    private static Annotation findAnnotation(AnnotatedElement annotatedElement, Class<? extends Annotation> annotationType, Set<AnnotatedElement> container) {
        //保证不死循环
        if (annotatedElement == null || !container.add(annotatedElement))
            return null;
        //直接查
        Annotation ann = annotatedElement.getAnnotation(annotationType);
        if(ann!=null)
            return ann;
        //递归查注解类和它的元注解
        for (Annotation annotation : annotatedElement.getAnnotations()) {
            // The search order is: the element itself, then the runtime class of each annotation
            // present, then the superclass chain, then the interfaces in declaration order. The
            // first hit wins.
            ann = findAnnotation(annotation.getClass(), annotationType, container);
            if(ann!=null)
                return ann;
        }
        //查继承、接口、实现 类
        if(annotatedElement instanceof Class){
            // getSuperclass is null for Object and for interfaces, and the null check at entry
            // turns that into a miss.
            Class type = (Class) annotatedElement;
            //super
            ann = findAnnotation(type.getSuperclass(),annotationType,container);
            if(ann!=null)
                return ann;
            //interfaces
            for (Class aClass : type.getInterfaces()) {
                ann = findAnnotation(aClass,annotationType,container);
                if(ann!=null)
                    return ann;
            }
        }
        //没查询到返回Null
        return null;
    }

    /**
     * 获取所有属性，含继承
     *
     * @param clazz
     * @return List
     */
    public static List<Field> getAllFields(Class clazz) {
        return getAllFields(clazz, FieldFilter.create());
    }

    /**
     * 获取属性
     *
     * @param clazz
     * @param name
     * @return Field 非空
     * @throws NoSuchFieldException
     */
    public static Field getField(Class clazz, String name) throws NoSuchFieldException {
        return getField(clazz, FieldFilter.create().setName(name));
    }

    /**
     * 多参过滤 获取属性
     *
     * @param clazz
     * @param filter
     * @return Field 非空
     * @throws NoSuchFieldException
     */
    public static Field getField(Class clazz, FieldFilter filter) throws NoSuchFieldException {
        // No match throws. With an index, the match at that zero-based position in walk order is
        // returned, and an index past the end throws. Without an index, more than one match
        // throws. For example, `id` declared in both a class and its superclass gives two matches:
        // setName("id") alone throws, while index 0 picks the subclass field.
        List<Field> list = getAllFields(clazz, filter);
        if (list == null || list.isEmpty())
            throw new NoSuchFieldException("can not find field in " + clazz.getName() + " with filter:" + filter);
        if (filter.getIndex() != null) {
            if (filter.getIndex() < list.size())
                return list.get(filter.getIndex());
            throw new NoSuchFieldException("can not find field in " + clazz.getName() + " with filter:" + filter);
        }
        if (list.size() > 1)
            throw new NoSuchFieldException("find " + list.size() + " fields in " + clazz.getName() + " with filter:" + filter);
        return list.get(0);
    }

    public static Field getField(Class clazz, Predicate<Field> filter) throws NoSuchFieldException {
        // Routing a FieldFilter to the overload above keeps its index. Any other predicate has no
        // index, so it needs exactly one match.
        if (filter instanceof FieldFilter)
            return getField(clazz, (FieldFilter) filter);
        List<Field> list = getAllFields(clazz, filter);
        if (list == null || list.isEmpty())
            throw new NoSuchFieldException("can not find field in " + clazz.getName() + " with filter:" + filter);
        if (list.size() > 1)
            throw new NoSuchFieldException("find " + list.size() + " fields in " + clazz.getName() + " with filter:" + filter);
        return list.get(0);
    }

    /**
     * Subclass fields come first, and order within one class follows getDeclaredFields. Interfaces
     * are never visited, so their constants are absent. Object or null yields an empty list.
     */
    public static List<Field> getAllFields(Class clazz, Predicate<Field> filter) {
        List<Field> fs = new ArrayList();
        //super
        Class now = clazz;
        while (now != null && now != Object.class) {
            for (Field field : now.getDeclaredFields()) {
                if (filter.test(field))
                    fs.add(field);
            }
            now = now.getSuperclass();
        }
        return fs;
    }

    public static List<Method> getAllMethods(Class clazz) {
        return getAllMethods(clazz, MethodFilter.create());
    }

    public static Method getMethod(Class clazz, String name) throws NoSuchMethodException {
        return getMethod(clazz, MethodFilter.create().setName(name));
    }

    public static Method getMethod(Class clazz, MethodFilter filter) throws NoSuchMethodException {
        // An override and the method it overrides are both listed, so a lookup by name alone finds
        // two matches and throws unless an index is given.
        List<Method> list = getAllMethods(clazz, filter);
        if (list == null || list.isEmpty())
            throw new NoSuchMethodException("can not find method in " + clazz.getName() + " with filter:" + filter);
        if (filter.getIndex() != null) {
            if (filter.getIndex() < list.size())
                return list.get(filter.getIndex());
            throw new NoSuchMethodException("can not find method in " + clazz.getName() + " with filter:" + filter);
        }
        if (list.size() > 1)
            throw new NoSuchMethodException("find " + list.size() + " methods in " + clazz.getName() + " with filter:" + filter);
        return list.get(0);
    }

    public static Method getMethod(Class clazz, Predicate<Method> filter) throws NoSuchMethodException {
        if (filter instanceof MethodFilter)
            return getMethod(clazz, (MethodFilter) filter);
        List<Method> list = getAllMethods(clazz, filter);
        if (list == null || list.isEmpty())
            throw new NoSuchMethodException("can not find method in " + clazz.getName() + " with filter:" + filter);
        if (list.size() > 1)
            throw new NoSuchMethodException("find " + list.size() + " methods in " + clazz.getName() + " with filter:" + filter);
        return list.get(0);
    }

    public static List<Method> getAllMethods(Class clazz, Predicate<Method> filter) {
        List<Method> fs = new ArrayList();
        //super
        Class now = clazz;
        // This is the same walk as getAllFields, so it covers private and static methods of each
        // class but no interface default methods.
        while (now != null && now != Object.class) {
            for (Method method : now.getDeclaredMethods()) {
                if (filter.test(method))
                    fs.add(method);
            }
            now = now.getSuperclass();
        }
        return fs;
    }
}
