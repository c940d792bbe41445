/*
 * Unchecked exception that carries only a message.
 */
package lol.clann.minecraft.springboot.api.bukkit.exception;

public class NBTException extends RuntimeException {

    public NBTException(String message) {
        super(message);
    }
}
