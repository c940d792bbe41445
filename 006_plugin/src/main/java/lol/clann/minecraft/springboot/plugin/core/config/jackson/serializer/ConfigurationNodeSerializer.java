/*
 * Writes a Configurate ConfigurationNode to Jackson as its plain content instead of as a bean with
 * all its getters. A node with map children becomes an object, a node with list children becomes
 * an array, and any other node is written as its raw value. The class is registered as a
 * JacksonSerializer service, and getType tells that registry which class it handles.
 */
package lol.clann.minecraft.springboot.plugin.core.config.jackson.serializer;

import com.google.auto.service.AutoService;

import java.io.IOException;

import lol.clann.minecraft.springboot.api.spi.jackson.JacksonSerializer;

import relocate.com.fasterxml.jackson.core.JsonGenerator;
import relocate.com.fasterxml.jackson.databind.JsonSerializer;
import relocate.com.fasterxml.jackson.databind.SerializerProvider;
import relocate.ninja.leaping.configurate.ConfigurationNode;

/**
 * jackson序列化 将configureNode写入yaml时, 排除多余字段
 */
@AutoService(JacksonSerializer.class)
public class ConfigurationNodeSerializer extends JsonSerializer<ConfigurationNode> implements JacksonSerializer{

    @Override
    public Class getType() {
        return ConfigurationNode.class;
    }

    @Override
    public void serialize(ConfigurationNode value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Map children are tested first, so a node that reports both map and list children is
        // written as a map.
        if (value.hasMapChildren()){
            gen.writeObject(value.getChildrenMap());
        }else if(value.hasListChildren()){
            gen.writeObject(value.getChildrenList());
        }else{
            // This branch covers a leaf node, or any node with neither kind of children; its raw
            // value may be null, which is then written as null.
            gen.writeObject(value.getValue());
        }
    }
}
