/*
 * Lets a Type built at runtime be passed where Jackson wants a TypeReference: getType returns that
 * type rather than the captured Object argument.
 */
package com.norvanor.utils.json.model;

import java.lang.reflect.Type;

public class TypeReference extends relocate.com.fasterxml.jackson.core.type.TypeReference<Object> {
	private final Type type;

	public TypeReference(Type type) {
		this.type = type;
	}

	@Override
	public Type getType() {
		return type;
	}
}
