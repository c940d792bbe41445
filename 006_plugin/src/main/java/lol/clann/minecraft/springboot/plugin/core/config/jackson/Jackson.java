/*
 * Holds the single process-wide ObjectMapper used by the configuration code, plus a per-thread
 * target slot. The static initializer configures date output and installs value instantiators from
 * ThreadlocalSimpleValueInstantiators. It then registers every JacksonSerializer and
 * JacksonDeserializer found through ServiceLoader, each in its own module. The target slot is per
 * thread: setTarget stores a value, and clearTarget or getTarget(true) removes it so it does not
 * stay around for later work on that thread.
 */
package lol.clann.minecraft.springboot.plugin.core.config.jackson;

import com.norvanor.utils.json.JsonUtils;

import java.util.ServiceLoader;

import javax.annotation.Nonnull;

import lol.clann.minecraft.springboot.api.spi.jackson.JacksonDeserializer;
import lol.clann.minecraft.springboot.api.spi.jackson.JacksonSerializer;
import lol.clann.minecraft.springboot.plugin.core.config.jackson.fill.ThreadlocalSimpleValueInstantiators;

import relocate.com.fasterxml.jackson.databind.JsonDeserializer;
import relocate.com.fasterxml.jackson.databind.JsonSerializer;
import relocate.com.fasterxml.jackson.databind.ObjectMapper;
import relocate.com.fasterxml.jackson.databind.SerializationFeature;
import relocate.com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Json
 */
public class Jackson {

    private static final ThreadLocal tl = new ThreadLocal();
    /**
     * Every caller, including the Spring bean and the Configurate serializers, shares this one
     * instance, so modules registered here apply everywhere.
     */
    private static final ObjectMapper OBJECT_MAPPER = JsonUtils.getObjectMapper();

    static {
        // Dates and date map keys are written as numeric timestamps rather than formatted strings.
        OBJECT_MAPPER.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, true);
        OBJECT_MAPPER.configure(SerializationFeature.WRITE_DATE_KEYS_AS_TIMESTAMPS, true);
        setupThreadlocal();
        for (JacksonSerializer jacksonSerializer : ServiceLoader.load(JacksonSerializer.class)) {
            // Each loaded service object must also be a Jackson JsonSerializer, or this cast
            // fails.
            addSerializer(jacksonSerializer.getType(), (JsonSerializer) jacksonSerializer);
        }
        for (JacksonDeserializer jacksonDeserializer : ServiceLoader.load(JacksonDeserializer.class)) {
            addDeserializer(jacksonDeserializer.getType(), (JsonDeserializer) jacksonDeserializer);
        }
    }

    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }

    private void setupIgnoreInject() {
        OBJECT_MAPPER.setAnnotationIntrospector(new AnnotationFilter());
    }

    private static void setupThreadlocal() {
        SimpleModule simpleModule = new SimpleModule();
        simpleModule.setValueInstantiators(new ThreadlocalSimpleValueInstantiators());
        OBJECT_MAPPER.registerModule(simpleModule);
    }

    public static <T> void addSerializer(Class<T> type, JsonSerializer<T> serializer) {
        OBJECT_MAPPER.registerModule(new SimpleModule().addSerializer(type, serializer));
    }

    public static <T> void addDeserializer(Class<T> type, JsonDeserializer<T> deserializer) {
        OBJECT_MAPPER.registerModule(new SimpleModule().addDeserializer(type, deserializer));
    }

    public static void setTarget(@Nonnull Object target) {
        tl.set(target);
    }

    public static void clearTarget() {
        tl.remove();
    }

    public static Object getTarget(boolean clear) {
        Object target = tl.get();
        // With clear set to false the value stays in place; the method returns null when nothing
        // was set on this thread.
        if (clear) {
            tl.remove();
        }
        return target;
    }

}
