/*
 * Tests the framework's Jackson mapper in four ways. It fills an object given to Jackson.setTarget
 * instead of creating one, and a ConfigurationNode read from JSON keeps integers, booleans,
 * strings and mixed lists as they are. An NBT list read from prefixed strings takes its element
 * type from them, and the default database URL holds no escaped ampersands. The setup runs once
 * before all tests and must finish first, because the mapper's NBT handling needs the server
 * classes and beans from the Spring context.
 */
package lol.clann.minecraft.springboot.plugin.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;
import lol.clann.minecraft.springboot.plugin.core.config.jackson.Jackson;
import lol.clann.minecraft.springboot.plugin.core.database.datasource.DataSourceConfig;

import net.minecraft.server.v1_7_R4.NBTTagInt;
import net.minecraft.server.v1_7_R4.NBTTagList;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

import relocate.com.fasterxml.jackson.databind.ObjectMapper;
import relocate.ninja.leaping.configurate.ConfigurationNode;

/**
 * The mapper as the framework sets it up, over the stand-in server (the NBT deserializers need its
 * classes) and a context holding the NBTUtils part the list deserializer calls.
 */
class JacksonMendsTest {

    /**
     * size starts at 1 so a test can tell that a field missing from the JSON keeps its value on
     * the given object.
     */
    public static class Target {
        public String name;
        public int size = 1;
    }

    @BeforeAll
    static void server() throws Exception {
        // Guarded so a server is only created when none is set yet, for example when another test
        // class ran first in the same JVM.
        if (Bukkit.getServer() == null) {
            new CraftServer(System.out);
        }
        AdapterContext.init();
        // NBTTagList's element list is private, so the field is opened once here and captured by
        // the proxy below.
        Field list = NBTTagList.class.getDeclaredField("list");
        list.setAccessible(true);
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(ObjectMapper.class, Jackson::getObjectMapper);
        // Every NBTUtils method except newNBTTagList answers with the element list of its first
        // argument, whatever the method's name.
        context.registerBean(NBTUtils.class, () -> (NBTUtils) Proxy.newProxyInstance(NBTUtils.class.getClassLoader(), new Class[]{NBTUtils.class},
                (proxy, method, args) -> method.getName().equals("newNBTTagList") ? new NBTTagList() : list.get(args[0])));
        context.refresh();
        // Hands the refreshed context to SpringContext, where code outside Spring looks these
        // beans up.
        new SpringContext().contextPrepared(null, context);
    }

    @Test
    void fillsTheGivenTarget() throws Exception {
        Target target = new Target();
        // The next readValue fills this object rather than a new instance, which assertSame
        // checks.
        Jackson.setTarget(target);
        assertSame(target, Jackson.getObjectMapper().readValue("{\"name\":\"a\"}", Target.class));
        assertEquals("a", target.name);
        // size is not in the JSON, so it keeps the 1 the object already had.
        assertEquals(1, target.size);
    }

    @Test
    void configurationNodeKeepsScalarTypes() throws Exception {
        ConfigurationNode node = Jackson.getObjectMapper().readValue("{\"i\":3,\"b\":true,\"s\":\"x\",\"l\":[2.5,\"y\"]}", ConfigurationNode.class);
        // 3 stays an Integer and true a Boolean; neither is turned into text.
        assertEquals(3, node.getNode("i").getValue());
        assertEquals(true, node.getNode("b").getValue());
        assertEquals("x", node.getNode("s").getValue());
        // getList with an identity mapper returns the raw elements, so 2.5 stays a Double next to
        // the string.
        assertEquals(Arrays.asList(2.5, "y"), node.getNode("l").getList(v -> v));
    }

    @Test
    void nbtListKeepsItsElementType() throws Exception {
        // Both strings carry the i prefix, so the list's element type is expected to be the int
        // tag's id.
        NBTTagList list = Jackson.getObjectMapper().readValue("[\"i:1\",\"i:2\"]", NBTTagList.class);
        // The list's type field is private and read by reflection.
        Field type = NBTTagList.class.getDeclaredField("type");
        type.setAccessible(true);
        assertEquals(new NBTTagInt().getTypeId(), type.get(list));
        assertEquals(2, list.size());
    }

    @Test
    void mysqlUrlHasPlainAmpersands() {
        // The default URL must not contain the XML-escaped form of the ampersand.
        assertFalse(new DataSourceConfig().getDbUrl().contains("&amp;"));
    }
}
