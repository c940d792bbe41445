package lol.clann.minecraft.springboot.api.bukkit.utils;

/**
 * serialize and deserialize are inverses: chat component to JSON text and back.
 */
public interface ChatSerializerUtils {

    /**
     * chat component to json
     */
    <T> String serialize(T component);

    /**
     * json to chat component
     */
    <T> T deserialize(String json);
}
