/*
 * Implements NBTUtils for the server's NBT tags by reaching through reflection into each tag's
 * backing value, so compounds and lists are edited as the live Map and List inside them. fromValue
 * is the central converter: keyed setValue always routes through it, and the two-argument setValue
 * routes through it for booleans, maps and lists. get, set, remove, size and getOrCreate assume
 * their first argument is a compound whose value is a Map. Serialization uses the server's
 * compressed stream tools and writes only compounds.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.annotation.condition.ConditionalOnMinecraftVersion;
import lol.clann.minecraft.springboot.api.annotation.condition.MinecraftVersionRange;
import lol.clann.minecraft.springboot.api.bukkit.constant.NBTTypeEnum;
import lol.clann.minecraft.springboot.api.bukkit.exception.NBTException;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;
import lol.clann.minecraft.springboot.bukkit.utils.NMSReflectUtils;

import net.minecraft.server.v1_7_R4.NBTBase;
import net.minecraft.server.v1_7_R4.NBTCompressedStreamTools;
import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.server.v1_7_R4.NBTTagList;
import net.minecraft.server.v1_7_R4.NBTTagString;

import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

/**
 * Values are read and written through each tag class's value field (NBTTypeEnum): a compound's live map, a list's
 * live list, a scalar's value. Registered below 11500; NBTUtilsImpl_v1500u takes over from there.
 */
@Service
@CompatibilityChecked
@ConditionalOnMinecraftVersion(@MinecraftVersionRange(max = 11500))
public class NBTUtilsImpl_all implements NBTUtils {

    /**
     * Handle to the list tag's type field, which holds the element type id; elements added
     * straight to the backing list leave it untouched, so it is written separately.
     */
    private final FieldInvoker listType = new FieldInvoker(NMSReflectUtils.getField(NMSClasses.getNBTTagList(), "type"));

    @Override
    public <T> void serialize(T value, OutputStream outputStream) throws IOException {
        // Only a compound can be written; any other tag fails the cast with ClassCastException.
        NBTCompressedStreamTools.a((NBTTagCompound) value, outputStream);
    }

    @Override
    public <T> byte[] serialize(T value) throws IOException {
        // Buffers the stream overload's output in memory and returns the bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serialize(value, out);
        return out.toByteArray();
    }

    @Override
    public <T> T deserialize(InputStream inputStream) throws IOException {
        // Reads a compressed compound back; the unchecked cast lets the caller pick the type.
        return (T) NBTCompressedStreamTools.a(inputStream);
    }

    @Override
    public <T> T deserialize(byte[] bytes) throws IOException {
        return deserialize(new ByteArrayInputStream(bytes));
    }

    /**
     * A tag as is; a boolean as a byte; a map as a compound and a list as a list, their values converted in turn.
     */
    @Override
    public <T> T fromValue(Object value) {
        // Existing tags pass through unchanged and null stays null, so converted and plain values
        // can be mixed in one map or list.
        if (value == null || NMSClasses.getNBTBase().isInstance(value)) {
            return (T) value;
        }
        // true becomes 1 and false 0, and the byte then falls through to the scalar lookup below,
        // which makes a byte tag.
        if (value instanceof Boolean) {
            value = (byte) ((Boolean) value ? 1 : 0);
        }
        if (value instanceof Map) {
            // Keys pass through String.valueOf, so keys 1 and "1" land on the same entry and the
            // later one in iteration order wins.
            Object tag = newNBTTagCompound();
            ((Map<?, ?>) value).forEach((k, v) -> set(tag, String.valueOf(k), fromValue(v)));
            return (T) tag;
        }
        if (value instanceof List) {
            Object tag = newNBTTagList();
            for (Object v : (List<?>) value) {
                // Elements go straight into the backing list, so the type is rewritten after each
                // add and ends as the last element's id; for ["a", 1] it ends as the int tag's id,
                // and an empty list keeps its initial type.
                NBTBase element = fromValue(v);
                ((List) getValue(tag)).add(element);
                setNBTTagListType(tag, element.getTypeId());
            }
            return (T) tag;
        }
        // For a scalar, the first entry whose value field accepts it after boxing wins, and
        // entries without a field are skipped; for example 3 is an Integer, matches the entry with
        // an int field, and becomes a new tag of that type holding 3.
        for (NBTTypeEnum type : NBTTypeEnum.values()) {
            if (type.getField() != null && ClassUtils.resolvePrimitiveIfNecessary(type.getField().getField().getType()).isInstance(value)) {
                Object tag = type.getConstructor().newInstance();
                type.getField().set(tag, value);
                return (T) tag;
            }
        }
        // Values no entry accepts end here, with the class named in the message.
        throw new NBTException("can not convert to nbt:" + value.getClass().getName());
    }

