// Stand-in for Minecraft: an entity with a position; the host moves it or ends its life.
package net.minecraft.world.entity;

import java.util.UUID;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    public double x;
    public double y;
    public double z;
    public boolean alive = true;

    public Entity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public boolean m_6084_() {
        return alive;
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
