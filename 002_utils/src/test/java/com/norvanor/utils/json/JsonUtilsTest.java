package com.norvanor.utils.json;

import com.norvanor.utils.java.reflect.model.MuttableParameterizedType;

import java.io.Closeable;
import java.lang.reflect.Type;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import relocate.com.fasterxml.jackson.core.JsonProcessingException;
import relocate.com.fasterxml.jackson.databind.JsonNode;

import static org.junit.jupiter.api.Assertions.*;

class JsonUtilsTest {

    public static class Person {
        private String name;
        private int age;
        private Date born;
        private int extra = 7;

        public Person(String name, int age) {
            this.name = name;
            this.age = age;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        public Date getBorn() { return born; }
        public void setBorn(Date born) { this.born = born; }
        public int getExtra() { return extra; }
        public void setExtra(int extra) { this.extra = extra; }
    }

    public interface Shape { }

    public static class Empty { }

    public static class Failing {
        public Failing() { throw new IllegalStateException("constructor failed"); }
    }

    public static class Resource implements Closeable {
        public String id = "r";
        boolean closed;

        public void close() { closed = true; }
    }

    private static Type listOf(Type element) {
        MuttableParameterizedType t = new MuttableParameterizedType();
        t.setRawType(List.class);
        t.setActualTypeArguments(new Type[]{element});
        return t;
    }

    @Test
    void readsWritesAndConverts() {
        Date born = Date.from(LocalDateTime.of(2001, 2, 3, 4, 5, 6).atZone(ZoneId.systemDefault()).toInstant());
        Person p = new Person("Ann", 30);
        p.setBorn(born);
        String json = JsonUtils.writeValueAsString(p);
        assertTrue(json.contains("\"born\":\"2001-02-03 04:05:06\""), json);

        Person back = JsonUtils.readValue(json, Person.class);
        assertEquals("Ann", back.getName());
        assertEquals(30, back.getAge());
        assertEquals(born, back.getBorn());

        Person partial = JsonUtils.readValue("{name:\"Bob\", unknown:1}", Person.class);
        assertEquals("Bob", partial.getName());
        assertEquals(0, partial.extra, "built without running the constructor or field initialisers");

        Map<String, Object> asMap = JsonUtils.convertValue(back, Map.class);
        assertEquals(30, asMap.get("age"));
        assertEquals("Ann", JsonUtils.<Person>convertValue(asMap, Person.class).getName());
        JsonNode tree = JsonUtils.valueToTree(back);
        assertEquals(30, tree.get("age").asInt());
    }

    @Test
    void sharedMapperRules() {
        Map<String, Integer> map = new HashMap<>();
        map.put("b", 1);
        map.put("a", 2);
        map.put("c", 3);
        assertEquals("{\"a\":2,\"b\":1,\"c\":3}", JsonUtils.writeValueAsString(map));
        assertEquals("{}", JsonUtils.writeValueAsString(new Empty()));
        Resource r = new Resource();
        assertEquals("{\"id\":\"r\"}", JsonUtils.writeValueAsString(r));
        assertTrue(r.closed);

        Type type = listOf(Person.class);
        List<Person> people = JsonUtils.readValue("[{\"name\":\"A\"},{\"name\":\"B\"}]", type);
        assertEquals("B", people.get(1).getName());
        assertSame(JsonUtils.toReference(type), JsonUtils.toReference(listOf(Person.class)));
        List<Integer> ints = JsonUtils.convertValue(Arrays.asList("1", "2"), listOf(Integer.class));
        assertEquals(Arrays.asList(1, 2), ints);
    }

    @Test
    void errorsPassThroughUnwrapped() {
        assertThrows(JsonProcessingException.class, () -> JsonUtils.readValue("{\"name\":", Person.class));
        Exception e = assertThrows(JsonProcessingException.class, () -> JsonUtils.readValue("{}", Shape.class));
        assertTrue(e.getMessage().contains("Cannot construct instance"), e.getMessage());
        assertThrows(IllegalArgumentException.class, () -> JsonUtils.convertValue("text", Person.class));
        e = assertThrows(JsonProcessingException.class, () -> JsonUtils.readValue("{}", Failing.class));
        assertTrue(e.getMessage().contains("constructor failed"), e.getMessage());
    }
}
