/*
 * Resolves server classes that other reflection code needs, plus the authlib GameProfile and Netty
 * Channel types, once, when the class is initialized, and returns them from static getters. The
 * number from BukkitUtils.getBukkitVersionNumber decides which lookups run: types that are absent
 * on older servers are set to null without any lookup, and those fields and getters carry
 * @Nullable. Names with the {nms} placeholder, sometimes two alternatives, are passed to
 * NMSReflectUtils.forName. A single ClassNotFoundException aborts initialization of the whole
 * class.
 */
package lol.clann.minecraft.springboot.bukkit.utils;

import javax.annotation.Nullable;

public class NMSClasses {
    /**
     * Returns the same encoded number as BukkitUtils.getBukkitVersionNumber, e.g. 11202 for
     * 1.12.2, so callers can gate their own reflection on it.
     */
    public static int getVersion() {
        return version;
    }

    /**
     * Must stay above the static block: static initializers run in source order, so if it were
     * declared later the block would see 0 and every version-gated field would be null. Reading it
     * also triggers BukkitUtils' own static initialization first.
     */
    private static final int version = BukkitUtils.getBukkitVersionNumber();
    private static final Class MinecraftServer;
    private static final Class IBlockAccess;
    private static final Class World;
    private static final Class WorldServer;
    private static final Class WorldProvider;
    private static final Class Chunk;
    private static final Class EntityPlayer;
    private static final Class IInventory;
    private static final Class Entity;
    private static final Class EntityLiving;
    private static final Class EntityHuman;
    private static final Class PlayerInteractManager;
    private static final Class PlayerConnection;
    private static final Class NetworkManager;
    private static final Class GameProfile;
    private static final Class Channel;
    private static final Class TileEntity;
    private static final Class Packet;
    private static final Class NBTBase;
    private static final Class NBTTagByte;
    private static final Class NBTTagByteArray;
    private static final Class NBTTagShort;
    private static final Class NBTTagInt;
    private static final Class NBTTagIntArray;
    private static final Class NBTTagLong;
    /**
     * Null when the version number is below 11200.
     */
    @Nullable
    private static final Class NBTTagLongArray;
    private static final Class NBTTagFloat;
    private static final Class NBTTagDouble;
    private static final Class NBTTagString;
    private static final Class NBTTagList;
    private static final Class NBTTagCompound;
    private static final Class NBTReadLimiter;
    private static final Class NBTCompressedStreamTools;
    private static final Class ItemStack;
    private static final Class EntityItem;
    /**
     * Null below 10800.
     */
    @Nullable
    private static final Class BlockPosition;
    private static final Class BlockFluids;
    private static final Class ChatComponentText;
    private static final Class ChatSerializer;
    private static final Class PacketPlayInUseEntity;
    private static final Class IChatBaseComponent;
    private static final Class PacketPlayOutBlockChange;
    private static final Class PacketPlayOutHeldItemSlot;
    private static final Class PacketPlayOutChat;
    /**
     * Null below 11200.
     */
    @Nullable
    private static final Class ChatMessageType;
    private static final Class Vec3D;
    private static final Class MovingObjectPosition;
    /**
     * This field and the next three are null below 11400.
     */
    @Nullable
    private static final Class MovingObjectPositionEntity;
    @Nullable
    private static final Class MovingObjectPositionBlock;
    @Nullable
    private static final Class RayTrace;
    @Nullable
    private static final Class BlockCollisionOption;
    /**
     * Null below 10800.
     */
    @Nullable
    private static final Class EnumDirection;
    private static final Class EnumMovingObjectType;
    private static final Class AxisAlignedBB;
    private static final Class LocaleLanguage;
    /**
     * Null below 10900.
     */
    @Nullable
    private static final Class DimensionManager;
    /**
     * Null below 11300; otherwise its lookup name depends on the version, see the static block.
     */
    @Nullable
    private static final Class FluidCollisionOption;
    private static final Class ChatMessage;

