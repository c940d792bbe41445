// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public class EntityLiving extends Entity {
    private float absorptionHearts;

    public EntityLiving(World world) {
        super(world);
    }

    public float getAbsorptionHearts() {
        return absorptionHearts;
    }

    public void setAbsorptionHearts(float absorptionHearts) {
        this.absorptionHearts = Math.max(0.0F, absorptionHearts);
    }

    @Override
    protected void writeExtra(NBTTagCompound tag) {
        // Only AbsorptionAmount; the server also saves Health.
        tag.setFloat("AbsorptionAmount", absorptionHearts);
    }

    @Override
    protected void readExtra(NBTTagCompound tag) {
        setAbsorptionHearts(tag.getFloat("AbsorptionAmount"));
    }
}
