/*
 * Converts Bukkit items to and from the server's own item objects and their NBT compounds, and
 * reads or writes single values, lore and display names inside an item's tag. The server object is
 * reached through the CraftItemStack handle field resolved in init, so init must run before any
 * call that goes through toNMS. Reads pass plain Bukkit items through readable to get a craft
 * copy, while writes act on the given item and reach the server object only for craft items. NBT
 * compounds are also the storage form: save/get and saves/gets write them as JSON files under two
 * data folders, with the key as the file name.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.reflect.ReflectUtils;
import com.norvanor.utils.java.reflect.model.MuttableParameterizedType;
import com.norvanor.utils.json.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.constant.NBTTypeEnum;
import lol.clann.minecraft.springboot.api.bukkit.utils.ChatSerializerUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.MaterialUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;
import lol.clann.minecraft.springboot.bukkit.utils.CraftClasses;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;

import net.minecraft.server.v1_14_R1.EnumChatFormat;
import net.minecraft.server.v1_14_R1.IChatBaseComponent;
import net.minecraft.server.v1_14_R1.NBTTagString;
import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.server.v1_7_R4.NBTTagList;

import org.bukkit.Material;
import org.bukkit.command.CommandException;
import org.bukkit.craftbukkit.v1_14_R1.util.CraftChatMessage;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
public class ItemStackUtilsImpl_all implements ItemStackUtils {

	@Autowired
	protected NBTUtils nbtUtils;

	@Autowired
	protected PluginUtils pluginUtils;

	@Autowired
	protected MaterialUtils materialUtils;

	@Autowired
	protected ChatSerializerUtils chatSerializerUtils;

	/**
	 * Folder for single items written by save and read by get; each key is one JSON file in it.
	 */
	protected File itemStackDir;
	/**
	 * Folder for item lists written by saves and read by gets, kept apart from itemStackDir so the
	 * same key can exist in both.
	 */
	protected File itemStacksDir;
	/**
	 * Reads the CraftItemStack handle field, which holds the server item behind a craft item; it
	 * is set in init.
	 */
	protected FieldInvoker handle;
	/**
	 * Bukkit version number divided by 100 with integer division, so a number of 11202 becomes
	 * 112; the checks below compare it with values such as 108, 111 and 113.
	 */
	protected int version = BukkitUtils.getBukkitVersionNumber() / 100;

	/**
	 * Runs after the services above are injected; it creates both data folders when missing and
	 * resolves the handle field, so every call that reaches toNMS depends on it having run.
	 */
	@PostConstruct
	protected void init() throws NoSuchFieldException, NoSuchMethodException, IOException {

		// 物品数据保存目录
		itemStackDir = PluginContext.getPlugin("SpringBootPlugin")
				.getDataFolder().resolve("data").resolve("itemstack").toFile();
		if (!itemStackDir.exists()) {
			itemStackDir.mkdirs();
		}

		// 多物品数据保存目录
		itemStacksDir = PluginContext.getPlugin("SpringBootPlugin")
				.getDataFolder().resolve("data").resolve("itemstacks").toFile();
		if (!itemStacksDir.exists()) {
			itemStacksDir.mkdirs();
		}

		handle = new FieldInvoker(ReflectUtils.getField(CraftClasses.getCraftItemStack(), "handle"));
	}

