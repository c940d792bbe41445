package lol.clann.minecraft.springboot.api.spi.jackson;

/**
 * Marks a Jackson deserializer and reports, through getType, the class it handles.
 */
public interface JacksonDeserializer {

    Class getType();

}
