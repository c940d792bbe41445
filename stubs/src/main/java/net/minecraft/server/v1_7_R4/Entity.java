// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;

/** An entity: position, rotation and box; the chunk slice holding it; e/f save to and load from a compound. */
public class Entity {
    private static final AtomicInteger entityCount = new AtomicInteger();
    private final int id = entityCount.incrementAndGet();
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    public float width = 0.6F;
    public float length = 1.8F;
    public AxisAlignedBB boundingBox;
    public boolean dead;
    public float fallDistance;
    /** Its one Bukkit wrapper, made by CraftEntity.getEntity. */
    public CraftEntity bukkitEntity;
    protected UUID uniqueID = UUID.randomUUID();
    public boolean inChunk;
    public int chunkX;
    public int chunkY;
    public int chunkZ;

    public Entity(World world) {
        this.world = world;
        setPosition(0, 0, 0);
    }

    public int getId() {
        return id;
    }

    public UUID getUniqueID() {
        return uniqueID;
    }

    public void setPosition(double x, double y, double z) {
        locX = x;
        locY = y;
        locZ = z;
        double w = width / 2.0F;
        boundingBox = new AxisAlignedBB(x - w, y, z - w, x + w, y + length, z + w);
        // Moves the entity to its new chunk or slice at once in this stub; the server's
        // setPosition only sets the position and box and leaves chunk moves to the world tick.
        if (inChunk && ((int) Math.floor(x) >> 4 != chunkX || (int) Math.floor(z) >> 4 != chunkZ
                || Math.max(0, Math.min(15, (int) Math.floor(y / 16.0D))) != chunkY)) {
            world.getChunkAt(chunkX, chunkZ).removeEntity(this);
            world.getChunkAtWorldCoords((int) Math.floor(x), (int) Math.floor(z)).addEntity(this);
        }
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        setPosition(x, y, z);
    }

    /** Saves into tag. */
    public void e(NBTTagCompound tag) {
        // Writes only position, rotation and UUID before the subclass keys; the server's save also
        // writes motion, fall distance, fire, air and more.
        NBTTagList pos = new NBTTagList();
        pos.add(new NBTTagDouble(locX));
        pos.add(new NBTTagDouble(locY));
        pos.add(new NBTTagDouble(locZ));
        tag.set("Pos", pos);
        NBTTagList rotation = new NBTTagList();
        rotation.add(new NBTTagFloat(yaw));
        rotation.add(new NBTTagFloat(pitch));
        tag.set("Rotation", rotation);
        tag.setLong("UUIDMost", uniqueID.getMostSignificantBits());
        tag.setLong("UUIDLeast", uniqueID.getLeastSignificantBits());
        writeExtra(tag);
    }

    /** Loads from tag. */
    public void f(NBTTagCompound tag) {
        NBTTagList pos = tag.getList("Pos");
        NBTTagList rotation = tag.getList("Rotation");
        if (tag.hasKey("UUIDMost")) {
            uniqueID = new UUID(tag.getLong("UUIDMost"), tag.getLong("UUIDLeast"));
        }
        readExtra(tag);
        if (rotation.size() == 2) {
            yaw = rotation.getFloat(0);
            pitch = rotation.getFloat(1);
        }
        if (pos.size() == 3) {
            setPosition(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        }
    }

    protected void writeExtra(NBTTagCompound tag) {
    }

    protected void readExtra(NBTTagCompound tag) {
    }
}
