// Stand-in for the Wither Storm Mod: the Wither Storm.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.Entity;

public class WitherStormEntity extends Entity {
    public WitherStormEntity(double x, double y, double z) {
        super(x, y, z);
    }
}
