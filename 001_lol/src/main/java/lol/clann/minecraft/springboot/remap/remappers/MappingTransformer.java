package lol.clann.minecraft.springboot.remap.remappers;

/**
 * Every method returns its input unchanged. A subclass therefore overrides only the kinds of names
 * it maps, and everything else passes through as is.
 */
public abstract class MappingTransformer {

	/**
	 * Map method signature for arguments and return type
	 *
	 * @param methodSignature method signature in form <code>"(Ljava/lang/String;I)V"</code>
	 * @return mapped method signature
	 */
	public String transformMethodDescriptor(String methodSignature) {
		return methodSignature; // default impl
	}

	/**
	 * Map method owner class name and method name
	 *
	 * @param ownerClass ASM method defining class name
	 * @param methodName ASM method name
	 * @param methodDesc ASM method description <code>"()Ljava/lang/String;"</code>
	 * @return mapped method name
	 */
	public String transformMethodName(String ownerClass, String methodName, String methodDesc) {
		return methodName; // default impl
	}

	/**
	 * Map field owner class name and field ASM name
	 *
	 * @param ownerClass ASM field defining class name
	 * @param fieldName  ASM field name
	 * @return mapped field name
	 */
	public String transformFieldName(String ownerClass, String fieldName) {
		return fieldName; // default impl
	}

	/**
	 * Map class name
	 *
	 * @param className class name to map
	 * @return mapped class name
	 */
	public String transformClassName(String className) {
		return className; // default impl
	}

}
