/*
 * If the application fails to start, this logs a warning and calls saveConfig on every plugin in
 * PluginContext, in getPlugins order.
 */
package lol.clann.minecraft.springboot.plugin.core;

import com.google.auto.service.AutoService;

import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.spi.sbp.ApplicationRunListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 启动失败时回调
 */
@SuppressWarnings("unused")
@AutoService(ApplicationRunListener.class)
public class StartFailListener implements ApplicationRunListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(StartFailListener.class);

	@Override
	public void failed(SpringApplication application, ConfigurableApplicationContext context, Throwable exception) {
		LOGGER.warn("检测到SpringBootPluginq启动失败,保存已读取的配置");
		for (Plugin plugin : PluginContext.getPlugins()) {
			// An exception thrown here ends the loop, and the remaining plugins are not saved.
			plugin.saveConfig();
		}
	}
}
