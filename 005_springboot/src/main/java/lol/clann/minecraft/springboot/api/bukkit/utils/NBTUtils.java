/*
 * Contract for NBT handling. It serializes and deserializes tags through streams or byte arrays,
 * creates lists, strings and compounds, and reads or writes values directly or by key. It also
 * offers get-or-create for nested compounds and lists, plus remove, size, deep copy and JSON
 * output for raw chat messages.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface NBTUtils {

    <T> void serialize(T value, OutputStream outputStream) throws IOException;

    <T> byte[] serialize(T value) throws IOException;

    <T> T deserialize(InputStream inputStream) throws IOException;

    <T> T deserialize(byte[] bytes) throws IOException;

    <T> T fromValue(Object value);

    <T> T newNBTTagList();

    <T> void setNBTTagListType(T value, byte type);

    <T> T createNBTTagString(String data);

    <T> T newNBTTagCompound();

    <T> T getValue(Object nbt);

    <T> void setValue(T nbt, Object value);

    <T> T getValue(Object nbt, String key);

    <T> void setValue(T nbt, String key, Object value);

    <T> T get(Object nbtTagCompound, String key);

    /**
     * get or create
     */
    <T> T getOrCreateNBTTagCompound(Object nbtTagCompound, String key);

    /**
     * get or create
     */
    <T> T getOrCreateNBTTagList(Object nbtTagCompound, String tag);

    <T> void set(T nbtTagCompound, String key, Object nbtTagBase);

    <T> T remove(T nbtTagCompound, String tag);

    <T> int size(T nbtTagCompound);

    <T> T deepCopy(T nbtTagCompound);

    <T> String toJsonStringForRawMessage(T nbtBase);
}