/**************************************************原生方法***************************************************/

	@Override
	public <T> T toNMS(ItemStack itemStack) {
		// Only a craft item carries a server item; a plain Bukkit item, like null, yields null,
		// and the cast to T is unchecked, so the caller picks the type.
		if (itemStack == null) {
			return null;
		}

		if (itemStack instanceof CraftItemStack) {
			return (T) handle.get(itemStack);
		} else {
			return null;
		}

	}

	/**
	 * The item itself when it is a craft item; a plain Bukkit item, which has no server item, as a
	 * craft copy, so that it can be read too. Not for writes: those would go to the copy.
	 */
	private ItemStack readable(ItemStack itemStack) {
		return itemStack instanceof CraftItemStack ? itemStack : asCraftCopy(itemStack);
	}

	/**
	 * Returns a copy rather than the argument: a craft item is cloned, and any other item is
	 * copied into a new craft item.
	 */
	public ItemStack asCraftCopy(ItemStack itemStack) {
		if (itemStack == null) {
			return null;
		}

		if (itemStack instanceof CraftItemStack) {
			return itemStack.clone();
		} else {
			return CraftItemStack.asCraftCopy(itemStack);
		}
	}

	/**
	 * Copies into a new server item through CraftBukkit; unlike toNMS it also accepts plain Bukkit
	 * items.
	 */
	@Override
	public Object asNMSCopy(ItemStack itemStack) {
		return CraftItemStack.asNMSCopy(itemStack);
	}

	/**
	 * Wraps the server item as a mirror, not a copy, so later changes through the returned item
	 * reach the given server object.
	 */
	@Override
	public ItemStack toBukkit(Object nmsItemStack) {
		return CraftItemStack.asCraftMirror(
				(net.minecraft.server.v1_7_R4.ItemStack) nmsItemStack);
	}


	/**
	 * 复制物品数据
	 */
	public ItemStack copy(ItemStack itemStack) {
		return itemStack == null ? null : itemStack.clone();
	}

	/**
	 * 将物品的nms对象转为nbt类型
	 */
	public Object toNBTTagCompound(ItemStack itemStack) {
		if (itemStack == null) {
			return null;
		}

		// A fresh compound is filled by the server item's save; readable lets plain Bukkit items
		// be saved through a craft copy.
		NBTTagCompound tag = (NBTTagCompound) nbtUtils.newNBTTagCompound();

		((net.minecraft.server.v1_7_R4.ItemStack) toNMS(readable(itemStack))).save(tag);

		// Up to version 107 the id is overwritten with the material name, which fromNBTTagCompound
		// turns back into a numeric id on load.
		if (version <= 107) {
			nbtUtils.setValue(tag, "id", itemStack.getType().name());
		}

		return tag;
	}