    @Override
    public <T> T newNBTTagList() {
        return (T) new NBTTagList();
    }

    @Override
    public <T> void setNBTTagListType(T value, byte type) {
        // Writes the raw type byte with no check against the elements already in the list.
        listType.set(value, type);
    }

    @Override
    public <T> T createNBTTagString(String data) {
        return (T) new NBTTagString(data);
    }

    @Override
    public <T> T newNBTTagCompound() {
        return (T) new NBTTagCompound();
    }

    @Override
    public <T> T getValue(Object nbt) {
        // Looks up the tag's class in NBTTypeEnum and reads that entry's field, giving the live
        // map, list or scalar; editing a returned map or list changes the tag.
        return nbt == null ? null : (T) NBTTypeEnum.getByType(nbt.getClass()).getField().get(nbt);
    }

    @Override
    public <T> void setValue(T nbt, Object value) {
        // Only booleans, maps and lists need converting. They become a tag, and that tag's value
        // is pulled back out, so a map is stored as the Map of a fresh compound. Other values are
        // written as they are and must already match the field's type.
        boolean convert = value instanceof Boolean || value instanceof Map || value instanceof List;
        NBTTypeEnum.getByType(nbt.getClass()).getField().set(nbt, convert ? getValue(fromValue(value)) : value);
    }

    @Override
    public <T> T getValue(Object nbt, String key) {
        return getValue(get(nbt, key));
    }

    /**
     * Stores any value fromValue accepts, replacing whatever the key held.
     */
    @Override
    public <T> void setValue(T nbt, String key, Object value) {
        set(nbt, key, fromValue(value));
    }

    @Override
    public <T> T get(Object nbtTagCompound, String key) {
        // The key is used literally, so a dotted key such as icon.uid is one entry and not a path.
        return (T) ((Map) getValue(nbtTagCompound)).get(key);
    }

    @Override
    public <T> T getOrCreateNBTTagCompound(Object nbtTagCompound, String key) {
        // Returns whatever the key already holds, of any type; only when the key is absent is a
        // new empty compound stored and returned.
        return getOrCreate(nbtTagCompound, key, this::newNBTTagCompound);
    }

    @Override
    public <T> T getOrCreateNBTTagList(Object nbtTagCompound, String tag) {
        return getOrCreate(nbtTagCompound, tag, this::newNBTTagList);
    }

    /**
     * Stores the given tag under the key as it is, without conversion.
     */
    @Override
    public <T> void set(T nbtTagCompound, String key, Object nbtTagBase) {
        ((Map<String, Object>) getValue(nbtTagCompound)).put(key, nbtTagBase);
    }

    /**
     * Returns the removed tag.
     */
    @Override
    public <T> T remove(T nbtTagCompound, String tag) {
        // Gives null when the key is absent.
        return (T) ((Map) getValue(nbtTagCompound)).remove(tag);
    }

    @Override
    public <T> int size(T nbtTagCompound) {
        return ((Map) getValue(nbtTagCompound)).size();
    }

    @Override
    public <T> T deepCopy(T nbtTagCompound) {
        // Copies with the tag's own clone; the tests expect clearing a nested list of the copy to
        // leave the original's list intact.
        return (T) ((NBTBase) nbtTagCompound).clone();
    }

    /**
     * The tag's text form, which a show_item hover carries.
     */
    @Override
    public <T> String toJsonStringForRawMessage(T nbtBase) {
        // A null tag gives the text "null".
        return String.valueOf(nbtBase);
    }

    private <T> T getOrCreate(Object nbtTagCompound, String key, Supplier<Object> creator) {
        // computeIfAbsent works on the live map, so the new tag is stored in the compound before
        // it is returned, and a second call returns that same instance.
        return (T) ((Map<String, Object>) getValue(nbtTagCompound)).computeIfAbsent(key, k -> creator.get());
    }
}
