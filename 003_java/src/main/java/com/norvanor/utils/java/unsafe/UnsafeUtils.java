/*
 * Exposes the JVM's sun.misc.Unsafe instance through static wrappers. The static block fetches the
 * singleton once by reflection, and every constant and method below reaches it through
 * getInstance. Array base offsets and index scales combine as base + index * scale to give the
 * offsets that the plain, volatile, ordered and compare-and-swap wrappers take along with a base
 * object. getAddress reads an object's reference bits through a one-element array, choosing the
 * read width from ADDRESS_SIZE.
 */
package com.norvanor.utils.java.unsafe;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public class UnsafeUtils {

    /**
     * Assigned once in the static block. That block precedes every constant in text order, so the
     * field is set before any constant calls getInstance.
     */
    private static final Unsafe u;

    static {
        try {
            // Read through the private theUnsafe field, because Unsafe.getUnsafe refuses callers
            // that the bootstrap loader did not load.
            Class clazz = Class.forName("sun.misc.Unsafe");
            Field f = clazz.getDeclaredField("theUnsafe");
            // Needed because the field is private.
            f.setAccessible(true);
            // The field is static, so null is passed as the receiver.
            u = (Unsafe) f.get(null);
        } catch (Throwable e) {
            // Any failure aborts class initialization. The first use raises
            // ExceptionInInitializerError, and later uses raise NoClassDefFoundError.
            throw new RuntimeException(e);
        }
    }

    public static Unsafe getInstance() {
        return u;
    }

    /** The offset in bytes of the first element of a boolean array */
    public static final long ARRAY_BOOLEAN_BASE_OFFSET
            = UnsafeUtils.getInstance().arrayBaseOffset(boolean[].class);

    /** The offset in bytes of the first element of a byte array */
    public static final long ARRAY_BYTE_BASE_OFFSET
            = UnsafeUtils.getInstance().arrayBaseOffset(byte[].class);

    /** The offset in bytes of the first element of a short array */
    public static final long ARRAY_SHORT_BASE_OFFSET
            = UnsafeUtils.getInstance().arrayBaseOffset(short[].class);

    /** The offset in bytes of the first element of a char array */
    public static final long ARRAY_CHAR_BASE_OFFSET
            = UnsafeUtils.getInstance().arrayBaseOffset(char[].class);

    /** The offset in bytes of the first element of an int array */
    public static final long ARRAY_INT_BASE_OFFSET
            = UnsafeUtils.getInstance().arrayBaseOffset(int[].class);

    /** The offset in bytes of the first element of a long array */
    public static final long ARRAY_LONG_BASE_OFFSET
            = UnsafeUtils.getInstance().arrayBaseOffset(long[].class);

    /** The offset in bytes of the first element of a float array */
    public static final long ARRAY_FLOAT_BASE_OFFSET
            = UnsafeUtils.getInstance().arrayBaseOffset(float[].class);

    /** The offset in bytes of the first element of a double array */
    public static final long ARRAY_DOUBLE_BASE_OFFSET
            = UnsafeUtils.getInstance().arrayBaseOffset(double[].class);

    /** The offset in bytes of the first element of an Object array */
    public static final long ARRAY_OBJECT_BASE_OFFSET
            = UnsafeUtils.getInstance().arrayBaseOffset(Object[].class);

    /** The size in bytes of one element of a boolean array */
    public static final long ARRAY_BOOLEAN_INDEX_SCALE
            = UnsafeUtils.getInstance().arrayIndexScale(boolean[].class);

    /** The size in bytes of one element of a byte array */
    public static final long ARRAY_BYTE_INDEX_SCALE
            = UnsafeUtils.getInstance().arrayIndexScale(byte[].class);

    /** The size in bytes of one element of a short array */
    public static final long ARRAY_SHORT_INDEX_SCALE
            = UnsafeUtils.getInstance().arrayIndexScale(short[].class);

    /** The size in bytes of one element of a char array */
    public static final long ARRAY_CHAR_INDEX_SCALE
            = UnsafeUtils.getInstance().arrayIndexScale(char[].class);

    /** The size in bytes of one element of an int array */
    public static final long ARRAY_INT_INDEX_SCALE
            = UnsafeUtils.getInstance().arrayIndexScale(int[].class);

    /** The size in bytes of one element of a long array */
    public static final long ARRAY_LONG_INDEX_SCALE
            = UnsafeUtils.getInstance().arrayIndexScale(long[].class);

    /** The size in bytes of one element of a float array */
    public static final long ARRAY_FLOAT_INDEX_SCALE
            = UnsafeUtils.getInstance().arrayIndexScale(float[].class);

    /** The size in bytes of one element of a double array */
    public static final long ARRAY_DOUBLE_INDEX_SCALE
            = UnsafeUtils.getInstance().arrayIndexScale(double[].class);

    /** The size in bytes of one element of an Object array */
    public static final long ARRAY_OBJECT_INDEX_SCALE
            = UnsafeUtils.getInstance().arrayIndexScale(Object[].class);

    /**
     * getAddress uses this to choose between getInt and getLong; it holds the same value as
     * addressSize below, since both ask the same instance.
     */
    public static final int ADDRESS_SIZE = UnsafeUtils.addressSize();

    /**
     *  32 bit vm: 4
     *  64 bit vm: 8
     */
    public static final int addressSize = getInstance().addressSize();

    /**
     * Plain reads and writes at base object o plus offset, with no bounds, type or null checks.
     * For an instance field, pass the object and objectFieldOffset. For array element i, pass the
     * array and base offset + i * index scale: with an int scale of 4, index 3 sits 12 bytes past
     * ARRAY_INT_BASE_OFFSET.
     */
    public static int getInt(Object o, long offset) {
        return getInstance().getInt(o, offset);
    }

    public static void putInt(Object o, long offset, int val) {
        getInstance().putInt(o, offset, val);
    }

    /**
     * The offset must name a reference field or an Object array slot.
     */
    public static Object getObject(Object o, long offset){
        return getInstance().getObject(o, offset);
    }

    public static void putObject(Object o, long offset, Object val) {
        getInstance().putObject(o, offset, val);
    }

    public static boolean getBoolean(Object o, long offset) {
        return getInstance().getBoolean(o, offset);
    }

    public static void putBoolean(Object o, long offset, boolean val) {
        getInstance().putBoolean(o, offset, val);
    }

    public static byte getByte(Object o, long offset) {
        return getInstance().getByte(o, offset);
    }

    public static void putByte(Object o, long offset, byte val) {
        getInstance().putByte(o, offset, val);
    }

    public static short getShort(Object o, long offset) {
        return getInstance().getShort(o, offset);
    }

    public static void putShort(Object o, long offset, short val) {
        getInstance().putShort(o, offset, val);
    }

    public static char getChar(Object o, long offset) {
        return getInstance().getChar(o, offset);
    }

    public static void putChar(Object o, long offset, char val) {
        getInstance().putChar(o, offset, val);
    }

    public static long getLong(Object o, long offset) {
        return getInstance().getLong(o, offset);
    }

    public static void putLong(Object o, long offset, long val) {
        getInstance().putLong(o, offset, val);
    }

    public static float getFloat(Object o, long offset) {
        return getInstance().getFloat(o, offset);
    }

    public static void putFloat(Object o, long offset, float val) {
        getInstance().putFloat(o, offset, val);
    }

    public static double getDouble(Object o, long offset) {
        return getInstance().getDouble(o, offset);
    }

    public static void putDouble(Object o, long offset, double val) {
        getInstance().putDouble(o, offset, val);
    }

    /**
     * Static fields are addressed by the pair staticFieldBase(field) and staticFieldOffset(field),
     * passed as o and offset to the accessors.
     */
    public static long staticFieldOffset(Field field){
        return getInstance().staticFieldOffset(field);
    }

    /**
     * The offset is the same for every instance of the declaring class, so it can be computed once
     * and reused.
     */
    public static long objectFieldOffset(Field field){
        return getInstance().objectFieldOffset(field);
    }

    public static Object staticFieldBase(Field field){
        return getInstance().staticFieldBase(field);
    }

    /**
     * Gives the same value as the constants above, but for any array class, at call time.
     */
    public static int arrayBaseOffset(Class c){
        return getInstance().arrayBaseOffset(c);
    }

    public static int arrayIndexScale(Class<?> arrayClass) {
        return getInstance().arrayIndexScale(arrayClass);
    }

    public static int addressSize(){
        return getInstance().addressSize();
    }

    /**
     * Size in bytes of a native memory page.
     */
    public static int pageSize(){
        return getInstance().pageSize();
    }

    // ------------------------low-level OOP access------------------------

    public static Object getObjectVolatile(Object o, long offset){
        // Accesses with volatile semantics: each read sees the latest write from any thread, and
        // each write is visible to later volatile reads, as with a field declared volatile.
        return getInstance().getObjectVolatile(o, offset);
    }

    public static void putObjectVolatile(Object o, long offset, Object value){
        getInstance().putObjectVolatile(o, offset, value);
    }

    public static int getIntVolatile(Object o, long offset){
        return getInstance().getIntVolatile(o, offset);
    }

    public static void putIntVolatile(Object o, long offset, int value){
        getInstance().putIntVolatile(o, offset, value);
    }

    public static boolean getBooleanVolatile(Object o, long offset){
        return getInstance().getBooleanVolatile(o, offset);
    }

    public static void putBooleanVolatile(Object o, long offset, boolean value){
        getInstance().putBooleanVolatile(o, offset, value);
    }

    public static byte getByteVolatile(Object o, long offset){
        return getInstance().getByteVolatile(o, offset);
    }

    public static void  putByteVolatile(Object o, long offset, byte value){
        getInstance().putByteVolatile(o, offset, value);
    }

    public static short getShortVolatile(Object o, long offset){
        return getInstance().getShortVolatile(o, offset);
    }

    public static void  putShortVolatile(Object o, long offset, short value){
        getInstance().putShortVolatile(o, offset, value);
    }

    public static char getCharVolatile(Object o, long offset){
        return getInstance().getCharVolatile(o, offset);
    }

    public static void  putCharVolatile(Object o, long offset, char value){
        getInstance().putCharVolatile(o, offset, value);
    }

    public static long getLongVolatile(Object o, long offset){
        return getInstance().getLongVolatile(o, offset);
    }

    public static void putLongVolatile(Object o, long offset, long value){
        getInstance().putLongVolatile(o, offset, value);
    }

    public static float getFloatVolatile(Object o, long offset){
        return getInstance().getFloatVolatile(o, offset);
    }

    public static void  putFloatVolatile(Object o, long offset, float value){
        getInstance().putFloatVolatile(o, offset, value);
    }

    public static double getDoubleVolatile(Object o, long offset){
        return getInstance().getDoubleVolatile(o, offset);
    }

    public static void  putDoubleVolatile(Object o, long offset, double value){
        getInstance().putDoubleVolatile(o, offset, value);
    }

    /**
     * Ordered (lazy) stores: earlier writes cannot move past this one, but other threads may see
     * it later than a volatile put.
     */
    public static void putOrderedObject(Object o, long offset, Object value){
        getInstance().putOrderedObject(o, offset, value);
    }

    public static void putOrderedInt(Object o, long offset, int value){
        getInstance().putOrderedInt(o, offset, value);
    }

    public static void putOrderedLong(Object o, long offset, long value){
        getInstance().putOrderedLong(o, offset, value);
    }

    // ------------------------synchronization------------------------

    public static boolean compareAndSwapObject(Object o, long offset, Object oldVal, Object newVal){
        // Atomically replaces the value only if it currently equals oldVal and returns true on
        // success; references are compared by identity, not by equals.
        return getInstance().compareAndSwapObject(o, offset, oldVal, newVal);
    }

    public static boolean compareAndSwapInt(Object o, long offset, int oldVal, int newVal){
        return getInstance().compareAndSwapInt(o, offset, oldVal, newVal);
    }

    public static boolean compareAndSwapLong(Object o, long offset, long oldVal, long newVal){
        return getInstance().compareAndSwapLong(o, offset, oldVal, newVal);
    }

    /**
     * Atomically adds delta and returns the value from before the add: a field at 5 with delta 2
     * returns 5 and leaves 7.
     */
    public static int getAndAddInt(Object o, long offset, int delta) {
        return getInstance().getAndAddInt(o, offset, delta);
    }

    public static long getAndAddLong(Object o, long offset, long delta) {
        return getInstance().getAndAddLong(o, offset, delta);
    }

    /**
     * Atomically stores newValue and returns the previous value.
     */
    public static int getAndSetInt(Object o, long offset, int newValue) {
        return getInstance().getAndSetInt(o, offset, newValue);
    }

    public static long getAndSetLong(Object o, long offset, long newValue) {
        return getInstance().getAndSetLong(o, offset, newValue);
    }

    public static Object getAndSetObject(Object o, long offset, Object newValue) {
        return getInstance().getAndSetObject(o, offset, newValue);
    }

    // ------------------------Memory Barrier------------------------

    public static void loadFence(){
        // loadFence keeps earlier loads from moving past later loads and stores, storeFence does
        // the same for earlier stores, and fullFence does it for both.
        getInstance().loadFence();
    }

    public static void storeFence(){
        getInstance().storeFence();
    }

    public static void fullFence(){
        getInstance().fullFence();
    }

    // ------------------------Direct Memory Access------------------------

    public static long getAddress(Object obj) {
        // Wrapping the object in a one-element array stores its reference at
        // ARRAY_OBJECT_BASE_OFFSET, where its raw bits can be read as a number.
        Object[] array = new Object[] {obj};

        // Size 4 reads an int and size 8 reads a long. The result is the reference as stored, and
        // it changes whenever the garbage collector moves the object.
        switch (ADDRESS_SIZE) {
            case 4:
                return getInstance().getInt(array, ARRAY_OBJECT_BASE_OFFSET);
            case 8:
                return getInstance().getLong(array, ARRAY_OBJECT_BASE_OFFSET);
            default:
                // Any other width stops with an Error rather than returning a partial value.
                throw new Error("unsupported address size: " + ADDRESS_SIZE);
        }
    }

    // ------------------------Other Utils------------------------

    public static <T> T allocateInstance(Class<T> t) throws InstantiationException {
        // Creates an object without running any constructor or field initializer, so its fields
        // hold defaults such as 0 or null. Abstract classes and interfaces throw
        // InstantiationException, and the cast is unchecked.
        return (T) getInstance().allocateInstance(t);
    }

    public static void throwException(Throwable e){
        // Throws e from the caller's frame even when it is a checked exception the caller does not
        // declare, so this call never returns normally.
        getInstance().throwException(e);
    }

}
