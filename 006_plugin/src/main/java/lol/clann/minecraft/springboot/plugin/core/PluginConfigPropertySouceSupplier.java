/*
 * When the environment is prepared, this listener appends one property source per plugin, built
 * from that plugin, to the end of the environment's sources. If springbootplugin.debug.config is
 * true, it then logs each plugin's display name, absolute config path and full file contents.
 */
package lol.clann.minecraft.springboot.plugin.core;

import com.google.auto.service.AutoService;
import com.norvanor.utils.java.exception.ExceptionUtils;

import java.io.IOException;

import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.spi.sbp.ApplicationRunListener;
import lol.clann.minecraft.springboot.plugin.core.model.PluginConfigPropertySouce;

import okio.BufferedSource;
import okio.Okio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * 插件配置加载器
 */
@SuppressWarnings("unused")
@AutoService(ApplicationRunListener.class)
public class PluginConfigPropertySouceSupplier implements ApplicationRunListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(PluginConfigPropertySouceSupplier.class);

	@Override
	public void environmentPrepared(SpringApplication application, ConfigurableEnvironment environment) {
		for (Plugin plugin : PluginContext.getPlugins()) {
			// addLast puts these sources after every existing one, so an earlier source wins when
			// both define a key. Among the plugins, the order follows getPlugins iteration.
			environment.getPropertySources().addLast(new PluginConfigPropertySouce(plugin));
		}
		// The property is read after the plugin sources are added, so a plugin config can itself
		// turn debugging on. It defaults to "false", and Boolean.valueOf treats anything other
		// than "true" (in any case) as false.
		String debugConfig = environment.getProperty("springbootplugin.debug.config", "false");
		if (Boolean.valueOf(debugConfig)) {
			LOGGER.warn("配置文件调试模式处于开始状态,将打印所有SBP插件配置文件内容...");
			for (Plugin plugin : PluginContext.getPlugins()) {
				LOGGER.warn(plugin.getDisplayName() + ": " + plugin.getConfig().toAbsolutePath().toString());
				// try-with-resources closes the source even if reading fails. The file is decoded
				// as UTF-8.
				try (BufferedSource source = Okio.buffer(Okio.source(plugin.getConfig().toFile()))) {
					String content = source.readUtf8();
					LOGGER.info(content);
				} catch (IOException e) {
					ExceptionUtils.throwException(e);
				}
			}
		}
	}
}
