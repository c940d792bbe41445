/*
 * Extends Jackson's standard value instantiator so that a concrete class with no usable default
 * creator still reports that it can be created by default. When default creation then fails with a
 * mapping error, the instance comes from UnsafeUtils.allocateInstance instead. Interfaces and
 * abstract classes keep the standard behaviour.
 */
package com.norvanor.utils.json.impl.instantiator;

import com.norvanor.utils.java.unsafe.UnsafeUtils;

import java.io.IOException;
import java.lang.reflect.Modifier;

import relocate.com.fasterxml.jackson.databind.DeserializationContext;
import relocate.com.fasterxml.jackson.databind.JsonMappingException;
import relocate.com.fasterxml.jackson.databind.deser.std.StdValueInstantiator;

public class NonDefaultConstrucorValueInstantiator extends StdValueInstantiator {
	public NonDefaultConstrucorValueInstantiator(StdValueInstantiator src) {
		super(src);
	}

	@Override
	public boolean canCreateUsingDefault() {
		if (super.canCreateUsingDefault()) {
			return true;
		}
		// An interface or abstract class cannot be allocated, so it keeps the superclass answer of
		// false; every other class claims default creation.
		if (getValueClass().isInterface() || Modifier.isAbstract(getValueClass().getModifiers())) {
			return false;
		}
		return true;
	}

	@Override
	public Object createUsingDefault(DeserializationContext ctxt) throws IOException {
		try {
			return super.createUsingDefault(ctxt);
		} catch (JsonMappingException e) {
			// Same rule as canCreateUsingDefault: rethrow the original mapping error for types
			// that cannot be allocated, and for a real default creator that failed.
			if (super.canCreateUsingDefault() || getValueClass().isInterface() || Modifier.isAbstract(getValueClass().getModifiers())) {
				throw e;
			}
			try {
				return UnsafeUtils.allocateInstance(getValueClass());
			} catch (InstantiationException ex) {
				// The InstantiationException is passed on unwrapped through throwException; the
				// return null is reached only if that call returns.
				UnsafeUtils.throwException(ex);
				return null;
			}
		}
	}
}
