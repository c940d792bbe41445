/*
 * Resolves the type arguments that a class or parameterized type passes to one of its generic
 * supertypes. The Class-based resolve searches the superclass and interfaces toward `to`, pushing
 * a GenericNode for each parameterized step, so the list runs from the step nearest `from` to the
 * one nearest `to`. On reaching `to`, its own type variables seed a mutable ParameterizedType. The
 * nodes are then applied last to first, each swapping its supertype's variables for the arguments
 * written at that step. replaceTypeVariable does each swap and also descends into nested
 * parameterized and generic array types.
 */
package com.norvanor.utils.java.reflect;

import com.norvanor.utils.java.reflect.model.MuttableGenericArrayType;
import com.norvanor.utils.java.reflect.model.MuttableParameterizedType;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * 获取泛型的真正类型
 */
public class GenericUtils {

    /**
     * With no starting node, variables of `from` itself stay in the result; for example, Box<T>
     * extends Base<T> gives Base<T>. A null result means `to` was not reached.
     */
    public static ParameterizedType getGenericSuperclass(Class from, Class to) {
        return resolve(from, new LinkedList<>(), 0, to);
    }

    /**
     * Seeding the list with `from` makes its node the last one applied, which turns its class's
     * variables into its arguments. For example, with Box<T> extends Base<List<T>>, Box<String>
     * first becomes Base<List<T>> and then Base<List<String>>.
     */
    public static ParameterizedType getGenericSuperclass(ParameterizedType from, Class to) {
        LinkedList<GenericNode> nodes = new LinkedList<>();
        GenericNode node = new GenericNode();
        node.setSource(from);
        node.setBridges(((Class) from.getRawType()).getTypeParameters());
        nodes.add(node);
        return resolve((Class) from.getRawType(), nodes, 0, to);
    }

    /**
     * 对容器target中的类型变量variable，使用type进行替换
     *
     * @param target 可以为任意的泛型相关类型属性，大致分为变量、泛型类、泛型数组
     * @param variable 要替换的泛型变量（名字与声明它的类都要相同）
     * @param type   用于替换泛型变量的目标类型
     * @return 替换后的类型
     */
    public static Type replaceTypeVariable(Type target, final TypeVariable variable, final Type type) {
        // Only a mutable wrapper is edited in place; a plain TypeVariable or any other type comes
        // back unchanged unless it equals variable.
        Type r = target;
        // 泛型变量
        if (target instanceof TypeVariable) {
            TypeVariable tv = (TypeVariable) target;
            if (tv.equals(variable)) {
                r = type;
            }
        }
        // 泛型类
        else if (target instanceof ParameterizedType) {
            MuttableParameterizedType mpt = null;
            if (target instanceof MuttableParameterizedType) {
                mpt = (MuttableParameterizedType) target;
            } else {
                mpt = MuttableParameterizedType.of((ParameterizedType) target);
            }
            Type[] ts = mpt.getActualTypeArguments();
            for (int i = 0; i < ts.length; i++) {
                // Storing the result back into the slot means a nested plain type, such as List<T>
                // inside Map<K, List<T>>, is swapped for its rewritten wrapper.
                ts[i] = replaceTypeVariable(ts[i], variable, type);
            }
            r = mpt;
        }
        // 泛型数组
        else if (target instanceof GenericArrayType) {
            MuttableGenericArrayType mgat = null;
            if (target instanceof MuttableGenericArrayType) {
                mgat = (MuttableGenericArrayType) target;
            } else {
                mgat = MuttableGenericArrayType.of((GenericArrayType) target);
            }
            mgat.setGenericComponentType(replaceTypeVariable(mgat.getGenericComponentType(), variable, type));
            r = mgat;
        }
        return r;
    }

