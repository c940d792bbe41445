/*
 * Resolves a fixed set of CraftBukkit implementation classes once, when the class is initialized,
 * by passing names with the {cb} placeholder to NMSReflectUtils.forName. The static getters return
 * the cached raw Class objects. If any single lookup fails, initialization of the whole class
 * fails, so none of these getters can be reached after a failed lookup.
 */
package lol.clann.minecraft.springboot.bukkit.utils;

public class CraftClasses {
    private static final Class CraftPlayer;
    private static final Class CraftWorld;
    private static final Class CraftChunk;
    private static final Class CraftItemStack;
    private static final Class CraftEntity;
    private static final Class CraftServer;
    private static final Class CraftInventoryView;
    private static final Class CraftInventory;
    private static final Class CraftBlock;

    static {
        try {
            CraftPlayer = NMSReflectUtils.forName("{cb}.entity.CraftPlayer");
            CraftWorld = NMSReflectUtils.forName("{cb}.CraftWorld");
            CraftChunk = NMSReflectUtils.forName("{cb}.CraftChunk");
            CraftItemStack = NMSReflectUtils.forName("{cb}.inventory.CraftItemStack");
            CraftEntity = NMSReflectUtils.forName("{cb}.entity.CraftEntity");
            CraftServer = NMSReflectUtils.forName("{cb}.CraftServer");
            CraftInventoryView = NMSReflectUtils.forName("{cb}.inventory.CraftInventoryView");
            CraftInventory = NMSReflectUtils.forName("{cb}.inventory.CraftInventory");
            CraftBlock = NMSReflectUtils.forName("{cb}.block.CraftBlock");
        } catch (ClassNotFoundException e) {
            // An unchecked exception from a static block makes the JVM throw
            // ExceptionInInitializerError on first use and NoClassDefFoundError on every later use
            // of this class.
            throw new RuntimeException(e);
        }
    }

    public static Class getCraftPlayer() {
        return CraftPlayer;
    }

    public static Class getCraftWorld() {
        return CraftWorld;
    }

    public static Class getCraftChunk() {
        return CraftChunk;
    }

    public static Class getCraftItemStack() {
        return CraftItemStack;
    }

    public static Class getCraftEntity() {
        return CraftEntity;
    }

    public static Class getCraftServer() {
        return CraftServer;
    }

    public static Class getCraftInventoryView() {
        return CraftInventoryView;
    }

    public static Class getCraftInventory() {
        return CraftInventory;
    }

    public static Class getCraftBlock() {
        return CraftBlock;
    }
}
