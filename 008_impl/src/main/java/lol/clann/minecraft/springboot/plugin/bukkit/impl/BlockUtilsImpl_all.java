/*
 * Answers questions about Bukkit blocks by reaching into the server's internal block objects:
 * whether a block is a fluid, whether its tile entity is an inventory, and how to export it as an
 * NBT compound. init must run before any other call, because toNMS relies on the reflected
 * getNMSBlock handle and isFliud relies on the Forge fluid class. The inventory check and the NBT
 * export get their data from the injected world, inventory, NBT, location and tile entity helpers.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.bukkit.utils.BlockUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.InventoryUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.LocationUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.TileEntityUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.WorldUtils;
import lol.clann.minecraft.springboot.api.model.reflect.MethodInvoker;
import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;
import lol.clann.minecraft.springboot.bukkit.utils.CraftClasses;

import net.minecraft.server.v1_7_R4.BlockFluids;

import org.bukkit.block.Block;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BlockUtilsImpl_all implements BlockUtils {

    /**
     * Reflective handle on the craft block's declared getNMSBlock method. toNMS reads blocks
     * through it, and isFliud reaches it through toNMS.
     */
    private MethodInvoker getNMSBlock;

    /**
     * Forge's fluid base class. It stays null when the server is not Forge, and isFliud only reads
     * it after isForge has returned true.
     */
    private Class BlockFluidBase;

    @Autowired
    private WorldUtils worldUtils;
    @Autowired
    private InventoryUtils inventoryUtils;
    @Autowired
    private NBTUtils nbtUtils;
    @Autowired
    private LocationUtils locationUtils;
    @Autowired
    private TileEntityUtils tileEntityUtils;

    @PostConstruct
    private void init() throws NoSuchMethodException, ClassNotFoundException {
        getNMSBlock = new MethodInvoker(CraftClasses.getCraftBlock().getDeclaredMethod("getNMSBlock"));
        if (AdapterContext.isForge()) {
            BlockFluidBase = Class.forName("net.minecraftforge.fluids.BlockFluidBase");
        }
    }

    @Override
    public boolean isFliud(Block block) {
        // Blocks that isEmpty accepts are never treated as fluids, and the internal block is not
        // looked up for them.
        if (isEmpty(block)) {
            return false;
        }
        // Bukkit's own liquid check is tried first. After that, the internal block is tested
        // against the 1.7 fluid class and, on Forge only, against Forge's fluid base class.
        if (block.isLiquid()) {
            return true;
        }
        Object nmsBlock = toNMS(block);
        if (nmsBlock == null) {
            return false;
        }
        if (!(nmsBlock instanceof BlockFluids)) {
            if (AdapterContext.isForge() && BlockFluidBase.isInstance(nmsBlock)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isInventory(Block block) {
        if (isEmpty(block)) {
            return false;
        }
        Object te = worldUtils.getTileEntity(block);
        if (te != null) {
            if (inventoryUtils.isNMSInventory(te)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object toNBTTagCompound(Block block) {
        if (block == null) {
            return null;
        }
        Object tag = nbtUtils.newNBTTagCompound();
        // The compound holds the material name under id, the data value under data, and the
        // location compound under loc. A tileentity entry is added only when the world has a tile
        // entity at the block.
        nbtUtils.setValue(tag, "id", block.getType().name());
        nbtUtils.setValue(tag, "data", block.getData());
        nbtUtils.setValue(tag, "loc", locationUtils.toNBTTagCompound(block.getLocation()));
        Object te = worldUtils.getTileEntity(block);
        if (te != null) {
            nbtUtils.setValue(tag, "tileentity", tileEntityUtils.toNBTTagCompound(te));
        }
        return tag;
    }

    @Override
    public <T> T toNMS(Block block) {
        return (T) getNMSBlock.invoke(block);
    }
}
