package lol.clann.minecraft.springboot.api.spi.bean;

import java.util.Map;

/**
 * Provides base packages, keyed by name, for bean registration.
 */
public interface BeanRegister {

    Map<String,Object> getBasePackages();

}
