package lol.clann.minecraft.springboot.bukkit.plugin.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import lol.clann.minecraft.springboot.bukkit.plugin.GlobalEventBus;

import org.junit.jupiter.api.Test;

class AdapterPluginTest {

    @Test
    void disableAsksToCloseTheSpringContext() {
        List<Object> events = new ArrayList<>();
        GlobalEventBus.register(CloseSpringContextRequestEvent.class, events::add);
        new AdapterPlugin().onDisable();
        assertEquals(1, events.size());
        assertEquals(CloseSpringContextRequestEvent.class, events.get(0).getClass());
    }
}
