package lol.clann.minecraft.springboot.plugin.core.config.jackson.fill;

import relocate.com.fasterxml.jackson.databind.DeserializationContext;
import relocate.com.fasterxml.jackson.databind.deser.ValueInstantiator;

/**
 * Hands Jackson the existing target instead of a new object, so the JSON is filled into it.
 */
public class ThreadLocalValueInstantiator extends ValueInstantiator.Base {

    private final Object target;

    public ThreadLocalValueInstantiator(Object target) {
        // The value class is the target's runtime class; a null target fails here.
        super(target.getClass());
        this.target = target;
    }

    @Override
    public boolean canCreateUsingDefault() {
        // Tells Jackson a no-argument creation path exists, so it calls createUsingDefault.
        return true;
    }

    @Override
    public Object createUsingDefault(DeserializationContext ctxt) {
        // The same object on every call, so one instantiator serves one target.
        return target;
    }
}
