/*
 * A LoggingSystem with an empty beforeInitialize step. Its constructor ignores the given
 * ClassLoader.
 */
package lol.clann.minecraft.springboot.plugin.core;

import org.springframework.boot.logging.LoggingSystem;

public class CustomLoggingSystem extends LoggingSystem {

	@SuppressWarnings("unused")
	public CustomLoggingSystem(ClassLoader classLoader) {
	}

	@Override
	public void beforeInitialize() {

	}

}
