/*
 * Writes an NMS NBTTagList as a JSON array in element order, the form that NBTTagListDeserializer
 * reads. Compounds and lists are passed to writeObject for nested serialization. Other tags become
 * a string of their type identity followed by their value's string form.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.config.jackson;

import com.google.auto.service.AutoService;

import java.io.IOException;
import java.util.List;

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
public class NBTTagListSerializer extends JsonSerializer<Object> implements JacksonSerializer {

    private LazyField<NBTUtils> nbtUtils = LazyField.of(() -> SpringContext.getBean(NBTUtils.class));

    @Override
    public Class getType() {
        return NMSClasses.getNBTTagList();
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // A null list, or a list whose element storage is null, is written as JSON null rather
        // than as an empty array.
        if (value == null) {
            gen.writeNull();
            return;
        }
        List<Object> list = nbtUtils.get().getValue(value);
        if (list == null) {
            gen.writeNull();
            return;
        }
        gen.writeStartArray();
        for (Object v : list) {
            // Resolved for each element from its runtime class, so the list's own recorded type
            // field is neither read nor written.
            NBTTypeEnum type = NBTTypeEnum.getByType(v.getClass());
            if ((NBTTypeEnum.NBTTagCompound == type) || (NBTTypeEnum.NBTTagList == type)) {
                gen.writeObject(v);
            } else {
                gen.writeString(type.getIdentity() + type.getField().get(v));
            }
        }
        gen.writeEndArray();
    }

}
