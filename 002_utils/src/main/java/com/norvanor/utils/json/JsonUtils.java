/*
 * Wraps one shared Jackson ObjectMapper in static methods, so callers can read, write, convert and
 * inspect JSON without declaring checked exceptions. The mapper is configured once, in the static
 * initializer. Fixed settings are applied first, then every ObjectMapperConfigure and Module found
 * through ServiceLoader, then a non-default-constructor instantiator module. Overloads that take a
 * java.lang.reflect.Type turn it into a cached TypeReference through toReference and call the
 * matching TypeReference overload. Methods whose Jackson call can throw catch every Throwable and
 * pass it to UnsafeUtils.throwException.
 */
package com.norvanor.utils.json;

import com.norvanor.utils.java.unsafe.UnsafeUtils;
import com.norvanor.utils.json.impl.instantiator.NonDefaultConstrucorValueInstantiatorModule;
import com.norvanor.utils.json.spi.ObjectMapperConfigure;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import relocate.com.fasterxml.jackson.core.Base64Variant;
import relocate.com.fasterxml.jackson.core.FormatSchema;
import relocate.com.fasterxml.jackson.core.JsonGenerator;
import relocate.com.fasterxml.jackson.core.JsonParser;
import relocate.com.fasterxml.jackson.core.PrettyPrinter;
import relocate.com.fasterxml.jackson.core.TreeNode;
import relocate.com.fasterxml.jackson.core.Version;
import relocate.com.fasterxml.jackson.core.io.CharacterEscapes;
import relocate.com.fasterxml.jackson.core.type.ResolvedType;
import relocate.com.fasterxml.jackson.core.type.TypeReference;
import relocate.com.fasterxml.jackson.databind.DeserializationFeature;
import relocate.com.fasterxml.jackson.databind.InjectableValues;
import relocate.com.fasterxml.jackson.databind.JavaType;
import relocate.com.fasterxml.jackson.databind.JsonNode;
import relocate.com.fasterxml.jackson.databind.MappingIterator;
import relocate.com.fasterxml.jackson.databind.Module;
import relocate.com.fasterxml.jackson.databind.ObjectMapper;
import relocate.com.fasterxml.jackson.databind.ObjectReader;
import relocate.com.fasterxml.jackson.databind.ObjectWriter;
import relocate.com.fasterxml.jackson.databind.SerializationFeature;
import relocate.com.fasterxml.jackson.databind.cfg.ContextAttributes;
import relocate.com.fasterxml.jackson.databind.node.ArrayNode;
import relocate.com.fasterxml.jackson.databind.node.JsonNodeFactory;
import relocate.com.fasterxml.jackson.databind.node.ObjectNode;
import relocate.com.fasterxml.jackson.databind.ser.FilterProvider;

public class JsonUtils {
    /**
     * Used only by the static initializer, to log each configurer and module it applies.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonUtils.class);
    /**
     * Shared by every method and every caller; changes made through getObjectMapper affect all of
     * them, while copy gives an independent mapper.
     */
    private static ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    /**
     * Cache from Type to the TypeReference that wraps it; entries are never removed, so it grows
     * by one for each distinct Type passed to a Type overload.
     */
    private static Map<Type, TypeReference> typeMap = new ConcurrentHashMap<Type, TypeReference>();

