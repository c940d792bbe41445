/*
 * Sends titles to players only when the server provides the five-argument Player.sendTitle. init
 * probes for that method by reflection and stores the result, and sendTitle checks it together
 * with the server version. Subclasses must call init before sending, or the flag stays false and
 * every title is dropped.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.bukkit.utils.PlayerUtils;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import org.bukkit.entity.Player;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PlayerUtilsImpl implements PlayerUtils{
	private static final Logger LOGGER = LoggerFactory.getLogger(PlayerUtilsImpl.class);
	
	/**
	 * False until init runs, so titles are suppressed until the probe succeeds.
	 */
	private boolean supportTitle;
	
	protected void init() throws NoSuchFieldException {
		try {
			// getMethod throws when the method is absent, and the catch below turns any such
			// failure into false.
			Player.class.getMethod("sendTitle", String.class,String.class,int.class,int.class,int.class);
			supportTitle = true;
		}catch(Throwable e) {
			supportTitle = false;
		}
		LOGGER.info("supportTitle="+supportTitle);
	}
	

	@Override
	public void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		// Servers whose version number is below 10800, or without the five-argument sendTitle,
		// receive nothing, and no error is raised.
		if(!supportTitle || BukkitUtils.getBukkitVersionNumber() < 10800){
			return;
		}
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}

}
