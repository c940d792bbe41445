/*
 * When the application starts on a server whose Bukkit version number is below 10800, this
 * installs a JVM-wide Policy that grants every MBeanTrustPermission. All other permission checks
 * are passed to the base Policy.implies. At or above that threshold, the current policy is left in
 * place.
 */
package lol.clann.minecraft.springboot.plugin.core;

import com.google.auto.service.AutoService;

import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;

import javax.management.MBeanTrustPermission;

import lol.clann.minecraft.springboot.api.spi.sbp.ApplicationRunListener;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;

/**
 * 服务器版本低于1.8时替换默认的{@link Policy},始终授予{@link MBeanTrustPermission}
 */
@SuppressWarnings("unused")
@AutoService(ApplicationRunListener.class)
public class PolicyReplace implements ApplicationRunListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(PolicyReplace.class);

	@Override
	public void starting(SpringApplication springApplication) {
		if (BukkitUtils.getBukkitVersionNumber() < 10800) {
			LOGGER.info("当前服务器版本低于1.8,替换默认Policy");
			// setPolicy replaces the policy for the whole JVM, and the previous policy is not
			// consulted afterwards.
			Policy.setPolicy(new Policy() {
				@Override
				public boolean implies(ProtectionDomain domain, Permission permission) {
					if (permission instanceof MBeanTrustPermission) {
						return true;
					} else {
						return super.implies(domain, permission);
					}
				}
			});
		}
	}

}
