// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Only a subset of the real constants is here (id 19 has none, for one), so lookups by id or name
 * give null for many values the real enum knows.
 */
public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), BEDROCK(7), WATER(8), STATIONARY_WATER(9),
    LAVA(10), STATIONARY_LAVA(11), SAND(12), GRAVEL(13), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LOG(17), LEAVES(18),
    GLASS(20), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), TNT(46), BOOKSHELF(47), OBSIDIAN(49), TORCH(50), CHEST(54),
    DIAMOND_ORE(56), DIAMOND_BLOCK(57), WORKBENCH(58), FURNACE(61), SIGN_POST(63), WALL_SIGN(68), EMERALD_BLOCK(133),
    IRON_SPADE(256, 1), IRON_PICKAXE(257, 1), IRON_AXE(258, 1), APPLE(260), BOW(261, 1), ARROW(262), COAL(263),
    DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267, 1), WOOD_SWORD(268, 1), DIAMOND_SWORD(276, 1),
    STICK(280), BREAD(297), LEATHER_HELMET(298, 1), LEATHER_CHESTPLATE(299, 1), LEATHER_LEGGINGS(300, 1),
    LEATHER_BOOTS(301, 1), SIGN(323, 16), SNOW_BALL(332, 16), PAPER(339), BOOK(340), EGG(344, 16), COMPASS(345),
    ENDER_PEARL(368, 16), EMERALD(388), SKULL_ITEM(397), NETHER_STAR(399);

    private static final Map<Integer, Material> BY_ID = new HashMap<>();
    private static final Map<String, Material> BY_NAME = new HashMap<>();
    private final int id;
    private final int maxStack;

    static {
        for (Material m : values()) {
            BY_ID.put(m.id, m);
            BY_NAME.put(m.name(), m);
        }
    }

    Material(int id) {
        this(id, 64);
    }

    Material(int id, int maxStack) {
        this.id = id;
        this.maxStack = maxStack;
    }

    @Deprecated
    public int getId() {
        return id;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    @Deprecated
    public static Material getMaterial(int id) {
        return BY_ID.get(id);
    }

    public static Material getMaterial(String name) {
        return BY_NAME.get(name);
    }

    /**
     * Only single spaces become underscores here, and other characters stay. The real
     * matchMaterial turns whitespace runs into one underscore and drops non-word characters.
     */
    public static Material matchMaterial(String name) {
        String n = name.toUpperCase().replace("MINECRAFT:", "").replace(' ', '_');
        return n.matches("\\d+") ? getMaterial(Integer.parseInt(n)) : BY_NAME.get(n);
    }
}
