/*
 * Lets Configurate read and write Jackson JsonNode trees: list nodes become arrays, map nodes
 * become objects, and everything else becomes text. When the Spring application starts, the
 * instance adds itself to Configurate's default serializers for JsonNode and its subtypes. Both
 * directions recurse by looking up the JsonNode serializer in the node's own options for each
 * child, so nested lists and maps are converted level by level.
 */
package lol.clann.minecraft.springboot.plugin.core.config.configurate;

import com.google.auto.service.AutoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lol.clann.minecraft.springboot.api.spi.sbp.ApplicationRunListener;
import lol.clann.minecraft.springboot.plugin.core.config.jackson.Jackson;

import org.springframework.boot.SpringApplication;

import relocate.com.fasterxml.jackson.databind.JsonNode;
import relocate.com.fasterxml.jackson.databind.node.ArrayNode;
import relocate.com.fasterxml.jackson.databind.node.ObjectNode;
import relocate.com.fasterxml.jackson.databind.node.TextNode;
import relocate.com.google.common.reflect.TypeToken;
import relocate.ninja.leaping.configurate.ConfigurationNode;
import relocate.ninja.leaping.configurate.objectmapping.ObjectMappingException;
import relocate.ninja.leaping.configurate.objectmapping.serialize.TypeSerializer;
import relocate.ninja.leaping.configurate.objectmapping.serialize.TypeSerializers;

/**
 * Json转换器
 */
@AutoService(ApplicationRunListener.class)
public class SerializerJsonNode implements TypeSerializer<JsonNode>, ApplicationRunListener {

    /**
     * Token used for every child lookup and recursive call, so children are handled as plain
     * JsonNode whatever subtype was requested.
     */
    private final TypeToken<JsonNode> jsonNodeTypeToken = TypeToken.of(JsonNode.class);

    @Override
    public void starting(SpringApplication application) {
        // The predicate uses isAssignableFrom, so ObjectNode, ArrayNode and other JsonNode
        // subtypes also match this serializer.
        TypeSerializers.getDefaultSerializers().registerPredicate(typeToken -> JsonNode.class.isAssignableFrom(typeToken.getRawType()), this);
    }

    @Override
    public JsonNode deserialize(TypeToken<?> type, ConfigurationNode value) throws ObjectMappingException {
        JsonNode result;
        if (value.hasListChildren()) {
            ArrayNode arrayNode = Jackson.getObjectMapper().createArrayNode();
            result = arrayNode;
            // List order is kept, because each child is converted in turn and appended to the
            // array.
            for (ConfigurationNode configurationNode : value.getChildrenList()) {
                TypeSerializer<JsonNode> serializer = value.getOptions().getSerializers().get(jsonNodeTypeToken);
                arrayNode.add(serializer.deserialize(jsonNodeTypeToken, configurationNode));
            }
        } else if (value.hasMapChildren()) {
            ObjectNode objectNode = Jackson.getObjectMapper().createObjectNode();
            result = objectNode;
            for (Map.Entry<Object, ? extends ConfigurationNode> entry : value.getChildrenMap().entrySet()) {
                // Keys must be strings; a map node with keys of another type fails here with a
                // ClassCastException.
                String key = (String) entry.getKey();
                ConfigurationNode cn = entry.getValue();
                TypeSerializer<JsonNode> serializer = value.getOptions().getSerializers().get(jsonNodeTypeToken);

                objectNode.replace(key, serializer.deserialize(jsonNodeTypeToken, cn));
            }
        } else {
            // Scalars all become text, so a YAML list [1, true] comes back as the array ["1",
            // "true"].
            result = new TextNode(value.getString());
        }
        return result;
    }

    @Override
    public void serialize(TypeToken<?> type, JsonNode obj, ConfigurationNode value) throws ObjectMappingException {
        if (obj instanceof ObjectNode) {
            // Setting an empty map first makes the node a map even when the object has no fields;
            // each field then fills value.getNode(key).
            value.setValue(new HashMap<>());
            for (Iterator<Map.Entry<String, JsonNode>> it = obj.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> entry = it.next();
                String key = entry.getKey();
                JsonNode child = entry.getValue();
                TypeSerializer<JsonNode> serializer = value.getOptions().getSerializers().get(jsonNodeTypeToken);
                serializer.serialize(jsonNodeTypeToken, child, value.getNode(key));
            }
        } else if (obj instanceof ArrayNode) {
            // Arrays work the same way: an empty list comes first, then each element goes into a
            // newly appended child, keeping order.
            value.setValue(new ArrayList<>());
            for (Iterator<JsonNode> it = obj.elements(); it.hasNext(); ) {
                JsonNode child = it.next();
                TypeSerializer<JsonNode> serializer = value.getOptions().getSerializers().get(jsonNodeTypeToken);
                serializer.serialize(jsonNodeTypeToken, child, value.getAppendedNode());
            }
        } else {
            // Non-container nodes are written through asText, so IntNode 5 is stored as the string
            // "5".
            value.setValue(obj.asText());
        }

    }
}
