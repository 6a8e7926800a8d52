// Stand-in for Minecraft: a level on the server, with its entities and game time.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class ServerLevel {
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private long gameTime;

    public void add(Entity entity) {
        entities.add(entity);
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        }
    }

    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public Iterable<Entity> m_8583_() {
        return entities;
    }

    public long m_46467_() {
        return gameTime;
    }

    /**
     * Only game time advances; Minecraft's level tick also ticks its entities.
     */
    public void tick() {
        gameTime++;
    }
}
