package lol.clann.minecraft.springboot.api.spi.jackson;

/**
 * Marks a Jackson serializer and reports, through getType, the class it handles.
 */
public interface JacksonSerializer {

    Class getType();

}