    static {
        try {
            // The ternary short-circuits, so older servers never attempt the lookup and no
            // ClassNotFoundException is raised for this type, e.g. version 11102 gives null, while
            // 11202 performs the lookup.
            ChatMessageType = version < 11200 ? null : NMSReflectUtils.forName("{nms}.ChatMessageType");
            MinecraftServer = NMSReflectUtils.forName("{nms}.MinecraftServer");
            IBlockAccess = NMSReflectUtils.forName("{nms}.IBlockAccess");
            World = NMSReflectUtils.forName("{nms}.World");
            WorldServer = NMSReflectUtils.forName("{nms}.WorldServer");
            WorldProvider = NMSReflectUtils.forName("{nms}.WorldProvider");
            Chunk = NMSReflectUtils.forName("{nms}.Chunk");
            TileEntity = NMSReflectUtils.forName("{nms}.TileEntity");
            Entity = NMSReflectUtils.forName("{nms}.Entity");
            EntityLiving = NMSReflectUtils.forName("{nms}.EntityLiving");
            EntityHuman = NMSReflectUtils.forName("{nms}.EntityHuman");
            EntityPlayer = NMSReflectUtils.forName("{nms}.EntityPlayer");
            IInventory = NMSReflectUtils.forName("{nms}.IInventory");
            NBTBase = NMSReflectUtils.forName("{nms}.NBTBase");
            NBTTagByte = NMSReflectUtils.forName("{nms}.NBTTagByte");
            NBTTagByteArray = NMSReflectUtils.forName("{nms}.NBTTagByteArray");
            NBTTagShort = NMSReflectUtils.forName("{nms}.NBTTagShort");
            NBTTagInt = NMSReflectUtils.forName("{nms}.NBTTagInt");
            NBTTagIntArray = NMSReflectUtils.forName("{nms}.NBTTagIntArray");
            NBTTagLong = NMSReflectUtils.forName("{nms}.NBTTagLong");
            NBTTagFloat = NMSReflectUtils.forName("{nms}.NBTTagFloat");
            NBTTagDouble = NMSReflectUtils.forName("{nms}.NBTTagDouble");
            NBTTagString = NMSReflectUtils.forName("{nms}.NBTTagString");
            NBTTagList = NMSReflectUtils.forName("{nms}.NBTTagList");
            NBTTagCompound = NMSReflectUtils.forName("{nms}.NBTTagCompound");
            // Same 11200 threshold as ChatMessageType.
            NBTTagLongArray = version < 11200 ? null : NMSReflectUtils.forName("{nms}.NBTTagLongArray");
            NBTReadLimiter = NMSReflectUtils.forName("{nms}.NBTReadLimiter");
            NBTCompressedStreamTools = NMSReflectUtils.forName("{nms}.NBTCompressedStreamTools");
            ItemStack = NMSReflectUtils.forName("{nms}.ItemStack");
            EntityItem = NMSReflectUtils.forName("{nms}.EntityItem");
            // BlockPosition and, further down, EnumDirection share the 10800 threshold, so both
            // are null together, e.g. version 10710.
            BlockPosition = version < 10800 ? null : NMSReflectUtils.forName("{nms}.BlockPosition");
            BlockFluids = NMSReflectUtils.forName("{nms}.BlockFluids");
            Packet = NMSReflectUtils.forName("{nms}.Packet");
            PacketPlayInUseEntity = NMSReflectUtils.forName("{nms}.PacketPlayInUseEntity");
            PacketPlayOutBlockChange = NMSReflectUtils.forName("{nms}.PacketPlayOutBlockChange");
            PacketPlayOutHeldItemSlot = NMSReflectUtils.forName("{nms}.PacketPlayOutHeldItemSlot");
            PacketPlayOutChat = NMSReflectUtils.forName("{nms}.PacketPlayOutChat");
            IChatBaseComponent = NMSReflectUtils.forName("{nms}.IChatBaseComponent");
            // Two candidate names are given, one as a top-level class and one nested inside
            // IChatBaseComponent, so one call covers servers that declare it either way.
            ChatSerializer = NMSReflectUtils.forName("{nms}.ChatSerializer", "{nms}.IChatBaseComponent$ChatSerializer");
            ChatComponentText = NMSReflectUtils.forName("{nms}.ChatComponentText");
            PlayerInteractManager = NMSReflectUtils.forName("{nms}.PlayerInteractManager");
            PlayerConnection = NMSReflectUtils.forName("{nms}.PlayerConnection");
            NetworkManager = NMSReflectUtils.forName("{nms}.NetworkManager");
            // GameProfile and Channel are given fully qualified names with no placeholder, since
            // they come from authlib and Netty rather than the server package.
            GameProfile = NMSReflectUtils.forName("com.mojang.authlib.GameProfile");
            Channel = NMSReflectUtils.forName("io.netty.channel.Channel");
            Vec3D = NMSReflectUtils.forName("{nms}.Vec3D");
            MovingObjectPosition = NMSReflectUtils.forName("{nms}.MovingObjectPosition");
            // The four ray-trace types below share the 11400 threshold, so on a 1.13 server (11300
            // and up) all four are null.
            MovingObjectPositionEntity = version < 11400 ? null : NMSReflectUtils.forName("{nms}.MovingObjectPositionEntity");
            MovingObjectPositionBlock = version < 11400 ? null : NMSReflectUtils.forName("{nms}.MovingObjectPositionBlock");
            RayTrace = version < 11400 ? null : NMSReflectUtils.forName("{nms}.RayTrace");
            BlockCollisionOption = version < 11400 ? null : NMSReflectUtils.forName("{nms}.RayTrace$BlockCollisionOption");
            // Three cases: version 11202 gives null, 11302 looks up the top-level
            // FluidCollisionOption, and 11402 looks up the class nested in RayTrace.
            FluidCollisionOption = version < 11300 ? null : version < 11400 ? NMSReflectUtils.forName("{nms}.FluidCollisionOption") : NMSReflectUtils.forName("{nms}.RayTrace$FluidCollisionOption");
            EnumDirection = version < 10800 ? null : NMSReflectUtils.forName("{nms}.EnumDirection");
            // Like ChatSerializer, the first candidate is the nested form and the second the
            // top-level form.
            EnumMovingObjectType = NMSReflectUtils.forName("{nms}.MovingObjectPosition$EnumMovingObjectType", "{nms}.EnumMovingObjectType");
            AxisAlignedBB = NMSReflectUtils.forName("{nms}.AxisAlignedBB");
            LocaleLanguage = NMSReflectUtils.forName("{nms}.LocaleLanguage");
            // DimensionManager uses its own threshold of 10900.
            DimensionManager = version < 10900 ? null : NMSReflectUtils.forName("{nms}.DimensionManager");
            ChatMessage = NMSReflectUtils.forName("{nms}.ChatMessage");
        } catch (ClassNotFoundException e) {
            // As in CraftClasses, this turns into ExceptionInInitializerError on first access and
            // NoClassDefFoundError afterwards, so callers cannot see a partly filled class.
            throw new RuntimeException(e);
        }
    }

