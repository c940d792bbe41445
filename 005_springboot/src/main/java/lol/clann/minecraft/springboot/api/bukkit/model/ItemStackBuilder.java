/*
 * Builds Bukkit item stacks fluently. Setters change the wrapped stack, its ItemMeta or builder
 * fields, and build writes the meta back, takes a craft copy and applies lore and NBT tags to that
 * copy. The unbreakable flag, hide flags, localized name and repair cost are written as raw NBT
 * entries through NBTUtils rather than through ItemMeta. ItemStackUtils and NBTUtils are Spring
 * beans reached through LazyField suppliers.
 */
package lol.clann.minecraft.springboot.api.bukkit.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lol.clann.minecraft.springboot.api.bukkit.constant.ItemFlag;
import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 物品工厂类。
 * <p>
 * 用来创造物品.
 */
public class ItemStackBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(ItemStackBuilder.class);

    private final ItemStack itemStack;

    /**
     * 物品元
     */
    private final ItemMeta itemMeta;

    /**
     * 是否无法破坏
     */
    private boolean unbreakable;

    /**
     * 本地化名
     */
    private String localizedName;

    /**
     * 隐藏信息标记
     * <p>
     * 如果不为0, 需要在NBT中添加HideFlags属性
     */
    private int hideFlag;

    /**
     * 描述
     */
    private final List<String> lores = new ArrayList<>();

    /**
     * 修复花费.
     * <p>
     * 如果大于0, 需要在NBT中添加RepairCost属性
     */
    private int repairCost;

    private static final LazyField<ItemStackUtils> itemStackUtils =
            LazyField.of(() -> SpringContext.getBean(ItemStackUtils.class));

    private static final LazyField<NBTUtils> nbtUtils =
            LazyField.of(() -> SpringContext.getBean(NBTUtils.class));


    /**
     * 创造成品.
     */
    public ItemStack build() {
        // Meta edits made through the builder are written back before the copy is taken, so the
        // copy carries them.
        itemStack.setItemMeta(itemMeta);
        ItemStack is = itemStackUtils.get().asCraftCopy(itemStack);

        // An empty lores list leaves the copy's existing lore untouched.
        if (lores.size() > 0) {
            itemStackUtils.get().setLore(is, lores);
        }

        // Written only when true; false adds no Unbreakable tag at all.
        if (unbreakable) {
            nbtUtils.get().setValue(itemStackUtils.get().getOrCreateTag(is), "Unbreakable", unbreakable);
        }

        if (hideFlag != 0) {
            nbtUtils.get().setValue(itemStackUtils.get().getOrCreateTag(is), "HideFlags", hideFlag);
        }

        if (localizedName != null) {
            // Below 11400 the name is stored as a JSON text component; otherwise it is stored as
            // the plain string.
            if (BukkitUtils.getBukkitVersionNumber() < 11400) {
                // 转义后放入JSON文本
                String escaped = localizedName.replace("\\", "\\\\").replace("\"", "\\\"");
                // Backslashes are doubled before quotes are escaped, or the backslashes added for
                // quotes would be doubled too. For example, say "hi" is stored as {"text":"say
                // \"hi\""}.
                nbtUtils.get().setValue(itemStackUtils.get().getOrCreateDisplayTag(is), "LocName", "{\"text\":\"" + escaped + "\"}");
            } else {
                nbtUtils.get().setValue(itemStackUtils.get().getOrCreateDisplayTag(is), "LocName", localizedName);
            }
        }

        // A zero or negative cost writes no tag.
        if (repairCost > 0) {
            nbtUtils.get().setValue(itemStackUtils.get().getOrCreateTag(is), "RepairCost", repairCost);
        }

        return is;
    }

    public ItemStackBuilder(Material material) {
        itemStack = new ItemStack(material);
        itemMeta = itemStack.getItemMeta();
    }

    /**
     * All later meta and NBT edits apply to the stack returned by asCraftCopy.
     */
    public ItemStackBuilder(ItemStack template) {
        itemStack = itemStackUtils.get().asCraftCopy(template);
        itemMeta = itemStack.getItemMeta();
    }


    public static ItemStackBuilder builder(Material material) {
        return new ItemStackBuilder(material);
    }

    public static ItemStackBuilder builder(ItemStack template) {
        return new ItemStackBuilder(template);
    }

    /**
     * 数量
     */
    public ItemStackBuilder amount(int amount) {
        // Amounts below 1 become 1, so 0 or -5 gives 1; there is no upper clamp.
        itemStack.setAmount(Math.max(amount, 1));
        return this;
    }

    public ItemStackBuilder durability(short durability) {
        // Negative durability is raised to 0, the undamaged item or the base variant.
        itemStack.setDurability((short) Math.max(durability, 0));
        return this;
    }

    public ItemStackBuilder lore(String lore) {
        if (lore == null) {
            return this;
        }

        lores.add(lore);
        return this;
    }

    /**
     * A null collection is ignored, but null elements inside a collection are added.
     */
    public ItemStackBuilder lores(Collection<String> lores) {
        if (lores == null) {
            return this;
        }

        this.lores.addAll(lores);
        return this;
    }

    public ItemStackBuilder displayName(String displayName) {
        itemMeta.setDisplayName(displayName);
        return this;
    }

    public ItemStackBuilder localizedName(String localizedName) {
        this.localizedName = localizedName;
        return this;
    }

    public ItemStackBuilder unbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
        return this;
    }

    public ItemStackBuilder repairCost(int repairCost) {
        this.repairCost = repairCost;
        return this;
    }

    /**
     * Each flag owns the bit at its ordinal. Adding ordinals 0 and 2 makes hideFlag 1 | 4 = 5, and
     * removing ordinal 0 then leaves 4.
     */
    public ItemStackBuilder addItemFlag(ItemFlag itemFlag) {
        this.hideFlag |= getBitModifier(itemFlag);
        return this;
    }

    public ItemStackBuilder removeItemFlag(ItemFlag itemFlag) {
        this.hideFlag &= ~getBitModifier(itemFlag);
        return this;
    }

    /**
     * True only when every bit of the flag's mask is set.
     */
    public boolean hasItemFlag(ItemFlag itemFlag) {
        final int bitModifier = getBitModifier(itemFlag);
        return (this.hideFlag & bitModifier) == bitModifier;
    }


    private byte getBitModifier(ItemFlag itemFlag) {
        return (byte) (1 << itemFlag.ordinal());
    }

    /**
     * Unknown ids are ignored. force is passed as addEnchant's override of the level restriction.
     */
    public ItemStackBuilder enchantment(short id, short level, boolean force) {
        Enchantment e = Enchantment.getById(id);
        if (e == null) {
            return this;
        }

        itemMeta.addEnchant(e, level,
                force
        );

        return this;
    }

    /**
     * Works like the id form but looks the enchantment up by name; unknown names are ignored.
     */
    public ItemStackBuilder enchantment(String name, short level, boolean force) {
        Enchantment e = Enchantment.getByName(name);
        if (e == null) {
            return this;
        }
        itemMeta.addEnchant(e, level,
                force
        );
        return this;
    }

    /**
     * Has effect only when the meta is LeatherArmorMeta; other items are left as they are.
     */
    public ItemStackBuilder color(Color color) {
        if (itemMeta instanceof LeatherArmorMeta) {
            ((LeatherArmorMeta) itemMeta).setColor(color);
        }
        return this;
    }


    /**
     * Only skull meta takes the owner; other items are left unchanged.
     */
    public ItemStackBuilder skullOwner(String name) {
        if (itemMeta instanceof SkullMeta) {
            ((SkullMeta) itemMeta).setOwner(name);
        }
        return this;
    }

}
