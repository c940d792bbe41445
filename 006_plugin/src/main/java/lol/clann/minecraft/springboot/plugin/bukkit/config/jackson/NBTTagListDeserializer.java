/*
 * Builds an NMS NBTTagList from a JSON array, as NBTTagListSerializer writes it. Objects become
 * compounds, nested arrays become lists, and other elements are a two-character type identity
 * followed by a value. After filling the list's element storage, it sets the list's type field by
 * reflection, because an NBT list records one element type.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.config.jackson;

import com.google.auto.service.AutoService;

import java.io.IOException;
import java.util.List;

import lol.clann.minecraft.springboot.api.bukkit.constant.NBTTypeEnum;
import lol.clann.minecraft.springboot.api.bukkit.exception.NBTException;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.api.spi.jackson.JacksonDeserializer;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;
import lol.clann.minecraft.springboot.bukkit.utils.NMSReflectUtils;

import net.minecraft.server.v1_7_R4.NBTBase;

import relocate.com.fasterxml.jackson.core.JsonParser;
import relocate.com.fasterxml.jackson.core.JsonProcessingException;
import relocate.com.fasterxml.jackson.databind.DeserializationContext;
import relocate.com.fasterxml.jackson.databind.JsonDeserializer;
import relocate.com.fasterxml.jackson.databind.JsonNode;
import relocate.com.fasterxml.jackson.databind.ObjectMapper;
import relocate.com.fasterxml.jackson.databind.node.ArrayNode;

@AutoService(JacksonDeserializer.class)
public class NBTTagListDeserializer extends JsonDeserializer<Object> implements JacksonDeserializer {

    private LazyField<NBTUtils> nbtUtils = LazyField.of(() -> SpringContext.getBean(NBTUtils.class));
    private LazyField<ObjectMapper> objectMapper = LazyField.of(() -> SpringContext.getBean(ObjectMapper.class));

    @Override
    public Class getType() {
        return NMSClasses.getNBTTagList();
    }

    /**
     * Reflective access to NBTTagList's own type field, resolved once when this class loads.
     */
    private static FieldInvoker type = new FieldInvoker(NMSReflectUtils.getField(NMSClasses.getNBTTagList(), "type"));

    @Override
    public Object deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
        Object tagList = nbtUtils.get().newNBTTagList();
        List tagListValue = nbtUtils.get().getValue(tagList);

        ArrayNode arr = objectMapper.get().readTree(parser);

        // The list type ends up as the type of the last element: 10 for a compound, 9 for a list,
        // or the scalar tag's getTypeId() otherwise. An empty array leaves it at 0.
        byte type = 0;
        for (JsonNode jsonNode : arr) {
            if (jsonNode.isObject()) {
                type = 10;
                tagListValue.add(objectMapper.get().readValue(jsonNode.traverse(), NMSClasses.getNBTTagCompound()));
            } else if (jsonNode.isArray()) {
                type = 9;
                tagListValue.add(objectMapper.get().readValue(jsonNode.traverse(), NMSClasses.getNBTTagList()));
            } else {
                String content = jsonNode.asText();
                // As in the compound deserializer, an element must be at least two characters
                // long, and an unknown identity raises NBTException.
                String identity = content.substring(0, 2);
                NBTTypeEnum nbtType = NBTTypeEnum.getByIdentity(identity);
                if (nbtType == null) {
                    throw new NBTException("can not resolve nbt value:" + content);
                }
                // Every scalar payload here, array-typed fields included, is converted from the
                // string with convertValue.
                Object v = objectMapper.get().convertValue(content.substring(2), nbtType.getField().getField().getType());
                Object tagV = nbtType.getConstructor().invoke(null);
                nbtType.getField().set(tagV, v);
                type = ((NBTBase) tagV).getTypeId();
                tagListValue.add(tagV);
            }
        }
        // Set after the loop so the stored type reflects the elements actually added.
        NBTTagListDeserializer.type.set(tagList, type);
        return tagList;
    }
}
