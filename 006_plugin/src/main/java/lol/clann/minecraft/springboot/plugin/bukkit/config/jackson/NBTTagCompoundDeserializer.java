/*
 * Builds an NMS NBTTagCompound from the JSON layout that NBTTagCompoundSerializer writes. Objects
 * become nested compounds and arrays become tag lists. Every other value is a string whose first
 * two characters name the tag type and whose rest holds the value. Nested objects and arrays are
 * handed back to the ObjectMapper bean with the NMS compound or list class as the target. create
 * makes a fresh compound, and fill rewrites an existing one in place.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.config.jackson;

import com.google.auto.service.AutoService;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.constant.NBTTypeEnum;
import lol.clann.minecraft.springboot.api.bukkit.exception.NBTException;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;
import lol.clann.minecraft.springboot.api.spi.jackson.JacksonDeserializer;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;
import lol.clann.minecraft.springboot.plugin.core.config.jackson.fill.BaseJsonDeserializer;

import relocate.com.fasterxml.jackson.core.JsonParser;
import relocate.com.fasterxml.jackson.core.JsonProcessingException;
import relocate.com.fasterxml.jackson.databind.DeserializationContext;
import relocate.com.fasterxml.jackson.databind.JsonNode;
import relocate.com.fasterxml.jackson.databind.ObjectMapper;
import relocate.com.fasterxml.jackson.databind.node.ObjectNode;

@AutoService(JacksonDeserializer.class)
public class NBTTagCompoundDeserializer extends BaseJsonDeserializer<Object> implements JacksonDeserializer {

    private LazyField<NBTUtils> nbtUtils = LazyField.of(() -> SpringContext.getBean(NBTUtils.class));
    private LazyField<ObjectMapper> objectMapper = LazyField.of(() -> SpringContext.getBean(ObjectMapper.class));

    @Override
    public Class getType() {
        return NMSClasses.getNBTTagCompound();
    }

    @Override
    protected Object create(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
        Object tag = nbtUtils.get().newNBTTagCompound();
        Map<String, Object> tagMap = nbtUtils.get().getValue(tag);

        ObjectNode tree = objectMapper.get().readTree(parser);
        Iterator<Map.Entry<String, JsonNode>> it = tree.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> next = it.next();
            if (next.getValue().isObject()) {
                tagMap.put(next.getKey(), objectMapper.get().readValue(next.getValue().traverse(), NMSClasses.getNBTTagCompound()));
            } else if (next.getValue().isArray()) {
                tagMap.put(next.getKey(), objectMapper.get().readValue(next.getValue().traverse(), NMSClasses.getNBTTagList()));
            } else {
                String content = next.getValue().asText();
                // A scalar value must be at least two characters long. Its first two characters
                // select the NBTTypeEnum entry, and an unknown identity raises NBTException.
                String identity = content.substring(0, 2);
                NBTTypeEnum type = NBTTypeEnum.getByIdentity(identity);
                if (type == null) {
                    throw new NBTException("can not resolve nbt value:" + content);
                }
                Object v;
                // Array-typed payload fields hold JSON array text after the identity, such as
                // [1,2,3], and are parsed. Other payloads are converted from the remaining string,
                // e.g. "5" into the numeric field type.
                if (type.getField().getField().getType().isArray()) {
                    v = objectMapper.get().readValue(content.substring(2), type.getField().getField().getType());
                } else {
                    v = objectMapper.get().convertValue(content.substring(2), type.getField().getField().getType());
                }
                // Creates an empty tag of that type through its constructor invoker, then stores
                // the decoded payload in its value field.
                Object tagV = type.getConstructor().invoke(null);
                type.getField().set(tagV, v);
                tagMap.put(next.getKey(), tagV);
            }
        }
        return tag;
    }

    @Override
    protected Object fill(Object value, JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
        // Parses into a new compound first, then moves its entries into the existing value's map.
        // The caller's object keeps its identity while all old entries are replaced, and a parse
        // failure leaves the old contents untouched.
        Object tag = create(parser, context);
        Map<String, Object> oldTagMap = nbtUtils.get().getValue(value);
        Map<String, Object> tagMap = nbtUtils.get().getValue(tag);
        oldTagMap.clear();
        oldTagMap.putAll(tagMap);
        return value;
    }
}
