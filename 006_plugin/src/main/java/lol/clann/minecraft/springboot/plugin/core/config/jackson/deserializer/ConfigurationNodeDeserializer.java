/*
 * Lets the shared Jackson mapper turn JSON into Configurate nodes; Jackson's ServiceLoader scan
 * finds it through its JacksonDeserializer registration. create parses the input into a tree and
 * builds a fresh root node: objects become maps and arrays become lists. Each child is parsed
 * again through the mapper as a ConfigurationNode, which recurses back into this class. fill
 * parses the same way and merges the result into an existing node.
 */
package lol.clann.minecraft.springboot.plugin.core.config.jackson.deserializer;

import com.google.auto.service.AutoService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.spi.jackson.JacksonDeserializer;
import lol.clann.minecraft.springboot.plugin.core.config.jackson.Jackson;
import lol.clann.minecraft.springboot.plugin.core.config.jackson.fill.BaseJsonDeserializer;

import relocate.com.fasterxml.jackson.core.JsonParser;
import relocate.com.fasterxml.jackson.core.JsonProcessingException;
import relocate.com.fasterxml.jackson.databind.DeserializationContext;
import relocate.com.fasterxml.jackson.databind.JsonNode;
import relocate.ninja.leaping.configurate.ConfigurationNode;
import relocate.ninja.leaping.configurate.SimpleConfigurationNode;

/**
 * ConfigurationNode反序列化器
 * 用于与 OBJECT_MAPPER 兼容
 */
@AutoService(JacksonDeserializer.class)
public class ConfigurationNodeDeserializer extends BaseJsonDeserializer<ConfigurationNode> implements JacksonDeserializer {

    @Override
    public Class getType() {
        return ConfigurationNode.class;
    }

    @Override
    protected ConfigurationNode create(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        SimpleConfigurationNode root = SimpleConfigurationNode.root();

        JsonNode tree = Jackson.getObjectMapper().readTree(p);

        if (tree.isObject()) {
            // LinkedHashMap keeps the JSON field order in the resulting node.
            Map map = new LinkedHashMap();
            for (Iterator<Map.Entry<String, JsonNode>> it = tree.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> next = it.next();
                // traverse turns the subtree back into a parser, so the nested value goes through
                // the same deserializer.
                map.put(next.getKey(), Jackson.getObjectMapper().readValue(next.getValue().traverse(), ConfigurationNode.class));
            }
            root.setValue(map);
        } else if (tree.isArray()) {
            List list = new ArrayList();
            for (JsonNode jsonNode : tree) {
                list.add(Jackson.getObjectMapper().readValue(jsonNode.traverse(), ConfigurationNode.class));
            }
            root.setValue(list);
        } else {
            // Scalars keep their JSON type: text, number or boolean.
            root.setValue(Jackson.getObjectMapper().treeToValue(tree, Object.class));
        }

        return root;
    }

    @Override
    protected ConfigurationNode fill(ConfigurationNode value, JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        ConfigurationNode newValue = create(p, ctxt);

        // Under Configurate's merge, values already present in the target are kept and only
        // missing ones come from the parsed input; the passed-in node itself is returned.
        value.mergeValuesFrom(newValue);

        return value;
    }
}
