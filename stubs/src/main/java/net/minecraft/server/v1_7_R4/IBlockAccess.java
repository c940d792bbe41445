// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public interface IBlockAccess {

    Block getType(int x, int y, int z);

    int getData(int x, int y, int z);

    TileEntity getTileEntity(int x, int y, int z);
}
