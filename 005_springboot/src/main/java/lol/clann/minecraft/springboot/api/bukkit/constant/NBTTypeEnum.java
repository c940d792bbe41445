/*
 * Maps each NBT tag class that NMSClasses reports for the running server to three things: a
 * reflective handle on its value field, its no-argument constructor and a config prefix. The
 * handles are built when the enum class initializes, so a tag class with no matching field or no
 * no-argument constructor makes initialization fail. getByType finds a constant from a tag class
 * and getByIdentity from a prefix. Both scan in declaration order and return null when nothing
 * matches.
 */
package lol.clann.minecraft.springboot.api.bukkit.constant;

import com.norvanor.utils.java.exception.ExceptionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.model.reflect.ConstructorInvoker;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;

/**
 * The NBT tag classes of the running server. The value field is the tag's own field holding a value
 * of the given type; identity is the prefix written before scalar values in config files.
 */
public enum NBTTypeEnum {
    /**
     * Prefixes are case-sensitive: lower case for the six scalar types, upper case for arrays,
     * string, list and compound.
     */
    NBTTagByte(NMSClasses.getNBTTagByte(), byte.class, "b:"),
    NBTTagShort(NMSClasses.getNBTTagShort(), short.class, "s:"),
    NBTTagInt(NMSClasses.getNBTTagInt(), int.class, "i:"),
    NBTTagLong(NMSClasses.getNBTTagLong(), long.class, "l:"),
    NBTTagFloat(NMSClasses.getNBTTagFloat(), float.class, "f:"),
    NBTTagDouble(NMSClasses.getNBTTagDouble(), double.class, "d:"),
    NBTTagByteArray(NMSClasses.getNBTTagByteArray(), byte[].class, "B:"),
    NBTTagIntArray(NMSClasses.getNBTTagIntArray(), int[].class, "I:"),
    /**
     * Absent below 1.12: no field and no constructor then.
     */
    NBTTagLongArray(NMSClasses.getNBTTagLongArray(), long[].class, "L:"),
    NBTTagString(NMSClasses.getNBTTagString(), String.class, "S:"),
    NBTTagList(NMSClasses.getNBTTagList(), List.class, "T:"),
    NBTTagCompound(NMSClasses.getNBTTagCompound(), Map.class, "C:");

    /**
     * Null when NMSClasses gives no class for this tag.
     */
    private final Class<?> type;
    private final String identity;
    private final FieldInvoker field;
    private final ConstructorInvoker constructor;

    /**
     * With a null tag class, field and constructor stay null and getByType never returns the
     * constant, so callers of getField and getConstructor must allow for null.
     */
    NBTTypeEnum(Class<?> type, Class<?> valueType, String identity) {
        this.type = type;
        this.identity = identity;
        this.field = type == null ? null : new FieldInvoker(findValueField(type, valueType));
        this.constructor = type == null ? null : newConstructorInvoker(type);
    }

    private static Field findValueField(Class<?> type, Class<?> valueType) {
        for (Field f : type.getDeclaredFields()) {
            // The first non-static field whose type is valueType or a subtype of it wins.
            // Primitives match only the same primitive, while List and Map accept any subtype.
            // getDeclaredFields guarantees no order, so with two candidates the choice is not
            // fixed.
            if (!Modifier.isStatic(f.getModifiers()) && valueType.isAssignableFrom(f.getType())) {
                return f;
            }
        }
        // Thrown while the constants are being built, this surfaces as an
        // ExceptionInInitializerError on first use of the enum.
        throw new IllegalStateException("no " + valueType.getSimpleName() + " field in " + type.getName());
    }

    private static ConstructorInvoker newConstructorInvoker(Class<?> type) {
        try {
            return new ConstructorInvoker(type.getDeclaredConstructor());
        } catch (NoSuchMethodException e) {
            // The return null is reached only if throwException returns normally; the compiler
            // needs it either way.
            ExceptionUtils.throwException(e);
            return null;
        }
    }

    /**
     * Compares by identity, so a subclass of a tag class finds nothing. The null check skips
     * absent tags, which also makes a null argument return null.
     */
    public static NBTTypeEnum getByType(Class<?> type) {
        for (NBTTypeEnum value : values()) {
            if (value.type != null && value.type == type) {
                return value;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match, so "b:" gives byte and "B:" gives byte array. An unknown or
     * null identity returns null.
     */
    public static NBTTypeEnum getByIdentity(String identity) {
        for (NBTTypeEnum value : values()) {
            if (value.identity.equals(identity)) {
                return value;
            }
        }
        return null;
    }

    public String getIdentity() {
        return identity;
    }

    public FieldInvoker getField() {
        return field;
    }

    public ConstructorInvoker getConstructor() {
        return constructor;
    }
}
