package lol.clann.minecraft.springboot.api.spi.bean;

import java.util.Map;

/**
 * Provides objects to register as beans, each under its map key as the bean name.
 */
public interface BeanRegister {

    Map<String,Object> getBasePackages();

}
