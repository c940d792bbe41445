/*
 * Contract for compiling JavaScript from a file path or a source string into reusable
 * CompiledScript objects, or for evaluating it at once with a map of named variables and returning
 * the result.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import java.util.Map;

import javax.script.CompiledScript;

public interface JSUtils {

    CompiledScript compileScriptFile(String file);

    CompiledScript compileScript(String script);

    Object evelScriptFile(String file, Map<String, Object> variable);

    Object evelScript(String script, Map<String, Object> variable);
}
