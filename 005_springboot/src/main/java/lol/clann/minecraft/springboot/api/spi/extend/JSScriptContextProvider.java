package lol.clann.minecraft.springboot.api.spi.extend;

import java.util.Map;

/**
 * Supplies a name-to-object map for a script context on each provide call.
 */
public interface JSScriptContextProvider {

    Map<String, Object> provide();

}
