package com.norvanor.utils.java.reflect;

import com.norvanor.utils.java.reflect.model.FieldFilter;
import com.norvanor.utils.java.reflect.model.MethodFilter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ReflectUtilsTest {

    static class Base {
        static int counter;
        String name;
        int size;

        void run() { }
    }

    static class Child extends Base {
        String name;
        long size;

        void run() { }

        void run(int times) { }
    }

    private static FieldFilter fieldAt(int index) {
        return new FieldFilter() {
            @Override
            public Integer getIndex() {
                return index;
            }
        };
    }

    @Test
    void getFieldWithFilters() throws Exception {
        assertEquals(Base.class, ReflectUtils.getField(Child.class, FieldFilter.create().setName("size").setType(int.class)).getDeclaringClass());
        assertEquals("counter", ReflectUtils.getField(Child.class, FieldFilter.create().setStatic(true)).getName());
        assertEquals(Child.class, ReflectUtils.getField(Child.class, fieldAt(0).setName("name")).getDeclaringClass());
        assertEquals(Base.class, ReflectUtils.getField(Child.class, fieldAt(1).setName("name")).getDeclaringClass());
        assertEquals(Base.class, ReflectUtils.getField(Child.class, (java.util.function.Predicate<Field>) fieldAt(1).setName("name")).getDeclaringClass());
        assertEquals(Arrays.asList("name", "size", "counter", "name", "size"),
                ReflectUtils.getAllFields(Child.class).stream().filter(f -> !f.isSynthetic()).map(Field::getName).collect(java.util.stream.Collectors.toList()));

        NoSuchFieldException e = assertThrows(NoSuchFieldException.class, () -> ReflectUtils.getField(Child.class, "name"));
        assertTrue(e.getMessage().startsWith("find 2 fields in " + Child.class.getName()), e.getMessage());
        assertTrue(e.getMessage().contains("name=name"), e.getMessage());
        e = assertThrows(NoSuchFieldException.class, () -> ReflectUtils.getField(Child.class, fieldAt(2).setName("name")));
        assertTrue(e.getMessage().startsWith("can not find field in "), e.getMessage());
        e = assertThrows(NoSuchFieldException.class, () -> ReflectUtils.getField(Child.class, "missing"));
        assertTrue(e.getMessage().contains("name=missing"), e.getMessage());
        assertThrows(NoSuchFieldException.class, () -> ReflectUtils.getField(Child.class, f -> f.getType() == String.class));
    }

    @Test
    void getMethodWithFilters() throws Exception {
        MethodFilter second = new MethodFilter() {
            @Override
            public Integer getIndex() {
                return 2;
            }
        }.setName("run");
        assertEquals(Base.class, ReflectUtils.getMethod(Child.class, second).getDeclaringClass());
        assertEquals(1, ReflectUtils.getMethod(Child.class, (Method m) -> m.getName().equals("run") && m.getParameterCount() == 1).getParameterCount());
        assertEquals(Base.class, ReflectUtils.getMethod(Base.class, "run").getDeclaringClass());
        NoSuchMethodException e = assertThrows(NoSuchMethodException.class, () -> ReflectUtils.getMethod(Child.class, "run"));
        assertTrue(e.getMessage().startsWith("find 3 methods in "), e.getMessage());
        e = assertThrows(NoSuchMethodException.class, () -> ReflectUtils.getMethod(Child.class, "fly"));
        assertTrue(e.getMessage().startsWith("can not find method in ") && e.getMessage().contains("name=fly"), e.getMessage());
    }

    static class A<T> { }

    static class B<X> extends A<List<X>> { }

    static class C extends B<String> { }

    interface I<K, V> { }

    static class D implements Comparable<D>, I<String, Map<Integer, Long>> {
        public int compareTo(D o) { return 0; }
    }

    static class Pair<K, V> implements I<V, K> { }

    static class Swapped extends Pair<String, Integer> { }

    B<Integer> bOfInteger;

    @Test
    void resolvesTypeArgumentsThroughTheChain() throws Exception {
        ParameterizedType a = GenericUtils.getGenericSuperclass(C.class, A.class);
        assertEquals(A.class, a.getRawType());
        ParameterizedType list = (ParameterizedType) a.getActualTypeArguments()[0];
        assertEquals(List.class, list.getRawType());
        assertArrayEquals(new Type[]{String.class}, list.getActualTypeArguments());

        ParameterizedType fromField = (ParameterizedType) getClass().getDeclaredField("bOfInteger").getGenericType();
        list = (ParameterizedType) GenericUtils.getGenericSuperclass(fromField, A.class).getActualTypeArguments()[0];
        assertArrayEquals(new Type[]{Integer.class}, list.getActualTypeArguments());

        ParameterizedType i = GenericUtils.getGenericSuperclass(D.class, I.class);
        assertEquals(String.class, i.getActualTypeArguments()[0]);
        assertEquals("java.util.Map<java.lang.Integer, java.lang.Long>", i.getActualTypeArguments()[1].getTypeName());
        assertNull(GenericUtils.getGenericSuperclass(D.class, A.class));
        assertArrayEquals(new Type[]{Integer.class, String.class}, GenericUtils.getGenericSuperclass(Swapped.class, I.class).getActualTypeArguments());
    }

    static class Node {
        int id;
        double weight;
        boolean flag;
        String label;
        Node next;
        int[] values;
        Object[] refs;
        Thread.State state;
    }

    @Test
    void deepCopyKeepsCyclesAndShares() throws Exception {
        Node a = new Node();
        Node b = new Node();
        a.id = 1;
        a.weight = 2.5;
        a.flag = true;
        a.label = "a";
        a.values = new int[]{1, 2};
        a.state = Thread.State.BLOCKED;
        a.next = b;
        b.next = a;
        b.refs = new Object[]{a, b, "s"};
        b.refs[1] = b.refs;

        Node ca = ObjectUtils.deepCopy(a);
        assertNotSame(a, ca);
        assertNotSame(b, ca.next);
        assertSame(ca, ca.next.next);
        assertEquals(1, ca.id);
        assertEquals(2.5, ca.weight);
        assertTrue(ca.flag);
        assertSame(a.label, ca.label);
        assertSame(a.state, ca.state);
        assertNotSame(a.values, ca.values);
        assertArrayEquals(a.values, ca.values);
        Object[] refs = ca.next.refs;
        assertNotSame(b.refs, refs);
        assertSame(ca, refs[0]);
        assertSame(refs, refs[1]);
        assertSame("s", refs[2]);
        assertNull(ObjectUtils.deepCopy(null));

        // Enough copies that a garbage collection runs, and moves the sources, during one copy.
        int n = 200_000;
        Object[] many = new Object[2 * n];
        for (int i = 0; i < n; i++) {
            Node node = new Node();
            node.id = i;
            many[i] = many[n + i] = node;
        }
        Object[] copy = ObjectUtils.deepCopy(many);
        for (int i = 0; i < n; i++) {
            assertEquals(i, ((Node) copy[i]).id);
            assertSame(copy[i], copy[n + i]);
        }
    }
}
