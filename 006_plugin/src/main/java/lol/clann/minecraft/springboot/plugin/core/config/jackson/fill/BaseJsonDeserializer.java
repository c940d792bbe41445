/*
 * Deserializes either into a new value or onto an object that already exists. deserialize asks
 * Jackson.getTarget(true) for a target object. If there is none, it calls the subclass's create.
 * If there is one, it hands the target to fill. Subclasses supply both methods, so one
 * deserializer serves both plain reads and reads that overwrite an existing object.
 */
package lol.clann.minecraft.springboot.plugin.core.config.jackson.fill;

import java.io.IOException;

import lol.clann.minecraft.springboot.plugin.core.config.jackson.Jackson;

import relocate.com.fasterxml.jackson.core.JsonParser;
import relocate.com.fasterxml.jackson.core.JsonProcessingException;
import relocate.com.fasterxml.jackson.databind.DeserializationContext;
import relocate.com.fasterxml.jackson.databind.JsonDeserializer;

/**
 * 支持传入现成对象进行覆盖
 */
public abstract class BaseJsonDeserializer<T> extends JsonDeserializer<T> {



    @Override
    public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        T value = (T) Jackson.getTarget(true);
        if (value == null){
            return create(p, ctxt);
        }
        // The caller always gets back the target object itself, and the value fill returns is
        // discarded. So fill has to put its changes into value.
        fill(value,p, ctxt);
        return value;
    }


    /**
     * Called when there is no target, and must build a complete new value from the parser.
     */
    protected abstract T create(JsonParser p,DeserializationContext ctxt) throws IOException, JsonProcessingException;


    protected abstract T fill(T value,JsonParser p,DeserializationContext ctxt) throws IOException, JsonProcessingException;

}
