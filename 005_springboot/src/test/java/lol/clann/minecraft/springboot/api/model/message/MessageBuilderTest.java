/*
 * Checks MessageBuilder placeholder filling: known, unknown, null and escaped variables, map
 * input, context resolution and template caching.
 */
package lol.clann.minecraft.springboot.api.model.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.Map;

import lol.clann.minecraft.springboot.TestBeans;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MessageBuilderTest {

    @BeforeAll
    static void beans() {
        // The test context supplies the beans MessageBuilder's statics look up.
        TestBeans.init();
    }

    @Test
    void fillsPlaceholders() {
        MessageBuilder mb = MessageBuilder.from("Hi ${name}, you have ${n}${unit}!");
        // Adjacent placeholders "${n}${unit}" fill independently, giving "3 coins".
        assertEquals("Hi Tom, you have 3 coins!", mb.builder().var("name", "Tom").var("n", 3).var("unit", " coins").build());
        // unknown stays as written, a null value becomes empty
        assertEquals("Hi ${name}, you have !", mb.builder().var("n", null).var("unit", null).build());
        Map<String, Object> vars = new HashMap<>();
        vars.put("name", "Ann");
        assertEquals("Hi Ann, you have ${n}${unit}!", mb.builder().vars(vars).build());
        Map<String, Object> context = new HashMap<>();
        // resolve takes keys written as whole placeholders, "${n}" rather than "n".
        context.put("${n}", 7);
        assertEquals("Hi ${name}, you have 7${unit}!", mb.resolve(context));
    }

    @Test
    void escapedAndCached() {
        // An escaped placeholder is left alone and keeps its backslash.
        assertEquals("a \\${x} b", MessageBuilder.from("a \\${x} b").builder().var("x", 1).build());
        assertEquals("", MessageBuilder.from(null).builder().build());
        // The same template string returns the same builder instance.
        assertSame(MessageBuilder.from("${a}${b}"), MessageBuilder.from("${a}${b}"));
        assertEquals("12", MessageBuilder.from("${a}${b}").builder().var("a", 1).var("b", 2).build());
    }
}
