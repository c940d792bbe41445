/*
 * Converts MessageBuilder values to and from a single string in Configurate nodes, and registers
 * itself with the default serializers when the Spring application starts.
 */
package lol.clann.minecraft.springboot.plugin.core.config.configurate;

import com.google.auto.service.AutoService;

import lol.clann.minecraft.springboot.api.model.message.MessageBuilder;
import lol.clann.minecraft.springboot.api.spi.sbp.ApplicationRunListener;

import org.springframework.boot.SpringApplication;

import relocate.com.google.common.reflect.TypeToken;
import relocate.ninja.leaping.configurate.ConfigurationNode;
import relocate.ninja.leaping.configurate.objectmapping.ObjectMappingException;
import relocate.ninja.leaping.configurate.objectmapping.serialize.TypeSerializer;
import relocate.ninja.leaping.configurate.objectmapping.serialize.TypeSerializers;

/**
 * MessageBuilder 转换器
 */
@AutoService(ApplicationRunListener.class)
public class SerializerMessageBuilder implements TypeSerializer<MessageBuilder>, ApplicationRunListener {

    @Override
    public void starting(SpringApplication application) {
        // Exact class comparison: subclasses of MessageBuilder do not match this predicate.
        TypeSerializers.getDefaultSerializers().registerPredicate(typeToken -> MessageBuilder.class == typeToken.getRawType(), this);
    }

    @Override
    public MessageBuilder deserialize(TypeToken<?> type, ConfigurationNode value) throws ObjectMappingException {
        // The node is read as one string and handed to MessageBuilder.from to rebuild the message.
        String rawText = value.getString();

        return MessageBuilder.from(rawText);
    }

    @Override
    public void serialize(TypeToken<?> type, MessageBuilder obj, ConfigurationNode value) throws ObjectMappingException {
        // Writes getRawText, the same form that deserialize reads, so a value that is loaded and
        // then saved keeps its text.
        value.setValue(obj.getRawText());
    }
}
