// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public class BlockFluids extends Block {
    protected BlockFluids(int id) {
        super(id);
    }

    @Override
    public boolean isSolid() {
        return false;
    }
}