    /**
     * Returns the live shared mapper, not a copy; reconfiguring it changes the behaviour of every
     * static method here.
     */
    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }

    /**
     * Looks up the cache first and builds a new reference only on a miss, so repeated calls with
     * an equal Type return the same object. The get and the put are separate steps, so two threads
     * that miss together can each build one, and the later put replaces the earlier. A null type
     * makes ConcurrentHashMap.get throw NullPointerException.
     */
    public static TypeReference toReference(Type type) {
        TypeReference tr = typeMap.get(type);
        if (tr == null) {
            // The model class is assignable to the Jackson TypeReference value type of the map, so
            // the Type overloads can pass it on to the TypeReference overloads.
            tr = new com.norvanor.utils.json.model.TypeReference(type);
            typeMap.put(type, tr);
        }
        return tr;
    }

    static {
        // Static initializers run in textual order, so OBJECT_MAPPER, typeMap and LOGGER are
        // already set here. Closeable values are closed after they are serialized.
        OBJECT_MAPPER.configure(SerializationFeature.CLOSE_CLOSEABLE, true);
        // A class with no serializable properties is written as {} instead of raising an error.
        OBJECT_MAPPER.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Map entries are written sorted by key, so a map holding b then a is written with a
        // first.
        OBJECT_MAPPER.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
        // Dates are written and parsed as text such as 2-digit month, day, hours, minutes and
        // seconds, with no time zone or milliseconds in the pattern.
        OBJECT_MAPPER.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        // JSON fields that have no matching property are skipped instead of failing the read.
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Accepts field names without quotes, such as {a:1}.
        OBJECT_MAPPER.enable(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES);
        // Configurers run after the built-in settings, so they can override any of them. An
        // exception from one escapes the static initializer as ExceptionInInitializerError, and
        // the class then cannot be used.
        for (ObjectMapperConfigure objectMapperConfigure : ServiceLoader.load(ObjectMapperConfigure.class)) {
            objectMapperConfigure.config(OBJECT_MAPPER);
            LOGGER.info("config ObjectMapper by " + objectMapperConfigure.getClass().getName());
        }

        // Modules found through ServiceLoader are registered in the order the loader yields them,
        // after all configurers have run.
        for (Module module : ServiceLoader.load(Module.class)) {
            OBJECT_MAPPER.registerModule(module);
            LOGGER.info("config module {} for ObjectMapper", module.getClass().getName());
        }
        // Registered after every discovered module, so it is always present whatever the providers
        // supply.
        OBJECT_MAPPER.registerModule(new NonDefaultConstrucorValueInstantiatorModule());
    }

    /**
     * Parses raw bytes into a tree. Every Throwable, checked or not, goes to
     * UnsafeUtils.throwException; the same catch pattern is repeated in each delegating method
     * below.
     */
    public static JsonNode readTree(byte[] content) {
        try {
            return OBJECT_MAPPER.readTree(content);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            // Reached only if throwException returns. It also gives the compiler a throw on this
            // path, so the method needs no return after the catch.
            throw new RuntimeException();
        }
    }

    /**
     * Jackson readers and writers keep the mapper's configuration as it is when they are created;
     * later changes to the shared mapper do not reach them.
     */
    public static ObjectWriter writer(CharacterEscapes escapes) {
        return OBJECT_MAPPER.writer(escapes);
    }

    public static ObjectReader reader(DeserializationFeature feature) {
        return OBJECT_MAPPER.reader(feature);
    }

    /**
     * Returns the SimpleDateFormat set in the static initializer, unless a configurer replaced it.
     * SimpleDateFormat keeps parse state, so callers that use it from several threads should clone
     * it.
     */
    public static DateFormat getDateFormat() {
        return OBJECT_MAPPER.getDateFormat();
    }

    /**
     * The same read as the Class overloads, with a TypeReference so that generic targets such as a
     * list of beans keep their element type.
     */
    public static <T> T readValue(URL src, TypeReference valueTypeRef) {
        try {
            return OBJECT_MAPPER.readValue(src, valueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Converts the Type through the toReference cache, then delegates to the TypeReference
     * overload above, so errors surface from that overload's catch.
     */
    public static <T> T readValue(URL src, Type valueType) {
        return JsonUtils.<T>readValue(src, toReference(valueType));
    }

    public static ObjectWriter writer(DateFormat df) {
        return OBJECT_MAPPER.writer(df);
    }

    /**
     * Reads one value from a parser the caller supplies; the parser's position and lifetime stay
     * the caller's concern.
     */
    public static <T> T readValue(JsonParser p, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValue(p, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(URL src, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(File src, TypeReference valueTypeRef) {
        try {
            return OBJECT_MAPPER.readValue(src, valueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Same path as the URL Type overload: the cached reference, then the File TypeReference read.
     */
    public static <T> T readValue(File src, Type valueType) {
        return JsonUtils.<T>readValue(src, toReference(valueType));
    }

    /**
     * Only the creation of the iterator is inside the try. Values are read lazily as the iterator
     * advances, so errors during iteration come from MappingIterator itself and are not routed
     * through throwException here.
     */
    public static <T> MappingIterator<T> readValues(JsonParser p, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValues(p, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(File src, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Parses a whole JSON string into the type described by the reference.
     */
    public static <T> T readValue(String content, TypeReference valueTypeRef) {
        try {
            return OBJECT_MAPPER.readValue(content, valueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Shares the toReference cache with the other Type overloads; the String TypeReference read
     * does the work.
     */
    public static <T> T readValue(String src, Type valueType) {
        return JsonUtils.<T>readValue(src, toReference(valueType));
    }

    /**
     * Answers without throwing, so it needs no catch; the overload further down also reports why a
     * type fails.
     */
    public static boolean canDeserialize(JavaType type) {
        return OBJECT_MAPPER.canDeserialize(type);
    }

    /**
     * Serializes using the settings from the static initializer, including sorted map keys and {}
     * for empty beans.
     */
    public static byte[] writeValueAsBytes(Object value) {
        try {
            return OBJECT_MAPPER.writeValueAsBytes(value);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(URL src, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Writes an existing tree to the caller's generator. Key order is the tree's own, since key
     * sorting applies to Map values.
     */
    public static void writeTree(JsonGenerator jgen, JsonNode rootNode) {
        try {
            OBJECT_MAPPER.writeTree(jgen, rootNode);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static ObjectReader reader(InjectableValues injectableValues) {
        return OBJECT_MAPPER.reader(injectableValues);
    }

    /**
     * Reads a JSON string as a generic tree, so unquoted field names are accepted here too.
     */
    public static JsonNode readTree(String content) {
        try {
            return OBJECT_MAPPER.readTree(content);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(DataInput src, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Writes to a stream the caller opened; whether it is closed afterwards follows the mapper's
     * generator settings.
     */
    public static void writeValue(OutputStream out, Object value) {
        try {
            OBJECT_MAPPER.writeValue(out, value);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static JsonNode readTree(File file) {
        try {
            return OBJECT_MAPPER.readTree(file);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * The TypeReference fixes the declared root type, so serialization uses that type's serializer
     * instead of the runtime class.
     */
    public static ObjectWriter writerFor(TypeReference<?> rootType) {
        return OBJECT_MAPPER.writerFor(rootType);
    }

    /**
     * Type input goes through toReference, so repeated calls with one Type reuse a single
     * reference.
     */
    public static ObjectWriter writerFor(Type rootType) {
        return JsonUtils.writerFor(toReference(rootType));
    }

    public static ObjectWriter writer(PrettyPrinter pp) {
        return OBJECT_MAPPER.writer(pp);
    }

    public static ObjectReader reader(DeserializationFeature first, DeserializationFeature... other) {
        return OBJECT_MAPPER.reader(first, other);
    }

    /**
     * Converts in memory without JSON text, for example a map with a name key into a bean with a
     * name property. Unknown keys are dropped because of the setting in the static initializer.
     */
    public static <T> T convertValue(Object fromValue, JavaType toValueType) {
        try {
            return OBJECT_MAPPER.convertValue(fromValue, toValueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static ObjectReader reader(ContextAttributes attrs) {
        return OBJECT_MAPPER.reader(attrs);
    }

    /**
     * Reads from a DataInput, for callers that already hold one.
     */
    public static <T> T readValue(DataInput src, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(Reader src, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(InputStream src, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Reads the whole array; the offset and length overloads read a slice.
     */
    public static <T> T readValue(byte[] src, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * The node comes from the shared mapper, so it uses the mapper's node factory settings.
     */
    public static ArrayNode createArrayNode() {
        return OBJECT_MAPPER.createArrayNode();
    }

    public static void writeValue(JsonGenerator g, Object value) {
        try {
            OBJECT_MAPPER.writeValue(g, value);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Same conversion as the JavaType overload, for a plain class target.
     */
    public static <T> T convertValue(Object fromValue, Class<T> toValueType) {
        try {
            return OBJECT_MAPPER.convertValue(fromValue, toValueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static ObjectReader readerFor(JavaType type) {
        return OBJECT_MAPPER.readerFor(type);
    }

    /**
     * Reads only len bytes starting at offset. For example, offset 4 and len 10 parse bytes 4 to
     * 13 and ignore the rest of the array.
     */
    public static <T> T readValue(byte[] src, int offset, int len, TypeReference valueTypeRef) {
        try {
            return OBJECT_MAPPER.readValue(src, offset, len, valueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Slices the same way as the TypeReference overload above after the Type is cached through
     * toReference.
     */
    public static <T> T readValue(byte[] src, int offset, int len, Type valueType) {
        return JsonUtils.<T>readValue(src, offset, len, toReference(valueType));
    }

    public static ObjectReader reader(Base64Variant defaultBase64) {
        return OBJECT_MAPPER.reader(defaultBase64);
    }

    /**
     * Writes the serialized form to a DataOutput.
     */
    public static void writeValue(DataOutput out, Object value) {
        try {
            OBJECT_MAPPER.writeValue(out, value);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static ObjectWriter writer() {
        return OBJECT_MAPPER.writer();
    }

    /**
     * As with the other readValues overloads, only iterator creation is wrapped; later reads run
     * outside this catch.
     */
    public static <T> MappingIterator<T> readValues(JsonParser p, ResolvedType valueType) {
        try {
            return OBJECT_MAPPER.readValues(p, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Indented output uses Jackson's default pretty printer, while every other setting stays that
     * of the shared mapper.
     */
    public static ObjectWriter writerWithDefaultPrettyPrinter() {
        return OBJECT_MAPPER.writerWithDefaultPrettyPrinter();
    }

    public static <T> T readValue(JsonParser p, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValue(p, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Creates an empty object node for building JSON by hand before writing it with writeValue or
     * writeTree.
     */
    public static ObjectNode createObjectNode() {
        return OBJECT_MAPPER.createObjectNode();
    }

    /**
     * The most direct read: JSON text to a class, with unknown fields ignored and unquoted names
     * allowed.
     */
    public static <T> T readValue(String content, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValue(content, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * The cause reference receives the Throwable that prevented deserialization, if any.
     */
    public static boolean canDeserialize(JavaType type, AtomicReference<Throwable> cause) {
        return OBJECT_MAPPER.canDeserialize(type, cause);
    }

    /**
     * Used by the byte array Type overload below once that Type is cached.
     */
    public static <T> T readValue(byte[] src, TypeReference valueTypeRef) {
        try {
            return OBJECT_MAPPER.readValue(src, valueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(byte[] src, Type valueType) {
        return JsonUtils.<T>readValue(src, toReference(valueType));
    }

    /**
     * Class-typed version of the slice read: offset and len choose the bytes, as in the
     * TypeReference variant.
     */
    public static <T> T readValue(byte[] src, int offset, int len, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, offset, len, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Copies the properties of overrides onto valueToUpdate and returns the result.
     */
    public static <T> T updateValue(T valueToUpdate, Object overrides) {
        try {
            return OBJECT_MAPPER.updateValue(valueToUpdate, overrides);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static ObjectWriter writer(ContextAttributes attrs) {
        return OBJECT_MAPPER.writer(attrs);
    }

    public static ObjectWriter writer(SerializationFeature first, SerializationFeature... other) {
        return OBJECT_MAPPER.writer(first, other);
    }

    public static ObjectReader reader(FormatSchema schema) {
        return OBJECT_MAPPER.reader(schema);
    }

    /**
     * Reports the Jackson version bundled with the relocated package.
     */
    public static Version version() {
        return OBJECT_MAPPER.version();
    }

    /**
     * The generic target comes from the reference, so a map can become a list-typed or map-typed
     * field without losing element types.
     */
    public static <T> T convertValue(Object fromValue, TypeReference<?> toValueTypeRef) {
        try {
            return OBJECT_MAPPER.convertValue(fromValue, toValueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Goes through the toReference cache, then the TypeReference conversion above.
     */
    public static <T> T convertValue(Object fromValue, Type toValueType) {
        return JsonUtils.<T>convertValue(fromValue, toReference(toValueType));
    }

    /**
     * Only properties that belong to the given view class are bound during reads.
     */
    public static ObjectReader readerWithView(Class<?> view) {
        return OBJECT_MAPPER.readerWithView(view);
    }

    /**
     * Lazy like the other readValues overloads: each call to next reads another value from the
     * parser.
     */
    public static <T> MappingIterator<T> readValues(JsonParser p, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValues(p, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static JsonNode readTree(InputStream in) {
        try {
            return OBJECT_MAPPER.readTree(in);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Binds an already parsed tree to a class without writing JSON text.
     */
    public static <T> T treeToValue(TreeNode n, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.treeToValue(n, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static JsonNode readTree(Reader r) {
        try {
            return OBJECT_MAPPER.readTree(r);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * T is erased, so a wrong node type is not detected inside this try. It surfaces as
     * ClassCastException where the caller assigns the result.
     */
    public static <T extends JsonNode> T valueToTree(Object fromValue) {
        try {
            return OBJECT_MAPPER.<T>valueToTree(fromValue);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static ObjectReader reader() {
        return OBJECT_MAPPER.reader();
    }

    /**
     * Like the canDeserialize overload, it fills cause when serialization of the class is not
     * possible.
     */
    public static boolean canSerialize(Class<?> type, AtomicReference<Throwable> cause) {
        return OBJECT_MAPPER.canSerialize(type, cause);
    }

    public static boolean canSerialize(Class<?> type) {
        return OBJECT_MAPPER.canSerialize(type);
    }

    public static ObjectWriter writer(FilterProvider filterProvider) {
        return OBJECT_MAPPER.writer(filterProvider);
    }

    /**
     * As with valueToTree, the cast to T happens at the caller, outside the catch.
     */
    public static <T extends TreeNode> T readTree(JsonParser p) {
        try {
            return OBJECT_MAPPER.<T>readTree(p);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Stream reads use the same settings as the String and byte reads; the stream's position after
     * the read follows Jackson's parser.
     */
    public static <T> T readValue(InputStream src, TypeReference valueTypeRef) {
        try {
            return OBJECT_MAPPER.readValue(src, valueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Type-to-reference step shared with the other Type overloads.
     */
    public static <T> T readValue(InputStream src, Type valueType) {
        return JsonUtils.<T>readValue(src, toReference(valueType));
    }

    /**
     * Fixes the root type to a class, for writing values whose runtime class is a subtype.
     */
    public static ObjectWriter writerFor(Class<?> rootType) {
        return OBJECT_MAPPER.writerFor(rootType);
    }

    public static <T> T readValue(InputStream src, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * The reference decides the element type each iteration step binds to.
     */
    public static <T> MappingIterator<T> readValues(JsonParser p, TypeReference<?> valueTypeRef) {
        try {
            return OBJECT_MAPPER.readValues(p, valueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Converts the Type through the cache, then calls the TypeReference readValues above.
     */
    public static <T> MappingIterator<T> readValues(JsonParser p, Type valueType) {
        return JsonUtils.<T>readValues(p, toReference(valueType));
    }

    /**
     * Writes characters to a Writer the caller supplies.
     */
    public static void writeValue(Writer w, Object value) {
        try {
            OBJECT_MAPPER.writeValue(w, value);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * The returned reader fills the given object in place rather than creating a new one.
     */
    public static ObjectReader readerForUpdating(Object valueToUpdate) {
        return OBJECT_MAPPER.readerForUpdating(valueToUpdate);
    }

    public static ObjectWriter writer(Base64Variant defaultBase64) {
        return OBJECT_MAPPER.writer(defaultBase64);
    }

    /**
     * The copy starts with every setting and module of the shared mapper, and changes to it leave
     * the shared mapper untouched.
     */
    public static ObjectMapper copy() {
        return OBJECT_MAPPER.copy();
    }

    public static <T> T readValue(Reader src, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Returns the JSON as a String, formatted by the shared mapper's settings.
     */
    public static String writeValueAsString(Object value) {
        try {
            return OBJECT_MAPPER.writeValueAsString(value);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * TreeNode variant of the JsonNode writeTree above; it follows the same catch path.
     */
    public static void writeTree(JsonGenerator jgen, TreeNode rootNode) {
        try {
            OBJECT_MAPPER.writeTree(jgen, rootNode);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(byte[] src, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * The reader is tied to the class given here and keeps the mapper's configuration from this
     * moment.
     */
    public static ObjectReader readerFor(Class<?> type) {
        return OBJECT_MAPPER.readerFor(type);
    }

    public static <T> T readValue(JsonParser p, TypeReference<?> valueTypeRef) {
        try {
            return OBJECT_MAPPER.readValue(p, valueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Reads one value from the parser after the Type is cached through toReference.
     */
    public static <T> T readValue(JsonParser p, Type valueType) {
        return JsonUtils.<T>readValue(p, toReference(valueType));
    }

    public static <T> T readValue(Reader src, TypeReference valueTypeRef) {
        try {
            return OBJECT_MAPPER.readValue(src, valueTypeRef);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * Reader counterpart of the String Type overload.
     */
    public static <T> T readValue(Reader src, Type valueType) {
        return JsonUtils.<T>readValue(src, toReference(valueType));
    }

    public static ObjectReader reader(JsonNodeFactory f) {
        return OBJECT_MAPPER.reader(f);
    }

    /**
     * JavaType variant of the String read, for types built through the mapper's type factory.
     */
    public static <T> T readValue(String content, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValue(content, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static ObjectWriter writer(SerializationFeature feature) {
        return OBJECT_MAPPER.writer(feature);
    }

    /**
     * Creates or overwrites the file with the serialized value.
     */
    public static void writeValue(File resultFile, Object value) {
        try {
            OBJECT_MAPPER.writeValue(resultFile, value);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static ObjectReader readerFor(TypeReference<?> type) {
        return OBJECT_MAPPER.readerFor(type);
    }

    /**
     * Cached reference first, then the TypeReference readerFor above.
     */
    public static ObjectReader readerFor(Type type) {
        return JsonUtils.readerFor(toReference(type));
    }

    /**
     * Opens the URL and reads its content as a tree.
     */
    public static JsonNode readTree(URL source) {
        try {
            return OBJECT_MAPPER.readTree(source);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * JavaType version of the slice read; offset and len work as in the other slice overloads.
     */
    public static <T> T readValue(byte[] src, int offset, int len, JavaType valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, offset, len, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static <T> T readValue(File src, Class<T> valueType) {
        try {
            return OBJECT_MAPPER.readValue(src, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    /**
     * ResolvedType variant of the parser read; it delegates straight to the mapper.
     */
    public static <T> T readValue(JsonParser p, ResolvedType valueType) {
        try {
            return OBJECT_MAPPER.readValue(p, valueType);
        } catch (Throwable e) {
            UnsafeUtils.throwException(e);
            throw new RuntimeException();
        }
    }

    public static ObjectWriter writerFor(JavaType rootType) {
        return OBJECT_MAPPER.writerFor(rootType);
    }

    /**
     * Only properties included in the given view are written by the returned writer.
     */
    public static ObjectWriter writerWithView(Class<?> serializationView) {
        return OBJECT_MAPPER.writerWithView(serializationView);
    }
}
