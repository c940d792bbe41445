/*
 * A Jackson module whose setup registers a ValueInstantiators hook that wraps each standard
 * instantiator in NonDefaultConstrucorValueInstantiator. Registering it on an ObjectMapper is what
 * turns on the no-constructor fallback for deserialized beans.
 */
package com.norvanor.utils.json.impl.instantiator;

import relocate.com.fasterxml.jackson.core.Version;
import relocate.com.fasterxml.jackson.databind.BeanDescription;
import relocate.com.fasterxml.jackson.databind.DeserializationConfig;
import relocate.com.fasterxml.jackson.databind.Module;
import relocate.com.fasterxml.jackson.databind.deser.ValueInstantiator;
import relocate.com.fasterxml.jackson.databind.deser.ValueInstantiators;
import relocate.com.fasterxml.jackson.databind.deser.std.StdValueInstantiator;

public class NonDefaultConstrucorValueInstantiatorModule extends Module {
	public String getModuleName() {
		return "NonDefaultConstrucorValueInstantiatorModule";
	}

	public Version version() {
		return Version.unknownVersion();
	}

	public void setupModule(Module.SetupContext context) {
		context.addValueInstantiators(new ValueInstantiators() {
			@Override
			public ValueInstantiator findValueInstantiator(DeserializationConfig config, BeanDescription beanDesc, ValueInstantiator defaultInstantiator) {
				// Only a StdValueInstantiator can be wrapped, because the wrapper's constructor
				// copies its settings from one; any other instantiator, such as one supplied by
				// another module, is returned unchanged.
				if (defaultInstantiator instanceof StdValueInstantiator) {
					return new NonDefaultConstrucorValueInstantiator((StdValueInstantiator) defaultInstantiator);
				}
				return defaultInstantiator;
			}
		});
	}
}