    /**
     * The search is depth-first: the superclass is tried before the interfaces, which are tried in
     * declaration order. The first non-null result wins, and null comes back when no branch
     * reaches `to`.
     */
    private static ParameterizedType resolve(Class from, LinkedList<GenericNode> stacks, int skip, Class to) {
        if (from == to) {
            return resolve(stacks, skip, to);
        }
        // 父类
        Class sc = from.getSuperclass();
        Type gsc = from.getGenericSuperclass();
        // 接口
        Class[] itfs = from.getInterfaces();
        Type[] gitfs = from.getGenericInterfaces();
        int size = itfs.length;
        // Index -1 stands for the superclass, so one loop covers it and the interfaces, whose
        // plain and generic arrays are read in parallel.
        for (int i = -1; i < size; i++) {
            // 循环递归search
            Class superClass = i == -1 ? sc : itfs[i];
            Type genericSuperClass = i == -1 ? gsc : gitfs[i];
            if (superClass == null || genericSuperClass == null) {
                continue;
            }
            if (to.isAssignableFrom(superClass)) {
                TypeVariable[] tps = superClass.getTypeParameters();
                //父类有桥接类型 && 继承父类的是个泛化类
                if (tps != null && tps.length != 0 && genericSuperClass instanceof ParameterizedType) {
                    GenericNode node = new GenericNode();
                    node.setSource((ParameterizedType) genericSuperClass);
                    node.setBridges(tps);
                    stacks.add(node);
                    ParameterizedType pt = resolve(superClass, stacks, 0, to);
                    if (pt != null) {
                        return pt;
                    }
                } else {
                    // For a raw or non-generic step, skip equals the list size. If `to` is next,
                    // the iterator starts at 0 and no node is applied, so class A extends Base
                    // (raw) yields Base<T>.
                    ParameterizedType pt = resolve(superClass, stacks, stacks.size(), to);
                    if (pt != null) {
                        return pt;
                    }
                }
            }
        }
        // 路径不正确，返回null
        return null;
    }

    /**
     * Builds to<T1..Tn> from to's own type variables, then lets the node walk replace each
     * variable; a variable matches only its own declaring class, not another of the same name.
     */
    private static ParameterizedType resolve(LinkedList<GenericNode> stacks, int skip, Class to) {
        MuttableParameterizedType target = new MuttableParameterizedType();
        target.setRawType(to);
        // Seeds the arguments with `to`'s declared variables; for example, Map becomes Map<K, V>.
        target.setActualTypeArguments(new Type[to.getTypeParameters().length]);
        System.arraycopy(to.getTypeParameters(), 0, target.getActualTypeArguments(), 0, target.getActualTypeArguments().length);
        resolve(stacks, skip, target);
        return target;
    }

    /**
     * @param nodes  从 from 到 to 的一系列泛型映射 （最外层为 from 最内层为 to）
     * @param skip   跳过
     * @param target 对目标进行解析 将其泛型变量修正为实现对应的类
     */
    private static void resolve(List<GenericNode> nodes, int skip, MuttableParameterizedType target) {
        //从后至前遍历所有的泛型信息 对泛化类中的类型变量进行替换
        ListIterator<GenericNode> it = nodes.listIterator(nodes.size() - skip);
        // Walking backward from nodes.size() - skip applies the node nearest `to` first, because
        // its arguments may use variables that only earlier nodes replace.
        while (it.hasPrevious()) {
            //对target进行泛化处理
            resolve(it.previous(), target);
        }
    }

    /**
     * The return value is dropped: target is already a MuttableParameterizedType, which
     * replaceTypeVariable rewrites and returns as the same object.
     */
    private static void resolve(GenericNode node, MuttableParameterizedType target) {
        TypeVariable[] bridges = node.bridges;
        Type[] sources = node.source.getActualTypeArguments();
        //对泛化参数类型进行逐个解析
        for (int i = 0; i < node.bridges.length; i++) {
            //用子类的泛化替换父类的变量
            replaceTypeVariable(target, bridges[i], sources[i]);
        }
    }


    //私有内部类 用于记录中间 泛型类与泛型变量(泛化桥接类型)
    private static class GenericNode {
        /**
         * The supertype as written by the subclass, e.g. Base<List<T>>; its arguments are the
         * replacements.
         */
        ParameterizedType source;
        TypeVariable[] bridges;

        public ParameterizedType getSource() {
            return source;
        }

        public void setSource(ParameterizedType source) {
            this.source = source;
        }

        public TypeVariable[] getBridges() {
            return bridges;
        }

        public void setBridges(TypeVariable[] bridges) {
            this.bridges = bridges;
        }

        public void setBridges(Type[] actualTypeArguments) {

        }
    }
}
