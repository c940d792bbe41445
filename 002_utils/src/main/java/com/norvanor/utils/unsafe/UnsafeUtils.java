/*
 * Obtains the sun.misc.Unsafe singleton once, in the static initializer, and exposes it through
 * static wrappers that forward each call unchanged. The same initializer caches the base offset
 * and index scale of each primitive array type and of Object[], plus the native address size, so
 * callers can compute raw element offsets without asking Unsafe again. getAddress depends on the
 * cached ADDRESS_SIZE and ARRAY_OBJECT_BASE_OFFSET. A failure during setup aborts class
 * initialization.
 */
package com.norvanor.utils.unsafe;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public class UnsafeUtils {
	private static final Unsafe unsafe;

	/**
	 * Byte distance from the start of an array object to its first element, for each element type;
	 * element i of an array lives at the base offset plus i times the matching index scale.
	 */
	public static final long ARRAY_BOOLEAN_BASE_OFFSET;
	public static final long ARRAY_BYTE_BASE_OFFSET;
	public static final long ARRAY_SHORT_BASE_OFFSET;
	public static final long ARRAY_CHAR_BASE_OFFSET;
	public static final long ARRAY_INT_BASE_OFFSET;
	public static final long ARRAY_LONG_BASE_OFFSET;
	public static final long ARRAY_FLOAT_BASE_OFFSET;
	public static final long ARRAY_DOUBLE_BASE_OFFSET;
	public static final long ARRAY_OBJECT_BASE_OFFSET;

	/**
	 * Bytes per element for each array type; if a base offset were 16 and the scale 4, index 3
	 * would sit at 16 + 3 * 4 = 28.
	 */
	public static final long ARRAY_BOOLEAN_INDEX_SCALE;
	public static final long ARRAY_BYTE_INDEX_SCALE;
	public static final long ARRAY_SHORT_INDEX_SCALE;
	public static final long ARRAY_CHAR_INDEX_SCALE;
	public static final long ARRAY_INT_INDEX_SCALE;
	public static final long ARRAY_LONG_INDEX_SCALE;
	public static final long ARRAY_FLOAT_INDEX_SCALE;
	public static final long ARRAY_DOUBLE_INDEX_SCALE;
	public static final long ARRAY_OBJECT_INDEX_SCALE;

	public static final int ADDRESS_SIZE;
	/**
	 * Holds the same value as ADDRESS_SIZE, but is assigned after the try block, where unsafe is
	 * already set.
	 */
	public static final int addressSize;
	
	static {
		try {
			// theUnsafe is a private static field of sun.misc.Unsafe; reading it reflectively with
			// setAccessible avoids Unsafe.getUnsafe, which rejects callers outside the boot class
			// loader.
			Class clazz = Class.forName("sun.misc.Unsafe");
			Field f = clazz.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			// f.get(null) works because the field is static; unsafe must be assigned before the
			// lines below, since getInstance returns it.
			unsafe = (Unsafe) f.get(null);

			ARRAY_BOOLEAN_BASE_OFFSET = getInstance().arrayBaseOffset(boolean[].class);
			ARRAY_BYTE_BASE_OFFSET = getInstance().arrayBaseOffset(byte[].class);
			ARRAY_SHORT_BASE_OFFSET = getInstance().arrayBaseOffset(short[].class);
			ARRAY_CHAR_BASE_OFFSET = getInstance().arrayBaseOffset(char[].class);
			ARRAY_INT_BASE_OFFSET = getInstance().arrayBaseOffset(int[].class);
			ARRAY_LONG_BASE_OFFSET = getInstance().arrayBaseOffset(long[].class);
			ARRAY_FLOAT_BASE_OFFSET = getInstance().arrayBaseOffset(float[].class);
			ARRAY_DOUBLE_BASE_OFFSET = getInstance().arrayBaseOffset(double[].class);
			ARRAY_OBJECT_BASE_OFFSET = getInstance().arrayBaseOffset(Object[].class);

			ARRAY_BOOLEAN_INDEX_SCALE = getInstance().arrayIndexScale(boolean[].class);
			ARRAY_BYTE_INDEX_SCALE = getInstance().arrayIndexScale(byte[].class);
			ARRAY_SHORT_INDEX_SCALE = getInstance().arrayIndexScale(short[].class);
			ARRAY_CHAR_INDEX_SCALE = getInstance().arrayIndexScale(char[].class);
			ARRAY_INT_INDEX_SCALE = getInstance().arrayIndexScale(int[].class);
			ARRAY_LONG_INDEX_SCALE = getInstance().arrayIndexScale(long[].class);
			ARRAY_FLOAT_INDEX_SCALE = getInstance().arrayIndexScale(float[].class);
			ARRAY_DOUBLE_INDEX_SCALE = getInstance().arrayIndexScale(double[].class);
			ARRAY_OBJECT_INDEX_SCALE = getInstance().arrayIndexScale(Object[].class);

			// The addressSize() wrapper also reads unsafe, so it too must run after the assignment
			// above.
			ADDRESS_SIZE = addressSize();
			
		} catch (Throwable e) {
			// Wrapping lets the checked reflection exceptions leave a static initializer; the JVM
			// reports an ExceptionInInitializerError, and later uses of the class fail as well.
			throw new RuntimeException(e);
		}
		addressSize = getInstance().addressSize();
	}
	
	public static Unsafe getInstance() {
		return unsafe;
	}

	/**
	 * Plain accessors: offset is an objectFieldOffset result for an instance field, or a base
	 * offset plus index times scale for an array element; nothing checks that the offset matches
	 * the value's type.
	 */
	public static int getInt(Object o, long offset) {
		return getInstance().getInt(o, offset);
	}

	public static void putInt(Object o, long offset, int val) {
		getInstance().putInt(o, offset, val);
	}

	public static Object getObject(Object o, long offset) {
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
	 * For a static field, pass staticFieldBase(field) as o together with staticFieldOffset(field)
	 * to the get and put wrappers.
	 */
	public static long staticFieldOffset(Field field) {
		return getInstance().staticFieldOffset(field);
	}

	public static long objectFieldOffset(Field field) {
		return getInstance().objectFieldOffset(field);
	}

	public static Object staticFieldBase(Field field) {
		return getInstance().staticFieldBase(field);
	}

	public static int arrayBaseOffset(Class arrayClass) {
		return getInstance().arrayBaseOffset(arrayClass);
	}

	public static int arrayIndexScale(Class<?> arrayClass) {
		return getInstance().arrayIndexScale(arrayClass);
	}

	public static int addressSize() {
		return getInstance().addressSize();
	}

	public static int pageSize() {
		return getInstance().pageSize();
	}

	/**
	 * Volatile variants read and write with volatile semantics, so a value one thread writes is
	 * seen by another thread reading the same offset, which the plain get and put above do not
	 * promise.
	 */
	public static Object getObjectVolatile(Object o, long offset) {
		return getInstance().getObjectVolatile(o, offset);
	}

	public static void putObjectVolatile(Object o, long offset, Object value) {
		getInstance().putObjectVolatile(o, offset, value);
	}

	public static int getIntVolatile(Object o, long offset) {
		return getInstance().getIntVolatile(o, offset);
	}

	public static void putIntVolatile(Object o, long offset, int value) {
		getInstance().putIntVolatile(o, offset, value);
	}

	public static boolean getBooleanVolatile(Object o, long offset) {
		return getInstance().getBooleanVolatile(o, offset);
	}

	public static void putBooleanVolatile(Object o, long offset, boolean value) {
		getInstance().putBooleanVolatile(o, offset, value);
	}

	public static byte getByteVolatile(Object o, long offset) {
		return getInstance().getByteVolatile(o, offset);
	}

	public static void putByteVolatile(Object o, long offset, byte value) {
		getInstance().putByteVolatile(o, offset, value);
	}

	public static short getShortVolatile(Object o, long offset) {
		return getInstance().getShortVolatile(o, offset);
	}

	public static void putShortVolatile(Object o, long offset, short value) {

		getInstance().putShortVolatile(o, offset, value);
	}

	public static char getCharVolatile(Object o, long offset) {
		return getInstance().getCharVolatile(o, offset);
	}

	public static void putCharVolatile(Object o, long offset, char value) {

		getInstance().putCharVolatile(o, offset, value);
	}

	public static long getLongVolatile(Object o, long offset) {
		return getInstance().getLongVolatile(o, offset);
	}

	public static void putLongVolatile(Object o, long offset, long value) {

		getInstance().putLongVolatile(o, offset, value);
	}

	public static float getFloatVolatile(Object o, long offset) {
		return getInstance().getFloatVolatile(o, offset);
	}

	public static void putFloatVolatile(Object o, long offset, float value) {
		getInstance().putFloatVolatile(o, offset, value);
	}

	public static double getDoubleVolatile(Object o, long offset) {
		return getInstance().getDoubleVolatile(o, offset);
	}

	public static void putDoubleVolatile(Object o, long offset, double value) {
		getInstance().putDoubleVolatile(o, offset, value);
	}

	/**
	 * Ordered puts are stores with release ordering: earlier writes are not moved after them, but
	 * other threads may see the new value later than after a volatile put.
	 */
	public static void putOrderedObject(Object o, long offset, Object value) {
		getInstance().putOrderedObject(o, offset, value);
	}

	public static void putOrderedInt(Object o, long offset, int value) {
		getInstance().putOrderedInt(o, offset, value);
	}

	public static void putOrderedLong(Object o, long offset, long value) {
		getInstance().putOrderedLong(o, offset, value);
	}

	/**
	 * Each swap atomically replaces the value at offset only if it still equals oldVal, compared
	 * by reference for objects, and returns whether the replacement happened.
	 */
	public static boolean compareAndSwapObject(Object o, long offset, Object oldVal, Object newVal) {
		return getInstance().compareAndSwapObject(o, offset, oldVal, newVal);
	}

	public static boolean compareAndSwapInt(Object o, long offset, int oldVal, int newVal) {
		return getInstance().compareAndSwapInt(o, offset, oldVal, newVal);
	}

	public static boolean compareAndSwapLong(Object o, long offset, long oldVal, long newVal) {
		return getInstance().compareAndSwapLong(o, offset, oldVal, newVal);
	}

	/**
	 * These return the previous value: getAndAddInt on a field holding 5 with delta 2 returns 5
	 * and leaves 7 in the field.
	 */
	public static int getAndAddInt(Object o, long offset, int delta) {
		return getInstance().getAndAddInt(o, offset, delta);
	}

	public static long getAndAddLong(Object o, long offset, long delta) {
		return getInstance().getAndAddLong(o, offset, delta);
	}

	public static int getAndSetInt(Object o, long offset, int newValue) {
		return getInstance().getAndSetInt(o, offset, newValue);
	}

	public static long getAndSetLong(Object o, long offset, long newValue) {
		return getInstance().getAndSetLong(o, offset, newValue);
	}

	public static Object getAndSetObject(Object o, long offset, Object newValue) {
		return getInstance().getAndSetObject(o, offset, newValue);
	}

	/**
	 * loadFence keeps earlier loads from moving past later loads and stores, storeFence keeps
	 * earlier stores from moving past later loads and stores, and fullFence does both.
	 */
	public static void loadFence() {
		getInstance().loadFence();
	}

	public static void storeFence() {
		getInstance().storeFence();
	}

	public static void fullFence() {
		getInstance().fullFence();
	}

	/**
	 * Puts obj in a one-element Object[] and reads that slot as a raw int or long, which yields
	 * the reference value the JVM stored there. The result is a snapshot, because the garbage
	 * collector can move the object afterwards.
	 */
	public static long getAddress(Object obj) {
		Object[] array = new Object[] {obj};

		// A matching case returns directly; any size other than 4 or 8 falls out of the switch to
		// the Error below.
		switch (UnsafeUtils.ADDRESS_SIZE) {
			case 4:
				return getInstance().getInt(array, UnsafeUtils.ARRAY_OBJECT_BASE_OFFSET);
			case 8:
				return getInstance().getLong(array, UnsafeUtils.ARRAY_OBJECT_BASE_OFFSET);
		}
		throw new Error("unsupported address size: " + UnsafeUtils.ADDRESS_SIZE);
	}
	
	/**
	 * Creates an instance of t without running any constructor, so its fields hold default zero,
	 * false or null values until set; Unsafe throws InstantiationException for types such as
	 * interfaces and abstract classes.
	 */
	public static <T> T allocateInstance(Class<T> t) throws InstantiationException {
		return (T) unsafe.allocateInstance(t);
	}
	
	/**
	 * Throws e unchanged, even a checked exception, without the calling method having to declare
	 * it.
	 */
	public static void throwException(Throwable e) {
		unsafe.throwException(e);
	}
}
