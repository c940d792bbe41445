/*
 * Identifies the example plugin as a PluginDefine, registered for ServiceLoader discovery through
 * AutoService, with id "example" and display name "Example".
 */
package lol.clann.minecraft.example;

import com.google.auto.service.AutoService;

import lol.clann.minecraft.springboot.api.spi.plugin.PluginDefine;

@AutoService(PluginDefine.class)
public class ExamplePlugin implements PluginDefine {

    @Override
    public String getId() {
        return "example";
    }

    @Override
    public String getDisplayName() {
        return "Example";
    }
}