    public static Class getMinecraftServer() {
        return MinecraftServer;
    }

    public static Class getIBlockAccess() {
        return IBlockAccess;
    }

    public static Class getWorld() {
        return World;
    }

    public static Class getWorldServer() {
        return WorldServer;
    }

    public static Class getWorldProvider() {
        return WorldProvider;
    }

    public static Class getChunk() {
        return Chunk;
    }

    public static Class getEntityPlayer() {
        return EntityPlayer;
    }

    public static Class getIInventory() {
        return IInventory;
    }

    public static Class getEntity() {
        return Entity;
    }

    public static Class getEntityLiving() {
        return EntityLiving;
    }

    public static Class getEntityHuman() {
        return EntityHuman;
    }

    public static Class getPlayerInteractManager() {
        return PlayerInteractManager;
    }

    public static Class getPlayerConnection() {
        return PlayerConnection;
    }

    public static Class getNetworkManager() {
        return NetworkManager;
    }

    public static Class getGameProfile() {
        return GameProfile;
    }

    public static Class getChannel() {
        return Channel;
    }

    public static Class getTileEntity() {
        return TileEntity;
    }

    public static Class getPacket() {
        return Packet;
    }

    public static Class getNBTBase() {
        return NBTBase;
    }

    public static Class getNBTTagByte() {
        return NBTTagByte;
    }

    public static Class getNBTTagByteArray() {
        return NBTTagByteArray;
    }

