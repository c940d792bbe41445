/*
 * Writes an NMS NBTTagCompound as a JSON object keyed by tag name, the format that
 * NBTTagCompoundDeserializer reads back. Nested compounds and lists are handed to the generator's
 * writeObject. Each other tag becomes a string made of its two-character type identity followed by
 * its value.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.config.jackson;

import com.google.auto.service.AutoService;
import com.norvanor.utils.json.JsonUtils;

import java.io.IOException;
import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.constant.NBTTypeEnum;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;
import lol.clann.minecraft.springboot.api.spi.jackson.JacksonSerializer;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;

import relocate.com.fasterxml.jackson.core.JsonGenerator;
import relocate.com.fasterxml.jackson.databind.JsonSerializer;
import relocate.com.fasterxml.jackson.databind.SerializerProvider;

@AutoService(JacksonSerializer.class)
public class NBTTagCompoundSerializer extends JsonSerializer<Object> implements JacksonSerializer {

    private LazyField<NBTUtils> nbtUtils = LazyField.of(() -> SpringContext.getBean(NBTUtils.class));

    @Override
    public Class getType() {
        return NMSClasses.getNBTTagCompound();
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // A null compound, or one whose entry map is null, is written as JSON null.
        if (value == null) {
            gen.writeNull();
            return;
        }
        Map<String, Object> map = nbtUtils.get().getValue(value);
        if (map == null) {
            gen.writeNull();
            return;
        }
        gen.writeStartObject();
        for (Map.Entry<String, Object> kv : map.entrySet()) {
            String k = kv.getKey();
            gen.writeFieldName(k);
            Object v = kv.getValue();
            // Looks up the enum entry by the value's runtime class, so each stored value is
            // expected to be a type that NBTTypeEnum knows.
            NBTTypeEnum type = NBTTypeEnum.getByType(v.getClass());
            if ((NBTTypeEnum.NBTTagCompound == type) || (NBTTypeEnum.NBTTagList == type)) {
                gen.writeObject(v);
            } else {
                if (type.getField().getField().getType().isArray()) {
                    // Array payloads are written as JSON array text after the identity so the
                    // deserializer can parse them back; scalars use their string form.
                    gen.writeString(type.getIdentity() + JsonUtils.writeValueAsString(type.getField().get(v)));
                } else {
                    gen.writeString(type.getIdentity() + type.getField().get(v));
                }
            }
        }
        gen.writeEndObject();
    }

}