/***********************************************获取或创建nbt区块***********************************************/

	/**
	 * 获取物品的nbt对象(tag)
	 */
	public Object getTag(ItemStack itemStack) {
		// Returns the server item's tag compound as is, or null when it has none; the item has to
		// be a craft item, since toNMS gives null for others.
		return ((net.minecraft.server.v1_7_R4.ItemStack) toNMS(itemStack)).getTag();
	}

	/**
	 * 获取或创建物品的nbt对象(tag)
	 */
	public Object getOrCreateTag(ItemStack itemStack) {
		// A new empty compound is attached only when the item has none, so repeated calls return
		// the same attached compound.
		Object tag = getTag(itemStack);
		if (tag == null) {
			tag = nbtUtils.newNBTTagCompound();
			setTag(itemStack, tag);
		}
		return tag;
	}

	/**
	 * 获取物品nbt中的 "display"区块
	 */
	public <T> T getDisplayTag(ItemStack itemStack) {
		Object tag = getTag(itemStack);
		if (tag == null) {
			return null;
		}
		return (T) nbtUtils.get(tag, "display");
	}

	/**
	 * 获取或创建物品nbt中的 "display"区块
	 */
	public <T> T getOrCreateDisplayTag(ItemStack itemStack) {
		// Both the tag and its display compound are created on demand, so the result can be
		// written into at once.
		Object tag = getOrCreateTag(itemStack);
		return (T) nbtUtils.getOrCreateNBTTagCompound(tag, "display");
	}

	/**
	 * 设置物品nbt中的"tag"区块
	 */
	public void setTag(ItemStack itemStack, Object nbtTagCompound) {
		((net.minecraft.server.v1_7_R4.ItemStack) toNMS(itemStack))
				.setTag((NBTTagCompound) nbtTagCompound);
	}

	/**
	 * 将nbt数据转为物品
	 */
	public ItemStack fromNBTTagCompound(Object nbtTagCompound) {
		if (nbtTagCompound == null) {
			return null;
		}

		// 旧版本中id以材质名保存, 需换回数字id
		if (version < 108) {
			String id = (String) nbtUtils.getValue(nbtTagCompound, "id");
			Material m = Material.getMaterial(id);
			if (m == null) {
				m = Material.STONE;
			}
			//设置成id
			nbtUtils.setValue(nbtTagCompound, "id", (short) materialUtils.getId(m));
		}

		Object nms;
		// The server item is built with the constructor or factory each version range offers, then
		// mirrored as a Bukkit item by toBukkit.
		if (version < 111) { //v1.7 - v1.10
			nms = net.minecraft.server.v1_7_R4.ItemStack.createStack((NBTTagCompound) nbtTagCompound);
		} else if (version < 113) { //v1.11 - v1.12
			nms = new net.minecraft.server.v1_11_R1.ItemStack((net.minecraft.server.v1_11_R1.NBTTagCompound) nbtTagCompound);
		} else {
			nms = net.minecraft.server.v1_13_R2.ItemStack.a((net.minecraft.server.v1_13_R2.NBTTagCompound) nbtTagCompound);
		}
		return toBukkit(nms);
	}

	public String toJsonStringForRawMessage(ItemStack itemStack) {
		// An empty item gives an empty JSON object instead of a converted compound.
		if (isEmpty(itemStack)) {
			return "{}";
		}
		return nbtUtils.toJsonStringForRawMessage(toNBTTagCompound(itemStack));
	}

	/**
	 * 设置物品的 Unbreakable 标签
	 */
	public void setUnbreakable(ItemStack itemStack, boolean unbreakable) {
		if (isEmpty(itemStack)) {
			return;
		}

		setTagValue(itemStack, "Unbreakable", unbreakable);
	}

	/**
	 * 返回物品是否是无敌的
	 */
	public boolean isUnbreakable(ItemStack itemStack) {
		if (isEmpty(itemStack)) {
			return false;
		}
		// Unbreakable is read as a byte, and a missing tag or key counts as 0, so the item reads
		// as breakable.
		return getTagValue(itemStack, "Unbreakable", (byte) 0) != 0;
	}


	/**
	 * 获取物品的 RepairCost 标签
	 */
	public int getRepairCost(ItemStack itemStack) {
		if (isEmpty(itemStack)) {
			return 0;
		}
		// A missing tag or RepairCost key reads as 0.
		return getTagValue(itemStack, "RepairCost", 0);
	}

	/**
	 * 设置物品的 RepairCost 标签
	 */
	public void setRepairCost(ItemStack itemStack, int repairCose) {
		if (isEmpty(itemStack)) {
			return;
		}

		setTagValue(itemStack, "RepairCost", repairCose);
	}

	/**
	 * 获取物品lores
	 *
	 * @param itemStack 物品堆
	 * @return lore列表 可为null
	 */
	public List<String> getLore(ItemStack itemStack) {

		if (isEmpty(itemStack)) {
			return null;
		}

		//获取物品display区块
		Object displayTag = getDisplayTag(readable(itemStack));

		if (displayTag == null) {
			return null;
		}

		NBTTagList lore = (NBTTagList) nbtUtils.get(displayTag, "Lore");
		if (lore == null) {
			return null;
		}

		// The entries of the NBT list are read in stored order.
		List list = (List) nbtUtils.getValue(lore);

		List<String> lores = new ArrayList<>(list.size());

		// From 1.14 each lore line is stored as a JSON text component, so it has to be parsed and
		// turned back into a formatted string with its child components, the way setLore builds
		// them; lines that parse to null are dropped, which can make the result shorter than the
		// stored list.
		if (BukkitUtils.getBukkitVersionNumber() < 11400) {
			for (Object o :list) {
				// Before 1.14 each line is taken directly from the string tag's value field, with
				// no parsing.
				lores.add((String) NBTTypeEnum.NBTTagString.getField().get(o));
			}
		} else {
			for (NBTTagString nbtTagString : (List<NBTTagString>) list) {
				IChatBaseComponent line = IChatBaseComponent.ChatSerializer.a(nbtTagString.asString());
				if(line != null){
					lores.add(CraftChatMessage.fromComponent(line, EnumChatFormat.DARK_PURPLE));
				}
			}
		}

		return lores;
	}

	/**
	 * 设置物品lore
	 */
	public void setLore(ItemStack itemStack, List<String> lores) {
		if (isEmpty(itemStack)) {
			return;
		}

		// A null or empty list removes Lore rather than writing an empty list, and creates no tag
		// or display compound when there is none.
		if(lores == null || lores.isEmpty()){
			Object displayTag = getDisplayTag(itemStack);
			if(displayTag != null){
				nbtUtils.remove(displayTag,"Lore");
			}
		} else {

			// The list type is set before any entries are added.
			NBTTagList lore = (NBTTagList) nbtUtils.newNBTTagList();
			nbtUtils.setNBTTagListType(lore, (byte) 8);
			List list = (List) nbtUtils.getValue(lore);

			if (BukkitUtils.getBukkitVersionNumber() < 11400) {
				for (String s : lores) {
					list.add(nbtUtils.createNBTTagString(s));
				}
			} else {
				int worldVersion;
				// The world version is read through the 1.14 or the 1.15 server API, whichever
				// matches the running version.
				if (BukkitUtils.getBukkitVersionNumber() < 11500) {
					worldVersion = net.minecraft.server.v1_14_R1.SharedConstants.a().getWorldVersion();
				} else {
					worldVersion = net.minecraft.server.v1_15_R1.SharedConstants.getGameVersion()
							.getWorldVersion();
				}

				for (String s : lores) {
					IChatBaseComponent wrap = CraftChatMessage.wrapOrEmpty(s);
					// At world version 1803 or above each line is stored as JSON text, below it as
					// legacy formatted text with dark purple as the default color.
					list.add(nbtUtils.createNBTTagString(worldVersion >= 1803 ?
							CraftChatMessage.toJSON(wrap) :
							CraftChatMessage.fromComponent(wrap, EnumChatFormat.DARK_PURPLE)));
				}
			}

			// The display compound is created only after the list is built, and any earlier Lore
			// is replaced as a whole.
			Object displayTag = getOrCreateDisplayTag(itemStack);
			nbtUtils.set(displayTag, "Lore", lore);
		}
	}


	/***********************************************end nbt数据***********************************************/

	/**
	 * 获取物品显示名称
	 */
	public String getDisplayName(ItemStack itemStack) {
		if (isEmpty(itemStack)) {
			return null;
		}

		// Before version 113 the server item's name is a plain string; from 113 on it is a text
		// component read through getString.
		if (version < 113) {
			net.minecraft.server.v1_7_R4.ItemStack nms = (net.minecraft.server.v1_7_R4.ItemStack) toNMS(itemStack);
			if(nms != null) {
				return nms.getName();
			}
		} else {
			net.minecraft.server.v1_13_R2.ItemStack nms = (net.minecraft.server.v1_13_R2.ItemStack) toNMS(itemStack);
			if(nms != null) {
				net.minecraft.server.v1_13_R2.IChatBaseComponent name = nms.getName();
				if(name != null) {
					return name.getString();
				}
			}
		}

		// Reached when the item has no server item, as with plain Bukkit items, or when the name
		// component is null.
		return itemStack.getItemMeta().getDisplayName();

	}

	/**
	 * 设置物品显示名称
	 */
	public void setDisplayName(ItemStack itemStack, String name) {
		if (isEmpty(itemStack)) {
			return;
		}

		// getItemMeta returns a copy, so the changed meta must be written back with setItemMeta.
		ItemMeta meta = itemStack.getItemMeta();
		meta.setDisplayName(name);
		itemStack.setItemMeta(meta);
	}

	/**
	 * 保存物品数据到服务器
	 */
	public void save(ItemStack itemStack, String key) {
		if (isEmpty(itemStack)) {
			return;
		}

		// Keys are never overwritten: an existing file raises CommandException before anything is
		// written.
		File file = resolveKeyFile(itemStackDir, key);
		if (file.exists()) {
			throw new CommandException("key重复");
		}

		try {
			// The compound is built before the file is created, so a failed conversion leaves no
			// empty file behind.
			Object nbt = toNBTTagCompound(itemStack);
			file.createNewFile();
			JsonUtils.writeValue(file, nbt);
		} catch (IOException e) {
			ExceptionUtils.throwException(e);
		}
	}

	/**
	 * 获取服务器保存的物品数据
	 */
	public ItemStack get(String key) {
		File file = resolveKeyFile(itemStackDir, key);
		if (!file.exists()) {
			throw new CommandException("key不存在");
		}
		// The JSON is read back as the server compound class and rebuilt into an item through
		// fromNBTTagCompound.
		Object nbt = JsonUtils.readValue(file, NMSClasses.getNBTTagCompound());
		return fromNBTTagCompound(nbt);
	}

	/**
	 * 保存多物品数据到服务器
	 */
	public void saves(List<ItemStack> itemStacks, String key) {
		// A null list writes nothing; empty items inside are skipped, so three items with one
		// empty are stored, and later returned by gets, as two.
		if (itemStacks == null) {
			return;
		}

		File file = resolveKeyFile(itemStacksDir, key);
		if (file.exists()) {
			throw new CommandException("key重复");
		}

		try {

			List<Object> nbts = new ArrayList<>(itemStacks.size());
			for (ItemStack itemStack : itemStacks) {
				if (isEmpty(itemStack)) {
					continue;
				}

				nbts.add(toNBTTagCompound(itemStack));
			}
			file.createNewFile();
			JsonUtils.writeValue(file, nbts);
		} catch (IOException e) {
			ExceptionUtils.throwException(e);
		}
	}

	/**
	 * 获取服务器保存的多物品数据
	 */
	public List<ItemStack> gets(String key) {
		File file = resolveKeyFile(itemStacksDir, key);
		if (!file.exists()) {
			throw new CommandException("key不存在");
		}
		// A List-of-compound type is built by hand so the JSON reader knows the element class.
		MuttableParameterizedType type = new MuttableParameterizedType();
		type.setRawType(List.class);
		type.setActualTypeArguments(new Type[]{NMSClasses.getNBTTagCompound()});
		List<Object> nbts = (List<Object>) JsonUtils.readValue(file, type);
		List<ItemStack> itemStacks = new ArrayList<>(nbts.size());

		// One item per stored compound, in file order.
		for (Object nbt : nbts) {
			itemStacks.add(fromNBTTagCompound(nbt));
		}
		return itemStacks;
	}

	/**
	 * 获取key对应的数据文件, 文件必须位于给定目录内
	 */
	private File resolveKeyFile(File dir, String key) {
		File file = new File(dir, key);
		try {
			// The separator is appended before comparing, so a key must resolve strictly inside
			// dir: with dir data/itemstack, the key ../itemstacks/a resolves to data/itemstacks/a,
			// which does not start with data/itemstack/ and is rejected.
			String base = dir.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(base)) {
				throw new CommandException("key不合法");
			}
		} catch (IOException e) {
			ExceptionUtils.throwException(e);
		}
		return file;
	}

	/**
	 * 读取物品tag区块中的值, 不存在时返回默认值
	 */
	protected <T> T getTagValue(ItemStack itemStack, String key, T defaultValue) {
		// Reads through readable so plain Bukkit items work; the unchecked cast means
		// defaultValue's type must match the stored value's type.
		Object tag = getTag(readable(itemStack));
		if (tag == null) {
			return defaultValue;
		}
		Object v = nbtUtils.getValue(tag, key);
		return v != null ? (T) v : defaultValue;
	}

	/**
	 * 设置物品tag区块(tag)中的值
	 */
	protected void setTagValue(ItemStack itemStack, String key, Object value) {
		// Writes go to the item itself, not a copy, so the change lasts only on a craft item.
		Object tag = getTag(itemStack);
		if (tag == null) {
			tag = nbtUtils.newNBTTagCompound();
			setTag(itemStack, tag);
		}
		nbtUtils.setValue(tag, key, value);
	}

	public File getItemStackDir() {
		return itemStackDir;
	}

	public File getItemStacksDir() {
		return itemStacksDir;
	}

	public FieldInvoker getHandle() {
		return handle;
	}
}