    public static Class getNBTTagShort() {
        return NBTTagShort;
    }

    public static Class getNBTTagInt() {
        return NBTTagInt;
    }

    public static Class getNBTTagIntArray() {
        return NBTTagIntArray;
    }

    public static Class getNBTTagLong() {
        return NBTTagLong;
    }

    /**
     * Returns null when the version number is below 11200, so callers must check before using it
     * to build or read long-array tags.
     */
    @Nullable
    public static Class getNBTTagLongArray() {
        return NBTTagLongArray;
    }

    public static Class getNBTTagFloat() {
        return NBTTagFloat;
    }

    public static Class getNBTTagDouble() {
        return NBTTagDouble;
    }

    public static Class getNBTTagString() {
        return NBTTagString;
    }

    public static Class getNBTTagList() {
        return NBTTagList;
    }

    public static Class getNBTTagCompound() {
        return NBTTagCompound;
    }

    public static Class getNBTReadLimiter() {
        return NBTReadLimiter;
    }

    public static Class getNBTCompressedStreamTools() {
        return NBTCompressedStreamTools;
    }

    public static Class getItemStack() {
        return ItemStack;
    }

    public static Class getEntityItem() {
        return EntityItem;
    }

    /**
     * Returns null below 10800; callers on those versions have to pass block coordinates some
     * other way.
     */
    @Nullable
    public static Class getBlockPosition() {
        return BlockPosition;
    }

    public static Class getBlockFluids() {
        return BlockFluids;
    }

    public static Class getChatComponentText() {
        return ChatComponentText;
    }

    public static Class getChatSerializer() {
        return ChatSerializer;
    }

    public static Class getPacketPlayInUseEntity() {
        return PacketPlayInUseEntity;
    }

    public static Class getIChatBaseComponent() {
        return IChatBaseComponent;
    }

    public static Class getPacketPlayOutBlockChange() {
        return PacketPlayOutBlockChange;
    }

    public static Class getPacketPlayOutHeldItemSlot() {
        return PacketPlayOutHeldItemSlot;
    }

    public static Class getPacketPlayOutChat() {
        return PacketPlayOutChat;
    }

    /**
     * Returns null below 11200, e.g. on a 1.11 server (11102).
     */
    @Nullable
    public static Class getChatMessageType() {
        return ChatMessageType;
    }

    public static Class getVec3D() {
        return Vec3D;
    }

    public static Class getMovingObjectPosition() {
        return MovingObjectPosition;
    }

    /**
     * Returns null below 11400, the same threshold as the block result, ray trace and block
     * collision option types.
     */
    @Nullable
    public static Class getMovingObjectPositionEntity() {
        return MovingObjectPositionEntity;
    }

    /**
     * Returns null below 11400.
     */
    @Nullable
    public static Class getMovingObjectPositionBlock() {
        return MovingObjectPositionBlock;
    }

    /**
     * Returns null below 11400.
     */
    @Nullable
    public static Class getRayTrace() {
        return RayTrace;
    }

    /**
     * Returns null below 11400; the nested lookup name also means it is never tied to the 11300
     * top-level form that FluidCollisionOption uses.
     */
    @Nullable
    public static Class getBlockCollisionOption() {
        return BlockCollisionOption;
    }

    /**
     * Returns null below 10800, the same cut as BlockPosition.
     */
    @Nullable
    public static Class getEnumDirection() {
        return EnumDirection;
    }

    public static Class getEnumMovingObjectType() {
        return EnumMovingObjectType;
    }

    public static Class getAxisAlignedBB() {
        return AxisAlignedBB;
    }

    public static Class getLocaleLanguage() {
        return LocaleLanguage;
    }

    /**
     * Returns null below 10900.
     */
    @Nullable
    public static Class getDimensionManager() {
        return DimensionManager;
    }

    /**
     * Returns null below 11300; from 11300 to 11399 this is the top-level class, from 11400 the
     * one nested in RayTrace, so callers should not assume which class it is.
     */
    @Nullable
    public static Class getFluidCollisionOption() {
        return FluidCollisionOption;
    }

    public static Class getChatMessage() {
        return ChatMessage;
    }


}
