// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** A tile entity at x, y, z of its world; keeps every key it was loaded with and saves them back. */
public class TileEntity {
    public World world;
    public int x;
    public int y;
    public int z;
    private NBTTagCompound data = new NBTTagCompound();

    public World getWorld() {
        return world;
    }

    /** Saves into tag. */
    public void b(NBTTagCompound tag) {
        // The server also writes the tile's id here; this stub writes only the keys it loaded and
        // x, y, z.
        for (String key : data.c()) {
            tag.set(key, data.get(key).clone());
        }
        tag.setInt("x", x);
        tag.setInt("y", y);
        tag.setInt("z", z);
    }

    /** Loads from tag. */
    public void a(NBTTagCompound tag) {
        data = (NBTTagCompound) tag.clone();
        x = data.getInt("x");
        y = data.getInt("y");
        z = data.getInt("z");
        data.remove("x");
        data.remove("y");
        data.remove("z");
    }
}
