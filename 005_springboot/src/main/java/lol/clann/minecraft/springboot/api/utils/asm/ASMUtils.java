/*
 * Caches, per class name, the declared field names and reflective Field objects of a class in two
 * concurrent maps, each filled once under a lock on that map after a second lookup. Names come
 * from reflection, or, when reflection throws, from parsing the class file bytes with ASM. Field
 * objects are then resolved by name from that name list, so both lists keep the declaration order
 * of the names.
 */
package lol.clann.minecraft.springboot.api.utils.asm;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.asm.ClassReader;
import org.springframework.asm.ClassVisitor;
import org.springframework.asm.FieldVisitor;
import org.springframework.asm.Opcodes;

public class ASMUtils {

	private static Map<String, List<String>> fieldNameMap = new ConcurrentHashMap();
	private static Map<String, List<Field>> fieldMap = new ConcurrentHashMap();

	/**
	 * The lookup before the lock lets cached classes skip synchronisation; the recheck inside
	 * stops two threads building the same list.
	 */
	public static List<String> getDeclaredFieldNames(Class clazz) throws IOException {
		List<String> infos = fieldNameMap.get(clazz.getName());
		if (infos != null) {
			return infos;
		}
		synchronized (fieldNameMap) {
			infos = fieldNameMap.get(clazz.getName());
			if (infos == null) {
				infos = new ArrayList();
				try {
					for (Field field: clazz.getDeclaredFields()) {
						infos.add(field.getName());
					}
				}
				catch (Throwable e) {
					// Reflection failed, read the field names from the class file instead
					infos = getDeclaredFieldNames(clazz.getName());
				}
				fieldNameMap.put(clazz.getName(), infos);
			}
		}
		return infos;
	}

	public static List<String> getDeclaredFieldNames(String className) throws IOException {
		List<String> infos = fieldNameMap.get(className);
		if (infos != null) {
			return infos;
		}
		synchronized (fieldNameMap) {
			infos = fieldNameMap.get(className);
			if (infos == null) {
				infos = new ArrayList();
				ClassReader classReader;
				// The class file is looked up through the loader of ASMUtils, so a class visible
				// only to another loader is not found here.
				try (InputStream in = ASMUtils.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
					classReader = new ClassReader(in);
				}
				// Effectively final alias so the anonymous visitor can append to the list being
				// cached.
				List<String> fieldNames = infos;
				ClassVisitor visitor = new ClassVisitor(Opcodes.ASM7) {
					@Override
					public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
						fieldNames.add(name);
						return super.visitField(access, name, descriptor, signature, value);
					}
				};
				// visitField is called once per declared field.
				classReader.accept(visitor, ClassReader.SKIP_DEBUG);
				fieldNameMap.put(className, infos);
			}
		}
		return infos;
	}

	public static List<Field> getDeclaredFields(Class clazz) throws IOException, NoSuchFieldException {
		List<Field> fields = fieldMap.get(clazz.getName());
		if (fields != null) {
			return fields;
		}
		synchronized (fieldMap) {
			fields = fieldMap.get(clazz.getName());
			if (fields == null) {
				fields = new ArrayList();
				List<String> names = getDeclaredFieldNames(clazz);
				for (String name: names) {
					try {
						// Names that cannot be resolved to a Field are left out of the cached
						// list.
						fields.add(clazz.getDeclaredField(name));
					}
					catch (Throwable e) {
						;
					}
				}
				fieldMap.put(clazz.getName(), fields);
			}
		}
		return fields;
	}
}
