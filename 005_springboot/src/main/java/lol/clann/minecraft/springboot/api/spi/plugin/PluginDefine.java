/*
 * Describes a plugin by id and display name, with defaults for its version, its dependencies and
 * its base packages.
 */
package lol.clann.minecraft.springboot.api.spi.plugin;

import java.util.HashSet;
import java.util.Set;

public interface PluginDefine {

    String getId();

    String getDisplayName();

    default String getVersion(){
        return "0.0.1";
    }

    default Set<String> getPluginDepends(){
        return new HashSet<>();
    }

    default Set<String> getBasePackages(){
        Set<String> set = new HashSet<>();
        // Uses the package of the implementing class, found through getClass, not this interface's
        // package. Each call returns a new mutable set.
        set.add(this.getClass().getPackage().getName());
        return set;
    }
}
