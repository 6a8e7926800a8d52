// Stand-in for Minecraft: a pack the game can enable; the host opens its resources.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.flag.FeatureFlagSet;

public class Pack {
    private final String id;
    private final ResourcesSupplier resources;

    private Pack(String id, ResourcesSupplier resources) {
        this.id = id;
        this.resources = resources;
    }

    /**
     * This stub keeps only the id and the resource supplier, unlike Minecraft, which keeps the
     * title, info, position and source too.
     */
    public static Pack m_245512_(String id, Component title, boolean required, ResourcesSupplier resources, Info info,
            PackType type, Position position, boolean fixedPosition, PackSource source) {
        return new Pack(id, resources);
    }

    public PackResources open() {
        return resources.open(id);
    }

    public interface ResourcesSupplier {
        PackResources open(String id);
    }

    public record Info(Component description, int format, FeatureFlagSet requestedFeatures) {
    }

    public enum Position {
        TOP
    }
}
