package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;

/**
 * The stand-in server (not started: no main thread), made once per test run, so that the server classes resolve.
 */
final class StandIn {

    /**
     * Created once, when the class is first initialised; every test in the run shares it.
     */
    static final CraftServer SERVER = new CraftServer(System.out);

    static {
        AdapterContext.init();
    }

    /**
     * Left empty on purpose: a call is only a way to trigger the static initialisers above.
     */
    static void start() {
    }
}
