/*
 * Picks music for each player on the server from the distance to the nearest live wither storm and
 * tells that player's client which track to play. Every 20 end-phase ticks it scans levels that
 * have both players and storms, then updates a per-player State kept by UUID. That State holds the
 * playing track, its end time, a track queued to follow it, and per-track cooldowns. A new track
 * starts only after the current one ends.
 */
package com.dralaren.mas;

import com.dralaren.mas.network.ModNetwork;
import com.dralaren.mas.network.PlayMusicMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class WitherStormMusicHandler {
    private static final int COOLDOWN_TICKS = 60 * 20;
    private static final int CHECK_INTERVAL = 20;

    private final Map<UUID, State> states = new HashMap<>();
    private int counter;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Start-phase events return before the increment, so the counter reaches 20 on every 20th
        // end phase and then resets.
        if (event.phase != TickEvent.Phase.END || ++counter < CHECK_INTERVAL) {
            return;
        }
        counter = 0;

        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }
        // Levels with no players or no live storms are skipped, so their players' states stay
        // untouched and any queued track waits until a check finds a storm there.
        for (ServerLevel level : server.m_129785_()) {
            List<ServerPlayer> players = level.m_6907_();
            if (players.isEmpty()) {
                continue;
            }
            List<WitherStormEntity> storms = findStorms(level);
            if (storms.isEmpty()) {
                continue;
            }
            long time = level.m_46467_();
            for (ServerPlayer player : players) {
                update(player, nearestDistance(player, storms), time);
            }
        }
    }

    private void update(ServerPlayer player, double distance, long time) {
        State state = states.computeIfAbsent(player.m_20148_(), uuid -> new State());
        MasConfig.Track target = MasConfig.trackFor(distance);
        String targetKey = target == null ? null : target.key;

        // While a track is playing, remember a different target to play once it ends
        if (time < state.end) {
            // The queue is rewritten on every check, so it holds only the latest differing target
            // and clears when the player returns to the current track's range or leaves all
            // ranges.
            state.queued = (targetKey != null && !targetKey.equals(state.track)) ? targetKey : null;
            return;
        }

        state.track = null;
        // A queued track plays as soon as the current one ends, with no cooldown check. Otherwise
        // the distance target waits out its cooldown; for example, a track that ended at tick 1000
        // cannot restart from distance before tick 2200.
        if (state.queued != null) {
            String key = state.queued;
            state.queued = null;
            play(player, state, key, time);
        } else if (targetKey != null && time >= state.cooldown(targetKey)) {
            play(player, state, targetKey, time);
        }
    }

    private static void play(ServerPlayer player, State state, String key, long time) {
        MasConfig.Track track = MasConfig.trackByKey(key);
        if (track == null) {
            return;
        }

        int duration = MusicTracks.durationTicks(track.file);
        if (duration <= 0) {
            // When the length can't be read, 6000 ticks is used instead.
            duration = 300 * 20;
        }

        state.track = key;
        state.end = time + duration;
        state.cooldowns.put(key, state.end + COOLDOWN_TICKS);

        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PlayMusicMessage(key, track.name));
    }

    private static List<WitherStormEntity> findStorms(ServerLevel level) {
        List<WitherStormEntity> storms = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof WitherStormEntity storm && storm.m_6084_()) {
                storms.add(storm);
            }
        }
        return storms;
    }

    private static double nearestDistance(ServerPlayer player, List<WitherStormEntity> storms) {
        double nearest = Double.MAX_VALUE;
        for (WitherStormEntity storm : storms) {
            double distance = Math.sqrt(storm.m_20280_(player));
            if (distance < nearest) {
                nearest = distance;
            }
        }
        return nearest;
    }

    private static class State {
        private String track;
        private String queued;
        private long end;
        private final Map<String, Long> cooldowns = new HashMap<>();

        private long cooldown(String key) {
            Long value = cooldowns.get(key);
            return value == null ? 0L : value;
        }
    }
}
