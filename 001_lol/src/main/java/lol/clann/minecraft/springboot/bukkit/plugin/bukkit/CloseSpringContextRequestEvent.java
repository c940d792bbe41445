/*
 * Empty event fired from onDisable to ask that the Spring context close.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.bukkit;

public class CloseSpringContextRequestEvent {

}
